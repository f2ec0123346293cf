package app.core;

import javax.inject.Inject;

/**
 * Polls whether the agent's user has agreed to the connection.
 */
public final class AgentConnectAgreeRequest extends RequestBuilder<AgentConnectAgreeRequest> {
    private String guid;

    @Inject
    public AgentConnectAgreeRequest(AesCrypto crypto) {
    }

    @Override
    public void fillParams() {
        getParams().put("guid", guid);
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}

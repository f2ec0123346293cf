package app.core;

import javax.inject.Inject;

/**
 * Asks the state of one agent.
 */
public final class AgentCheckRequest extends RequestBuilder<AgentCheckRequest> {
    private String guid;
    private String userKey;
    private String ip;

    @Inject
    public AgentCheckRequest(AesCrypto crypto) {
    }

    @Override
    public void fillParams() {
        getParams().put("guid", guid);
        getParams().put("userKey", userKey);
        getParams().put("ip", ip);
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}

package app.core;

import javax.inject.Inject;

/**
 * Asks the vPro machines beside an agent.
 */
public final class VProAgentListRequest extends RequestBuilder<VProAgentListRequest> {
    private String userKey;
    private String ip;

    @Inject
    public VProAgentListRequest(AesCrypto crypto) {
    }

    @Override
    public void fillParams() {
        getParams().put("userKey", userKey);
        getParams().put("ip", ip);
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}

package app.core;

import javax.inject.Inject;

/**
 * Asks the connection options (SSL, blank screen, ...) of an agent.
 */
public final class AgentConnectOptionRequest extends RequestBuilder<AgentConnectOptionRequest> {
    private String userKey;
    private String webId;
    private String webPass;
    private String ip;

    @Inject
    public AgentConnectOptionRequest(AesCrypto crypto) {
    }

    @Override
    public void fillParams() {
        getParams().put("userKey", userKey);
        getParams().put("webId", webId);
        getParams().put("webPass", webPass);
        getParams().put("ip", ip);
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    public void setWebPass(String webPass) {
        this.webPass = webPass;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}

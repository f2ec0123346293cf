package app.core;

import javax.inject.Inject;

/**
 * Asks the agent groups of the user (6.x servers).
 */
public final class AgentGroupListRequest extends RequestBuilder<AgentGroupListRequest> {
    private String userKey;
    private String ctype;
    private String idType;
    private String webPass;

    @Inject
    public AgentGroupListRequest(AesCrypto crypto) {
    }

    @Override
    public void fillParams() {
        getParams().put("USERKEY", userKey);
        getParams().put("CTYPE", ctype);
        getParams().put("IDTYPE", idType);
        getParams().put("WebPass", webPass);
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public void setWebPass(String webPass) {
        this.webPass = webPass;
    }
}

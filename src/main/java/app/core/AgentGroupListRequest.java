package app.core;

import javax.inject.Inject;

/**
 * Asks the agent groups of the user (6.x servers).
 */
public final class AgentGroupListRequest extends RequestBuilder<AgentGroupListRequest> {
    private String userKey;
    private String ctype;
    private String searchText;
    private String agentGroupId;

    @Inject
    public AgentGroupListRequest(AesCrypto crypto) {
    }

    @Override
    public void fillParams() {
        getParams().put("USERKEY", userKey);
        getParams().put("CTYPE", ctype);
        getParams().put("searchText", searchText);
        getParams().put("agentGroupId", agentGroupId);
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public void setAgentGroupId(String agentGroupId) {
        this.agentGroupId = agentGroupId;
    }
}

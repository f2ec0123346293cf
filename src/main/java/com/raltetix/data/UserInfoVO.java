package com.raltetix.data;

/**
 * The logged-in user: what was typed at login, what the login reply adds, and the credentials
 * last used to log in to an agent.
 */
public class UserInfoVO {
    public String corpId = "";
    public String userId = "";
    public String userPass = "";
    /** The id an OAuth login came back with. */
    public String webId = "";
    public String email = "";
    public String appVersion = "";
    public String gatewayUrl = "";
    public boolean hideNewRequest;
    public String accountId = "";
    public String authKey = "";
    public String authId = "";
    public String authToken = "";
    public String userToken = "";
    public String userName = "";

    /** Keeps the id and password entered on the agent login screen. */
    public void setAgentCredentials(String authId, String authToken) {
        this.authId = authId;
        this.authToken = authToken;
    }
}

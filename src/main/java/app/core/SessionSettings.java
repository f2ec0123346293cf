package app.core;

/**
 * What the classic session uses to sign in to the agent: the encoded connection key and the
 * agent account with its encrypted password.
 */
public class SessionSettings {
    public String connectionKey = "";
    public String userId = "";
    public String password = "";

    public void setConnectionKey(String connectionKey) {
        this.connectionKey = connectionKey;
    }

    public void setCredentials(String userId, String password) {
        this.userId = userId;
        this.password = password;
    }
}

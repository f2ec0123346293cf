package app.core;

import javax.inject.Inject;

/**
 * Checks the code sent by e-mail.
 */
public final class EmailAuthCheckRequest extends RequestBuilder<EmailAuthCheckRequest> {
    private String userKey;
    private String authCode;

    @Inject
    public EmailAuthCheckRequest(AesCrypto crypto) {
    }

    @Override
    public void fillParams() {
        getParams().put("userKey", userKey);
        getParams().put("authCode", authCode);
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
}

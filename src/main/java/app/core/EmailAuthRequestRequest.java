package app.core;

import javax.inject.Inject;

/**
 * Asks the service to send an e-mail code.
 */
public final class EmailAuthRequestRequest extends RequestBuilder<EmailAuthRequestRequest> {
    private String userKey;

    @Inject
    public EmailAuthRequestRequest(AesCrypto crypto) {
    }

    @Override
    public void fillParams() {
        getParams().put("userKey", userKey);
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }
}

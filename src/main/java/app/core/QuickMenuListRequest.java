package app.core;

import javax.inject.Inject;

/**
 * Asks the user's quick menu.
 */
public final class QuickMenuListRequest extends RequestBuilder<QuickMenuListRequest> {
    private String userKey;

    @Inject
    public QuickMenuListRequest(AesCrypto crypto) {
    }

    @Override
    public void fillParams() {
        getParams().put("userKey", userKey);
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }
}

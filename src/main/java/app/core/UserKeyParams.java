package app.core;

import javax.inject.Inject;

/**
 * Request builder that sends a single "userKey" parameter. self returns this typed as
 * UserKeyParams so calls can be chained.
 */
public final class UserKeyParams extends RequestBuilder<UserKeyParams> {
    @Nullable2
    private final AesCrypto dataStore;

    @Nullable2
    private String userKey;

    @Inject
    public UserKeyParams(@Nullable2 AesCrypto dataStore) {
        this.dataStore = dataStore;
    }

    @Override
    public void putParams() {
        // Puts the current userKey even when it is null.
        getParams().put("userKey", this.userKey);
    }

    @Nullable2
    public final String getUserKey() {
        return this.userKey;
    }

    @Nullable2
    public final AesCrypto getDataStore() {
        return this.dataStore;
    }

    public final void setUserKey(@Nullable2 String userKey) {
        this.userKey = userKey;
    }

    @Override
    @NonNull2
    public UserKeyParams self() {
        return this;
    }
}

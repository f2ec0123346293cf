/*
 * Request builder that carries one user key: putParams copies it into the inherited parameter map
 * under "userKey", and self returns this so inherited builder methods keep the concrete type.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import javax.inject.Inject;

public final class UserKeyParams extends RequestBuilder<UserKeyParams> {
    @Nullable
    private final AesCrypto dataStore;

    @Nullable
    private String userKey;

    @Inject
    public UserKeyParams(@Nullable AesCrypto dataStore) {
        this.dataStore = dataStore;
    }

    @Override
    public void putParams() {
        // Puts the current value, even when it is null, so setUserKey must be called before this.
        getParams().put("userKey", this.userKey);
    }

    @Nullable
    public final String getUserKey() {
        return this.userKey;
    }

    @Nullable
    public final AesCrypto getDataStore() {
        return this.dataStore;
    }

    public final void setUserKey(@Nullable String userKey) {
        this.userKey = userKey;
    }

    @Override
    @NonNull
    public UserKeyParams self() {
        return this;
    }
}

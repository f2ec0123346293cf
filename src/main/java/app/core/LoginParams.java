/*
 * Builds the parameters for a login request: callers set a token and a user key, and fillParams
 * copies them into the map inherited from RequestBuilder, together with fixed client fields. The
 * injected AesCrypto is only stored and returned by getCrypto; nothing in this class uses it to
 * encode values.
 */
package app.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import javax.inject.Inject;

public final class LoginParams extends RequestBuilder<LoginParams> {
    @Nullable
    private final AesCrypto params;
    @Nullable
    private String token;
    @Nullable
    private String userKey;

    @Inject
    public LoginParams(@Nullable AesCrypto params) {
        this.params = params;
    }

    @Override
    @NotNull
    public LoginParams self() {
        return this;
    }

    /**
     * Reads token and userKey at call time, so the setters must run first; a value that was never
     * set is put into the map as null.
     */
    @Override // app.core.RequestBuilder
    public void fillParams() {
        getParamMap().put("userKey", this.userKey);
        getParamMap().put("token", this.token);
        // ctype is always "3", and mmodel is the device model from AppConfig.ConfigDefaults, not
        // from this object.
        getParamMap().put("ctype", "3");
        getParamMap().put("mmodel", AppConfig.ConfigDefaults.model);
    }

    @Nullable
    public final String getToken() {
        return this.token;
    }

    @Nullable
    public final String getUserKey() {
        return this.userKey;
    }

    @Nullable
    public final AesCrypto getCrypto() {
        return this.params;
    }

    public final void setToken(@Nullable String token) {
        this.token = token;
    }

    public final void setUserKey(@Nullable String userKey) {
        this.userKey = userKey;
    }
}

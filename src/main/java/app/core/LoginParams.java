package app.core;

import app.core.cb2;
import app.core.g62;
import app.core.le1;

public final class LoginParams extends RequestBuilder<LoginParams> {
    @cb2
    private final AesCrypto params;
    @cb2
    private String token;
    @cb2
    private String userKey;

    @le1
    public LoginParams(@cb2 AesCrypto params) {
        this.params = params;
    }

    @Override
    @g62
    public LoginParams self() {
        return this;
    }

    @Override // app.core.RequestBuilder
    public void fillParams() {
        // token and userKey are put exactly as set and are still null if their setters were never
        // called.
        getParamMap().put("userKey", this.userKey);
        getParamMap().put("token", this.token);
        // ctype is always "3", and mmodel comes from AppConfig.ConfigDefaults.sUseEncryption, not
        // from this object.
        getParamMap().put("ctype", "3");
        getParamMap().put("mmodel", AppConfig.ConfigDefaults.sUseEncryption);
    }

    @cb2
    public final String getToken() {
        return this.token;
    }

    @cb2
    public final String getUserKey() {
        return this.userKey;
    }

    @cb2
    public final AesCrypto getParams() {
        return this.params;
    }

    public final void setToken(@cb2 String token) {
        this.token = token;
    }

    public final void setUserKey(@cb2 String userKey) {
        this.userKey = userKey;
    }
}

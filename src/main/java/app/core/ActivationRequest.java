/*
 * Builds an activation request. Callers set the GUID and user key through the setters, and
 * fillParams then copies both into the inherited parameter map with a fixed ctype of 3. The
 * injected AesCrypto is only held and is exposed through getCrypto.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import javax.inject.Inject;

public final class ActivationRequest extends RequestBuilder<ActivationRequest> {
    @Nullable
    private final AesCrypto params;
    @Nullable
    private String guid;
    @Nullable
    private String userKey;

    @Inject
    public ActivationRequest(@Nullable AesCrypto params) {
        this.params = params;
    }

    @Override
    public void fillParams() {
        getParamMap().put("GUID", this.guid);
        getParamMap().put("USERKEY", this.userKey);
        getParamMap().put("ctype", "3");
    }

    @Nullable
    public final String getGuid() {
        return this.guid;
    }

    @Override
    @NonNull
    public ActivationRequest self() {
        return this;
    }

    @Nullable
    public final String getUserKey() {
        return this.userKey;
    }

    @Nullable
    public final AesCrypto getCrypto() {
        return this.params;
    }

    public final void setGuid(@Nullable String str) {
        this.guid = str;
    }

    public final void setUserKey(@Nullable String str) {
        this.userKey = str;
    }
}

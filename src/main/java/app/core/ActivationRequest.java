package app.core;

import javax.inject.Inject;

public final class ActivationRequest extends RequestBuilder<ActivationRequest> {
    @Nullable2
    private final AesCrypto params;
    @Nullable2
    private String guid;
    @Nullable2
    private String userKey;

    @Inject
    public ActivationRequest(@Nullable2 AesCrypto params) {
        this.params = params;
    }

    @Override
    public void fillParams() {
        // guid and userKey go in even when null; ctype is always the fixed string "3".
        getParamMap().put("GUID", this.guid);
        getParamMap().put("USERKEY", this.userKey);
        getParamMap().put("ctype", "3");
    }

    @Nullable2
    public final String getGuid() {
        return this.guid;
    }

    @Override
    @NonNull2
    public ActivationRequest self() {
        return this;
    }

    @Nullable2
    public final String getUserKey() {
        return this.userKey;
    }

    @Nullable2
    public final AesCrypto getCrypto() {
        return this.params;
    }

    public final void setGuid(@Nullable2 String str) {
        this.guid = str;
    }

    public final void setUserKey(@Nullable2 String str) {
        this.userKey = str;
    }
}

package app.core;

import javax.inject.Inject;

/**
 * Stores the device fingerprint for the user.
 */
public final class FingerprintSaveRequest extends RequestBuilder<FingerprintSaveRequest> {
    private String fingerprint;

    @Inject
    public FingerprintSaveRequest(AesCrypto crypto) {
    }

    @Override
    public void fillParams() {
        getParams().put("fingerprint", fingerprint);
    }

    public void setFingerprint(String fingerprint) {
        this.fingerprint = fingerprint;
    }
}

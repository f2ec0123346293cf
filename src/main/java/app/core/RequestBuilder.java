package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the web service's request forms. A subclass keeps its fields and writes them into the
 * parameter map in its fill step; populateParams runs that step. The encryption switch says
 * whether credentials go AES-encrypted (WI/WP, ...) or plain (WebID/WebPass, ...).
 */
public abstract class RequestBuilder<T extends RequestBuilder<T>> {
    private final Map<String, Object> params = new HashMap<>();
    private boolean encryption;
    private AspProtocol protocol = AspProtocol.ASP6X;

    public Map<String, Object> getParams() {
        return params;
    }

    public Map<String, Object> getParamMap() {
        return params;
    }

    public Map<String, Object> paramStore() {
        return params;
    }

    public void setEncryption(boolean encryption) {
        this.encryption = encryption;
    }

    public boolean isEncryptionEnabled() {
        return encryption;
    }

    public boolean useEncryption() {
        return encryption;
    }

    public boolean isEncrypted() {
        return encryption;
    }

    public AspProtocol getProtocol() {
        return protocol;
    }

    public void setProtocol(AspProtocol protocol) {
        this.protocol = protocol;
    }

    public AspProtocol getServiceType() {
        return protocol;
    }

    @SuppressWarnings("unchecked")
    public T self() {
        return (T) this;
    }

    public T getSelf() {
        return self();
    }

    // The fill step: each form overrides the one of these its version names.
    public void putParams() throws CodedException {
    }

    public void buildParams() throws CodedException {
    }

    public void fillParams() throws CodedException {
    }

    public void addParams() throws CodedException {
    }

    public void putFields() throws CodedException {
    }

    /** Clears the map and fills it from the fields. */
    public T populateParams() throws CodedException {
        params.clear();
        putParams();
        buildParams();
        fillParams();
        addParams();
        putFields();
        return self();
    }
}

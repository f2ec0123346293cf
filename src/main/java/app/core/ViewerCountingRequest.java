package app.core;

import javax.inject.Inject;

/**
 * Counts a viewer start for the log key.
 */
public final class ViewerCountingRequest extends RequestBuilder<ViewerCountingRequest> {
    private String logKey;

    @Inject
    public ViewerCountingRequest(AesCrypto crypto) {
    }

    @Override
    public void fillParams() {
        getParams().put("logKey", logKey);
    }

    public void setLogKey(String logKey) {
        this.logKey = logKey;
    }
}

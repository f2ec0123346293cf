package app.core;

import javax.inject.Inject;

/**
 * Tells the service the viewer has connected to the agent.
 */
public final class ViewerHostConnectSuccessRequest extends RequestBuilder<ViewerHostConnectSuccessRequest> {
    private String logKey;
    private String guid;

    @Inject
    public ViewerHostConnectSuccessRequest(AesCrypto crypto) {
    }

    @Override
    public void fillParams() {
        getParams().put("logKey", logKey);
        getParams().put("guid", guid);
    }

    public void setLogKey(String logKey) {
        this.logKey = logKey;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}

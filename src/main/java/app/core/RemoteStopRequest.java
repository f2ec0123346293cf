package app.core;

import javax.inject.Inject;

/**
 * Stops a running remote session on an agent.
 */
public final class RemoteStopRequest extends RequestBuilder<RemoteStopRequest> {
    private String guid;
    private String userKey;
    private String viewerGuid;
    private String logKey;

    @Inject
    public RemoteStopRequest(AesCrypto crypto) {
    }

    @Override
    public void fillParams() {
        getParams().put("guid", guid);
        getParams().put("userKey", userKey);
        getParams().put("viewerGuid", viewerGuid);
        getParams().put("logKey", logKey);
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setViewerGuid(String viewerGuid) {
        this.viewerGuid = viewerGuid;
    }

    public void setLogKey(String logKey) {
        this.logKey = logKey;
    }
}

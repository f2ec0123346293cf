package app.core;

/**
 * The form of the viewer-host reports (ViewerHostConnectSuccessRequest, ViewerHostDisconnectSuccessRequest): the
 * session's log key and the agent.
 */
public abstract class ViewerHostRequest<T extends ViewerHostRequest<T>> extends RequestBuilder<T> {
    private String logKey;
    private String guid;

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

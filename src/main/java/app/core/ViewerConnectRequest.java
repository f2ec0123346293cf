package app.core;

import javax.inject.Inject;

/**
 * Reports the viewer joined to a room.
 */
public final class ViewerConnectRequest extends RequestBuilder<ViewerConnectRequest> {
    private String roomGuid;
    private String viewerGuid;

    @Inject
    public ViewerConnectRequest(AesCrypto crypto) {
    }

    @Override
    public void fillParams() {
        getParams().put("roomGuid", roomGuid);
        getParams().put("viewerGuid", viewerGuid);
    }

    public void setRoomGuid(String roomGuid) {
        this.roomGuid = roomGuid;
    }

    public void setViewerGuid(String viewerGuid) {
        this.viewerGuid = viewerGuid;
    }
}

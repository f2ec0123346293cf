package app.core;

/**
 * The form of the room reports (ViewerConnectRequest, RmtCallDisconnectRequest): the room and the viewer.
 */
public abstract class RoomViewerRequest<T extends RoomViewerRequest<T>> extends RequestBuilder<T> {
    private String roomGuid;
    private String viewerGuid;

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

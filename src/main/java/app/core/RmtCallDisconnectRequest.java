package app.core;

import javax.inject.Inject;

/**
 * Reports the viewer left a room.
 */
public final class RmtCallDisconnectRequest extends RequestBuilder<RmtCallDisconnectRequest> {
    private String roomGuid;
    private String viewerGuid;

    @Inject
    public RmtCallDisconnectRequest(AesCrypto crypto) {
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

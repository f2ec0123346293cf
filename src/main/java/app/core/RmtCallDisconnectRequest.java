package app.core;

import javax.inject.Inject;

/**
 * Reports the viewer left a room.
 */
public final class RmtCallDisconnectRequest extends RoomViewerRequest<RmtCallDisconnectRequest> {
    @Inject
    public RmtCallDisconnectRequest(AesCrypto crypto) {
    }
}

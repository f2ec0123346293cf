package app.core;

import javax.inject.Inject;

/**
 * Reports the viewer joined to a room.
 */
public final class ViewerConnectRequest extends RoomViewerRequest<ViewerConnectRequest> {
    @Inject
    public ViewerConnectRequest(AesCrypto crypto) {
    }
}

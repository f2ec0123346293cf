package app.core;

import javax.inject.Inject;

/**
 * Tells the service the viewer has disconnected from the agent.
 */
public final class ViewerHostDisconnectSuccessRequest extends ViewerHostRequest<ViewerHostDisconnectSuccessRequest> {
    @Inject
    public ViewerHostDisconnectSuccessRequest(AesCrypto crypto) {
    }
}

package app.core;

import javax.inject.Inject;

/**
 * Tells the service the viewer has connected to the agent.
 */
public final class ViewerHostConnectSuccessRequest extends ViewerHostRequest<ViewerHostConnectSuccessRequest> {
    @Inject
    public ViewerHostConnectSuccessRequest(AesCrypto crypto) {
    }
}

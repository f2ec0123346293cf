package raltetix.androidViewer.remoteview;

import raltetix.androidViewer.common.NetworkMonitor;
import raltetix.androidViewer.common.NetworkStateListener;

/**
 * The network went away: the session is closed.
 */
class NetworkListenerImpl implements NetworkStateListener {
    private final ScreenCanvasActivity activity;

    NetworkListenerImpl(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetworkStateChanged(int state) {
        if (state == NetworkMonitor.NETWORK_DISCONNECTED) {
            activity.scheduleClose();
        }
    }
}

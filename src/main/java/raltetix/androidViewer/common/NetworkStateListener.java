package raltetix.androidViewer.common;

/**
 * Receives the NetworkMonitor codes: Wi-Fi states 0-4 and network states 5-10.
 */
public interface NetworkStateListener {
	void onNetworkStateChanged(int state);
}

/*
 * Turns Wi-Fi broadcasts into one of eleven int codes and passes each code to a single listener.
 * register builds the monitor, fetches the Wi-Fi and connectivity system services, attaches the
 * listener, and subscribes to Wi-Fi state and network state changes on the given context. On each
 * later broadcast, onReceive asks those services for the current state rather than reading the
 * intent. It then forwards the matching code.
 */
package raltetix.androidViewer.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class NetworkMonitor extends BroadcastReceiver {
	
	/**
	 * The Wi-Fi radio codes 0 to 4 and the connection codes 5 to 10 below share one range, so a
	 * listener can tell them apart by value alone.
	 */
	public static final int WIFI_DISABLED = 0;
	public static final int WIFI_DISABLING = 1;
	public static final int WIFI_ENABLED = 2;
	public static final int WIFI_ENABLING = 3;
	public static final int WIFI_UNKNOWN = 4;
	
	public static final int NETWORK_CONNECTED = 5;
	public static final int NETWORK_CONNECTING = 6;
	public static final int NETWORK_DISCONNECTED = 7;
	public static final int NETWORK_DISCONNECTING = 8;
	public static final int NETWORK_SUSPENDED = 9;
	public static final int NETWORK_UNKNOWN = 10;
	
	private WifiManager wifiManager = null;
	private ConnectivityManager connectivityManager = null;
	private NetworkStateListener listener= null;
	
	/**
	 * Private, so instances come only from register, which sets the listener before the receiver
	 * can get broadcasts.
	 */
	private NetworkMonitor(Context context){
		wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	private void setListener(NetworkStateListener listener){
		this.listener = listener;
	}

	/**
	 * A monitor registered on context for the Wi-Fi and network state broadcasts; the caller
	 * unregisters it.
	 */
	public static NetworkMonitor register(Context context, NetworkStateListener listener){
		NetworkMonitor monitor = new NetworkMonitor(context);
		monitor.setListener(listener);
		IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		context.registerReceiver(monitor, filter);
		return monitor;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Without a listener, broadcasts are ignored entirely; so is the state the sticky
		// broadcast gives at registration, which is no change.
		if(listener == null || isInitialStickyBroadcast()) return;
		
		String action = intent.getAction();
		
		if(action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)){
			// A state value outside these five cases produces no callback.
			switch(wifiManager.getWifiState()){
			case WifiManager.WIFI_STATE_DISABLING:
				listener.onNetworkStateChanged(WIFI_DISABLING);
				break;
			case WifiManager.WIFI_STATE_DISABLED:
				listener.onNetworkStateChanged(WIFI_DISABLED);
				break;
			case WifiManager.WIFI_STATE_ENABLING:
				listener.onNetworkStateChanged(WIFI_ENABLING);
				break;
			case WifiManager.WIFI_STATE_ENABLED:
				listener.onNetworkStateChanged(WIFI_ENABLED);
				break;
			case WifiManager.WIFI_STATE_UNKNOWN:
				listener.onNetworkStateChanged(WIFI_UNKNOWN);
				break;
			}
		}
		else if(action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)){
			NetworkInfo networkInfo = null;
			// The state comes from the Wi-Fi entry of ConnectivityManager. A null entry, or one
			// that is not available, ends handling with no callback.
			networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			
			if(networkInfo == null) return;
			if(networkInfo.isAvailable() == false) return;
			
			// Each NetworkInfo.State maps to one code. A state matching none of these branches is
			// dropped.
			if(networkInfo.getState() == NetworkInfo.State.CONNECTED){
				listener.onNetworkStateChanged(NETWORK_CONNECTED);
			}
			else if(networkInfo.getState() == NetworkInfo.State.CONNECTING){
				listener.onNetworkStateChanged(NETWORK_CONNECTING);
			}
			else if(networkInfo.getState() == NetworkInfo.State.DISCONNECTED){
				listener.onNetworkStateChanged(NETWORK_DISCONNECTED);
			}
			else if(networkInfo.getState() == NetworkInfo.State.DISCONNECTING){
				listener.onNetworkStateChanged(NETWORK_DISCONNECTING);
			}
			else if(networkInfo.getState() == NetworkInfo.State.SUSPENDED){
				listener.onNetworkStateChanged(NETWORK_SUSPENDED);
			}
			else if(networkInfo.getState() == NetworkInfo.State.UNKNOWN){
				listener.onNetworkStateChanged(NETWORK_UNKNOWN);
			}
		}
	}
}

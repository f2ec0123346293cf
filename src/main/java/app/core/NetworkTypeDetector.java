/*
 * Answers connectivity questions through ConnectivityManager. Four isXConnected checks each query
 * one legacy network type. getActiveNetworkType scans all networks and maps the connected ones to
 * this class's own TYPE_ codes by a fixed priority. No state is kept, so every call reads the
 * system service afresh.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

public class NetworkTypeDetector {
    public static final int TYPE_BLUETOOTH = 5;
    public static final int TYPE_ETHERNET = 2;
    public static final int TYPE_MOBILE = 3;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_WIMAX = 4;
    private static NetworkTypeDetector instance;

    /**
     * Created lazily on first call; the detector has no fields, so any instance behaves the same.
     */
    public static NetworkTypeDetector getInstance() {
        if (instance == null) {
            instance = new NetworkTypeDetector();
        }
        return instance;
    }

    /**
     * Queries legacy type 0, ConnectivityManager.TYPE_MOBILE; missing info counts as not
     * connected.
     */
    public boolean isMobileConnected(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getNetworkInfo(0);
        if (networkInfo == null) {
            return false;
        }
        return networkInfo.isConnected();
    }

    /**
     * Legacy type 7 is ConnectivityManager.TYPE_BLUETOOTH.
     */
    public boolean isBluetoothConnected(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getNetworkInfo(7);
        if (networkInfo == null) {
            return false;
        }
        return networkInfo.isConnected();
    }

    /**
     * Picks Wi-Fi, then mobile, then WiMAX, then Bluetooth, returning 1, 3, 4 or 5, and 0 when
     * none is connected; TYPE_ETHERNET is never returned. Example: connected Wi-Fi plus mobile
     * returns 1, and a connecting Wi-Fi with a connected Bluetooth returns 5.
     */
    public int getActiveNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        int i = 0;
        NetworkInfo networkInfo = null;
        NetworkInfo networkInfo2 = null;
        NetworkInfo networkInfo3 = null;
        NetworkInfo networkInfo4 = null;
        // Only networks in the CONNECTED state are recorded, but every network with info is logged. If
        // several networks share a type, the last one seen wins.
        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkInfo networkInfo5 = connectivityManager.getNetworkInfo(network);
            if (networkInfo5 == null) {
                continue;
            }
            if (networkInfo5.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
                if (networkInfo5.getType() == 1) {
                    networkInfo = networkInfo5;
                } else if (networkInfo5.getType() == 0) {
                    networkInfo3 = networkInfo5;
                } else if (networkInfo5.getType() == 6) {
                    networkInfo2 = networkInfo5;
                } else if (networkInfo5.getType() == 7) {
                    networkInfo4 = networkInfo5;
                }
            }
            Logger2.log("NET TYPE = " + networkInfo5.getTypeName() + ", " + networkInfo5.getType() + ", " + networkInfo5.getDetailedState());
        }
        // Android types 1, 0, 6 and 7 become this class's 1, 3, 4 and 5, so mobile is 0 on input
        // but 3 on output.
        if (networkInfo != null) {
            i = 1;
        } else if (networkInfo3 != null) {
            i = 3;
        } else if (networkInfo2 != null) {
            i = 4;
        } else if (networkInfo4 != null) {
            i = 5;
        }
        return i;
    }

    /**
     * Legacy type 6 is ConnectivityManager.TYPE_WIMAX.
     */
    public boolean isWimaxConnected(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getNetworkInfo(6);
        if (networkInfo == null) {
            return false;
        }
        return networkInfo.isConnected();
    }

    public boolean isWifiConnected(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getNetworkInfo(1);
        if (networkInfo == null) {
            return false;
        }
        return networkInfo.isConnected();
    }
}

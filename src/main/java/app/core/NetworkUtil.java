package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.net.ConnectivityManagerCompat;

import java.util.Locale;

/**
 * Questions about the device's network and kind, and the built-in web service addresses.
 */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    /**
     * The address of the public web service for a server type; SERVER has none built in.
     */
    public static String getServerAddress(Context context, ServerType.ServerTypeValue type) {
        switch (type) {
            case STANDARD:
                return "https://www.service.example";
            case ENTERPRISE:
                return "https://enterprise.service.example";
            default:
                return "";
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isOffline(Context context) {
        return !isConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * True when the user restricts this app's background data (Data Saver).
     */
    public static boolean isRestricted(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && ConnectivityManagerCompat.getRestrictBackgroundStatus(cm)
                == ConnectivityManagerCompat.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    /**
     * True when the active network is metered.
     */
    public static boolean isLimited(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && ConnectivityManagerCompat.isActiveNetworkMetered(cm);
    }

    /**
     * Logging in with a company id: the ENTERPRISE server type.
     */
    public static boolean isCorpMode() {
        return AppSettings.getInstance().serverType == ServerType.ServerTypeValue.ENTERPRISE;
    }

    public static boolean isChinaRegion(Context context) {
        return Locale.CHINA.getCountry().equals(context.getResources().getConfiguration().locale.getCountry());
    }
}

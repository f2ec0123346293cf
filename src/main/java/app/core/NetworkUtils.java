package app.core;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RequiresPermission;
import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Class to centralize network related utilities.
 */
public final class NetworkUtils {

    /**
     * Returns the current information of the network type carried by the intent, or null.
     */
    @SuppressLint("ReferencesDeprecated")
    @Nullable
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    public static NetworkInfo getNetworkInfoFromIntent(
            @NonNull ConnectivityManager connManager, @NonNull Intent intent) {

        //noinspection deprecation
        NetworkInfo networkInfo = (NetworkInfo) intent
                .getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        // The intent's NetworkInfo is only used for its type; the returned info is queried fresh
        // from connManager. Returns null when the intent has no such extra.
        return networkInfo != null ? connManager.getNetworkInfo(networkInfo.getType()) : null;
    }

    /**
     * Returns this app's restrict background state.
     */
    public static int getRestrictBackgroundState(@NonNull ConnectivityManager connManager) {
        // getRestrictBackgroundStatus exists only from API 24 (N). Older versions report
        // RESTRICT_ENABLED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return NetworkApi24.getRestrictBackgroundStatus(connManager);
        } else {
            return RESTRICT_ENABLED;
        }
    }

    /**
     * Returns true if the currently active network is metered.
     */
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    public static boolean isActiveNetworkMetered(@NonNull ConnectivityManager connManager) {
        // The call sits in a nested class so that the platform method is referenced from one place
        // only.
        return NetworkUtils.NetworkApi16.isActiveNetworkMeteredApi16(connManager);
    }

    /**
     * Source retention, so the annotation leaves no trace at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public @interface RestrictBackground {
    }

    /**
     * Background data restriction is off
     */
    public static final int RESTRICT_DISABLED = 1;

    /**
     * Background data restriction is on, but this app is exempt from it
     */
    public static final int RESTRICT_WHITELISTED = 2;

    /**
     * Background data restriction is on for this app
     */
    public static final int RESTRICT_ENABLED = 3;

    private NetworkUtils() {
    }

    @RequiresApi(24)
    static class NetworkApi24 {
        private NetworkApi24() {
        }

        @DoNotInline
        static int getRestrictBackgroundStatus(ConnectivityManager connManager) {
            return connManager.getRestrictBackgroundStatus();
        }
    }

    @RequiresApi(16)
    static class NetworkApi16 {
        private NetworkApi16() {
        }

        @DoNotInline
        @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
        static boolean isActiveNetworkMeteredApi16(ConnectivityManager connManager) {
            return connManager.isActiveNetworkMetered();
        }
    }
}

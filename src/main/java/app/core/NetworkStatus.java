package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app's saved login state: whether a login has started the app (set at login, cleared at
 * logout).
 */
public final class NetworkStatus {
    private static final String PREF_NAME = "app_status_pref";
    private static final String KEY_STARTED = "pref_started";

    private final SharedPreferences prefs;
    private final Context context;

    private NetworkStatus(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static NetworkStatus get(Context context) {
        return new NetworkStatus(context.getApplicationContext());
    }

    public void setStarted(boolean started) {
        prefs.edit().putBoolean(KEY_STARTED, started).apply();
    }

    public boolean isStarted() {
        return prefs.getBoolean(KEY_STARTED, false);
    }

    /** True when the system blocks this app's network access. */
    public boolean isBlocked() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getDetailedState() == NetworkInfo.DetailedState.BLOCKED;
    }

    public boolean isAutoLogin() {
        return AppConfig.autoLogin;
    }
}

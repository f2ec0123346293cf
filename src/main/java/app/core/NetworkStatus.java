package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved login state: whether a login has started the app (set at login, cleared at
 * logout).
 */
public final class NetworkStatus {
    private static final String PREF_NAME = "app_status_pref";
    private static final String KEY_STARTED = "pref_started";

    private final SharedPreferences prefs;

    private NetworkStatus(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static NetworkStatus get(Context context) {
        return new NetworkStatus(context.getApplicationContext());
    }

    public void setStarted(boolean started) {
        prefs.edit().putBoolean(KEY_STARTED, started).apply();
    }
}

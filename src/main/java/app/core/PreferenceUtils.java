package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helpers for the app's private preference files.
 */
public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The key of one entry under a prefix, e.g. "resolution_mode" and "abc-2". */
    public static String join(String prefix, String key) {
        return prefix + "_" + key;
    }
}

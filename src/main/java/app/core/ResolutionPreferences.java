/*
 * Stores a width, height and color bit depth per session id in the private shared preferences file
 * named resolution, with a boolean flag marking that a record was saved. save writes all four keys
 * and sets the flag, load reads them back with false or 0 for anything missing, and clear removes
 * them.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class ResolutionPreferences {
    public static final String PREFS_NAME = "resolution";
    /**
     * Changing any of these key strings would leave values saved under the old key unread.
     */
    public static final String KEY_GUID = "guid";
    public static final String KEY_WIDTH = "resolution_width";
    public static final String KEY_HEIGHT = "resolution_heigth";
    public static final String KEY_COLOR_BIT = "resolution_colorbit";


    public static class Settings2 {
        public boolean guid = false;
        public int width;
        public int height;
        public int colorBit;
    }

    public static Settings2 load(Context context, String sessionId) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        Settings2 settings = new Settings2();
        settings.guid = prefs.getBoolean(formatKey(KEY_GUID, sessionId), false);
        settings.width = prefs.getInt(formatKey(KEY_WIDTH, sessionId), 0);
        settings.height = prefs.getInt(formatKey(KEY_HEIGHT, sessionId), 0);
        settings.colorBit = prefs.getInt(formatKey(KEY_COLOR_BIT, sessionId), 0);
        return settings;
    }

    /**
     * Appends the session id after an underscore, so key resolution_width and session 42 give
     * resolution_width_42, giving each session its own set of entries.
     */
    private static String formatKey(String key, String sessionId) {
        return String.format("%s_%s", key, sessionId);
    }

    public static void clear(Context context, String sessionId) {
        SharedPreferences.Editor editor = context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.remove(formatKey(KEY_GUID, sessionId));
        editor.remove(formatKey(KEY_WIDTH, sessionId));
        editor.remove(formatKey(KEY_HEIGHT, sessionId));
        editor.remove(formatKey(KEY_COLOR_BIT, sessionId));
        // apply commits the removals to the in-memory preferences at once and writes them to disk
        // in the background.
        editor.apply();
    }

    public static void save(Context context, String sessionId, int width, int height, int colorBit) {
        SharedPreferences.Editor editor = context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(formatKey(KEY_GUID, sessionId), true);
        editor.putInt(formatKey(KEY_WIDTH, sessionId), width);
        editor.putInt(formatKey(KEY_HEIGHT, sessionId), height);
        editor.putInt(formatKey(KEY_COLOR_BIT, sessionId), colorBit);
        editor.apply();
    }
}

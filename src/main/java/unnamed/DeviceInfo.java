package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What this device keeps of the viewer's choices: the check boxes of the touch and cursor guides.
 */
public final class DeviceInfo {
    private static final String PREFS_NAME = "device_info";
    private static DeviceInfo instance;
    private final SharedPreferences prefs;
    public boolean touchChecked;
    public boolean cursorChecked;

    private DeviceInfo(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        touchChecked = prefs.getBoolean("guide_touch", false);
        cursorChecked = prefs.getBoolean("guide_cursor", false);
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public void saveGuideState(boolean touch, boolean cursor) {
        touchChecked = touch;
        cursorChecked = cursor;
        prefs.edit().putBoolean("guide_touch", touch).putBoolean("guide_cursor", cursor).apply();
    }
}

package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which screen decoder each agent is viewed with, by agent guid: software (the default) or the
 * device's hardware decoder.
 */
public class DecoderPreference {
    private static DecoderPreference instance;
    private final SharedPreferences prefs;

    private DecoderPreference(Context context) {
        prefs = SharedPrefs.get(context, "decoder_preference");
    }

    public static synchronized DecoderPreference getInstance(Context context) {
        if (instance == null) {
            instance = new DecoderPreference(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isSwDecoderSelected(String guid) {
        return prefs.getBoolean(guid, true);
    }

    /** The agent's screen is decoded in software: as chosen for it, or because the device has no H.264 decoder. */
    public boolean usesSoftwareDecoder(String guid) {
        return isSwDecoderSelected(guid) || AppSession.getInstance().isHwDecoderUnsupported();
    }

    public void setSwDecoderSelected(String guid, boolean selected) {
        prefs.edit().putBoolean(guid, selected).apply();
    }
}

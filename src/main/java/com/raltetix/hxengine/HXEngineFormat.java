/*
 * Keeps named integer decoder settings, such as video size and sound sample rate and channel
 * config, in a map keyed by the string constants below. setInteger stores each value boxed,
 * getInteger unboxes it again, and getMap hands the live map to code in the same package.
 */
package com.raltetix.hxengine;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseValueOf")
public class HXEngineFormat {
    private Map mMap;

    public static final String VIDEO_WIDTH = "video-width"; //Video Width
    public static final String VIDEO_HEIGHT = "video-height"; //Video Height
    public static final String SOUND_SERVER_SAMPLE_RATE = "sound-server-sample-rate"; //Sound Server Sample Rate
    public static final String SOUND_SERVER_CHANNEL_CONFIG = "sound-server-channel-config"; //Sound Server Channel Config
    public static final String SOUND_CLIENT_SAMPLE_RATE = "sound-client-sample-rate"; //Sound Client Sample Rate
    public static final String SOUND_CLIENT_CHANNEL_CONFIG = "sound-client-channel-config"; //Sound Client Channel Config

    public HXEngineFormat() {
        mMap = new HashMap();
    }

    public final void setInteger(String name, int value) {
        mMap.put(name, new Integer(value));
    }

    final public int getInteger(String name) {
        // The name must already be set: a missing key gives null here, and unboxing it throws
        // NullPointerException.
        return ((Integer) mMap.get(name)).intValue();
    }

    Map getMap() {
        return mMap;
    }
}

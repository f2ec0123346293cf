package com.raltetix.jni;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseValueOf")
public class HXEngineFormat {
    private Map mMap;  //Map 객체 생성

    /*프로퍼티 생성*/
    public static final String VIDEO_WIDTH = "video-width"; //Video Width
    public static final String VIDEO_HEIGHT = "video-height"; //Video Height
    public static final String SOUND_SERVER_SAMPLE_RATE = "sound-server-sample-rate"; //Sound Server Sample Rate
    public static final String SOUND_SERVER_CHANNEL_CONFIG = "sound-server-channel-config"; //Sound Server Channel Config
    public static final String SOUND_CLIENT_SAMPLE_RATE = "sound-client-sample-rate"; //Sound Client Sample Rate
    public static final String SOUND_CLIENT_CHANNEL_CONFIG = "sound-client-channel-config"; //Sound Client Channel Config

    public HXEngineFormat() {
        mMap = new HashMap();
    }

    /**
     * A repeated key overwrites its previous value.
     */
    public final void setInteger(String name, int value) {
        mMap.put(name, new Integer(value));
    }

    /**
     * Throws NullPointerException when the key was never set, because the null from the map is
     * unboxed.
     */
    final public int getInteger(String name) {
        return ((Integer) mMap.get(name)).intValue();
    }

    /**
     * Package-private; hands out the live map itself, not a copy.
     */
    Map getMap() {
        return mMap;
    }
}

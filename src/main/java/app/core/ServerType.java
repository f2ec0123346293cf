package app.core;

import android.content.Context;

/**
 * Kinds of the app's settings that are chosen from a fixed list.
 */
public final class ServerType {
    private ServerType() {
    }

    /**
     * Which web service the app logs in to: the public service (STANDARD), a company's address
     * on the public service (ENTERPRISE) or the company's own server (SERVER).
     */
    public enum ServerTypeValue {
        STANDARD, ENTERPRISE, SERVER
    }

    /**
     * How long a session keeps running while the app is in the background, in minutes: 0 never,
     * -1 always.
     */
    public enum BackgroundModeTime {
        ALL_OFF(0), MINUTE_5(5), MINUTE_10(10), MINUTE_30(30), ALL_ON(-1);

        public final int rawValue;

        BackgroundModeTime(int minutes) {
            this.rawValue = minutes;
        }

        public int getRawValue() {
            return rawValue;
        }

        /**
         * The entry for a stored value; an unknown value means never.
         */
        public static BackgroundModeTime fromTime(int minutes) {
            for (BackgroundModeTime t : values()) {
                if (t.rawValue == minutes) {
                    return t;
                }
            }
            return ALL_OFF;
        }

        public String getConvertTime(Context context) {
            return this == ALL_OFF ? "Off" : this == ALL_ON ? "Always" : rawValue + " min";
        }
    }
}

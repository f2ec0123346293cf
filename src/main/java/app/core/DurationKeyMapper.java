/*
 * Maps code 600 to key 2 and code 601 to key 1, and maps the name "defaultDuration" to 600 and
 * "layoutDuringTransition" to 601. Anything else gives -1, and a null name throws.
 */
package app.core;

public final class DurationKeyMapper {
    static {
        // Reading the key forces the key holder class to initialize.
        String key = DurationConstants.DurationKeys.NAME;
    }

    public static int codeToDurationKey(int code) {
        if (code == 600) {
            return 2;
        }
        return code != 601 ? -1 : 1;
    }

    public static int durationKeyToCode(String key) {
        key.hashCode();
        if (!key.equals("defaultDuration")) {
            return key.equals("layoutDuringTransition") ? 601 : -1;
        }
        return 600;
    }
}

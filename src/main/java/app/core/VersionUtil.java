package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the service's version file ("key=value" lines) and compares a published version with this
 * app's.
 */
public final class VersionUtil {
    public static final String APP_VERSION = "8.5.0.7";

    private VersionUtil() {
    }

    public static Map<String, Object> toMap(String text) {
        Map<String, Object> map = new HashMap<>();
        for (String line : text.split("\\r?\\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                map.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        return map;
    }

    /** True when version is later than this app's, part by part as numbers (8.5.1 > 8.5.0.7). */
    public static boolean isNewerVersion(String version) {
        String[] theirs = version.trim().split("\\.");
        String[] ours = APP_VERSION.split("\\.");
        for (int i = 0; i < Math.max(theirs.length, ours.length); i++) {
            int a = i < theirs.length ? TextUtils2.parseIntOr(theirs[i], 0) : 0;
            int b = i < ours.length ? TextUtils2.parseIntOr(ours[i], 0) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }
}

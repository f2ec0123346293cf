package app.core;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class EncodingUtil {
    private EncodingUtil() {
    }

    /**
     * Base64 of the UTF-8 bytes, on one line. Null gives "".
     */
    public static String encode(String text) {
        return text == null ? "" : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}

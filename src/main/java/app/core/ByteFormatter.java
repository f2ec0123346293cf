package app.core;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Text helpers of the explorer's protocol: zero-terminated strings, record fields and byte counts.
 */
public class ByteFormatter {

    /** The text up to the first zero byte, in UTF-8 or else in the agent's code page. */
    public static String bytesToString(byte[] data, boolean utf8) {
        return DialogUtil.decode(data, utf8 ? "UTF-8" : HostInfo.getEncoding());
    }

    /** Adds the fields of text between the separators to out, empty ones included. */
    public static void splitInto(String text, String separator, List<String> out) {
        Collections.addAll(out, text.split(Pattern.quote(separator), -1));
    }

    /** A byte count for people: "512 B", "1.5 KB", "20.0 MB". */
    public static String formatBytes(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format("%.1f %s", value, units[unit]);
    }
}

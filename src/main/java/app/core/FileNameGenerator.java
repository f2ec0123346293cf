package app.core;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Names a saved screenshot after the time it was taken.
 */
public class FileNameGenerator {
    public static String generate() {
        return "remote_view_capture_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
    }
}

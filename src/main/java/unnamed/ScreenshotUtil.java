package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;

import app.core.FileNameGenerator;

/**
 * Where session captures are saved, and telling the gallery about them.
 */
public final class ScreenshotUtil {
    private ScreenshotUtil() {
    }

    /** A new file in the pictures folder, named after the time. */
    public static String createFilePath() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, FileNameGenerator.generate()).getPath();
    }

    public static void notifySaved(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}

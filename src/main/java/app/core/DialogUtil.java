package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileFilter;
import java.nio.charset.Charset;
import java.util.List;

/**
 * The explorer's string and file helpers: texts from resources, strings in the agent's code page,
 * and local files and folders.
 */
public class DialogUtil {
    /** Windows FILETIME (100 ns since 1601-01-01) of 1970-01-01, in milliseconds. */
    private static final long FILETIME_EPOCH_MS = 11644473600000L;

    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static String getString(int resId) {
        return context != null ? context.getString(resId) : "";
    }

    private static Charset charset(String encoding) {
        return encoding == null || encoding.isEmpty() ? Charset.defaultCharset() : Charset.forName(encoding);
    }

    /** The string in the given code page; an empty name means the default one. */
    public static byte[] encode(String text, String encoding) {
        return text.getBytes(charset(encoding));
    }

    /** The string in the agent's code page. */
    public static byte[] encodeDefault(String text) {
        return encode(text, HostInfo.getEncoding());
    }

    /** The text up to the first zero byte, read in the given code page. */
    public static String decode(byte[] data, String encoding) {
        if (data == null) {
            return "";
        }
        int end = 0;
        while (end < data.length && data[end] != 0) {
            end++;
        }
        return new String(data, 0, end, charset(encoding));
    }

    /** The guid as ASCII with a closing zero byte. */
    public static byte[] guidToBytes(String guid) {
        byte[] text = guid.getBytes(Charset.forName("US-ASCII"));
        byte[] out = new byte[text.length + 1];
        System.arraycopy(text, 0, out, 0, text.length);
        return out;
    }

    /** Milliseconds since 1970 of a Windows FILETIME. */
    public static long toMillis(long fileTime) {
        return fileTime / 10000L - FILETIME_EPOCH_MS;
    }

    /** The size of a file, or of all files under a folder. */
    public static long getFileSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += getFileSize(child);
            }
        }
        return total;
    }

    public static File[] listFiles(String path, FileFilter filter) {
        return new File(path).listFiles(filter);
    }

    /** Adds every file under folder to out, and the folders too when withFolders is set. */
    public static void listFilesRecursive(List<File> out, File folder, boolean withFolders) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                if (withFolders) {
                    out.add(child);
                }
                listFilesRecursive(out, child, withFolders);
            } else {
                out.add(child);
            }
        }
    }

    public static boolean makeDirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }

    /** Deletes the folder with everything in it. */
    public static boolean deleteDirectory(File folder) {
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        return folder.delete();
    }

    public static boolean renamePath(String from, String to) {
        return new File(from).renameTo(new File(to));
    }

    public static boolean isExternalSdAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getExternalSdPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** The link another app reads a local file by: from Android 7.0 the app's FileProvider link. */
    public static Uri fileUri(Context context, File file) {
        return Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
    }

    /**
     * Opens a local file in the app the system has for its type, by its fileUri with read access
     * granted; false when none takes it.
     */
    public static boolean launchFile(String path) {
        File file = new File(path.replace('\\', '/'));
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(fileUri(context, file), type != null ? type : "*/*")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}

/*
 * Reports the storage state of a file path through Android's Environment API. Each platform call
 * sits in a nested holder class tied to an API level, and the public entry point always goes
 * through the API 21 holder.
 */
package app.core;

import android.os.Environment;

import java.io.File;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.DoNotInline;

public final class EnvironmentCompat {
    @RequiresApi(value = 19)
    static class Api19Impl {
        private Api19Impl() {
            super();
        }

        @DoNotInline
        static String getStorageState(File path) {
            return Environment.getStorageState(path);
        }
    }

    @RequiresApi(value = 21)
    static class Api21Impl {
        private Api21Impl() {
            super();
        }

        @DoNotInline
        static String getExternalStorageState(File path) {
            return Environment.getExternalStorageState(path);
        }
    }

    public static final String UNKNOWN = "unknown";
    private static final String TAG = "EnvironmentCompat";

    private EnvironmentCompat() {

    }

    /**
     * Returns the state string that Environment reports for the storage volume holding the given
     * path.
     */
    @NonNull
    public static String getStorageState(@NonNull File path) {
        return Api21Impl.getExternalStorageState(path);
    }
}

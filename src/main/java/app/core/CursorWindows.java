/*
 * Creates a named CursorWindow and picks the constructor by platform level. On API 28 and later, j
 * sets the window size in bytes; older versions use the name-only constructor and ignore j.
 */
package app.core;

import androidx.annotation.Nullable;
import android.database.CursorWindow;
import android.os.Build;
import androidx.annotation.NonNull;

public final class CursorWindows {
    private CursorWindows() {
    }

    @Nullable
    public static CursorWindow createCursorWindow(@NonNull String str, long j) {
        // The constructor that takes a size exists only from API 28, so this check keeps older
        // devices away from it.
        if (Build.VERSION.SDK_INT >= 28) {
            return Api28WindowFactory.create(str, j);
        }
        return LegacyWindowFactory.create(str);
    }

    @RequiresApiLevel(15)
    static class LegacyWindowFactory {
        private LegacyWindowFactory() {
        }

        @PropertyAccessorMarker
        static CursorWindow create(String name) {
            return new CursorWindow(name);
        }
    }

    @RequiresApiLevel(28)
    static class Api28WindowFactory {
        private Api28WindowFactory() {
        }

        @PropertyAccessorMarker
        static CursorWindow create(String name, long windowSizeBytes) {
            return new CursorWindow(name, windowSizeBytes);
        }
    }
}

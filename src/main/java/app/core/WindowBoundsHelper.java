/*
 * Reads an activity's window bounds from its WindowManager metrics and needs API level R or later;
 * one shared instance is exposed as INSTANCE.
 */
package app.core;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;

import androidx.annotation.RequiresApi;

import org.jetbrains.annotations.NotNull;

@RequiresApi(Build.VERSION_CODES.R)
public final class WindowBoundsHelper {
    @NotNull
    public static final WindowBoundsHelper INSTANCE = new WindowBoundsHelper();

    private WindowBoundsHelper() {

    }

    /**
     * Returns the current bounds for the activity window.
     */
    @NotNull
    public final Rect getCurrentBounds(@NotNull Activity activity) {
        // Current bounds give the window's present size, which can be smaller than the display in
        // multi-window mode.
        Rect bounds = activity.getWindowManager().getCurrentWindowMetrics().getBounds();
        return bounds;
    }

    /**
     * Returns the maximum bounds for the activity window.
     */
    @NotNull
    public final Rect getMaximumBounds(@NotNull Activity activity) {
        // Maximum bounds are the largest the window could take, whatever its current mode.
        Rect bounds = activity.getWindowManager().getMaximumWindowMetrics().getBounds();
        return bounds;
    }
}

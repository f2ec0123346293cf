/*
 * Static helpers that place a rectangle inside a container according to Android gravity flags,
 * resolving START and END against a layout direction. Each public method forwards unchanged to the
 * matching Api17Impl method, which calls the platform Gravity class. Results are written into the
 * caller's Rect rather than returned. The class cannot be instantiated.
 */
package app.core;

import android.graphics.Rect;
import android.view.Gravity;
import androidx.annotation.RequiresApi;
import androidx.annotation.NonNull;

public final class GravityCompat {

    public static final int START = Gravity.START;

    public static final int END = Gravity.END;

    public static final int RELATIVE_LAYOUT = 0x00800000;

    public static final int RELATIVE_CENTER = 0x00800007;

    /**
     * Private so the class is used only through its static members.
     */
    private GravityCompat() {
    }

    /**
     * Places a w by h box inside container and writes it into outRect; xAdj and yAdj shift the
     * placed box after gravity is applied.
     */
    public static void applyGravity(int gravity, int w, int h, @NonNull Rect container,
                                    int xAdj, int yAdj, @NonNull Rect outRect, int layoutDirection) {
        Api17Impl.apply(gravity, w, h, container, xAdj, yAdj, outRect, layoutDirection);
    }

    public static void applyGravityInRect(int gravity, int w, int h, @NonNull Rect container,
                                          @NonNull Rect outRect, int layoutDirection) {
        Api17Impl.applyInRect(gravity, w, h, container, outRect, layoutDirection);
    }

    /**
     * outRect is both input and output: it is adjusted in place so it lies within container
     * according to gravity.
     */
    public static void applyDisplayGravity(int gravity, @NonNull Rect container,
                                           @NonNull Rect outRect, int layoutDirection) {
        Api17Impl.applyDisplay(gravity, container, outRect, layoutDirection);
    }

    /**
     * Turns relative START/END bits into absolute LEFT/RIGHT for the given direction, e.g. START
     * in a right-to-left layout becomes RIGHT.
     */
    public static int absoluteGravity(int gravity, int layoutDirection) {
        return Gravity.getAbsoluteGravity(gravity, layoutDirection);
    }

    /**
     * Holds the direct platform calls and is marked as needing API 17, where the layout-direction
     * overloads of Gravity exist.
     */
    @RequiresApi(17)
    static class Api17Impl {
        private Api17Impl() {
        }

        @PropertyAccessorMarker
        static void apply(int gravity,
                          int w, int h,
                          Rect container,
                          int xAdj, int yAdj,
                          Rect outRect,
                          int layoutDirection) {
            Gravity.apply(gravity, w, h, container, xAdj, yAdj,
                    outRect, layoutDirection);
        }

        @PropertyAccessorMarker
        static void applyInRect(int gravity,
                                int w, int h,
                                Rect container,
                                Rect outRect,
                                int layoutDirection) {
            Gravity.apply(gravity, w, h, container, outRect, layoutDirection);
        }

        @PropertyAccessorMarker
        static void applyDisplay(int gravity, Rect display, Rect inoutObj,
                                 int layoutDirection) {
            Gravity.applyDisplay(gravity, display, inoutObj, layoutDirection);
        }
    }
}

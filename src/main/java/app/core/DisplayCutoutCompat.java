package app.core;

import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.DoNotInline;

/**
 * Wrapper for platform class {@link android.view.DisplayCutout}.
 */
public final class DisplayCutoutCompat {

    private final DisplayCutout displayCutout;

    /**
     * Create a {@link DisplayCutoutCompat} instance.
     *
     * @param safeInsets    the safe insets.
     * @param boundingRects the bounding rect of all the cutouts.
     */
    public DisplayCutoutCompat(@Nullable Rect safeInsets,
                               @Nullable List<Rect> boundingRects) {
        // Below SDK 28 nothing is built and the wrapper holds null, so every getter falls back to
        // zero or empty values.
        this(Build.VERSION.SDK_INT >= 28
                ? DisplayCutoutApi28.create(safeInsets, boundingRects)
                : null);
    }

    /**
     * Picks the newest platform constructor the running SDK has. Returns null below 28, which the
     * wrapping constructor stores as is.
     */
    private static DisplayCutout createCutout(@NonNull CompatInsets safeInsets,
                                              @Nullable Rect leftBounding,
                                              @Nullable Rect topBounding,
                                              @Nullable Rect rightBounding,
                                              @Nullable Rect bottomBounding,
                                              @NonNull CompatInsets waterfallInsets) {
        // Only the SDK 30 constructor takes waterfall insets. On 28 and 29 they are dropped.
        if (Build.VERSION.SDK_INT >= 30) {
            return DisplayCutoutApi30.create(safeInsets.toPlatformInsets(), leftBounding, topBounding, rightBounding, bottomBounding, waterfallInsets.toPlatformInsets());
        } else if (Build.VERSION.SDK_INT >= 29) {
            return DisplayCutoutApi29.create(safeInsets.toPlatformInsets(), leftBounding, topBounding, rightBounding, bottomBounding);
        } else if (Build.VERSION.SDK_INT >= 28) {
            // The SDK 28 constructor takes safe insets as a Rect, so the four inset fields are
            // copied into one.
            Rect safeInsetsRect = new Rect(safeInsets.left, safeInsets.top, safeInsets.right, safeInsets.bottom);
            // Rects are added in left, top, right, bottom order and null sides are skipped. With
            // only top and bottom set, the list is [top, bottom].
            ArrayList<Rect> rects = new ArrayList();
            if (leftBounding != null) {
                rects.add(leftBounding);
            }

            if (topBounding != null) {
                rects.add(topBounding);
            }

            if (rightBounding != null) {
                rects.add(rightBounding);
            }

            if (bottomBounding != null) {
                rects.add(bottomBounding);
            }

            return DisplayCutoutApi28.create(safeInsetsRect, rects);
        } else {
            return null;
        }
    }

    // Only works for SDK_INT >= 28.
    private DisplayCutoutCompat(DisplayCutout displayCutout) {
        this.displayCutout = displayCutout;
    }

    // This works for all SDK_INT; below 28 no cutout is wrapped.

    /**
     * Create a {@link DisplayCutoutCompat} instance.
     *
     * @param safeInsets     the safe insets.
     * @param leftBounding   the bounding rect on the left of the display.
     * @param topBounding    the bounding rect on the top of the display.
     * @param rightBounding  the bounding rect on the right of the display.
     * @param bottomBounding the bounding rect on the bottom of the display.
     * @param waterfallInsets the waterfall insets.
     */
    public DisplayCutoutCompat(@NonNull CompatInsets safeInsets,
                               @Nullable Rect leftBounding,
                               @Nullable Rect topBounding,
                               @Nullable Rect rightBounding,
                               @Nullable Rect bottomBounding,
                               @NonNull CompatInsets waterfallInsets) {
        this(createCutout(safeInsets, leftBounding, topBounding, rightBounding, bottomBounding, waterfallInsets));
    }

    /**
     * Returns {@link DisplayCutoutCompat} instance wrapping near-equivalent {@link DisplayCutout}.
     */
    static DisplayCutoutCompat wrap(DisplayCutout displayCutout) {
        // A null cutout gives a null wrapper, never a wrapper around null.
        return displayCutout == null ? null : new DisplayCutoutCompat(displayCutout);
    }

    /**
     * Returns {@link DisplayCutout} instance wrapped by this objects.
     */
    @RequiresApi(28)
    DisplayCutout unwrap() {
        return displayCutout;
    }

    /**
     * @return list of bounding {@link Rect}s of the cutout, or an empty list below SDK 28.
     */
    @NonNull
    public List<Rect> getBoundingRects() {
        // Below 28 this returns a shared immutable empty list. Callers must not add to it.
        return Build.VERSION.SDK_INT >= 28
                ? DisplayCutoutApi28.getBoundingRects(displayCutout) : Collections.<Rect>emptyList();
    }

    /**
     * @return safe inset in pixel of display bottom.
     */
    public int getSafeInsetBottom() {
        return Build.VERSION.SDK_INT >= 28
                ? DisplayCutoutApi28.getSafeInsetBottom(displayCutout) : 0;
    }

    /**
     * @return safe inset in pixel of display left.
     */
    public int getSafeInsetLeft() {
        return Build.VERSION.SDK_INT >= 28 ? DisplayCutoutApi28.getSafeInsetLeft(displayCutout) : 0;
    }

    /**
     * @return safe inset in pixel of display right.
     */
    public int getSafeInsetRight() {
        return Build.VERSION.SDK_INT >= 28 ? DisplayCutoutApi28.getSafeInsetRight(displayCutout) : 0;
    }

    /**
     * @return safe inset in pixel of display top.
     */
    public int getSafeInsetTop() {
        return Build.VERSION.SDK_INT >= 28 ? DisplayCutoutApi28.getSafeInsetTop(displayCutout) : 0;
    }

    /**
     * @return the waterfall insets, or {@link CompatInsets#NONE} below SDK 30.
     */
    @NonNull
    public CompatInsets getWaterfallInsets() {
        // Uses 30 rather than 28 because waterfall insets exist only from SDK 30.
        return Build.VERSION.SDK_INT >= 30
                ? CompatInsets.from(DisplayCutoutApi30.getWaterfallInsets(displayCutout)) : CompatInsets.NONE;
    }

    @Override
    public int hashCode() {
        // Wrappers holding null, as below SDK 28, all hash to 0.
        return displayCutout == null ? 0 : displayCutout.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact class, so an instance of another class never equals this one even if
        // it wraps the same cutout.
        if (o == null || DisplayCutoutCompat.class != o.getClass()) {
            return false;
        }
        DisplayCutoutCompat that = (DisplayCutoutCompat) o;
        // Two wrappers built below SDK 28 both hold null and so compare equal.
        return ObjectsCompat.equals(displayCutout, that.displayCutout);
    }

    @Override
    @NonNull
    public String toString() {
        return "DisplayCutoutCompat{" + displayCutout + "}";
    }

    /**
     * Platform calls are kept in per-API nested classes so the outer class never references SDK
     * 28+ methods directly.
     */
    @RequiresApi(28)
    static class DisplayCutoutApi28 {
        private DisplayCutoutApi28() {
            // This class is non-instantiable.
        }

        /**
         * Keeps this call from being inlined into callers, where the newer API reference would
         * escape the version check.
         */
        @DoNotInline
        static DisplayCutout create(Rect safeInsetsRect, List<Rect> boundingRect) {
            return new DisplayCutout(safeInsetsRect, boundingRect);
        }

        @DoNotInline
        static int getSafeInsetBottom(DisplayCutout displayCutout) {
            return displayCutout.getSafeInsetBottom();
        }

        @DoNotInline
        static int getSafeInsetLeft(DisplayCutout displayCutout) {
            return displayCutout.getSafeInsetLeft();
        }

        @DoNotInline
        static int getSafeInsetRight(DisplayCutout displayCutout) {
            return displayCutout.getSafeInsetRight();
        }

        @DoNotInline
        static int getSafeInsetTop(DisplayCutout displayCutout) {
            return displayCutout.getSafeInsetTop();
        }

        @DoNotInline
        static List<Rect> getBoundingRects(DisplayCutout displayCutout) {
            return displayCutout.getBoundingRects();
        }
    }

    /**
     * Only reached on SDK 29 exactly; on 30 and above the SDK 30 constructor is used instead.
     */
    @RequiresApi(29)
    static class DisplayCutoutApi29 {
        private DisplayCutoutApi29() {
            // This class is non-instantiable.
        }

        @DoNotInline
        static DisplayCutout create(Insets safeInsets,
                                    Rect leftBounding,
                                    Rect topBounding,
                                    Rect rightBounding,
                                    Rect bottomBounding) {
            return new DisplayCutout(safeInsets, leftBounding, topBounding, rightBounding,
                    bottomBounding);
        }
    }

    /**
     * Also supplies the waterfall getter, which is only called when SDK_INT is at least 30.
     */
    @RequiresApi(30)
    static class DisplayCutoutApi30 {
        private DisplayCutoutApi30() {
            // This class is non-instantiable.
        }

        @DoNotInline
        static DisplayCutout create(Insets safeInsets,
                                    Rect leftBounding,
                                    Rect topBounding,
                                    Rect rightBounding,
                                    Rect bottomBounding,
                                    Insets waterfallInsets) {
            return new DisplayCutout(safeInsets, leftBounding, topBounding, rightBounding,
                    bottomBounding, waterfallInsets);
        }

        @DoNotInline
        static Insets getWaterfallInsets(DisplayCutout displayCutout) {
            return displayCutout.getWaterfallInsets();
        }
    }
}

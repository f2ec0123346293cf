/*
 * Wraps another drawable and draws it clipped to a circle of fixed diameter centred in the current
 * bounds. Alpha, colour filter and opacity are passed straight to the wrapped drawable. A bounds
 * change resizes the wrapped drawable and recentres the clip circle.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import kotlin.jvm.internal.Intrinsics;

public final class CircleClipDrawable extends Drawable {
    @NonNull
    private final Drawable wrapped;
    private final float diameter;
    @NonNull
    private final Path clipPath;

    public CircleClipDrawable(@NonNull final Drawable drawable, final float diameter) {
        Intrinsics.checkNotNull(drawable, "drawable");
        this.wrapped = drawable;
        this.diameter = diameter;

        this.clipPath = new Path();
        // Until bounds are set, the circle is centred on the origin.
        clipPath.addCircle(0F, 0F, diameter / 2, Path.Direction.CW);
    }

    @Override
    public void setAlpha(final int alpha) {
        wrapped.setAlpha(alpha);
    }

    @Override
    public void draw(@NonNull final Canvas canvas) {
        Intrinsics.checkNotNull(canvas, "canvas");
        // Saving before clipping lets restoreToCount drop the clip afterwards, so later drawing on
        // the same canvas is not clipped.
        final int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        wrapped.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public int getOpacity() {
        return wrapped.getOpacity();
    }

    @Override
    public void setColorFilter(@Nullable final ColorFilter colorFilter) {
        wrapped.setColorFilter(colorFilter);
    }

    @Override
    protected void onBoundsChange(@NonNull final Rect bounds) {
        Intrinsics.checkNotNull(bounds, "bounds");
        super.onBoundsChange(bounds);
        wrapped.setBounds(bounds);
        // The circle is rebuilt on each change: bounds 0,0 to 100,100 put the centre at 50,50.
        clipPath.reset();
        // The radius stays half the fixed diameter whatever the bounds size: diameter 40 gives
        // radius 20 even in 100 by 100 bounds.
        clipPath.addCircle(bounds.exactCenterX(), bounds.exactCenterY(), diameter / 2, Path.Direction.CW);
    }
}

/*
 * Scores a candidate Size against a stored target ratio. A smaller absolute difference means a
 * closer match, whichever way the size is oriented.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Size;

import app.core.pm1;
import app.core.xh1;
import app.core.yy0;

// Sort key: distance between the requested aspect ratio and the candidate's short/long side ratio.
final class AspectDistance
extends pm1<Comparable<?>>
implements yy0<Size, Comparable<?>> {
    final float aspect;

    AspectDistance(float f) {
        super(1);
        this.aspect = f;
    }

    @Override
    @Nullable
    public final Comparable<?> invoke(@NonNull Size object) {
        xh1.p(object, "it");
        // Dividing the short side by the long one keeps the ratio at most 1, so 1280x720 and
        // 720x1280 both give 0.5625.
        float ratio = object.getWidth() < object.getHeight() ? (float)object.getWidth() / object.getHeight() : (float)object.getHeight() / object.getWidth();
        return Math.abs(this.aspect - ratio);
    }
}

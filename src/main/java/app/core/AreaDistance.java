package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Size;

import app.core.pm1;
import app.core.xh1;
import app.core.yy0;

// Sort key: difference between the requested area and the candidate's area.
final class AreaDistance
extends pm1<Comparable<?>>
implements yy0<Size, Comparable<?>> {
    final int area;

    AreaDistance(int n) {
        super(1);
        this.area = n;
    }

    @Override
    @Nullable
    public final Comparable<?> invoke(@NonNull Size object) {
        xh1.p(object, "it");
        // Absolute, not signed: for area 921600, 640x360 gives 691200 and 1920x1080 gives
        // 1152000.
        return Math.abs(this.area - object.getWidth() * object.getHeight());
    }
}

package app.core;

import android.graphics.Rect;
import androidx.annotation.RestrictTo;
import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps WindowBounds. Equality, hashing and getBounds all go through it.
 */
public final class WindowMetricsWrapper {

    @NonNull2
    private final WindowBounds impl;

    @RestrictTo(RestrictTo.Scope.TESTS)
    public WindowMetricsWrapper(@NonNull2 Rect bounds) {
        // Rect-based entry point marked for tests. It builds the WindowBounds itself.
        Intrinsics.checkNotNullParameter(bounds, "bounds");
        this(new WindowBounds(bounds));
    }

    @NonNull2
    public final Rect getBounds() {
        return this.impl.toRect();
    }

    public boolean equals(@Nullable2 Object other) {
        if (this == other) {
            return true;
        }
        // Requires the exact same class rather than instanceof, so subclasses never compare equal.
        if (other != null && Intrinsics.areEqual(WindowMetricsWrapper.class, other.getClass())) {
            return Intrinsics.areEqual(this.impl, ((WindowMetricsWrapper) other).impl);
        }
        return false;
    }

    public int hashCode() {
        return this.impl.hashCode();
    }

    @NonNull2
    public String toString() {
        return "WindowMetrics { bounds: " + getBounds() + " }";
    }

    public WindowMetricsWrapper(@NonNull2 WindowBounds _bounds) {
        Intrinsics.checkNotNullParameter(_bounds, "_bounds");
        this.impl = _bounds;
    }
}

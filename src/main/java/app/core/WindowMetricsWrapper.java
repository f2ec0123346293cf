/*
 * Value wrapper around a WindowBounds. Bounds are read back as a new Rect on each call, and
 * equality and hashing go entirely through the wrapped bounds.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.graphics.Rect;
import androidx.annotation.RestrictTo;
import kotlin.jvm.internal.Intrinsics;

public final class WindowMetricsWrapper {

    @NonNull
    private final WindowBounds impl;

    /**
     * Test-only constructor that wraps the Rect in a WindowBounds. The null check runs after that
     * because the this(...) call must come first.
     */
    @RestrictTo(RestrictTo.Scope.TESTS)
    public WindowMetricsWrapper(@NonNull Rect bounds) {
        this(new WindowBounds(bounds));
        Intrinsics.checkNotNullParameter(bounds, "bounds");
    }

    @NonNull
    public final Rect getBounds() {
        return this.impl.toRect();
    }

    /**
     * Equal when other is a WindowMetricsWrapper whose wrapped bounds are equal; null or any other
     * class gives false.
     */
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (other != null && Intrinsics.areEqual(WindowMetricsWrapper.class, other.getClass())) {
            return Intrinsics.areEqual(this.impl, ((WindowMetricsWrapper) other).impl);
        }
        return false;
    }

    public int hashCode() {
        return this.impl.hashCode();
    }

    @NonNull
    public String toString() {
        return "WindowMetrics { bounds: " + getBounds() + " }";
    }

    public WindowMetricsWrapper(@NonNull WindowBounds _bounds) {
        Intrinsics.checkNotNullParameter(_bounds, "_bounds");
        this.impl = _bounds;
    }
}

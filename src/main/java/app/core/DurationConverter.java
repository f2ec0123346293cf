package app.core;

import java.time.Duration;
import kotlin.jvm.internal.Intrinsics;
import androidx.annotation.RequiresApi;

@RequiresApi(26)
public final class DurationConverter {
    @NonNull2
    public static final DurationConverter instance = new DurationConverter();

    private DurationConverter() {
    }

    /**
     * Rejects null. Sub-millisecond parts are truncated, and very large durations throw
     * ArithmeticException.
     */
    public final long toMillis(@NonNull2 Duration duration) {
        Intrinsics.checkNotNullParameter(duration, "timeout");
        return duration.toMillis();
    }
}

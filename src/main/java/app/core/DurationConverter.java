/*
 * Singleton that converts a Duration to whole milliseconds, available from API level 26.
 */
package app.core;

import androidx.annotation.NonNull;
import java.time.Duration;
import kotlin.jvm.internal.Intrinsics;
import androidx.annotation.RequiresApi;

@RequiresApi(26)
public final class DurationConverter {
    @NonNull
    public static final DurationConverter instance = new DurationConverter();

    private DurationConverter() {
    }

    public final long toMillis(@NonNull Duration duration) {
        // A null duration fails here with an exception that names the parameter "timeout".
        Intrinsics.checkNotNullParameter(duration, "timeout");
        // Fractions of a millisecond are truncated, so 1.5 ms gives 1.
        return duration.toMillis();
    }
}

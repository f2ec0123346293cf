/*
 * Abstract handler for a possibly null Throwable that is also a Kotlin function from Throwable to
 * Unit.
 */
package app.core;

import androidx.annotation.Nullable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class ExceptionHandler extends RemovedPayload implements Function1<Throwable, Unit> {
    public abstract void handle(@Nullable Throwable cause);
}

/*
 * Runs a block inside a named trace section and returns the block's result.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ReplaceWith;
import kotlin.jvm.internal.InlineMarker;

public final class TraceKt {
    @DeprecatedApi(message = "Use androidx.tracing.Trace instead", replaceWith = @ReplaceWith(expression = "trace(sectionName)", imports = {"androidx.tracing.trace"}))
    public static final <T> T trace(@NonNull String str, @NonNull Function0<? extends T> actionCallback) {
        // Both arguments are checked for null before the section opens.
        Intrinsics.checkNotNullParameter(str, "sectionName");
        Intrinsics.checkNotNullParameter(actionCallback, "block");
        // The section opens before the block runs and endSection sits in finally, so a throwing
        // block still closes it and the exception propagates.
        TraceCompat.beginSection(str);
        T invoke;
        try {
            invoke = actionCallback.invoke();
            return invoke;
        } finally {
            InlineMarker.finallyStart(1);
            TraceCompat.endSection();
            InlineMarker.finallyEnd(1);
        }
    }
}

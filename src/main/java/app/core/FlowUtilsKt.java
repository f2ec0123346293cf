package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;

public final class FlowUtilsKt {
    // Stub whose real body is supplied as an intrinsic; calling it only throws.
    private static final boolean intrinsicValue(@ReceiverMarker Flow<?> flow) {
        Intrinsics.checkNotNullParameter(flow, "<this>");
        throw new UnsupportedOperationError("Implementation is intrinsic");
    }

    @SinceKotlin(version = "1.2")
    @InlineOnly
    public static void ignoreFlow(Flow<?> flow) {}
}

package app.core;

/**
 * All three methods are empty, so calling them has no effect.
 */
public final class StabilityKt {

    @SinceVersion(
            version = "1.4"
    )
    @OptInUsage(
            markerClass = {ExperimentalApiMarker.class}
    )
    public static void runExperimental() {
    }

    @SinceVersion(
            version = "1.1"
    )
    public static void initialize() {
    }

    @SinceVersion(
            version = "1.1"
    )
    public static void finish() {
    }

}

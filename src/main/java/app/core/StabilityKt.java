/*
 * Holds three static methods with empty bodies, tagged with Kotlin since-versions; runExperimental
 * also opts into ExperimentalApiMarker. Calling any of them has no effect.
 */
package app.core;

import kotlin.SinceKotlin;
import androidx.annotation.OptIn;

public final class StabilityKt {

    @SinceKotlin(
            version = "1.4"
    )
    @OptIn(
            markerClass = {ExperimentalApiMarker.class}
    )
    public static void runExperimental() {
    }

    @SinceKotlin(
            version = "1.1"
    )
    public static void initialize() {
    }

    @SinceKotlin(
            version = "1.1"
    )
    public static void finish() {
    }

}

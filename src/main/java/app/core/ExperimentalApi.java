package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import kotlin.SinceKotlin;

/**
 * Class retention keeps this marker in bytecode but not at runtime.
 */
@Documented
@CompatibilityLevel(CompatibilityMode.BINARY)
@OptInMarker
@Retention(RetentionPolicy.CLASS)
@SinceKotlin(version = "1.3")
@ApiStability
public @interface ExperimentalApi {
}

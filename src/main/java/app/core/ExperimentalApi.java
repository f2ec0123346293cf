package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Class retention keeps this marker in bytecode but not at runtime.
 */
@Documented
@CompatibilityLevel(CompatibilityMode.BINARY)
@OptInMarker2
@Retention(RetentionPolicy.CLASS)
@SinceVersion(version = "1.3")
@ApiStability
public @interface ExperimentalApi {
}

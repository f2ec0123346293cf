package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The empty Java target allows this only on Kotlin types; it is kept at runtime.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
@KotlinTarget(allowedTargets = AnnotationTarget.TYPE)
@OptInMarker2
@SinceKotlin(version = "1.7")
public @interface Counted {
    int count();
}

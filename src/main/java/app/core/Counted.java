/*
 * Kotlin opt-in marker annotation with a required count, kept at runtime and allowed only on type
 * uses; the empty Target bars Java declaration sites.
 */
package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationTarget;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
@AllowedTargets(allowedTargets = AnnotationTarget.TYPE)
@OptInMarker
@SinceKotlin(version = "1.7")
public @interface Counted {
    int count();
}

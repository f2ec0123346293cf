/*
 * Declares a memberless marker annotation for methods and parameters that is kept in class files
 * but is not readable by reflection at run time.
 */
package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.AnnotationRetention;

@Retention(RetentionPolicy.CLASS)
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@AllowedTargets(
        allowedTargets = {AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY}
)
@SinceKotlin(version = "1.3")
@Target({ElementType.METHOD, ElementType.PARAMETER})
@ExperimentalApi
public @interface ParameterOptIn {
}

package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CLASS retention keeps this in class files but hides it from runtime reflection. Java allows
 * methods and parameters.
 */
@Retention(RetentionPolicy.CLASS)
@KotlinRetention(AnnotationRetention.BINARY)
@KotlinTarget(
        allowedTargets = {AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY}
)
@SinceKotlin(version = "1.3")
@Target({ElementType.METHOD, ElementType.PARAMETER})
@ExperimentalApi
public @interface ParameterOptIn {
}

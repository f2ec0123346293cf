package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.AnnotationRetention;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.PARAMETER})
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@AllowedTargets(allowedTargets = {AnnotationTarget.VALUE_PARAMETER})
@SinceKotlin(version = "1.2")
public @interface ParameterAnnotation {
}

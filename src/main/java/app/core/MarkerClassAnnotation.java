/*
 * Declares an annotation that holds one element, an array of annotation classes. Both the Java and
 * the Kotlin retention are SOURCE, so the compiler drops it and it never reaches class files or
 * reflection. Java code may place it on types, methods, parameters, constructors and local
 * variables. Kotlin code may use a wider set of targets, including properties, expressions, files
 * and type aliases.
 */
package app.core;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.AnnotationRetention;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.PARAMETER, ElementType.CONSTRUCTOR, ElementType.LOCAL_VARIABLE})
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@AllowedTargets(
   allowedTargets = {AnnotationTarget.CLASS, AnnotationTarget.PROPERTY, AnnotationTarget.LOCAL_VARIABLE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.CONSTRUCTOR, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.EXPRESSION, AnnotationTarget.FILE, AnnotationTarget.TYPEALIAS}
)
@SinceKotlin(
   version = "1.3"
)
public @interface MarkerClassAnnotation {
   // Has no default, so every use must supply the array, which the language allows to be empty.
   Class<? extends Annotation>[] markerClass();
}

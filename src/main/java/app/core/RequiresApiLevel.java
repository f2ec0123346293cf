/*
 * Declares an annotation kept in class files but not visible to reflection at runtime. It applies
 * to types, methods, constructors, fields and packages, also carries Kotlin target and retention
 * settings, and is itself marked with OptInMarker.
 */
package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.AnnotationRetention;

/**
 * An API that requires a particular API level.
 * <p>
 * Sample use:
 * {@code @RequiresApiLevel(api = Build.VERSION_CODES.KITKAT)}
 * public void requiresKitKatApi() { ... }
 * or
 * {@code @RequiresApiLevel(Build.VERSION_CODES.O)}
 */
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD, ElementType.PACKAGE})
@AllowedTargets(allowedTargets = {AnnotationTarget.ANNOTATION_CLASS, AnnotationTarget.CLASS, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.CONSTRUCTOR, AnnotationTarget.FIELD, AnnotationTarget.FILE})
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@OptInMarker
public @interface RequiresApiLevel {

    // Both elements default to 1.
    int api() default 1;

    // value allows the level to be given without naming an element, as in the second sample.
    int value() default 1;
}

/*
 * Annotation kept at runtime that may be applied only to other annotation types; it lists the
 * Kotlin targets where the annotation it marks may be used.
 */
package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.MustBeDocumented;

@Target({ElementType.ANNOTATION_TYPE})
@Documented
@AllowedTargets(allowedTargets = {AnnotationTarget.ANNOTATION_CLASS})
@Retention(RetentionPolicy.RUNTIME)
@MustBeDocumented
public @interface AllowedTargets {
    AnnotationTarget[] allowedTargets();
}

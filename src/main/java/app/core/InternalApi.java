/*
 * Documented marker annotation kept in class files but not at runtime. Java can apply it to types
 * and methods, and Kotlin to classes and functions.
 */
package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.MustBeDocumented;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@AllowedTargets(allowedTargets = {AnnotationTarget.FUNCTION, AnnotationTarget.CLASS})
@MustBeDocumented
public @interface InternalApi {
}

/*
 * Source-only annotation for methods, constructors and property accessors that lists the exception
 * classes they may throw. Because it is not kept in the class file, reflection cannot see it at
 * run time.
 */
package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.AnnotationRetention;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@AllowedTargets(allowedTargets = {AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.CONSTRUCTOR})
public @interface ThrowsMarker {
    Class<? extends Throwable>[] exceptionClasses();
}

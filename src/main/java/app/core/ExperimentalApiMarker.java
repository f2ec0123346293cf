/*
 * Declares a meta-annotation that can be placed only on other annotation types. Through
 * RequiresOptIn, using an annotation marked with it requires opt-in. It is kept in class files but
 * not at runtime, and is documented.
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
import kotlin.RequiresOptIn;

@AllowedTargets(allowedTargets = {AnnotationTarget.ANNOTATION_CLASS})
@RequiresOptIn
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@MustBeDocumented
public @interface ExperimentalApiMarker {
}

/*
 * Documented, source-retained annotation. Its empty Java target list lets Java place it on no
 * declaration, while Kotlin may apply it only to types.
 */
package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.MustBeDocumented;

@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({})
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@AllowedTargets(allowedTargets = AnnotationTarget.TYPE)
@MustBeDocumented
public @interface ExperimentalOptIn{
}

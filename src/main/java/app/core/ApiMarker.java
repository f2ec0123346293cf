/*
 * Source-only annotation. The empty Java target list lets no Java declaration carry it, and on the
 * Kotlin side it may mark only whole files.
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
@AllowedTargets(
   allowedTargets = AnnotationTarget.FILE
)
@MustBeDocumented
public @interface ApiMarker {
}

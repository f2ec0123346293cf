package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * With an empty Java target this applies only as a Kotlin file annotation, in source only.
 */
@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({})
@KtRetention(AnnotationRetention.SOURCE)
@KtTarget(
   allowedTargets = AnnotationTarget.FILE
)
@KtMustBeDocumented
public @interface ApiMarker {
}

/*
 * Annotation with a required name, kept only in source under both retention settings, so compiled
 * classes never carry it. Its empty Java target list lets no Java declaration use it.
 */
package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.AnnotationRetention;

@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({})
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@AllowedTargets(
   allowedTargets = {AnnotationTarget.FILE}
)
@q02
@SinceKotlin(
   version = "1.2"
)
public @interface SourceOnlyMarker {
    String name();
}

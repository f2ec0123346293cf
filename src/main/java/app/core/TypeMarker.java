/*
 * Memberless type-use annotation kept only in source under both retention settings, so compiled
 * classes never carry it. Its allowed targets name only TYPE.
 */
package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.AnnotationRetention;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE_USE})
@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@AllowedTargets(
   allowedTargets = {AnnotationTarget.TYPE}
)
public @interface TypeMarker {
}

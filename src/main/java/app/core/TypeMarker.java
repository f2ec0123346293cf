package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Source-only type-use annotation; nothing of it remains at runtime.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE_USE})
@app.core.Retention(AnnotationRetention.SOURCE)
@app.core.Target(
   allowedTargets = {AnnotationTarget.TYPE}
)
public @interface TypeMarker {
}

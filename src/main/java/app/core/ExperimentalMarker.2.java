package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Meta-annotation: only annotation types may carry it, and it stays visible at runtime.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
@TargetSpec(allowedTargets = TargetKind.ANNOTATION_CLASS)
public @interface ExperimentalMarker {
}

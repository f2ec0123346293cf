package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Source retention: the compiler discards this annotation, so reflection never sees it. The Kotlin
 * meta-annotations repeat the same limits.
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER, ElementType.ANNOTATION_TYPE})
@KotlinRetention(RetentionKind.SOURCE)
@KotlinTargets(allowedTargets = {TargetKind.ANNOTATION_CLASS, TargetKind.CLASS, TargetKind.FUNCTION,
        TargetKind.PROPERTY_GETTER, TargetKind.PROPERTY_SETTER, TargetKind.VALUE_PARAMETER, TargetKind.FIELD})
public @interface SourceRetainedMarker {
}

package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Meta-annotation: it may mark only annotation types and is discarded after compilation.
 */
@KotlinTarget(allowedTargets = AnnotationTargetKind.ANNOTATION_CLASS)
@Target({ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.SOURCE)
@KotlinRetention(RetentionKind.SOURCE)
public @interface AnnotationTargetFlags {
    boolean open() default false;

    String[] value() default {};
}

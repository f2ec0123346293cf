/*
 * Declares a meta-annotation that is usable only on annotation types and kept in source only, with
 * a long array and two boolean switches that default to empty and false.
 */
package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.AnnotationRetention;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.ANNOTATION_TYPE})
@jb3(AnnotationRetention.SOURCE)
@ky3(
        allowedTargets = {AnnotationTarget.ANNOTATION_CLASS}
)
public @interface ChannelOptions {
    long[] value() default {};
    boolean flag() default false;
    boolean open() default false;
}

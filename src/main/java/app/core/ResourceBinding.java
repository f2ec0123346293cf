package app.core;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于标注其他注解的元注解。
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
@MetaMarker
public @interface ResourceBinding {
    /**
     * 注解类型列表
     */
    Class<? extends Annotation>[] value();
}

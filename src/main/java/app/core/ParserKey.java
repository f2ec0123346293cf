package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the reply entry (XML element or JSON field) a model field or method takes. A value
 * written between slashes, e.g. "/LIST[0-9]+/", is a regular expression the whole name must
 * match; a method with two String parameters then receives the matched name and the value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface ParserKey {
    String value();
}

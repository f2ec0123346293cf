package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import kotlin.ReplaceWith;

/**
 * Marks a deprecated declaration: the message says why, replaceWith what to use instead, and level
 * how severe a use of it is. Kept at runtime so reflection can read it.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD})
public @interface DeprecatedApi {
    String message();

    ReplaceWith replaceWith() default @ReplaceWith(expression = "", imports = {});

    Severity level() default Severity.WARNING;
}

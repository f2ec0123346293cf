/*
 * Marks method parameters with an encoded flag that defaults to false and is kept at runtime so
 * reflection can read it.
 */
package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface EncodedParam {
   boolean encoded() default false;
}

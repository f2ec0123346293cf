/*
 * Class-retained annotation for type declarations, itself marked with ClassMarker.
 */
package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
@ClassMarker
public @interface TypeAnnotation {
}

/*
 * Class-retained annotation for methods, parameters and fields, itself marked with MetaMarker.
 */
package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
@Retention(RetentionPolicy.CLASS)
@MetaMarker
public @interface NullabilityHint {
}

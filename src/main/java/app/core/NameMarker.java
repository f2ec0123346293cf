/*
 * Runtime-retained, documented injection qualifier whose optional string value defaults to empty.
 */
package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import javax.inject.Qualifier;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Qualifier
public @interface NameMarker {
    String value() default "";
}

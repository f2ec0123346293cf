package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@a62(
   when = qj4.UNKNOWN
)
@m64
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface NullabilityUnknown {
}

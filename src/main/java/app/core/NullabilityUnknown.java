/*
 * Nickname for Nonnull with When.UNKNOWN, marking values whose nullness is not stated; it is
 * documented and kept at runtime.
 */
package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import javax.annotation.Nonnull;
import javax.annotation.meta.When;
import javax.annotation.meta.TypeQualifierNickname;

@Nonnull(
   when = When.UNKNOWN
)
@TypeQualifierNickname
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface NullabilityUnknown {
}

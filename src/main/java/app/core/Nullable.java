/*
 * Runtime-retained JSR-305 nickname for @Nonnull with when UNKNOWN, marking a value whose nullness
 * is not known.
 */
package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.annotation.meta.TypeQualifierNickname;
import javax.annotation.meta.When;
import javax.annotation.Nonnull;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Nonnull(when = When.UNKNOWN)
@TypeQualifierNickname
public @interface Nullable {
}

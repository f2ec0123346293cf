/*
 * Runtime-retained annotation marking a value that may be null, declared as an alias for a
 * nullness qualifier.
 */
package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Documented
@NullnessQualifier(
    when = Certainty.MAYBE
)
@QualifierAlias
@Retention(RetentionPolicy.RUNTIME)
public @interface Nullable3 {
}

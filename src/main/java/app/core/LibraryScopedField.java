/*
 * Source-only annotation for fields, restricted by RestrictTo to the library group prefix; it is
 * discarded at compile time.
 */
package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import androidx.annotation.RestrictTo;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.SOURCE)
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public @interface LibraryScopedField {
}

/*
 * Declares a marker annotation usable only on classes, kept in class files but not visible at
 * runtime, with matching Kotlin retention and target metadata.
 */
package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@AllowedTargets(
   allowedTargets = AnnotationTarget.CLASS
)
@SinceKotlin(
   version = "1.3"
)
public @interface LibraryRestricted {
}

package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CLASS retention keeps the annotation in class files but not for reflection at run time. It
 * applies only to classes.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
@KotlinRetention(RetentionKind.BINARY)
@KotlinTarget(
   allowedTargets = TargetKind.CLASS
)
@SinceVersion(
   version = "1.3"
)
public @interface LibraryRestricted {
}

package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept in class files but not visible through reflection at runtime. It applies only to functions
 * and property accessors.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
@KotlinRetention(RetentionKind.BINARY)
@KotlinTarget(allowedTargets = {TargetKind.FUNCTION, TargetKind.PROPERTY_GETTER, TargetKind.PROPERTY_SETTER})
public @interface PropertyAccessorMarker {
}

package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * CLASS retention keeps the annotation in class files but out of runtime reflection.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
@KtTarget(allowedTargets = TargetKind.CLASS)
@KtRetention(RetentionKind.BINARY)
@SinceVersion(version = "1.8")
public @interface Labeled {
    String[] value();
}

package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({})
@Documented
@Retention(RetentionPolicy.CLASS)
@TargetSpec(allowedTargets = {})
@RetentionSpec(RetentionKind.BINARY)
@OptInMarker2
public @interface ExpressionTemplate {
    String expression();
    String[] imports();
}

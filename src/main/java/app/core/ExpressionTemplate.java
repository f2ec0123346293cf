/*
 * Annotation that carries an expression string and a list of imports. The empty target list means
 * it cannot be placed on declarations directly.
 */
package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import kotlin.annotation.AnnotationRetention;

@Target({})
@Documented
@Retention(RetentionPolicy.CLASS)
@AllowedTargets(allowedTargets = {})
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@OptInMarker
public @interface ExpressionTemplate {
    String expression();
    String[] imports();
}

/*
 * Annotation that may be placed only on methods; with no Retention it is kept in class files only.
 */
package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface MethodOnly {
}

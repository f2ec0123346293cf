/*
 * Annotation stored in class files but not readable through reflection at runtime.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
@MetaMarker
public @interface ClassRetainedMarker {
}

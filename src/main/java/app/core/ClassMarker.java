/*
 * Annotation applicable only to types, itself marked with MetaMarker.
 */
package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@MetaMarker
@Target({ElementType.TYPE})
public @interface ClassMarker {
}

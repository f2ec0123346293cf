/*
 * Annotation with no members, kept at runtime and marked with MetaMarker.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@MetaMarker
public @interface RuntimeMarker2 {}

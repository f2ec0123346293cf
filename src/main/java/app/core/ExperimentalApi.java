/*
 * Annotation marking experimental API, documented and kept in class files but not readable by
 * reflection at run time.
 */
package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.MustBeDocumented;

@Documented
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@OptInMarker
@Retention(RetentionPolicy.CLASS)
@SinceKotlin(version = "1.3")
@MustBeDocumented
public @interface ExperimentalApi {
}

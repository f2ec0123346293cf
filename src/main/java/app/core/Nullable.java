package app.core;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import app.core.m64;
import app.core.qj4;
import app.core.z52;

/**
 * Runtime retention lets reflection read this annotation on annotated elements.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@z52(when = qj4.UNKNOWN)
@m64
public @interface Nullable {
}

/*
 * Empty annotation for methods with class retention, so it is stored in class files but cannot be
 * read by reflection at runtime.
 */
package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.core.jb3;
import app.core.ky3;
import app.core.pb;
import app.core.qb;

@ky3(allowedTargets = {qb.FUNCTION, qb.PROPERTY})
@jb3(pb.BINARY)
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface MethodMarker2 {
}

/*
 * Member-less annotation kept in class files only; its empty Java target list permits no Java use.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({})
@jb3(pb.BINARY)
@ky3(allowedTargets = {qb.TYPE_PARAMETER})
public @interface TypeParameterMarker {
}

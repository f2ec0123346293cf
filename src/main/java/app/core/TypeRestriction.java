/*
 * Annotation kept in class files whose empty @Target forbids Java placement; its ky3 attribute
 * lists qb.TYPE.
 */
package app.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.core.jb3;
import app.core.ky3;
import app.core.pb;
import app.core.qb;

@Retention(RetentionPolicy.CLASS)
@Target({})
@jb3(pb.BINARY)
@ky3(allowedTargets = qb.TYPE)
public @interface TypeRestriction {
}

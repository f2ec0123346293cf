/*
 * Method annotation listing key names, with a requireAll flag defaulting to true.
 */
package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface RequiresMethodKeys {

    String[] value();

    boolean requireAll() default true;
}

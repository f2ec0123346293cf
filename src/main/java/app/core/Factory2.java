/*
 * Generic single-method factory that turns a T into a C and may throw IOException.
 */
package app.core;

import java.io.IOException;

public interface Factory2<T, C> {

    C create(T t) throws IOException;

}

/*
 * Turns one input stream into another and may throw IOException.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;

public interface StreamWrapper {
    InputStream wrap(InputStream original) throws IOException;
}

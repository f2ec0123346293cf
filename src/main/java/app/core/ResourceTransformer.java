/*
 * Produces Resource objects either by transforming an existing one for a path or by parsing a
 * stream with options.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;

public interface ResourceTransformer {
    Resource transformResource(String path, Resource resource) throws IOException;

    Resource parseStream(String path, InputStream input, ParseOptions options) throws IOException;
}

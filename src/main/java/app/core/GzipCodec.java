/*
 * Decompresses gzip streams through a single shared instance that holds no state.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

@ThreadingContract(threading = ThreadingPolicy.IMMUTABLE)
public class GzipCodec implements StreamWrapper {

    private static final GzipCodec INSTANCE = new GzipCodec();

    /** Get the shared singleton instance of the GzipCodec. */
    public static GzipCodec getInstance() {
        return INSTANCE;
    }

    @Override
    public InputStream wrap(InputStream inputStream) throws IOException {
        // The GZIPInputStream constructor reads the gzip header at once, so non-gzip input fails
        // here with an IOException.
        return new GZIPInputStream(inputStream);
    }
}

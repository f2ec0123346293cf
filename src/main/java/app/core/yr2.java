package app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/**
 * Lazily loads one shared suffix list for the whole process.
 */
@l60(threading = ThreadingPolicy.SAFE)
public final class yr2 {

    /** Suffix list singleton. */
    private static volatile xr2 defaultList;

    /**
     * Get the default public suffix list.
     */
    public static xr2 getDefault() {
        // Double-checked locking. The field is volatile, so a list built by one thread is fully
        // visible to the others.
        if (defaultList == null) {
            synchronized (yr2.class) {
                if (defaultList == null) {
                    final URL url = yr2.class.getResource("/mozilla/public-suffix-list.txt");
                    if (url != null) {
                        try {
                            // On IOException the field stays null: this call returns null and the
                            // next call tries the load again.
                            defaultList = fromUrl(url);
                        } catch (final IOException ex) {
                            final ConnectionManager log = new ConnectionManager(yr2.class);
                            if (log.p()) {
                                log.t("Failure loading public suffix list from default resource", ex);
                            }
                        }
                    } else {
                        // With the resource absent, a fallback list holding only "com" is cached
                        // and never reloaded.
                        defaultList = new xr2(Arrays.asList("com"), null);
                    }
                }
            }
        }
        return defaultList;
    }

    /**
     * Instantiate a public suffix list from a file.
     *
     * @throws IOException if an error occurs reading from the file
     * @throws java.io.FileNotFoundException if the file doesn't exist
     */
    public static xr2 fromFile(final File file) throws IOException {
        xd.j(file, "File");
        final FileInputStream fis = new FileInputStream(file);
        try {
            // The stream is closed in finally, whether parsing succeeds or throws.
            return parseStream(fis);
        } finally {
            fis.close();
        }
    }

    private static xr2 parseStream(final InputStream in) throws IOException {
        final List<ur2> list = new wr2().b(new InputStreamReader(in, a40.e));
        return new xr2(list);
    }

    /**
     * Instantiate a public suffix list from a URL resource.
     *
     * @throws IOException if an error occurs reading from the URL
     *
     */
    public static xr2 fromUrl(final URL url) throws IOException {
        xd.j(url, "URL");
        final InputStream in = url.openStream();
        try {
            return parseStream(in);
        } finally {
            in.close();
        }
    }

}

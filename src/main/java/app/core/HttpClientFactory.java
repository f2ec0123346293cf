package app.core;

/**
 * Lazily builds and caches a composite {@link CookieSpec}.
 */

@ThreadingContract(threading = ThreadingPolicy.IMMUTABLE)
public class HttpClientFactory implements SessionFactory {

    /**
     * Browser compatibility modes.
     */
    public enum Compatibility {
        /**
         * Default mode.
         */
        DEFAULT,
        /**
         * Path validation of the compatibility mode is skipped.
         */
        IE_MEDIUM_SECURITY
    }

    private final Compatibility compatibility;
    private final CookieStore cookieJar;
    private final String[] dateFormats;
    private final boolean lenient;

    /**
     * volatile makes a spec published by one thread visible, fully built, to others in the
     * double-checked lazy build below.
     */
    private volatile CookieSpec cachedClient;

    /**
     * Create client factory, with default compatibility mode {@link Compatibility#DEFAULT}
     */
    public HttpClientFactory() {
        this(Compatibility.DEFAULT, null, null, false);
    }

    /**
     * Create client factory, with specified compatibility mode
     *
     * @param compatibility     browser compatibility mode
     * @param persistentCookies cookie storage support
     */
    public HttpClientFactory(Compatibility compatibility, CookieStore persistentCookies) {
        this(compatibility, persistentCookies, null, false);
    }

    /**
     * Create client factory, with specified compatibility mode
     *
     * @param compatibility     browser compatibility mode; {@code null} means {@link Compatibility#DEFAULT}
     * @param persistentCookies cookie storage support
     * @param dateFormats       cookie date formats
     * @param lenient           flag passed to the strict and lax modes
     */
    public HttpClientFactory(Compatibility compatibility, CookieStore persistentCookies, String[] dateFormats, boolean lenient) {
        // A null mode is stored as DEFAULT, so compatibility is never null afterwards.
        this.compatibility = compatibility == null ? Compatibility.DEFAULT : compatibility;
        // May be null, since the one- and two-argument defaults pass null; it is handed to each
        // wrap call as is.
        this.cookieJar = persistentCookies;

        // Stored without a copy; the clone happens only at the first create. Edits to the caller's
        // array before that call are seen, later ones are not.
        this.dateFormats = dateFormats;
        this.lenient = lenient;
    }

    /**
     * Create client factory, with default compatibility mode {@link Compatibility#DEFAULT}
     *
     * @param persistentCookies cookie storage support
     */
    public HttpClientFactory(CookieStore persistentCookies) {
        this(Compatibility.DEFAULT, persistentCookies, null, false);
    }

    /**
     * The context is not used: the spec is built once, and every later call, for any context, gets
     * the same instance.
     */
    @Override
    public CookieSpec create(HttpContext context) {
        // The unlocked check skips locking once built; the second check under the lock stops
        // racing threads from building twice.
        if (this.cachedClient == null) {
            synchronized (this) {
                if (this.cachedClient == null) {
                    final StrictCookieSpec strictMode = new StrictCookieSpec(
                            lenient,
                            new StrictDomainHandler(),
                            new PathHandler(),
                            CookieHandlers.wrap(new ExpiresHandler(), cookieJar),
                            new MaxAgeHandler(),
                            new PathAttributeHandler(),
                            new SecureCookieHandler(),
                            new VersionHandler(),
                            new CommentUrlHandler(),
                            new DiscardHandler());

                    final LaxCookieSpec laxMode = new LaxCookieSpec(
                            lenient,
                            new LaxDomainHandler(),
                            new PathHandler(),
                            CookieHandlers.wrap(new LaxExpiresHandler(), cookieJar),
                            new PathAttributeHandler(),
                            new SecureCookieHandler(),
                            new VersionHandler());

                    // In IE_MEDIUM_SECURITY mode the path handler's validate is empty, so cookies
                    // for any path are accepted.
                    final LazyProvider compatMode = new LazyProvider(
                            CookieHandlers.wrap(new NetscapeExpiresHandler(), cookieJar),
                            compatibility == Compatibility.IE_MEDIUM_SECURITY
                                    ? new PathHandler() {
                                // Allow all paths
                                @Override
                                public void validate(Cookie cookie, CookieOrigin origin) throws MalformedCookieException {
                                }
                            }
                                    : new PathHandler(),
                            new SecureCookieHandler(),
                            new VersionHandler(),
                            new DateFormatHandler(this.dateFormats != null ? this.dateFormats.clone() : new String[]{"EEE, dd-MMM-yy HH:mm:ss z"})
                    );

                    // The three modes are passed in order: strict, lax, compatibility.
                    this.cachedClient = new CompositeSessionFactory(strictMode, laxMode, compatMode);
                }
            }
        }
        return this.cachedClient;
    }
}

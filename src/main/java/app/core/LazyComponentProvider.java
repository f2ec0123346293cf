/*
 * Session factory that builds one attribute-based cookie spec on first use and returns that same
 * instance on every later create call; its domain handling is wrapped with the given domain
 * matcher.
 */
package app.core;

@ThreadingContract(threading = ThreadingPolicy.IMMUTABLE_CONDITIONAL)
@ApiMarker
public class LazyComponentProvider implements SessionFactory {
    private volatile CookieSpec lazy;
    private final boolean obfuscated;
    private final DomainMatcher properties;

    public LazyComponentProvider() {
        this(null, false);
    }

    public LazyComponentProvider(DomainMatcher domainMatcher) {
        this(domainMatcher, false);
    }

    public LazyComponentProvider(DomainMatcher domainMatcher, boolean obfuscated) {
        this.obfuscated = obfuscated;
        this.properties = domainMatcher;
    }

    @Override
    public CookieSpec create(HttpContext httpContext) {
        // The check is repeated under the lock so that two racing threads build only one spec;
        // volatile makes the finished spec visible to threads that skip the lock.
        if (this.lazy == null) {
            synchronized (this) {
                if (this.lazy == null) {
                    this.lazy = new AttributeCookieSpec(this.obfuscated, new VersionAttributeHandler(), new PathAttributeHandler(), DomainFilter.decorate(new DomainAttributeHandler(), this.properties), new MaxAgeAttributeHandler(), new SecureCookieHandler(), new CommentAttributeHandler());
                }
            }
        }
        return this.lazy;
    }
}

/*
 * create returns one LazyProvider shared by all callers, built on the first call from keys without
 * consulting the context; keys is null when the no-arg constructor is used.
 */
package app.core;

/**
 * A {@link SessionFactory} implementation where the {@link Session}
 * is only instantiated on an as-needed basis.
 */
@ProviderMarker
@ThreadingContract(threading = ThreadingPolicy.IMMUTABLE)
public class LazyProviderFactory implements SessionFactory {

    private final String[] keys;
    private volatile Session cachedProvider;

    public LazyProviderFactory() {
        this(null);
    }

    public LazyProviderFactory(final String[] keys) {
        super();
        this.keys = keys;
    }

    @Override
    public Session create(final SessionContext context) {
        // The volatile field lets this unlocked check see a fully built instance; the locked
        // recheck stops two threads from both constructing one.
        if (cachedProvider == null) {
            synchronized (this) {
                if (cachedProvider == null) {
                    this.cachedProvider = new LazyProvider(this.keys);
                }
            }
        }
        return this.cachedProvider;
    }

}

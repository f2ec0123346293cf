/*
 * Supplies a Lazy wrapper for a dependency: each get call passes the stored delegate provider to
 * LazyUtils.lazy and returns the result.
 */
package app.core;

import javax.inject.Provider;
import dagger.Lazy;
import dagger.internal.Preconditions;

public final class LazyFactory<T> implements Provider<Lazy<T>> {
    /**
     * Set once in the constructor; every Lazy returned by get is built from this same provider.
     */
    private final Provider<T> delegate;

    private LazyFactory(Provider<T> dependencyProvider) {
        this.delegate = dependencyProvider;
    }

    public static <T> Provider<Lazy<T>> create(Provider<T> dependencyProvider) {
        // The provider goes through Preconditions.format before it is stored.
        return new LazyFactory<>(Preconditions.format(dependencyProvider));
    }

    @Override
    public Lazy<T> get() {
        return LazyUtils.lazy(this.delegate);
    }
}

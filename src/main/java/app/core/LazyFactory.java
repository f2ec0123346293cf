package app.core;

/**
 * Provides Lazy handles that obtain T from the wrapped provider.
 */
public final class LazyFactory<T> implements DependencyProvider<Lazy<T>> {
    private final DependencyProvider<T> delegate;

    private LazyFactory(DependencyProvider<T> dependencyProvider) {
        this.delegate = dependencyProvider;
    }

    public static <T> DependencyProvider<Lazy<T>> create(DependencyProvider<T> dependencyProvider) {
        // The provider goes through KeyFormatter.format before it is stored.
        return new LazyFactory<>(KeyFormatter.format(dependencyProvider));
    }

    @Override
    public Lazy<T> get() {
        return LazyUtils.lazy(this.delegate);
    }
}

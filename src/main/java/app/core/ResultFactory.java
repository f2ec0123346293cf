package app.core;

/**
 * Each get() asks the provider again and wraps the result in a new RemoteResult.
 */
@ScopeMarker
@QualifierMarker
@GeneratedMarker
public final class ResultFactory
        implements Factory<RemoteResult> {

    private final DependencyProvider<RemoteManager> provider;

    public ResultFactory(DependencyProvider<RemoteManager> provider) {
        this.provider = provider;
    }

    public static ResultFactory of(DependencyProvider<RemoteManager> provider) {
        return new ResultFactory(provider);
    }

    /**
     * Lets callers that already hold a RemoteManager build a result without a provider.
     */
    public static RemoteResult createFrom(RemoteManager manager) {
        return new RemoteResult(manager);
    }

    @Override
    public RemoteResult get() {
        return createFrom(provider.get());
    }
}

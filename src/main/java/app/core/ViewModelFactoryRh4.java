package app.core;

/**
 * Creates a new ViewerHostDisconnectSuccessRequest on every get(). Each one uses the AesCrypto
 * that the provider returns at that call.
 */
@FactoryMarker
@QualifierMarker
@GeneratedMarker
final class ViewerHostDisconnectSuccessRequestFactory implements Factory<ViewerHostDisconnectSuccessRequest> {
    private final DependencyProvider<AesCrypto> dataSourceProvider;

    public ViewerHostDisconnectSuccessRequestFactory(DependencyProvider<AesCrypto> dataSourceProvider) {
        this.dataSourceProvider = dataSourceProvider;
    }

    public static ViewerHostDisconnectSuccessRequestFactory create(DependencyProvider<AesCrypto> dataSourceProvider) {
        return new ViewerHostDisconnectSuccessRequestFactory(dataSourceProvider);
    }

    public static ViewerHostDisconnectSuccessRequest newInstance(AesCrypto aesCrypto) {
        return new ViewerHostDisconnectSuccessRequest(aesCrypto);
    }

    @Override
    public ViewerHostDisconnectSuccessRequest get() {
        return newInstance(this.dataSourceProvider.get());
    }
}

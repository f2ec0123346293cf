package app.core;

@QualifierMarker
@FactoryMarker
@GeneratedMarker
public final class ObjectFactory implements InjectFactory<AuthParams> {
    /**
     * The provider is asked once per get() call.
     */
    private final DependencyProvider<AesCrypto> provider;

    public ObjectFactory(final DependencyProvider<AesCrypto> provider) {
        this.provider = provider;
    }

    public static ObjectFactory create(final DependencyProvider<AesCrypto> provider) {
        return new ObjectFactory(provider);
    }

    public static AuthParams newInstance(final AesCrypto aesCrypto) {
        return new AuthParams(aesCrypto);
    }

    @Override
    public AuthParams get() {
        // Every call builds a new AuthParams around whatever the provider returns.
        return newInstance(this.provider.get());
    }
}

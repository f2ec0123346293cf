package app.core;

/**
 * Each get() builds a new LoginParams around whatever provider.get() returns.
 */
@FactoryMarker
@QualifierMarker
@GeneratedMarker
public final class ClientFactory2 implements Factory<LoginParams> {

    private final DependencyProvider<AesCrypto> provider;

    public ClientFactory2(DependencyProvider<AesCrypto> provider) {
        this.provider = provider;
    }

    public static ClientFactory2 create(DependencyProvider<AesCrypto> provider) {
        return new ClientFactory2(provider);
    }

    /**
     * Lets callers build LoginParams directly from a crypto instance, without a provider.
     */
    public static LoginParams newInstance(AesCrypto crypto) {
        return new LoginParams(crypto);
    }

    @Override
    public LoginParams get() {
        return newInstance(provider.get());
    }
}

package app.core;

@FactoryMarker
@QualifierMarker
@GeneratedMarker
public final class AltServiceProviderFactory implements Factory<AgentCheckRequest> {
    private final DependencyProvider<AesCrypto> provider;

    public AltServiceProviderFactory(DependencyProvider<AesCrypto> provider) {
        this.provider = provider;
    }

    public static AltServiceProviderFactory create(DependencyProvider<AesCrypto> provider) {
        return new AltServiceProviderFactory(provider);
    }

    public static AgentCheckRequest newInstance(AesCrypto crypto) {
        return new AgentCheckRequest(crypto);
    }

    @Override
    public AgentCheckRequest get() {
        return newInstance(provider.get());
    }
}

package app.core;

@FactoryMarker
@QualifierMarker
@GeneratedMarker
public final class ServiceProviderFactory implements Factory<UserKeyParams> {
    private final DependencyProvider<AesCrypto> provider;

    public ServiceProviderFactory(DependencyProvider<AesCrypto> provider) {
        this.provider = provider;
    }

    public static ServiceProviderFactory create(DependencyProvider<AesCrypto> provider) {
        return new ServiceProviderFactory(provider);
    }

    public static UserKeyParams newInstance(AesCrypto crypto) {
        return new UserKeyParams(crypto);
    }

    @Override
    public UserKeyParams get() {
        return newInstance(provider.get());
    }
}

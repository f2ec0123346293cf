/*
 * Dagger factory that creates a new UserKeyParams on each get call, fetching an AesCrypto from the
 * held provider each time. create and newInstance are the static entry points.
 */
package app.core;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import dagger.internal.DaggerGenerated;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ServiceProviderFactory implements Factory<UserKeyParams> {
    private final Provider<AesCrypto> provider;

    public ServiceProviderFactory(Provider<AesCrypto> provider) {
        this.provider = provider;
    }

    public static ServiceProviderFactory create(Provider<AesCrypto> provider) {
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

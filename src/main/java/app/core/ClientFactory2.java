/*
 * Dagger factory that makes a new LoginParams each time get is called. get takes an AesCrypto from
 * the stored provider and passes it to newInstance, so no LoginParams is cached here.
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
public final class ClientFactory2 implements Factory<LoginParams> {

    private final Provider<AesCrypto> provider;

    public ClientFactory2(Provider<AesCrypto> provider) {
        this.provider = provider;
    }

    public static ClientFactory2 create(Provider<AesCrypto> provider) {
        return new ClientFactory2(provider);
    }

    public static LoginParams newInstance(AesCrypto crypto) {
        return new LoginParams(crypto);
    }

    @Override
    public LoginParams get() {
        return newInstance(provider.get());
    }
}

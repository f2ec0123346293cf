/*
 * Dagger factory that builds an AgentCheckRequest around an AesCrypto taken from the held
 * provider. Each get call asks the provider again and constructs a new request; no instance is
 * kept here.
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
public final class AltServiceProviderFactory implements Factory<AgentCheckRequest> {
    private final Provider<AesCrypto> provider;

    public AltServiceProviderFactory(Provider<AesCrypto> provider) {
        this.provider = provider;
    }

    public static AltServiceProviderFactory create(Provider<AesCrypto> provider) {
        return new AltServiceProviderFactory(provider);
    }

    /**
     * Static path for callers that already hold the cipher.
     */
    public static AgentCheckRequest newInstance(AesCrypto crypto) {
        return new AgentCheckRequest(crypto);
    }

    @Override
    public AgentCheckRequest get() {
        return newInstance(provider.get());
    }
}

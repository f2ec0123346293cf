/*
 * Dagger factory that builds a request object from an AesCrypto obtained through a provider.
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
public final class ParamsFactory implements Factory<VProAgentListRequest> {
    private final Provider<AesCrypto> provider;

    public ParamsFactory(Provider<AesCrypto> provider) {
        this.provider = provider;
    }

    @Override
    public VProAgentListRequest get() {
        // Each call fetches an AesCrypto from the provider and passes it to wrap, which constructs
        // a new request every time.
        return wrap(this.provider.get());
    }

    public static ParamsFactory create(Provider<AesCrypto> provider) {
        return new ParamsFactory(provider);
    }

    /**
     * Lets callers build the request directly from an encoder, without going through a provider.
     */
    public static VProAgentListRequest wrap(AesCrypto encoder) {
        return new VProAgentListRequest(encoder);
    }
}

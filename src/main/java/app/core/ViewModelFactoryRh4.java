/*
 * Dagger factory that produces ViewerHostDisconnectSuccessRequest objects from an AesCrypto
 * obtained through a provider. get asks the provider and builds a new request on every call.
 * create wraps a provider, and newInstance builds a request directly from a given AesCrypto.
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
final class ViewerHostDisconnectSuccessRequestFactory implements Factory<ViewerHostDisconnectSuccessRequest> {
    private final Provider<AesCrypto> dataSourceProvider;

    public ViewerHostDisconnectSuccessRequestFactory(Provider<AesCrypto> dataSourceProvider) {
        this.dataSourceProvider = dataSourceProvider;
    }

    public static ViewerHostDisconnectSuccessRequestFactory create(Provider<AesCrypto> dataSourceProvider) {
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

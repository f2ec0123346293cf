/*
 * Dagger factory for ViewerHostConnectSuccessRequest. Each get call takes an AesCrypto from the
 * provider and passes it to newInstance, which constructs a new request object, so every call
 * yields a separate instance. create wraps a provider in a factory, and newInstance builds
 * directly from a given AesCrypto.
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
public final class ServiceFactory2 implements Factory<ViewerHostConnectSuccessRequest> {
  private final Provider<AesCrypto> aesCryptoProvider;

  public ServiceFactory2(Provider<AesCrypto> aesCryptoProvider) {
    this.aesCryptoProvider = aesCryptoProvider;
  }

  @Override
  public ViewerHostConnectSuccessRequest get() {
    return newInstance(aesCryptoProvider.get());
  }

  public static ServiceFactory2 create(Provider<AesCrypto> aesCryptoProvider) {
    return new ServiceFactory2(aesCryptoProvider);
  }

  public static ViewerHostConnectSuccessRequest newInstance(AesCrypto aesCrypto) {
    return new ViewerHostConnectSuccessRequest(aesCrypto);
  }
}

/*
 * Dagger factory that builds an AgentConnectAgreeRequest around an AesCrypto. get pulls the crypto
 * from its provider, while the static create and createService let callers build the factory or
 * the request directly.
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
public final class ServiceFactory implements Factory<AgentConnectAgreeRequest> {
  private final Provider<AesCrypto> aesCrypto;

  public ServiceFactory(Provider<AesCrypto> aesCrypto) {
    this.aesCrypto = aesCrypto;
  }

  public static ServiceFactory create(Provider<AesCrypto> aesCrypto) {
    return new ServiceFactory(aesCrypto);
  }

  public static AgentConnectAgreeRequest createService(AesCrypto aesCrypto) {
    return new AgentConnectAgreeRequest(aesCrypto);
  }

  @Override
  public AgentConnectAgreeRequest get() {
    // The provider is asked on every call, and createService constructs a new request each time.
    return createService(aesCrypto.get());
  }
}

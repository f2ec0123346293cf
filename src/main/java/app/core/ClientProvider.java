/*
 * Dagger factory that makes an AgentListParams from the AesCrypto an injected Provider supplies.
 * get fetches an AesCrypto and passes it to newClient, which callers can also use directly without
 * the factory.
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
public final class ClientProvider implements Factory<AgentListParams> {
  private final Provider<AesCrypto> provider;

  public ClientProvider(Provider<AesCrypto> provider) {
    this.provider = provider;
  }

  public static ClientProvider create(Provider<AesCrypto> provider) {
    return new ClientProvider(provider);
  }

  /**
   * Every get call builds a new AgentListParams from a freshly fetched AesCrypto. Nothing is
   * cached.
   */
  public static AgentListParams newClient(AesCrypto paramMap) {
    return new AgentListParams(paramMap);
  }

  @Override
  public AgentListParams get() {
    return newClient(provider.get());
  }
}

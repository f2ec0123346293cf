/*
 * Dagger factory that builds TwofactorOtpTokenCheckParams. Each get call pulls an AesCrypto from
 * the held provider and passes it to newInstance. newInstance always calls the constructor, so
 * every get returns a new object and nothing is cached.
 */
package app.core;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DependencyFactory implements Factory<TwofactorOtpTokenCheckParams> {
  private final Provider<AesCrypto> provider;

  public DependencyFactory(Provider<AesCrypto> provider) {
    this.provider = provider;
  }

  public static DependencyFactory create(Provider<AesCrypto> provider) {
    return new DependencyFactory(provider);
  }

  public static TwofactorOtpTokenCheckParams newInstance(AesCrypto aesCrypto) {
    return new TwofactorOtpTokenCheckParams(aesCrypto);
  }

  @Override
  public TwofactorOtpTokenCheckParams get() {
    // The provider is resolved on each get, not when the factory is built.
    return newInstance(provider.get());
  }
}

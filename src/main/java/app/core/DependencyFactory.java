package app.core;

/**
 * Supplies TwofactorOtpTokenCheckParams. newInstance builds one from a given AesCrypto without the
 * provider.
 */
@ScopeMarker
@QualifierMarker
@ParameterMarker
public final class DependencyFactory implements InstanceFactory<TwofactorOtpTokenCheckParams> {
  private final DependencyProvider<AesCrypto> provider;

  public DependencyFactory(DependencyProvider<AesCrypto> provider) {
    this.provider = provider;
  }

  public static DependencyFactory create(DependencyProvider<AesCrypto> provider) {
    return new DependencyFactory(provider);
  }

  public static TwofactorOtpTokenCheckParams newInstance(AesCrypto aesCrypto) {
    return new TwofactorOtpTokenCheckParams(aesCrypto);
  }

  @Override
  public TwofactorOtpTokenCheckParams get() {
    // Builds a new params object on every get(), using whatever the provider returns.
    return newInstance(provider.get());
  }
}

package app.core;

@ScopeMarker
@QualifierMarker
@GeneratedMarker
public final class ServiceFactory implements Factory2<AgentConnectAgreeRequest> {
  private final DependencyProvider<AesCrypto> aesCrypto;

  public ServiceFactory(DependencyProvider<AesCrypto> aesCrypto) {
    this.aesCrypto = aesCrypto;
  }

  public static ServiceFactory create(DependencyProvider<AesCrypto> aesCrypto) {
    return new ServiceFactory(aesCrypto);
  }

  /**
   * Builds the request directly from a given AesCrypto, with no provider involved.
   */
  public static AgentConnectAgreeRequest createService(AesCrypto aesCrypto) {
    return new AgentConnectAgreeRequest(aesCrypto);
  }

  @Override
  public AgentConnectAgreeRequest get() {
    // Each get() builds a new request, fetching AesCrypto from the provider at that moment.
    return createService(aesCrypto.get());
  }
}

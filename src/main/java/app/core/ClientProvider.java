package app.core;

@ScopeMarker
@QualifierMarker
@DaggerGenerated
public final class ClientProvider implements Factory<AgentListParams> {
  private final DependencyProvider<ParamMap> provider;

  public ClientProvider(DependencyProvider<ParamMap> provider) {
    this.provider = provider;
  }

  public static ClientProvider create(DependencyProvider<ParamMap> provider) {
    return new ClientProvider(provider);
  }

  /**
   * Every get call builds a new AgentListParams from a freshly fetched ParamMap. Nothing is
   * cached.
   */
  public static AgentListParams newClient(ParamMap paramMap) {
    return new AgentListParams(paramMap);
  }

  @Override
  public AgentListParams get() {
    return newClient(provider.get());
  }
}

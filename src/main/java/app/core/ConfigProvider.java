package app.core;

public interface ConfigProvider {
  /**
   * Annotated to never return null.
   */
  @NonNull2
  ScopeContext getConfig();
}

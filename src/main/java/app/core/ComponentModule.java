package app.core;

/**
 * Dagger module with no bindings of its own; it only includes ComponentDefinition.
 */
@DaggerModule(includes = ComponentDefinition.class)
@OriginElement(topLevelClass = ComponentDefinition.class)
@InstallTarget(AppScopeComponent.class)
public final class ComponentModule {
}

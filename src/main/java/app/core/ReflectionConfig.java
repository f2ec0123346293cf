package app.core;

/**
 * A module with no bindings of its own. It only includes ParentBound.Bindings and installs them in
 * InstalledComponent.
 */
@Module(
        includes = ParentBound.Bindings.class
)
@OriginatingElement(topLevelClass = ParentBound.class)
@InstallIn(InstalledComponent.class)
public final class ReflectionConfig {
}

package app.core;

/**
 * Links the repository module into the app-wide singleton component.
 */
@AggregatedDeps(
        components = { "dagger.hilt.components.SingletonComponent" },
        modules = { "di.RepositoryModule" }
)
public class SingletonModuleConfig {
}

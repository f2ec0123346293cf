package app.core;

/**
 * Hilt component-definition marker for the singleton component.
 */
@InstallTarget(
    component = "dagger.hilt.components.SingletonComponent"
)
public class SingletonHiltModule {
}

package app.core;

import dagger.hilt.internal.definecomponent.DefineComponentClasses;

/**
 * Hilt component-definition marker for the singleton component.
 */
@DefineComponentClasses(
    component = "dagger.hilt.components.SingletonComponent"
)
public class SingletonHiltModule {
}

/*
 * Tells Hilt's aggregation to install RepositoryModule into the application-wide singleton
 * component.
 */
package app.core;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
        components = { "dagger.hilt.components.SingletonComponent" },
        modules = { "di.RepositoryModule" }
)
public class SingletonModuleConfig {
}

/*
 * Records, for Hilt aggregation, an application entry point installed into the singleton
 * component.
 */
package app.core;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;


@AggregatedDeps(components = {"dagger.hilt.components.SingletonComponent"}, entryPoints = {"com.raltetix.RemoteViewApp_GeneratedInjector"})
public class HiltEntryPoint {
}

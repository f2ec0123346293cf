/*
 * Empty class whose annotation tells Hilt to install di.ParamsModule into the singleton component.
 */
package app.core;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(components = "dagger.hilt.components.SingletonComponent", modules = "di.ParamsModule")
public class SingletonHiltModule2 {
}

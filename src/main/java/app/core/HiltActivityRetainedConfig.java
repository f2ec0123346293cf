/*
 * Hilt aggregation record that installs the listed key module into the activity-retained
 * component.
 */
package app.core;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
        components = { "dagger.hilt.android.components.ActivityRetainedComponent" },
        modules = { "com.raltetix.rx.remote.ScreenLockViewModel_HiltModules.KeyModule" }
)
public class HiltActivityRetainedConfig {
}

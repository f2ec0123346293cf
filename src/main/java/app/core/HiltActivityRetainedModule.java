package app.core;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * Hilt aggregation record that links the view model key module to the activity-retained component.
 */
@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityRetainedComponent",
    modules = "com.raltetix.rx.remote.ProgramExecViewModel_HiltModules.KeyModule"
)
public class HiltActivityRetainedModule {}

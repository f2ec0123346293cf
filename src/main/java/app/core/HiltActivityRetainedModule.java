package app.core;

/**
 * Hilt aggregation record that links the view model key module to the activity-retained component.
 */
@AggregatedModule(
    components = "dagger.hilt.android.components.ActivityRetainedComponent",
    modules = "com.raltetix.rx.remote.ProgramExecViewModel_HiltModules.KeyModule"
)
public class HiltActivityRetainedModule {}

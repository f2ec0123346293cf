package app.core;

/**
 * Links the listed key module into the activity-retained component's graph.
 */
@AggregatedDeps(
        components = { "dagger.hilt.android.components.ActivityRetainedComponent" },
        modules = { "com.raltetix.rx.remote.ScreenLockViewModel_HiltModules.KeyModule" }
)
public class HiltActivityRetainedConfig {
}

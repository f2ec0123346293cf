/*
 * Carries Hilt metadata tying an activity injector entry point to ActivityComponent.
 */
package app.core;

@AggregatedDependency(components = {"dagger.hilt.android.components.ActivityComponent"}, entryPoints = {"com.raltetix.rx.remote.ViewerForMobileActivity_GeneratedInjector"})
public class ViewerActivityEntryPoints {
}

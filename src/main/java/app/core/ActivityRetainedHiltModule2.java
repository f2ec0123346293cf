package app.core;

/**
 * Hilt reads only this annotation to install the key module in the activity-retained component.
 */
@AggregatedHiltDeps(
   components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
   modules = {"raltetix.androidViewer.sso.SsoContentViewModel_HiltModules.KeyModule"}
)
public class ActivityRetainedHiltModule2 {
}

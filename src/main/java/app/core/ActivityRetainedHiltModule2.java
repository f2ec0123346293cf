/*
 * Registers the SSO content view model's Hilt key module with the activity-retained component for
 * aggregation.
 */
package app.core;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
   components = {"dagger.hilt.android.components.ActivityRetainedComponent"},
   modules = {"raltetix.androidViewer.sso.SsoContentViewModel_HiltModules.KeyModule"}
)
public class ActivityRetainedHiltModule2 {
}

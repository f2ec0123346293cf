/*
 * Empty class whose annotation tells Hilt's dependency aggregation to install the named key module
 * into the activity-retained component.
 */
package app.core;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(components = "dagger.hilt.android.components.ActivityRetainedComponent", modules = "com.raltetix.rx.remote.QualitySettingViewModel_HiltModules.KeyModule")
public class ActivityRetainedHiltModule {
}

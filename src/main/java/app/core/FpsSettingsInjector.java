/*
 * Hilt marker that ties FPSSettingsActivity to the activity-scoped component, so the component
 * exposes a method that fills that activity's injected fields.
 */
package app.core;

import raltetix.androidViewer.settings.fps.FPSSettingsActivity;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.android.components.ActivityComponent;

@ClassMarker
@InstallIn(ActivityComponent.class)
@OriginatingElement(
        topLevelClass = FPSSettingsActivity.class

)
public interface FpsSettingsInjector {
    /**
     * Member-injection hook for this activity, installed into ActivityComponent.
     */
    void injectFPSSettingsActivity(FPSSettingsActivity activity);
}

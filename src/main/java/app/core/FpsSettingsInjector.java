package app.core;

import raltetix.androidViewer.settings.fps.FPSSettingsActivity;

@ClassMarker
@InstallIn(ParentBound.class)
@OriginatingElement(
        topLevelClass = FPSSettingsActivity.class

)
public interface FpsSettingsInjector {
    /**
     * Member-injection hook for this activity, installed into ParentBound.
     */
    void injectFPSSettingsActivity(FPSSettingsActivity activity);
}

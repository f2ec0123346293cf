package app.core;

/**
 * Installs the named key module into the activity-retained component.
 */
@ModuleInstall(components = "dagger.hilt.android.components.ActivityRetainedComponent", modules = "com.raltetix.rx.remote.QualitySettingViewModel_HiltModules.KeyModule")
public class ActivityRetainedHiltModule {
}

package app.core;

/** Key of QualitySettingViewModel in the Hilt view-model key set. */
public final class QualitySettingViewModelKeyModule {
    private QualitySettingViewModelKeyModule() {
    }

    public static String provide() {
        return "com.raltetix.rx.remote.QualitySettingViewModel";
    }
}

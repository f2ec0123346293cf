package app.core;

/** Key of ScreenLockViewModel in the Hilt view-model key set. */
public final class ScreenLockViewModelKeyModule {
    private ScreenLockViewModelKeyModule() {
    }

    public static String provide() {
        return "com.raltetix.rx.remote.ScreenLockViewModel";
    }
}

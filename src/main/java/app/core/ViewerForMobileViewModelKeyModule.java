package app.core;

/** Key of ViewerForMobileViewModel in the Hilt view-model key set. */
public final class ViewerForMobileViewModelKeyModule {
    private ViewerForMobileViewModelKeyModule() {
    }

    public static String provide() {
        return "com.raltetix.rx.remote.ViewerForMobileViewModel";
    }
}

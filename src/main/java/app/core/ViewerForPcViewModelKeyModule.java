package app.core;

/** Key of ViewerForPcViewModel in the Hilt view-model key set. */
public final class ViewerForPcViewModelKeyModule {
    private ViewerForPcViewModelKeyModule() {
    }

    public static String provide() {
        return "com.raltetix.rx.remote.ViewerForPcViewModel";
    }
}

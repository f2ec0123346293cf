package app.core;

/** Key of ConnectionViewModel in the Hilt view-model key set. */
public final class ConnectionViewModelKeyModule {
    private ConnectionViewModelKeyModule() {
    }

    public static String provide() {
        return "com.raltetix.rx.remote.ConnectionViewModel";
    }
}

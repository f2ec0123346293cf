package raltetix.androidViewer.remoteview;

/**
 * Connects again after a lost connection.
 */
class ReconnectThread extends Thread {
    private final ScreenCanvasActivity activity;

    ReconnectThread(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.releaseRemote();
        activity.sessionActive = true;
        new ConnectRunnable(activity).run();
    }
}

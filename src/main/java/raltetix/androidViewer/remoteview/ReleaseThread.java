package raltetix.androidViewer.remoteview;

/**
 * Stops the session.
 */
class ReleaseThread extends Thread {
    private final ScreenCanvasActivity activity;

    ReleaseThread(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.releaseRemote();
    }
}

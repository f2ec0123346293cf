package raltetix.androidViewer.remoteview;

/**
 * The screen stayed in the background: the session is closed.
 */
class PauseRunnable implements Runnable {
    private final ScreenCanvasActivity activity;

    PauseRunnable(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.paused && activity.sessionActive) {
            activity.scheduleClose();
        }
    }
}

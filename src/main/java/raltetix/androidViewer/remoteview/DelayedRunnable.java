package raltetix.androidViewer.remoteview;

/**
 * Hides the menu bar.
 */
class DelayedRunnable implements Runnable {
    private final ScreenCanvasActivity activity;

    DelayedRunnable(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideMenuBar();
    }
}

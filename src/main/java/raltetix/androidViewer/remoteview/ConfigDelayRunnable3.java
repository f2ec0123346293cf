package raltetix.androidViewer.remoteview;

/**
 * After a rotation: the cursor goes back to the centre.
 */
class ConfigDelayRunnable3 implements Runnable {
    private final ScreenCanvasActivity activity;

    ConfigDelayRunnable3(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resetCursorCenter();
    }
}

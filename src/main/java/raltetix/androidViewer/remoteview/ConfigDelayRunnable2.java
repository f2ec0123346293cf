package raltetix.androidViewer.remoteview;

/**
 * After a rotation: the canvas is placed again.
 */
class ConfigDelayRunnable2 implements Runnable {
    private final ScreenCanvasActivity activity;

    ConfigDelayRunnable2(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resetCanvasPosition();
    }
}

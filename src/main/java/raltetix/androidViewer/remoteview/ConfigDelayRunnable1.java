package raltetix.androidViewer.remoteview;

/**
 * After a rotation: the canvas size is read again.
 */
class ConfigDelayRunnable1 implements Runnable {
    private final ScreenCanvasActivity activity;

    ConfigDelayRunnable1(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateCanvasSize();
    }
}

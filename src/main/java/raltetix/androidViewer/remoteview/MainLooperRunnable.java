package raltetix.androidViewer.remoteview;

/**
 * Switches to the canvas the current mode asks for.
 */
class MainLooperRunnable implements Runnable {
    private final ScreenCanvasActivity activity;

    MainLooperRunnable(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.switchCanvas();
    }
}

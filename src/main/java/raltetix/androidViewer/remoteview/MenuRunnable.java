package raltetix.androidViewer.remoteview;

/**
 * Shows the menu bar.
 */
class MenuRunnable implements Runnable {
    private final ScreenCanvasActivity activity;

    MenuRunnable(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showMenuBar();
    }
}

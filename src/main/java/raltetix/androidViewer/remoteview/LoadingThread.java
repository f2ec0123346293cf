package raltetix.androidViewer.remoteview;

/**
 * Keeps the loading dialog until the screen comes, or for at most 30 s.
 */
class LoadingThread extends Thread {
    private final ScreenCanvasActivity activity;

    LoadingThread(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (!activity.connectionReady && !activity.loadCancelled
                && System.currentTimeMillis() - activity.loadingStartTime < 30000L) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                return;
            }
        }
        activity.timeoutNotified = !activity.connectionReady;
        activity.runOnUiThread(activity::hideLoadingDialog);
    }
}

package raltetix.androidViewer.remoteview;

/**
 * Hides the scroll buttons 3 s after the last input.
 */
class ScrollThread extends Thread {
    private final ScreenCanvasActivity activity;

    ScrollThread(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        while (activity.sessionActive) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                return;
            }
            if (System.currentTimeMillis() - activity.lastInputTime > 3000L) {
                activity.sendHideButtons();
                return;
            }
        }
    }
}

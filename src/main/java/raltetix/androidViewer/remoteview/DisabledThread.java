package raltetix.androidViewer.remoteview;

/**
 * A refused tap: the cursor shows pressed for a moment.
 */
class DisabledThread extends Thread {
    private final ScreenCanvasActivity activity;

    DisabledThread(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> activity.setCursorPressed(true));
        try {
            Thread.sleep(200L);
        } catch (InterruptedException e) {
        }
        activity.runOnUiThread(() -> activity.setCursorPressed(false));
    }
}

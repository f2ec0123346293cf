package raltetix.androidViewer.remoteview;

/**
 * A failed connect: the screen closes back to the agent list.
 */
class SettingThread extends Thread {
    private final ScreenCanvasActivity activity;

    SettingThread(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scheduleForceCloseConnection();
    }
}

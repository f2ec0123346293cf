package raltetix.androidViewer.remoteview;

/**
 * System information that came without its last entry is shown as it is after a wait.
 */
class CopyTask extends Thread {
    private final ScreenCanvasSurface surface;

    CopyTask(ScreenCanvasSurface surface) {
        this.surface = surface;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(surface.longTimeout);
        } catch (InterruptedException e) {
        }
        if (!surface.stopRequested) {
            ScreenCanvasSurface.access$3200(surface);
            surface.postMainTask();
        }
    }
}

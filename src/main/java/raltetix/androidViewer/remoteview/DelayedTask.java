package raltetix.androidViewer.remoteview;

/**
 * After a touch ends: taps are let through again once a zoom, move or drag has settled.
 */
class DelayedTask extends Thread {
    private final ScreenCanvasSurface surface;

    DelayedTask(ScreenCanvasSurface surface) {
        this.surface = surface;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(surface.mediumTimeout);
        } catch (InterruptedException e) {
        }
        surface.activity.sessionStarting = false;
    }
}

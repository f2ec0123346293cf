package raltetix.androidViewer.remoteview;

/**
 * After a touch ends: taps are let through again once a zoom, move or drag has settled. ScrollTask waits the same
 * time before its own step.
 */
class DelayedTask extends Thread {
    final ScreenCanvasSurface surface;

    DelayedTask(ScreenCanvasSurface surface) {
        this.surface = surface;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(surface.mediumTimeout);
        } catch (InterruptedException e) {
        }
        afterWait();
    }

    void afterWait() {
        surface.activity.sessionStarting = false;
    }
}

package raltetix.androidViewer.remoteview;

/**
 * Shows the whole remote screen again and forgets the two-finger count.
 */
class ResetRunnable implements Runnable {
    private final ScreenCanvasSurface surface;

    ResetRunnable(ScreenCanvasSurface surface) {
        this.surface = surface;
    }

    @Override
    public void run() {
        ScreenCanvasSurface.access$3600(surface);
        surface.zoomToFit();
    }
}

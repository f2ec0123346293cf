package raltetix.androidViewer.remoteview;

/**
 * The remote screen changed size: the fitting zoom is worked out again and the view placed.
 */
class RefreshRunnable implements Runnable {
    private final ScreenCanvasSurface surface;

    RefreshRunnable(ScreenCanvasSurface surface) {
        this.surface = surface;
    }

    @Override
    public void run() {
        ScreenCanvasSurface.access$3700(surface);
        surface.saveZoomState();
        surface.fitScrollPosition();
        surface.postInvalidate();
    }
}

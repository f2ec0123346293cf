package raltetix.androidViewer.remoteview;

/**
 * Draws the surface again, with or without the touch mark.
 */
class TouchFeedbackRunnable implements Runnable {
    private final ScreenCanvasSurface surface;

    TouchFeedbackRunnable(ScreenCanvasSurface surface) {
        this.surface = surface;
    }

    @Override
    public void run() {
        surface.invalidate();
    }
}

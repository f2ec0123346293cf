package raltetix.androidViewer.remoteview;

/**
 * Draws the surface again while nothing else asks for it.
 */
class IdleRunnable implements Runnable {
    private final ScreenCanvasSurface surface;

    IdleRunnable(ScreenCanvasSurface surface) {
        this.surface = surface;
    }

    @Override
    public void run() {
        surface.invalidate();
    }
}

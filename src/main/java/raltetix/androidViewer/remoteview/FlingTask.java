package raltetix.androidViewer.remoteview;

/**
 * After a tap: a drag started from it is no longer awaited.
 */
class FlingTask extends Thread {
    private final ScreenCanvasSurface surface;

    FlingTask(ScreenCanvasSurface surface) {
        this.surface = surface;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(surface.scrollTimeout);
        } catch (InterruptedException e) {
        }
        ScreenCanvasSurface.access$4100(surface);
    }
}

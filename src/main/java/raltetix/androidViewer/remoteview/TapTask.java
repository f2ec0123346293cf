package raltetix.androidViewer.remoteview;

/**
 * After a tap: the touch mark and the pressed cursor go away.
 */
class TapTask extends Thread {
    private final ScreenCanvasSurface surface;

    TapTask(ScreenCanvasSurface surface) {
        this.surface = surface;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(surface.tapDelay);
        } catch (InterruptedException e) {
        }
        ScreenCanvasSurface.access$2800(surface);
        ScreenCanvasSurface.access$2600(surface);
        ScreenCanvasSurface.access$2700(surface);
        surface.activity.runOnUiThread(() -> surface.activity.setCursorPressed(false));
        surface.postRefresh();
    }
}

package raltetix.androidViewer.remoteview;

/**
 * After a long hold's click: the pressed cursor and mouse button are let go a moment later.
 */
class MoveTask extends Thread {
    private final ScreenCanvasSurface surface;

    MoveTask(ScreenCanvasSurface surface) {
        this.surface = surface;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(surface.shortTimeout);
        } catch (InterruptedException e) {
        }
        ScreenCanvasSurface.access$2400(surface);
        ScreenCanvasSurface.access$2500(surface);
        surface.activity.runOnUiThread(() -> {
            surface.activity.setCursorPressed(false);
            surface.activity.setMouseButtonPressed(false);
        });
    }
}

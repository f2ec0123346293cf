package raltetix.androidViewer.remoteview;

/**
 * Started on a touch down: a touch still held and still after the wait becomes a long press.
 */
class ScrollTask extends DelayedTask {
    ScrollTask(ScreenCanvasSurface surface, boolean mouseMode, int pointerX, int pointerY) {
        super(surface);
    }

    @Override
    void afterWait() {
        if (surface.isStarted && surface.isIdle() && !surface.isDragMode) {
            ScreenCanvasSurface.access$2000(surface);
            surface.activity.runOnUiThread(() -> surface.activity.setCursorPressed(true));
        }
    }
}

package raltetix.androidViewer.remoteview;

/**
 * A long press let go without moving: the right click goes to the pressed point (the cursor's in
 * mouse mode).
 */
class LongPressTask extends Thread {
    private final ScreenCanvasSurface surface;
    private final boolean mouseMode;
    private final int pointerX;
    private final int pointerY;

    LongPressTask(ScreenCanvasSurface surface, boolean mouseMode, int pointerX, int pointerY) {
        this.surface = surface;
        this.mouseMode = mouseMode;
        this.pointerX = pointerX;
        this.pointerY = pointerY;
    }

    @Override
    public void run() {
        ScreenCanvasSurface.access$1700(surface, mouseMode, pointerX, pointerY,
                surface.toScreenX(surface.pressX - surface.activity.getLeftInset()),
                surface.toScreenY(surface.pressY));
        surface.activity.runOnUiThread(() -> surface.activity.setCursorPressed(false));
    }
}

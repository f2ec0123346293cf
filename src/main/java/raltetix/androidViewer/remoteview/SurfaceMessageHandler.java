package raltetix.androidViewer.remoteview;

import android.os.Handler;
import android.os.Message;

/**
 * Scrolls the surface by each step of a flick (arg1, arg2).
 */
class SurfaceMessageHandler extends Handler {
    private final ScreenCanvasSurface surface;

    SurfaceMessageHandler(ScreenCanvasSurface surface) {
        this.surface = surface;
    }

    @Override
    public void handleMessage(Message msg) {
        surface.clampScroll(msg.arg1, msg.arg2);
    }
}

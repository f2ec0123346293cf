package raltetix.androidViewer.remoteview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view laid over the surface that passes its touches to the surface.
 */
class GestureView extends View {
    private final ScreenCanvasSurface surface;

    GestureView(ScreenCanvasSurface surface, Context context) {
        super(context);
        this.surface = surface;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return surface.onTouchEvent(event);
    }
}

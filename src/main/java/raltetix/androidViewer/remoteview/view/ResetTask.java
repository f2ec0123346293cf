package raltetix.androidViewer.remoteview.view;

import android.opengl.GLSurfaceView;

/**
 * Restarts the view's GL surface, so the renderer hands the new decoder a new surface.
 */
final class ResetTask implements Runnable {
    private final GLSurfaceView view;

    ResetTask(GLSurfaceView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.onPause();
        view.onResume();
    }
}

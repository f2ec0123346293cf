package raltetix.androidViewer.remoteview;

/**
 * The surface's renderer: the surface draws each frame itself in onDraw.
 */
class SurfaceRenderer {
}

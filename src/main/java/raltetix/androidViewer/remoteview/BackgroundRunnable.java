package raltetix.androidViewer.remoteview;

/**
 * Frees memory in the background after a large message.
 */
class BackgroundRunnable implements Runnable {
    BackgroundRunnable(ScreenCanvasSurface surface) {
    }

    @Override
    public void run() {
        ScreenCanvasSurface.runGc();
    }
}

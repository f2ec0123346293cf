package raltetix.androidViewer.remoteview;

/**
 * The remote computer's system information is complete: the open system screen shows it.
 */
class SystemInfoRunnable implements Runnable {
    private final ScreenCanvasSurface surface;

    SystemInfoRunnable(ScreenCanvasSurface surface) {
        this.surface = surface;
    }

    @Override
    public void run() {
        if (surface.systemActivity != null) {
            surface.systemActivity.eventDelivery(0);
        }
    }
}

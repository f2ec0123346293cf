/*
 * Posted on the background image right after a pick, it starts the shared fade there and sets a
 * listener that makes the background transparent when the fade ends.
 */
package raltetix.androidViewer.remoteview;

class StartAnimationRunnable implements Runnable {
    final MonitorItemClickListener listener;

    StartAnimationRunnable(MonitorItemClickListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.monitorActivity.backgroundView.startAnimation(listener.animation);
        listener.animation.setAnimationListener(new ClearBackgroundOnAnimationEnd(this));
    }
}

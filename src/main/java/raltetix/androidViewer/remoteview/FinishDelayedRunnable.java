/*
 * Posted one second after a monitor is picked, it starts the shared fade on the list and sleeps
 * half a second. It then sets a listener that finishes the activity when the fade ends.
 */
package raltetix.androidViewer.remoteview;

class FinishDelayedRunnable implements Runnable {
    final MonitorItemClickListener listener;

    FinishDelayedRunnable(MonitorItemClickListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.monitorActivity.monitorList.startAnimation(listener.animation);
        try {
            Thread.sleep((long) 500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        listener.animation.setAnimationListener(new FinishOnAnimationEnd(this));
    }
}

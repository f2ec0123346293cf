/*
 * Closes the monitor picker when the fade it listens to ends; FinishDelayedRunnable installs it on
 * the shared animation in place of the listener that cleared the background.
 */
package raltetix.androidViewer.remoteview;

import android.view.animation.Animation;

class FinishOnAnimationEnd implements Animation.AnimationListener {
    final FinishDelayedRunnable runnable;

    FinishOnAnimationEnd(FinishDelayedRunnable runnable) {
        this.runnable = runnable;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        runnable.listener.monitorActivity.finish();
    }

    public void onAnimationRepeat(Animation animation) {
    }
}

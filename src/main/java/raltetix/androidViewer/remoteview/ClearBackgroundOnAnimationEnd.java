/*
 * Turns the monitor picker's background image transparent once the fade started on it ends,
 * reaching the activity through the runnable that started that fade.
 */
package raltetix.androidViewer.remoteview;

import android.view.animation.Animation;

import raltetix.AndroidViewer.R;

class ClearBackgroundOnAnimationEnd implements Animation.AnimationListener {
    final StartAnimationRunnable runnable;

    ClearBackgroundOnAnimationEnd(StartAnimationRunnable runnable) {
        this.runnable = runnable;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        runnable.listener.monitorActivity.backgroundView.setBackgroundResource(R.color.transparent);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}

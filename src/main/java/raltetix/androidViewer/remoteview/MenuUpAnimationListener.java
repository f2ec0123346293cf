package raltetix.androidViewer.remoteview;

import android.view.View;
import android.view.animation.Animation;

/**
 * The menu bar has come up: its shadow shows.
 */
class MenuUpAnimationListener implements Animation.AnimationListener {
    private final ScreenCanvasActivity activity;

    MenuUpAnimationListener(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.toolbarShadow.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

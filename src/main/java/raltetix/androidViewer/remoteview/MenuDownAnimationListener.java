package raltetix.androidViewer.remoteview;

import android.view.View;
import android.view.animation.Animation;

/**
 * The menu bar has gone down: it hides and the button to bring it back shows.
 */
class MenuDownAnimationListener implements Animation.AnimationListener {
    private final ScreenCanvasActivity activity;

    MenuDownAnimationListener(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.menuBar.setVisibility(View.GONE);
        activity.rightButton.setVisibility(View.VISIBLE);
        activity.rbtnShadow.setVisibility(View.VISIBLE);
        activity.menuHiding = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

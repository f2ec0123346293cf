/*
 * Shows a dialog whose content view grows from scale 0 to 1 over 250 ms when shown and shrinks
 * from 1 to 0 over 150 ms when dismissed, over a transparent window background. Dismissal is
 * deferred: dismiss() only starts the shrink, and the real Dialog dismissal runs from the
 * animation-end listener once the content has shrunk. A touch-down delivered to the dialog's
 * onTouchEvent starts the same animated dismissal.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;

@Deprecated
class FadingDialog extends Dialog {
    private static final long SHOW_DURATION = 250L;
    private static final long HIDE_DURATION = 150L;

    private final View contentView;

    FadingDialog(Context context, View contentView) {
        super(context);

        this.contentView = contentView;
    }

    private void animateVisibility(boolean visible) {
        float startScale = visible ? 0.0f : 1.0f;
        float endScale = visible ? 1.0f : 0.0f;
        long duration = visible ? SHOW_DURATION : HIDE_DURATION;

        contentView.setScaleX(startScale);
        contentView.setScaleY(startScale);
        contentView.animate().scaleX(endScale).scaleY(endScale)
                .setDuration(duration).setInterpolator(new FadeInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator anim) {
                        if(!visible) {
                            // Calls the Dialog implementation directly, because calling this
                            // class's dismiss here would start another shrink animation instead of
                            // closing the window.
                            FadingDialog.super.dismiss();
                        }
                    }
                }).start();
    }

    public void show() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        animateVisibility(true);
        super.show();
    }

    public void dismiss() {
        animateVisibility(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            dismiss();
            return true;
        }

        return false;
    }
}

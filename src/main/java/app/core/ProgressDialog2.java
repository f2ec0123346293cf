/*
 * Shows full-screen progress dialogs with a rotating image. The show methods are a chain of
 * overloads that fill in defaults (not cancelable, no cancel listener) and end in
 * showProgressWithListener. That method picks a layout from the context type and message, sets
 * cancel behaviour, starts the animation and shows the dialog. createProgressDialog builds the
 * plain layout without showing it or setting cancel options.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.rx.remote.ViewerForMobileActivity;
import com.raltetix.rx.remote.ViewerForPcActivity;


import raltetix.AndroidViewer.R;
import raltetix.androidViewer.remoteview.ScreenCanvasActivity;
import raltetix.androidViewer.remoteview.ScreenCanvasMobileActivity;
import java.util.Objects;

public class ProgressDialog2 extends Dialog {
    public ProgressDialog2(Context context) {
        super(context, R.style.ProgressDialog);
    }

    /**
     * Gives a dialog that is not cancelable and has no cancel listener.
     */
    public static ProgressDialog2 showProgress(Context context, CharSequence charSequence, String message) {
        return showProgressCancelable(context, charSequence, message, false);
    }

    public static ProgressDialog2 showProgressCancelable(Context context, CharSequence charSequence, String message, boolean indeterminate) {
        return showProgressFull(context, charSequence, message, indeterminate, false);
    }

    public static ProgressDialog2 showProgressFull(Context context, CharSequence charSequence, String message, boolean indeterminate, boolean cancelable) {
        return showProgressWithListener(context, charSequence, message, indeterminate, cancelable, null);
    }

    public static ProgressDialog2 showProgressWithListener(Context context, CharSequence charSequence, String message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener onCancelListener) {
        ProgressDialog2 progressDialog;
        // Remote view screens without a message get the canvas dialog with a tip.
        if (!(context instanceof ScreenCanvasActivity) &&
                !(context instanceof ScreenCanvasMobileActivity) &&
                !(context instanceof ViewerForPcActivity) &&
                !(context instanceof ViewerForMobileActivity) ||
                message != null) {
            // Used for any other context, and for the remote view screens whenever a message is
            // given.
            progressDialog = new ProgressDialog2(context);
            progressDialog.setContentView(R.layout.progress_dialog);
            TextView textView = progressDialog.findViewById(R.id.progress_text);
            if (textView != null) {
                textView.setText(message);
                textView.setTextColor(context.getResources().getColor(R.color.color04));
            }
        } else {
            // The canvas variant uses its own theme and layout, with a fixed tip title, image and
            // message instead of message text.
            progressDialog = new ProgressDialog2(context, R.style.CanvasProgressDialog);
            progressDialog.setContentView(R.layout.canvas_progress_dialog);
            LinearLayout linearLayout = progressDialog.findViewById(R.id.process_tip);
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The mobile screens hide the tip with INVISIBLE, which still keeps its space in the
            // layout.
            if (context instanceof ScreenCanvasMobileActivity || context instanceof ViewerForMobileActivity) {
                linearLayout.setVisibility(View.INVISIBLE);
            }
            ((TextView) progressDialog.findViewById(R.id.progress_tip_title)).setText(R.string.remoteview_process_tip01_title);
            ((ImageView) progressDialog.findViewById(R.id.progress_tip_image)).setBackgroundResource(R.drawable.img_tip01);
            ((TextView) progressDialog.findViewById(R.id.progress_tip_message)).setText(R.string.remoteview_process_tip01_message);
        }
        // Applies to both layouts; a null listener leaves no cancel listener set.
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(onCancelListener);
        // Flag value 2 is WindowManager.LayoutParams.FLAG_DIM_BEHIND, so the area behind the
        // dialog is not dimmed.
        progressDialog.getWindow().clearFlags(2);
        // Both layouts must contain progress_image; otherwise findViewById returns null and
        // startAnimation throws.
        ImageView imageView = progressDialog.findViewById(R.id.progress_image);
        Animation loadAnimation2 = AnimationUtils.loadAnimation(context, R.anim.progress_rotate);
        imageView.startAnimation(loadAnimation2);
        // -1 is MATCH_PARENT for width and height, so the window fills the screen.
        progressDialog.getWindow().setLayout(-1, -1);
        // Callers get a dialog that is already visible.
        progressDialog.show();
        return progressDialog;
    }

    public static ProgressDialog2 createProgressDialog(Context context) {
        final ProgressDialog2 progressDialog = new ProgressDialog2(context);
        progressDialog.setContentView(R.layout.progress_dialog);
        Window window = progressDialog.getWindow();
        // Throws NullPointerException here if the dialog has no window, before it is used below.
        Objects.requireNonNull(window);
        window.clearFlags(2);
        ((ImageView) progressDialog.findViewById(R.id.progress_image)).startAnimation(AnimationUtils.loadAnimation(context, R.anim.progress_rotate));
        progressDialog.getWindow().setLayout(-1, -1);
        // The dialog is not shown yet; the caller must call show and set any cancel behaviour.
        return progressDialog;
    }

    /**
     * Lets the canvas branch apply a different theme.
     */
    public ProgressDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }
}

/*
 * Builds and shows a full-width dialog from one layout, holding a message text and an OK view that
 * dismisses it. showMessageDialog takes the text directly and showResourceDialog looks it up by
 * string resource id; both return the dialog already shown so callers can dismiss it themselves.
 */
package app.core;

import androidx.annotation.NonNull;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.material.textview.MaterialTextView;

import raltetix.AndroidViewer.R;
import kotlin.jvm.internal.Intrinsics;

@SuppressLint("InflateParams")
public final class SimpleDialogs {
    @NonNull
    public static final SimpleDialogs INSTANCE = new SimpleDialogs();

    private SimpleDialogs() {}

    /**
     * Show simple dialog
     *
     * @param context     application context
     * @param messageText display message
     * @return show dialog
     */
    @NonNull
    public final Dialog showMessageDialog(@NonNull Context context, @NonNull String messageText) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(messageText, "message");

        final Dialog dialog = new Dialog(context);
        // Inflated with a null parent, so the root's layout params are not applied; the window
        // size is set explicitly below instead.
        View simpleDialog = LayoutInflater.from(context)
                .inflate(R.layout.layout_dialog_simple, null);

        TextView tvMassage = (MaterialTextView) simpleDialog.findViewById(R.id.tv_dialog_massage);
        // If the layout lacks the message view the dialog still shows, just without text.
        if (tvMassage != null) {
            tvMassage.setText(messageText);
        }

        TextView tvOk = (MaterialTextView) simpleDialog.findViewById(R.id.tv_dialog_ok);
        if (tvOk != null) {
            // The listener captures this dialog, so the OK view closes the one just built.
            tvOk.setOnClickListener(it -> dismissMessageDialog(dialog, it));
        }

        dialog.setContentView(simpleDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            // -1 is MATCH_PARENT and -2 WRAP_CONTENT, so the dialog spans the full window width
            // and fits its content height.
            window.setLayout(-1, -2);
        }
        dialog.show();
        return dialog;
    }

    /**
     * Show simple dialog
     *
     * @param context    application context
     * @param resourceId resource string id
     * @return show dialog
     */
    @NonNull
    public final Dialog showResourceDialog(@NonNull Context context, int resourceId) {
        Intrinsics.checkNotNullParameter(context, "context");

        final Dialog dialog = new Dialog(context);
        View simpleDialog = LayoutInflater.from(context)
                .inflate(R.layout.layout_dialog_simple, null);

        TextView tvMassage = (MaterialTextView) simpleDialog.findViewById(R.id.tv_dialog_massage);
        if (tvMassage != null) {
            // The string is looked up only when the message view exists; an unknown id throws
            // Resources.NotFoundException.
            String messageText = context.getString(resourceId);
            tvMassage.setText(messageText);
        }

        TextView tvOk = (MaterialTextView) simpleDialog.findViewById(R.id.tv_dialog_ok);
        if (tvOk != null) {
            tvOk.setOnClickListener(it -> dismissResourceDialog(dialog, it));
        }

        dialog.setContentView(simpleDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(-1, -2);
        }
        dialog.show();
        return dialog;
    }

    /**
     * Both dismiss helpers ignore the clicked view and close the dialog captured by the listener.
     */
    private static final void dismissResourceDialog(Dialog dialog, View it) {
        Intrinsics.checkNotNullParameter(dialog, "$this_apply");
        dialog.dismiss();
    }

    private static final void dismissMessageDialog(Dialog dialog, View it) {
        Intrinsics.checkNotNullParameter(dialog, "$this_apply");
        dialog.dismiss();
    }
}

package app.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import raltetix.AndroidViewer.R;

/**
 * The explorer's custom box: a Yes/No message with a content layout holding a check box (transfer
 * confirmation, style 1; overwrite question with "apply to all", style 2). One box at a time.
 */
public class ContextProvider {
    private static Context context;
    private static MessageDialog.Builder builder;
    private static MessageDialog dialog;
    private static int dialogStyle;
    private static boolean checked;
    private static int result = -1;
    private static View.OnClickListener clickListener;
    private static DialogInterface.OnCancelListener cancelListener;
    private static DialogInterface.OnDismissListener dismissListener;

    public static void setContext(Context newContext) {
        context = newContext;
    }

    public static Context getContext() {
        return context;
    }

    public static void release() {
        context = null;
        builder = null;
        dialog = null;
    }

    /** Told when the description of the box is tapped. */
    public static void setClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    public static void setCancelListener(DialogInterface.OnCancelListener l) {
        cancelListener = l;
    }

    public static void setDismissListener(DialogInterface.OnDismissListener l) {
        dismissListener = l;
    }

    /** The check box state the next box opens with. */
    public static void setChecked(boolean value) {
        checked = value;
    }

    public static boolean isChecked() {
        return builder != null ? builder.isChecked() : checked;
    }

    public static int getResult() {
        return result;
    }

    public static Dialog getDialog() {
        return dialog;
    }

    public static int getDialogStyle() {
        return dialogStyle;
    }

    public static MessageDialog createCustomDialog(int layoutId, int style, String title, String message, int buttons) {
        if (context == null) {
            return null;
        }
        dialogStyle = style;
        result = -1;
        MessageDialog.Builder b = new MessageDialog.Builder(context);
        b.setLayout(MessageDialog.CONTENT_CHECKBOX, layoutId);
        b.setTitle(title);
        b.setMessage(message, null, clickListener);
        b.setCancelListener(cancelListener);
        DialogHelper.addButtons(b, context, buttons == 11, value -> result = value);
        MessageDialog d = b.create();
        b.setChecked(checked);
        d.setOnDismissListener(dismissListener);
        builder = b;
        dialog = d;
        d.show();
        return d;
    }

    /** Waits off the calling thread for the box to close, then tells the callback the result. */
    public static boolean showDialog(final MessageDialog d, int code, ActionCallback2 callback, Object data) {
        return DialogHelper.show(d, code, callback, data, ContextProvider::getResult);
    }
}

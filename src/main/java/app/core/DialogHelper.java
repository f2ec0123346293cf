package app.core;

import android.content.Context;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

import raltetix.AndroidViewer.R;

/**
 * The explorer's message box, beside PromptBox (its input prompt): one dialog outcome is tracked
 * at a time. Style 11 asks Yes/No, any other style shows OK; type 1 shows the caution icon.
 */
public class DialogHelper {
    private static Context context;
    private static int result = -1;
    private static int requestCode = -1;
    private static ActionCallback2 listener;
    private static Object listenerData;

    public static void setContext(Context newContext) {
        context = newContext;
    }

    public static Context getContext() {
        return context;
    }

    public static void release() {
        context = null;
    }

    /** 1 Yes/OK, 0 No, -1 while no button was pressed. */
    public static int getResult() {
        return result;
    }

    public static MessageDialog create(int type, int titleId, int messageId, int style) {
        if (context == null) {
            return null;
        }
        return createText(type, context.getString(titleId), context.getString(messageId), style);
    }

    public static MessageDialog createText(int type, String title, String message, int style) {
        if (context == null) {
            Logger.debug("REMessageBox", "context is null");
            return null;
        }
        MessageDialog.Builder builder = new MessageDialog.Builder(context);
        builder.setIconType(type == 1 ? 1 : 0);
        result = -1;
        addButtons(builder, context, style == 11, value -> result = value);
        builder.setTitle(title);
        builder.setMessage(message);
        MessageDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static boolean show(MessageDialog dialog, int code, ActionCallback2 callback) {
        return show(dialog, code, callback, null);
    }

    /** Waits off the calling thread for the dialog to close, then tells the callback the result. */
    public static boolean show(final MessageDialog dialog, int code, ActionCallback2 callback, Object data) {
        return show(dialog, code, callback, data, DialogHelper::getResult);
    }

    /** As above, for a box that keeps its result elsewhere (ContextProvider's). */
    static boolean show(final MessageDialog dialog, int code, ActionCallback2 callback, Object data, IntSupplier result) {
        requestCode = code;
        listener = callback;
        listenerData = data;
        if (dialog == null) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                dialog.waitForDismiss();
                ActionCallback2 callback = listener;
                if (callback != null) {
                    listener = null;
                    callback.onDialogResult(requestCode, result.getAsInt(), listenerData);
                }
            }
        }).start();
        return true;
    }

    /**
     * Yes (1) and No (0) buttons when yesNo, else an OK (1) button; each dismisses the dialog and
     * hands its value to the given setter.
     */
    static void addButtons(MessageDialog.Builder builder, Context context, boolean yesNo, IntConsumer setResult) {
        if (yesNo) {
            builder.setConfirmButton(context.getString(R.string.re_common_yes), (dialog, which) -> {
                setResult.accept(1);
                ((MessageDialog) dialog).dismiss();
            });
            builder.setRejectButton(context.getString(R.string.re_common_no), (dialog, which) -> {
                setResult.accept(0);
                ((MessageDialog) dialog).dismiss();
            });
        } else {
            builder.setConfirmButton(context.getString(R.string.re_common_ok), (dialog, which) -> {
                setResult.accept(1);
                ((MessageDialog) dialog).dismiss();
            });
        }
    }
}

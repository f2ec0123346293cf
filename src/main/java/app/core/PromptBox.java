/*
 * Shows message dialogs through MessageDialog and reports which button was pressed, keeping all
 * state in static fields that every caller shares. setContext must be called first. A create call
 * resets the click result, wires buttons that record the result and dismiss the dialog, then shows
 * it. A close or callback call then passes the dialog to dismissDialog, which either blocks until
 * it is dismissed or waits on a new thread. The waiting thread then hands requestCode, the click
 * result and listenerData to the registered listener. Because the fields are shared, only one
 * pending dialog and callback are tracked at a time.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;

import raltetix.AndroidViewer.R;

public class PromptBox {
   public static final int STYLE_DEFAULT = 1;
   public static final int RESULT_YES = 1;
   public static final int RESULT_NO = 0;
   public static final int RESULT_NONE = -1;
   public static final int TYPE_INFO = 10;
   public static final int TYPE_YES_NO = 11;
   private static final String TAG = "REPromptBox";
   /**
    * Holds RESULT_YES, RESULT_NO or RESULT_NONE (-1) for the dialog created last; the button
    * handlers write it and the callback thread reads it.
    */
   private static int clickResult = -1;
   protected static Context context;
   protected static int requestCode = -1;
   protected static PromptBox instance;
   /**
    * Holds the last text confirmed with Yes, and it also prefills the prompt of the next dialog.
    */
   protected static String inputText = "";
   protected static ActionCallback2 listener;
   protected static Object listenerData;

   protected PromptBox() {
   }

   static int getClickResult() {
      return clickResult;
   }

   static void setClickResult(int result) {
      clickResult = result;
   }

   /**
    * Clears only context and instance; listener, requestCode, inputText and the click result keep
    * their values.
    */
   public static void release() {
      context = null;
      instance = null;
   }

   public static int logClickResult() {
      Logger.debug("REPromptBox", "mClick:" + clickResult);
      return clickResult;
   }

   public static String getInputText() {
      return inputText;
   }

   public static PromptBox getInstance() {
      if(instance == null) {
         instance = new PromptBox();
      }

      return instance;
   }

   /**
    * Returns an empty string when no context has been set, instead of failing.
    */
   public static String getResourceText(int resId) {
      if(context == null) {
         Logger.debug("REPromptBox", "mContext  is null");
         return "";
      } else {
         String text = context.getString(resId);
         Logger.debug("REPromptBox", "message:" + text);
         return text;
      }
   }

   public static void setContext(Context newContext) {
      context = newContext;
   }

   public static void setInputText(String text) {
      inputText = text;
   }

   public static void setListener(ActionCallback2 callback) {
      listener = callback;
   }

   public static void setListenerAndData(ActionCallback2 callback, Object data) {
      listener = callback;
      listenerData = data;
   }

   public static MessageDialog showResourceDialog(int messageResId) {
      getInstance();
      return instance.createResourceDialog(messageResId);
   }

   public static MessageDialog showTwoResourceDialog(int titleResId, int messageResId) {
      getInstance();
      return instance.createTwoResourceDialog(titleResId, messageResId);
   }

   protected static MessageDialog showCustomDialog(int type, String title, String message, int style) {
      getInstance();
      return instance.createDialog(type, title, message, style);
   }

   public static MessageDialog showTextDialog(String title, String message) {
      getInstance();
      return instance.createTextDialog(title, message);
   }

   /**
    * Dismisses the dialog, then calls waitForDismiss on the calling thread without notifying the
    * listener. Returns false for a null dialog.
    */
   public static boolean hideDialog(MessageDialog dialog) {
      getInstance();
      if(dialog != null) {
         dialog.dismiss();
      }

      return instance.dismissDialog(dialog, false);
   }

   /**
    * Does not dismiss the dialog itself. It records the code and callback, replacing any earlier
    * listener, then returns at once while a new thread waits for the dialog to close.
    */
   public static boolean showDialogWithCallback(final MessageDialog dialog, int code, ActionCallback2 callback) {
      getInstance();
      requestCode = code;
      setListener(callback);
      return instance.dismissDialog(dialog, true);
   }

   public static boolean showDialogWithCallbackData(final MessageDialog mDialog, int code, ActionCallback2 callback, Object data) {
      getInstance();
      requestCode = code;
      setListenerAndData(callback, data);
      return instance.dismissDialog(mDialog, true);
   }

   public static boolean closeDialog(MessageDialog dialog, boolean notifyListener) {
      getInstance();
      if(dialog != null) {
         dialog.dismiss();
      }

      return instance.dismissDialog(dialog, notifyListener);
   }

   /**
    * Returns true whenever a dialog is given; the result says nothing about which button was
    * pressed.
    */
   protected boolean dismissDialog(final MessageDialog dialog, boolean notifyListener) {
      if(dialog == null) {
         return false;
      } else {
         if(!notifyListener) {
            dialog.waitForDismiss();
            Logger.info("REPromptBox", "dialog dimissed");
         } else {
            // Wait for the dialog off the calling thread, then report the click result.
            (new Thread(new Runnable() {
               @Override
               public void run() {
                  dialog.waitForDismiss();
                  // The listener is copied to a local, so the null check and the call see the same
                  // object even if another thread replaces the field. requestCode and listener are
                  // reset only after a callback has actually run.
                  ActionCallback2 callback = listener;
                  if(callback != null) {
                     callback.onDialogResult(requestCode, getClickResult(), listenerData);
                     requestCode = -1;
                     listener = null;
                  }

                  Logger.info("REPromptBox", "dialog dimissed");
               }
            })).start();
         }

         return true;
      }
   }

   protected MessageDialog createResourceDialog(int messageResId) {
      // Uses the application's label as the title, with Yes and No buttons.
      return this.createDialog(0, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(), getResourceText(messageResId), 11);
   }

   protected MessageDialog createTwoResourceDialog(int titleResId, int messageResId) {
      return this.createDialog(0, getResourceText(titleResId), getResourceText(messageResId), 11);
   }

   protected MessageDialog createDialog(int type, String title, String message, int style) {
      if(context == null) {
         Logger.debug("REPromptBox", "mContext is null");
         return null;
      } else {
         MessageDialog.Builder builder = new MessageDialog.Builder(context);
         // Only type 1 is passed through; every other type becomes icon type 0.
         builder.setIconType(type != 1 ? 0 : type);
         // Reset before showing, so a dialog closed without pressing a button reports -1.
         clickResult = -1;
         // Style 11, the value of TYPE_YES_NO, gives Yes and No buttons. Any other style,
         // including STYLE_DEFAULT, gives a single OK button that records 1.
         if(style == 11) {
            builder.setConfirmButton(context.getString(R.string.re_common_yes), new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  // Only the Yes button stores the prompt text; No leaves inputText unchanged.
                  PromptBox.inputText = builder.getPromptText();
                  PromptBox.setClickResult(1);
                  Logger.debug("REPromptBox", "cliecked CLICK_YES");
                  ((MessageDialog)dialog).dismiss();
               }
            });
            builder.setRejectButton(context.getString(R.string.re_common_no), new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  PromptBox.setClickResult(0);
                  Logger.debug("REPromptBox", "cliecked CLICK_NO");
                  ((MessageDialog)dialog).dismiss();
               }
            });
         } else {
            builder.setConfirmButton(context.getString(R.string.re_common_ok), new DialogInterface.OnClickListener() {
               @Override
               public void onClick(DialogInterface dialog, int which) {
                  PromptBox.setClickResult(1);
                  Logger.debug("REPromptBox", "cliecked CLICK_OK");
                  ((MessageDialog)dialog).dismiss();
               }
            });
         }

         builder.setTitle(title);
         builder.setMessage(message);
         builder.setLayout(2, R.layout.re_layout_prompt);
         MessageDialog mDialog = builder.create();
         // Set after create(), prefilling the prompt with the last stored inputText.
         builder.setPromptText(inputText);
         mDialog.show();
         return mDialog;
      }
   }

   protected MessageDialog createTextDialog(String title, String message) {
      return this.createDialog(0, title, message, 11);
   }
}

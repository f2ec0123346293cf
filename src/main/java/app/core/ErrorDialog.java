/*
 * Shows a borderless error dialog for a CodedException, with the app name as title and a single OK
 * button. The message text depends on the exception subtype. Certain AgentResponseException result
 * codes install a retryAction that the OK button runs before dismissing. setRetryAction can
 * replace that action later, because the listeners read the field at event time. The dismiss
 * listener comes from a DismissListenerProvider, which the shorter constructors build as an
 * ErrorDismissHandler.
 */
package app.core;

import kotlin.jvm.functions.Function0;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.base.BaseActivity;

public class ErrorDialog extends Dialog {
    private Function0 retryAction = null;

    public ErrorDialog(Context context, CodedException codedException) {
        this(context, codedException, new ErrorDismissHandler(context, codedException), null);
    }

    public ErrorDialog(Context context, CodedException e, String str) {
        this(context, e, new ErrorDismissHandler(context, e), str);
    }

    public ErrorDialog(Context context, CodedException codedException, DismissListenerProvider dismissListenerProvider, String str) {
        super(context, R.style.Theme_BorderlessDialog);
        String format;
        // Touching outside does not close the dialog; closing goes through the OK button or the
        // key listener below.
        setCanceledOnTouchOutside(false);
        requestWindowFeature(1);
        setContentView(R.layout.dialog_error);
        TextView textView = (TextView) findViewById(R.id.tvtitle);
        textView.setText(R.string.app_name);
        TextView textView2 = (TextView) findViewById(R.id.confirm);
        textView2.setText(R.string.common_ok);
        this.retryAction = null;
        if (codedException instanceof AgentResponseException) {
            AgentResponseException agentResponseException = (AgentResponseException) codedException;
            // Codes 881 and 928 make OK restart the app, 300 and 301 make it notify the hosting
            // activity, and 940 only changes the title; other codes keep no action.
            if (agentResponseException.getResultCode() == 881 || agentResponseException.getResultCode() == 928) {
                this.retryAction = () -> restart(context);
            } else if (agentResponseException.getResultCode() == 301 || agentResponseException.getResultCode() == 300) {
                this.retryAction = () -> notifyActivity(context);
            } else if (agentResponseException.getResultCode() == 940) {
                textView.setText(R.string.login_unavailable);
            }
            format = agentResponseException.getDisplayMessage(context, str);
        } else if (codedException instanceof HttpStatusException) {
            HttpStatusException httpStatusException = (HttpStatusException) codedException;
            if (httpStatusException.getStatusCode() == 407) {
                // A 407 status replaces the exception's own text with a fixed message, and the
                // original text is logged on the next line.
                format = String.format("[HTTP 407] Proxy Authentication Required\n[Error code: 63803]", new Object[0]);
                Logger2.log("HTTP Message replaced from " + httpStatusException.getFormattedMessage());
            } else {
                format = codedException.getFormattedMessage();
            }
        } else {
            // For any other CodedException with a wrapped cause, the cause's message and the error
            // code are shown, e.g. "Error: timeout\n[Error code: 12]".
            Throwable exception = codedException.getException();
            if (exception != null) {
                format = String.format("Error: %s\n[Error code: %d]", exception.getMessage(), Integer.valueOf(codedException.getErrorCode()));
            } else {
                format = codedException.getFormattedMessage();
            }
        }
        ((TextView) findViewById(R.id.tvcontent)).setText(format);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override // android.content.DialogInterface.OnKeyListener
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                int action = keyEvent.getAction();
                // Only a back key press (action 0 is ACTION_DOWN, key code 4 is KEYCODE_BACK) is
                // handled. With a retryAction set, back is consumed but the dialog stays open, so
                // the user must press OK.
                if (action != 0 || i != 4) {
                    return false;
                }
                if (ErrorDialog.this.retryAction == null) {
                    dialogInterface.dismiss();
                }
                return true;
            }
        });
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // The action runs before dismiss, so the restart action exits the process before
                // dismiss and its listener are reached.
                if (ErrorDialog.this.retryAction != null) {
                    ErrorDialog.this.retryAction.invoke();
                }
                ErrorDialog.this.dismiss();
            }
        });
        setOnDismissListener(dismissListenerProvider.getOnDismissListener());
    }

    /**
     * Adapts restartApp to the Function0 shape, returning null as the lambda result.
     */
    private Object restart(Context context) {
        restartApp(context);
        return null;
    }

    // Relaunches the app's launch activity in a new task and ends the process.
    private void restartApp(Context context) {
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent makeRestartActivityTask = Intent.makeRestartActivityTask(launchIntentForPackage.getComponent());
        context.startActivity(makeRestartActivityTask);
        System.exit(0);
    }

    private static Object notifyActivity(Context context) {
        // Only a BaseActivity context gets onErrorConfirmed; any other context just logs and
        // returns.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).onErrorConfirmed();
            return null;
        }
        Logger2.log("Context is not an Activity");
        return null;
    }

    public void setRetryAction(Function0 retryAction) {
        this.retryAction = retryAction;
    }
}

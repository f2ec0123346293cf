package app.core;

import android.content.Context;
import android.content.DialogInterface;

/**
 * What follows an error dialog: the error code picks it (882 returns to the login screen).
 */
public class ErrorDismissHandler implements DismissListenerProvider {
    private final Context context;
    private final CodedException exception;

    public ErrorDismissHandler(Context context, CodedException exception) {
        this.context = context;
        this.exception = exception;
    }

    @Override
    public DialogInterface.OnDismissListener getOnDismissListener() {
        return new ActivityLaunchOnDismiss(context, exception.getErrorCode());
    }
}

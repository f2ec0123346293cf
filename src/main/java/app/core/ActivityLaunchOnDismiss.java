/*
 * Listener that reopens the login screen when a dialog closes, but only for the request code 882
 * given at construction. It picks MainActivityForArc when the shared AppSession reports Arc, and
 * MainActivity otherwise. It then starts that activity from the stored context.
 */
package app.core;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import raltetix.androidViewer.login.MainActivity;
import raltetix.androidViewer.login.MainActivityForArc;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class ActivityLaunchOnDismiss implements DialogInterface.OnDismissListener {
    @NotNull
    private final Context context;
    private final int requestCode;

    public ActivityLaunchOnDismiss(@NotNull Context context, int reqCode) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.requestCode = reqCode;
    }

    @Override
    public void onDismiss(@Nullable DialogInterface dialog) {
        // Any other request code makes dismissal do nothing.
        if (this.requestCode == 882) {
            Intent intent;
            // The session is read when the dialog is dismissed, not at construction, so a mode
            // change made in between is honored.
            if (AppSession.getInstance().isArc()) {
                intent = new Intent(this.context, MainActivityForArc.class);
            } else {
                intent = new Intent(this.context, MainActivity.class);
            }

            // FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(67108864);
            this.context.startActivity(intent);
        }
    }
}

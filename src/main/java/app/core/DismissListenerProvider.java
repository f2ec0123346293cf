package app.core;

import android.content.DialogInterface;

/**
 * Gives the listener a dialog runs when it is dismissed.
 */
public interface DismissListenerProvider {
    DialogInterface.OnDismissListener getOnDismissListener();
}

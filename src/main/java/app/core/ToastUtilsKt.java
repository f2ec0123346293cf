/*
 * Shows toast messages; the default variant lets a caller flag an omitted duration in a bit mask.
 */
package app.core;

import android.content.Context;
import android.widget.Toast;

import org.jetbrains.annotations.NotNull;

public final class ToastUtilsKt {
    public static final void showToast(@NotNull Context context, @NotNull String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void showToastDefault(Context context, String message, int duration, int mask, Object marker) {
        // Use the short duration when the duration argument was omitted.
        if ((mask & 2) != 0) {
            // Bit value 2 marks the duration as omitted, and 0 is the value of Toast.LENGTH_SHORT.
            duration = 0;
        }

        showToast(context, message, duration);
    }
}

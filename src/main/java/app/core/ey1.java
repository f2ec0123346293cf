/*
 * Gives two static menu hooks that take a listener and a menu and do nothing.
 */
package app.core;

import android.view.Menu;
import androidx.annotation.NonNull;

public final class ey1 {
    public static void a(fy1 menuEventListener, @NonNull Menu menu) {
    }

    public static void b(fy1 menuEventListener, @NonNull Menu menu) {
    }
}

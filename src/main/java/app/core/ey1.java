package app.core;

import android.view.Menu;

public final class ey1 {
    /**
     * Both methods have empty bodies, so calling them leaves the menu untouched.
     */
    public static void a(fy1 menuEventListener, @v52 Menu menu) {
    }

    public static void b(fy1 menuEventListener, @v52 Menu menu) {
    }
}

package app.core;

import android.content.Context;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * Keeps the cookies the web service sets, so later requests of the login carry them.
 */
public final class CookieManagerHelper {
    private CookieManagerHelper() {}

    public static void init(Context context) {
        if (!(CookieHandler.getDefault() instanceof CookieManager)) {
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        }
    }
}

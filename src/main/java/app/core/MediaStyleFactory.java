/*
 * Returns a new decorated media custom-view notification style on every call.
 */
package app.core;

import android.app.Notification;

public final class MediaStyleFactory {
    public static Notification.DecoratedMediaCustomViewStyle newDecoratedMediaStyle() {
        return new Notification.DecoratedMediaCustomViewStyle();
    }
}

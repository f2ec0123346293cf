/*
 * Creates a Notification.Builder tied to a notification channel id; this constructor needs API 26
 * or later.
 */
package app.core;

import android.app.Notification;
import android.content.Context;

public final class NotificationBuilders {
    public static Notification.Builder createBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }
}

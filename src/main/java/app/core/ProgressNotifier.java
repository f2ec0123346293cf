package app.core;

import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.raltetix.RemoteViewApp;

import raltetix.AndroidViewer.R;

/**
 * Tells the user in the status bar when the explorer's transfers have finished or local storage
 * is too full for a download.
 */
public class ProgressNotifier {
    private static final int NOTIFICATION_ID = 6100;
    private static ProgressNotifier instance;
    private Context context;

    public static synchronized ProgressNotifier getInstance() {
        if (instance == null) {
            instance = new ProgressNotifier();
        }
        return instance;
    }

    /** Removes the notification and forgets the context. */
    public static synchronized void clear() {
        if (instance != null && instance.context != null) {
            NotificationManagerCompat.from(instance.context).cancel(NOTIFICATION_ID);
        }
        instance = null;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void notifyChannelReady() {
        show(R.string.re_transfer_titleinfo_complete);
    }

    public void notifyFull() {
        show(R.string.re_diskspace_isnot_enough);
    }

    private void show(int textId) {
        if (context == null) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, RemoteViewApp.defaultChannelId)
                .setSmallIcon(R.drawable.icon_agent_remote)
                .setContentTitle(context.getString(R.string.re_app_name))
                .setContentText(context.getString(textId))
                .setAutoCancel(true);
        try {
            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
        } catch (SecurityException e) {
            // Without the notification permission the notice is dropped.
            Logger.warn("REProgressNotifier", "notification not allowed: " + e.getMessage());
        }
    }
}

/*
 * Sets up the whole app process when it starts. onCreate first keeps a static handle to the
 * application and registers two notification channels. It then starts activity tracking, logging,
 * Crashlytics, error-log tagging, a crash handler and analytics, and wires the user-facing
 * messages for coded errors. Last, it routes the socket library's logs into Logger2. getAppContext
 * and getCurrentActivity read statics that onCreate fills, so other classes may call them only
 * after the application has been created.
 */
package com.raltetix;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.raltetix.commons.net.socket.config.RSNetConfig;
import com.raltetix.rsnetcl.RSNetCLL;
import com.raltetix.rsnetcl.RSNetLogCallback;
import com.raltetix.service.ErrorLogUploadImpl;
import com.raltetix.service.ErrorLogUploadJobImpl;
import dagger.hilt.android.HiltAndroidApp;

import app.core.ActivityTracker;
import app.core.AgentService;
import app.core.Analytics;
import app.core.AppSession;
import app.core.AppSettings;
import app.core.CodedException;
import app.core.ErrorMessages;
import app.core.Initializer;
import app.core.Labeler;
import app.core.LogBridge;
import app.core.LogListener;
import app.core.LogTags;
import app.core.Logger2;
import app.core.NoOpLifecycle;
import androidx.annotation.NonNull;
import app.core.OpenSourceLicense;
import app.core.PeerType;
import app.core.ProductInfo;

import raltetix.AndroidViewer.R;

/**
 * RemoteView Application.
 */
@HiltAndroidApp
public class RemoteViewApp extends BaseApplication {
    /**
     * Set once in onCreate and kept for the life of the process, so static callers can reach a
     * Context without holding one.
     */
    private static Application appContext;
    /**
     * Stays null until onCreate runs, so getCurrentActivity throws if called before that.
     */
    private static ActivityTracker activityTracker;
    /**
     * Public and not final, so these IDs can be changed at runtime, but a changed value only takes
     * effect where a later call uses it.
     */
    public static String defaultChannelId = "RemoteService_1";
    public static String highPriorityChannelId = "RemoteService_2";

    /**
     * The two channels share a name and description and differ only in importance and lockscreen
     * settings. On Android, creating a channel whose ID already exists does not change its
     * importance, so changes to these settings do not reach existing installs unless the ID
     * changes.
     */
    private void createNotificationChannels() {
        // NotificationChannel exists only from API 26, and older releases need no channel, so the
        // whole method does nothing there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getString(R.string.remote_service_notification_channel_title);
            String description = getString(R.string.remote_service_notification_channel_description);

            NotificationChannel channel_default = new NotificationChannel(
                    defaultChannelId,
                    name,
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            NotificationChannel channel_alarm = new NotificationChannel(
                    highPriorityChannelId,
                    name,
                    NotificationManager.IMPORTANCE_HIGH
            );

            channel_default.setDescription(description);
            channel_alarm.setDescription(description);

            // Only the high-priority channel shows full content on the lock screen and a badge;
            // the default channel keeps the system defaults.
            channel_alarm.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel_alarm.setShowBadge(true);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel_default);
            notificationManager.createNotificationChannel(channel_alarm);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Returns whatever the tracker reports as the top activity, which may be null when no activity
     * is in front.
     */
    public static Activity getCurrentActivity() {
        return activityTracker.getTopActivity();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup, so code run later in onCreate can already use
        // getAppContext.
        appContext = this;
        createNotificationChannels();

        OpenSourceLicense.INSTANCE.init(this);

        // Registered here, so activities created before this line are not seen by the tracker.
        activityTracker = new ActivityTracker();
        registerActivityLifecycleCallbacks(activityTracker);

        Logger2.setLevel(Log.VERBOSE);
        // Must run before the crash handler below is built, because CrashHandler captures the
        // default handler present at construction time.
        FirebaseApp.initializeApp(this);
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCrashlyticsCollectionEnabled(true);

        // LogBridge errors are written at warning level through Logger2.w, not as errors.
        LogBridge.setListener(new LogListener() {
            @Override
            public void onDebug(String log) {
                Logger2.d(log);
            }

            @Override
            public void onInfo(String log) {
                Logger2.i(log);
            }

            @Override
            public void onError(String log) {
                Logger2.w(log);
            }
        });

        AppSession.init(getApplicationContext(), true);
        AppSettings.init(getApplicationContext(), true);
        Initializer.init();

        // The server URL is read through a callback each time getServerUrl is invoked, so it
        // follows AgentService's current base URL rather than a value fixed at startup.
        LogTags.init(
                this,
                new ProductInfo("RemoteView", "ASP"),
                PeerType.Viewer,
                String.format("%s (%d)", "8.5.0.7", 10189),
                new LogTags.UploadConfig() {
                    @NonNull
                    @Override
                    public String getJobClassName() {
                        return ErrorLogUploadJobImpl.class.getName();
                    }

                    @NonNull
                    @Override
                    public String getUploaderClassName() {
                        return ErrorLogUploadImpl.class.getName();
                    }

                    @NonNull
                    @Override
                    public String getServerUrl() {
                        return AgentService.INSTANCE.getUrlInfo().getBaseUrl();
                    }
                });
        // Once the error log can store: a crash is logged and uploaded, then handed on to Crashlytics' handler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

        // These three calls run in order on a separate thread, and onCreate does not wait for them
        // to finish.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NoOpLifecycle.prepare();
                NoOpLifecycle.load();
                Logger2.initialize();
            }
        }).start();

        logDeviceInfo();

        Analytics.INSTANCE.init(this);

        // Maps coded errors to user-visible messages when no default message exists
        CodedException.setMessageResolver(new Labeler() {
            @Override
            public String label(CodedException e) {
                String message = ErrorMessages.getErrorMessage(getApplicationContext(), e);
                if (message == null) {
                    if (e.getErrorCode() == 63805) {
                        message = "Proxy auth error";
                    } else if (e.getErrorCode() == 61005) {
                        message = getString(R.string.weberr_invalid_role);
                    } else if (e.getErrorCode() == 61006) {
                        message = getString(R.string.cmderr_not_allowed_ip_address);
                    } else if (e.getErrorCode() == 61007) {
                        message = getString(R.string.weberr_agent_not_login);
                    } else if (e.getErrorCode() == 61008) {
                        message = getString(R.string.cmderr_session_socket_fail);
                    } else if (e.getErrorCode() == 61009) {
                        message = getString(R.string.cmderr_noagent);
                    } else if (e.getErrorCode() == 61011) {
                        message = getString(R.string.cmderr_can_not_control_myself);
                    } else if (e.getErrorCode() == 61012) {
                        message = getString(R.string.msg_not_supported_viewer_android_version);
                    } else if (e.getErrorCode() == 61013) {
                        message = getString(R.string.msg_err_kvm_not_use);
                    } else if (e.getErrorCode() == 61014) {
                        message = getString(R.string.weberr_agent_expired);
                    } else if (e.getErrorCode() == 61015) {
                        message = getString(R.string.weberr_active_fail);
                    } else if (e.getErrorCode() == 61016) {
                        message = getString(R.string.cmderr_invalid_permission);
                    } else if (e.getErrorCode() == 61018) {
                        message = getString(R.string.weberr_remote_agree_timeover);
                    } else {
                        message = "Error " + e.getErrorCode();
                    }
                }
                return message;
            }
        });

        initNetLogging();
    }

    /**
     * The level passed at the end is handed to the library as its threshold, while the callback
     * itself maps levels 0 to 4 onto v, d, i, w and e. Any other level value is dropped without
     * logging. The method, source and line arguments are ignored, so only the text reaches
     * Logger2.
     */
    private void initNetLogging() {
        RSNetConfig.INSTANCE.initLogCallback(new RSNetLogCallback() {
                                                 @Override
                                                 public void print(String method, String source, int line, int level, String log) {
                                                     switch (level) {
                                                         case 0:
                                                             Logger2.v(log);
                                                             break;
                                                         case 1:
                                                             Logger2.d(log);
                                                             break;
                                                         case 2:
                                                             Logger2.i(log);
                                                             break;
                                                         case 3:
                                                             Logger2.w(log);
                                                             break;
                                                         case 4:
                                                             Logger2.e(log);
                                                             break;
                                                     }
                                                 }
                                             },
                RSNetCLL.LOG_LEVEL.INFO);
    }

    private void logDeviceInfo() {
        Logger2.i("Fingerprint: " + Build.FINGERPRINT);
        Logger2.i(String.format("H/W: %s-%s", Build.MANUFACTURER, Build.MODEL));
        Logger2.i(String.format("Android: %s API %d", Build.VERSION.RELEASE, Build.VERSION.SDK_INT));
        Logger2.i(String.format("Version: %s(%d)", "8.5.0.7", 10189));

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // densityDpi is printed as an integer and the two density factors with two decimals, so a
        // density of 3.0 shows as "3.00". The xlarge value is a string resource, so its text
        // depends on the resource qualifiers that match the device.
        Logger2.i(String.format("Resource: %dx%d, density=%d(%.2f, scaled=%.2f), xlarge=%s",
                displayMetrics.widthPixels, displayMetrics.heightPixels,
                displayMetrics.densityDpi, displayMetrics.density, displayMetrics.scaledDensity,
                getString(R.string.is_xlarge)));
    }

    /**
     * Wraps the handler that was installed when the CrashHandler was constructed, so the crash is
     * first logged through LogTags and then processing continues in that handler.
     */
    private class CrashHandler implements Thread.UncaughtExceptionHandler {

        // system default handler
        private Thread.UncaughtExceptionHandler defaultHandler;

        public CrashHandler() {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            // The crash is always reported under code 60000 with the exception message; the stack
            // trace is not passed into this log call.
            LogTags.error(String.valueOf(60000), "App crashed: " + e.getMessage(), "UncaughtException");

            // Passing the crash on lets the earlier handler do its usual work, such as ending the
            // process; without this call the crash would stop here after being logged.
            defaultHandler.uncaughtException(t, e);
        }
    }
}

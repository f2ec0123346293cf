package app.core;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

/**
 * The error log: errors the app reports are stored in ErrorLogDatabase under this app's client
 * record and uploaded by the upload job to the web service's error-log collector.
 */
public final class LogTags {
    /** The logcat tag of the error-log classes. */
    public static final String tag = "RSErrorLog";

    private static Context context;
    private static UploadConfig uploadConfig;
    private static long clientId = -1;

    private LogTags() {
    }

    /**
     * Names the upload job and service classes and gives the web service's address.
     */
    public interface UploadConfig {
        String getJobClassName();

        String getUploaderClassName();

        String getServerUrl();
    }

    /**
     * Records this app (product, kind, version, device) as the client the errors come from.
     */
    public static void init(Context appContext, ProductInfo product, PeerType type, String version, UploadConfig config) {
        context = appContext.getApplicationContext();
        uploadConfig = config;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        clientId = ErrorLogDatabase.Companion.getOrCreate(context)
                .insertClientInfo(product, type, version, androidId == null ? "" : androidId);
    }

    /**
     * Stores an error and schedules its upload.
     */
    public static void error(String code, String message, String detail) {
        ErrorResponse item = new ErrorResponse(code, message);
        item.setTimestamp(System.currentTimeMillis());
        item.setErrorDetail(detail == null ? "" : detail);
        ErrorLogDatabase.Companion.getOrCreate(context).insertErrorLog(clientId, item);
        try {
            ErrorLogUploader.Companion.scheduleUpload(context, uploadConfig.getJobClassName(),
                    uploadConfig.getServerUrl() + "/collector/el", 0);
        } catch (ClassNotFoundException e) {
            Log.w(tag, Log.getStackTraceString(e));
        }
    }
}

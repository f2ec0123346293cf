/*
 * Wraps Android app-op calls in static methods that forward to nested helper classes grouped by
 * minimum API level, so each platform call sits in a class marked with the level it needs. checkOp
 * chooses a path by SDK version. On API 29 and later it checks the op for the calling uid with the
 * given package, and then, only if that passed, for the given uid with this context's own op
 * package name. Below 29 it notes the op as a proxy instead. The other public methods pass
 * straight through to one helper call each.
 */
package app.core;

import androidx.annotation.Nullable;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

public final class AppOpsCompat {

    private AppOpsCompat() {

    }

    /**
     * These values equal AppOpsManager's MODE_ constants, so results from the helpers can be
     * compared with them directly.
     */
    public static final int MODE_ALLOWED = 0;
    public static final int MODE_IGNORED = 1;
    public static final int MODE_ERRORED = 2;
    public static final int MODE_DEFAULT = 3;

    /**
     * The result is the first non-allowed mode found: if the calling uid gets MODE_ERRORED (2), 2
     * is returned and the second check never runs.
     */
    public static int checkOp(@NonNull Context context, int uid, @NonNull String op, @NonNull String packagelName) {
        if (Build.VERSION.SDK_INT >= 29) {
            AppOpsManager manager = AppOpsApi29.getAppOpsManager(context);
            int itsResult = AppOpsApi29.checkOpNoThrow(manager, op, Binder.getCallingUid(), packagelName);
            // Any mode other than 0, including MODE_DEFAULT (3), is returned as is instead of
            // being treated as allowed.
            if (itsResult != MODE_ALLOWED) {
                return itsResult;
            } else {
                return AppOpsApi29.checkOpNoThrow(manager, op, uid, AppOpsApi29.getOpPackageName(context));
            }
        } else {
            // On this path the uid argument is not used, and the op is noted as a proxy op rather
            // than only checked.
            return noteProxyOpNoThrow(context, op, packagelName);
        }
    }

    /**
     * The manager is looked up by service name on each call, with no caching between calls.
     */
    public static int noteOp(@NonNull Context context, @NonNull String op, int uid, @NonNull String packageName) {
        return AppOpsApi19.noteOp((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE), op, uid, packageName);
    }

    public static int noteOpNoThrow(@NonNull Context context, @NonNull String op, int uid, @NonNull String packageName) {
        return AppOpsApi19.noteOpNoThrow((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE), op, uid, packageName);
    }

    public static int noteProxyOp(@NonNull Context context, @NonNull String op, @NonNull String packageName) {
        return AppOpsApi23.noteProxyOp(AppOpsApi23.getSystemService(context, AppOpsManager.class), op, packageName);
    }

    public static int noteProxyOpNoThrow(@NonNull Context context, @NonNull String op, @NonNull String packageName) {
        return AppOpsApi23.noteProxyOpNoThrow(AppOpsApi23.getSystemService(context, AppOpsManager.class), op, packageName);
    }

    /**
     * Returns null when the permission has no matching app op.
     */
    @Nullable
    public static String permissionToOp(@NonNull String permission) {
        return AppOpsApi23.permissionToOp(permission);
    }

    /**
     * Helpers are split by API level so that each outer method reaches a platform call only
     * through a class marked with the level that call needs.
     */
    @RequiresApi(19)
    static class AppOpsApi19 {

        private AppOpsApi19() {

        }

        @PropertyAccessorMarker
        static int noteOp(AppOpsManager appOpsManager, String op, int uid, String packageName) {
            return appOpsManager.noteOp(op, uid, packageName);
        }

        @PropertyAccessorMarker
        static int noteOpNoThrow(AppOpsManager appOpsManager, String op, int uid, String packageName) {
            return appOpsManager.noteOpNoThrow(op, uid, packageName);
        }

    }

    @RequiresApi(23)
    static class AppOpsApi23 {

        private AppOpsApi23() {

        }

        @PropertyAccessorMarker
        static <T> T getSystemService(Context context, Class<T> serviceClass) {
            return context.getSystemService(serviceClass);
        }

        @PropertyAccessorMarker
        static int noteProxyOp(AppOpsManager appOpsManager, String op, String packageName) {
            return appOpsManager.noteProxyOp(op, packageName);
        }

        @PropertyAccessorMarker
        static int noteProxyOpNoThrow(AppOpsManager appOpsManager, String op, String packageName) {
            return appOpsManager.noteProxyOpNoThrow(op, packageName);
        }

        @PropertyAccessorMarker
        static String permissionToOp(String permission) {
            return AppOpsManager.permissionToOp(permission);
        }

    }

    @RequiresApi(29)
    static class AppOpsApi29 {

        private AppOpsApi29() {

        }

        @PropertyAccessorMarker
        static int checkOpNoThrow(@Nullable AppOpsManager appOpsManager, @NonNull String op, int uid, @NonNull String packageName) {
            // A missing manager is reported as MODE_IGNORED (1), so checkOp returns 1 from its
            // first check and skips the second.
            return appOpsManager == null ? AppOpsManager.MODE_IGNORED : appOpsManager.checkOpNoThrow(op, uid, packageName);
        }

        @PropertyAccessorMarker
        @NonNull
        static String getOpPackageName(@NonNull Context context) {
            // Supplies the package name used for the second check in checkOp, so the uid is
            // checked against this context's own op package.
            return context.getOpPackageName();
        }

        @Nullable
        @PropertyAccessorMarker
        static AppOpsManager getAppOpsManager(@NonNull Context context) {
            // May return null; checkOpNoThrow handles that case.
            return context.getSystemService(AppOpsManager.class);
        }

    }

}

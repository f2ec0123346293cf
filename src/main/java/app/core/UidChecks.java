/*
 * Answers whether a uid belongs to an app, choosing an implementation by SDK level. Each of the
 * two reflective checkers looks up a hidden static isApp method once, under its own lock, and
 * caches it in a static field. Later calls invoke that cached method. Any lookup or call failure
 * is printed, and the answer then defaults to true.
 */
package app.core;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.UserHandle;

import java.lang.reflect.Method;
import androidx.annotation.RequiresApi;

public final class UidChecks {
    private UidChecks() { }

    /**
     * From SDK 24 the public Process API is used; older releases go through hidden
     * UserHandle.isApp (SDK 17+) or UserId.isApp (SDK 16) via reflection.
     */
    public static boolean isAppUid(int uid) {
        if (Build.VERSION.SDK_INT >= 24) {
            return ProcessUidChecker.isAppUid(uid);
        } else if (Build.VERSION.SDK_INT >= 17) {
            return UserHandleChecker.isAppUid(uid);
        } else {
            return UserIdChecker.isAppUid(uid);
        }
    }

    @RequiresApi(24)
    static class ProcessUidChecker {
        private ProcessUidChecker() { }

        static boolean isAppUid(int uid) {
            return android.os.Process.isApplicationUid(uid);
        }
    }

    @RequiresApi(17)
    static class UserHandleChecker {
        /**
         * Guards the one-time lookup. initialized is set before the lookup runs, so a failed
         * lookup is never retried and isAppMethod stays null for good.
         */
        private static final Object lock = new Object();
        private static boolean initialized;

        private static Method isAppMethod;

        private UserHandleChecker() { }

        @SuppressLint("DiscouragedPrivateApi")
        static boolean isAppUid(int uid) {
            try {
                synchronized (lock) {
                    if (!initialized) {
                        initialized = true;
                        isAppMethod = UserHandle.class.getDeclaredMethod("isApp", int.class);
                    }
                }

                // A null method means the single lookup failed, so the code skips the call and
                // returns the default below.
                if (isAppMethod != null)
                    return (Boolean) isAppMethod.invoke(null, uid);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return true; // treated as an app uid when the method is unavailable or fails
        }
    }

    @RequiresApi(16)
    static class UserIdChecker {
        private static final Object lock = new Object();
        private static boolean initialized;

        private static Method isAppMethod;

        private UserIdChecker() { }

        @SuppressLint("PrivateApi")
        static boolean isAppUid(int uid) {
            try {
                synchronized (lock) {
                    // Same once-only pattern as UserHandleChecker, except that the class is loaded
                    // by name. A missing class therefore also ends in the catch and the true
                    // default.
                    if (!initialized) {
                        initialized = true;
                        isAppMethod = Class.forName("android.os.UserId").getDeclaredMethod("isApp", int.class);
                    }
                }

                if (isAppMethod != null)
                    return (Boolean) isAppMethod.invoke(null, uid);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return true; // treated as an app uid when the method is unavailable or fails
        }
    }
}

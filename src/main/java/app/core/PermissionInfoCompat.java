/*
 * Splits a PermissionInfo's protection into its base level and its flag bits. On API 28 and above
 * the platform getters are used. Below that, protectionLevel is masked directly: the low four bits
 * (mask 15) give the level, and all higher bits (mask -16, the complement of 15) give the flags.
 * For example, protectionLevel 0x12 yields level 2 and flags 0x10, and the two results OR back to
 * the original.
 */
package app.core;

import androidx.annotation.NonNull;
import android.annotation.SuppressLint;
import android.content.pm.PermissionInfo;
import android.os.Build;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import androidx.annotation.RestrictTo;
import androidx.annotation.RequiresApi;

public final class PermissionInfoCompat {
    private PermissionInfoCompat() {
    }

    @SuppressLint({"WrongConstant"})
    public static int getProtectionLevel(@NonNull PermissionInfo permissionInfo) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Api28Impl.getProtection(permissionInfo);
        }
        return permissionInfo.protectionLevel & 15;
    }

    @SuppressLint({"WrongConstant"})
    public static int getProtectionFlags(@NonNull PermissionInfo permissionInfo) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Api28Impl.getProtectionFlags(permissionInfo);
        }
        return permissionInfo.protectionLevel & (-16);
    }

    /**
     * Keeps the API 28 calls in a nested class that is reached only when SDK_INT is at least 28.
     */
    @RequiresApi(28)
    static class Api28Impl {
        private Api28Impl() {
        }

        @PropertyAccessorMarker
        static int getProtection(PermissionInfo permissionInfo) {
            return permissionInfo.getProtection();
        }

        @PropertyAccessorMarker
        static int getProtectionFlags(PermissionInfo permissionInfo) {
            return permissionInfo.getProtectionFlags();
        }
    }

    /**
     * Source-retention annotations with no members, so they are dropped at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @SuppressLint({"UniqueConstants"})
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public @interface ProtectionFlags {
    }

    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public @interface ProtectionLevel {
    }
}

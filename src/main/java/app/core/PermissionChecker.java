package app.core;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import androidx.annotation.RestrictTo;
import androidx.annotation.NonNull;

public final class PermissionChecker {

	/**
	 * 권한을 허용함
	 */
	public static final int grantedCode = 0;

	/**
	 * 권한을 거부함
	 */
	public static final int deniedCode = -1;

	/**
	 * App Ops에서 해당 App의 해당 권한이 명시적으로 거부됨
	 */
	public static final int appOpDeniedCode = -2;

	/**
	 * 권한 체크
	 * <br>{@link Binder#getCallingPid()}가 같을시 패키지명을 자동으로 집어넣음
	 * @param context
	 * @param permission
	 * @return {@link #grantedCode}, {@link #deniedCode}, {@link #appOpDeniedCode}
	 */
	public static int checkPermission(@NonNull Context context, @NonNull String permission) {
		final String packageName;
		if (Binder.getCallingPid() == Process.myPid()) {
			packageName = context.getPackageName();
		} else {
			packageName = null;
		}
		return checkPermissionForUid(context, permission, Binder.getCallingPid(),
				Binder.getCallingUid(), packageName);
	}

	/**
	 * 권한 체크
	 * <br>{@link Binder#getCallingPid()}가 같을시{@link #deniedCode}를 반환함
	 * @param context
	 * @param permission
	 * @param packageName
	 * @return {@link #grantedCode}, {@link #deniedCode}, {@link #appOpDeniedCode}
	 */
	public static int checkPermissionForPackage(@NonNull Context context, @NonNull String permission,
	                                            @Nullable String packageName) {
		if (Binder.getCallingPid() == Process.myPid()) {
			return deniedCode;
		}
		return checkPermissionForUid(context, permission, Binder.getCallingPid(),
				Binder.getCallingUid(), packageName);
	}

	/**
	 * 권한 체크
	 * @param context
	 * @param permission
	 * @param pid
	 * @param uid
	 * @param packageName
	 * @return {@link #grantedCode}, {@link #deniedCode}, {@link #appOpDeniedCode}
	 */
	public static int checkPermissionForUid(@NonNull Context context, @NonNull String permission,
	                                        int pid, int uid, @Nullable String packageName) {
		if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
			return deniedCode;
		}

		final String op = AppOpsCompat.permissionToOp(permission);
		if (op == null) {
			return grantedCode;
		}
		if (packageName == null) {
			final String[] packages = context.getPackageManager().getPackagesForUid(uid);
			if (packages == null || packages.length <= 0) {
				return deniedCode;
			}
			packageName = packages[0];
		}

		boolean sameUid = Process.myUid() == uid && ObjectsCompat.equals(context.getPackageName(), packageName);
		final int mode = sameUid ? AppOpsCompat.checkOp(context, uid, op, packageName) :
				AppOpsCompat.noteProxyOpNoThrow(context, op, packageName);
		if (mode != AppOpsManager.MODE_ALLOWED) {
			return appOpDeniedCode;
		}
		return grantedCode;
	}

	/**
	 * 내 권한 체크
	 * @param context
	 * @param permission
	 * @return {@link #grantedCode}, {@link #deniedCode}, {@link #appOpDeniedCode}
	 */
	public static int checkSelfPermission(@NonNull Context context, @NonNull String permission) {
		return checkPermissionForUid(context, permission, Process.myPid(), Process.myUid(),
				context.getPackageName());
	}

	private PermissionChecker() {
	}

	@Retention(RetentionPolicy.SOURCE)
	@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
	public @interface LibraryGroupScope {
	}
}

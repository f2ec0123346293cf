package app.core;

import android.content.Context;

/**
 * Which build of the app runs: the China build is published under its own package, ending in ".cn".
 */
public final class PackageUtil {
    private PackageUtil() {}

    public static boolean isChinaPackage(Context context) {
        return context.getPackageName().endsWith(".cn");
    }
}

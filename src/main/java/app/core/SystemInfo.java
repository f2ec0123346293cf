package app.core;

import android.content.Context;
import android.os.Build;

/**
 * The device model and Android version the login reports.
 */
public final class SystemInfo {
    public final String model;
    public final String version;

    private SystemInfo(String model, String version) {
        this.model = model;
        this.version = version;
    }

    public static SystemInfo load(Context context) {
        return new SystemInfo(Build.MODEL, Build.VERSION.RELEASE);
    }
}

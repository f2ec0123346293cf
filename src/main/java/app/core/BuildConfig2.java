/*
 * Compile-time constants describing a non-debug release build and its package name.
 */
package app.core;

public final class BuildConfig2 {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.theeasiestway.opus";
    public static final String BUILD_TYPE = "release";
}

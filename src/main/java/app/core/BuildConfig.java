package app.core;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.raltetix.android.rscommon";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "";
    @Deprecated
    public static final String LIBRARY_PACKAGE_NAME = "com.raltetix.android.rscommon";
    public static final int VERSION_CODE = 36;
    public static final String VERSION_NAME = "0.1.36";
}

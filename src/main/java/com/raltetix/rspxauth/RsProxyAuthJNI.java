package com.raltetix.rspxauth;

import androidx.annotation.Keep;

/**
 * Native methods of the proxy tunnel library (libRsProxyAuth). Connect opens a connection through
 * the proxy to info's target within timeout milliseconds and answers 0 on success; GetSocket then
 * gives its file descriptor.
 */
@Keep
public final class RsProxyAuthJNI {
    static {
        System.loadLibrary("RsProxyAuth");
    }

    private RsProxyAuthJNI() {
    }

    public static native long NewContext();

    public static native boolean ResetContext(long context);

    public static native int Connect(long context, RsProxyAuthInfo info, int timeout);

    public static native int GetSocket(long context);

    public static native void DeleteContext(long context);
}

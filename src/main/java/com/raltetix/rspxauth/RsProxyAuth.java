/*
 * Wraps a native proxy-authentication context, held as a long handle from RsProxyAuthJNI, where
 * zero means no live context. Every non-constructor method locks the instance. A connect after
 * delete builds a fresh context, and each connect resets the context before calling the native
 * Connect.
 */
package com.raltetix.rspxauth;

import androidx.annotation.Keep;

import app.core.Logger2;

@Keep
public class RsProxyAuth {
    private transient long nativeRsProxyContext = 0;


    public RsProxyAuth() {
        this(RsProxyAuthJNI.NewContext());
    }

    protected RsProxyAuth(long cptr) {
        Logger2.log("RsProxyAuth create " + cptr);
        nativeRsProxyContext = cptr;
    }

    public synchronized boolean ResetContext() {
        if (nativeRsProxyContext == 0) return true;
        return RsProxyAuthJNI.ResetContext(nativeRsProxyContext);
    }

    public synchronized int connectProxyForRelay(RsProxyAuthInfo info, int timeout) {
        if (nativeRsProxyContext == 0)
            nativeRsProxyContext = RsProxyAuthJNI.NewContext();
        // The reset runs even on a newly created context, so each connect starts from a reset
        // native state.
        this.ResetContext();
        return RsProxyAuthJNI.Connect(nativeRsProxyContext, info, timeout);
    }

    public synchronized int getSocket() {
        return RsProxyAuthJNI.GetSocket(nativeRsProxyContext);
    }

    public synchronized void delete() {
        Logger2.log("RsProxyAuth delete " + nativeRsProxyContext);
        if (nativeRsProxyContext == 0) return;
        RsProxyAuthJNI.DeleteContext(nativeRsProxyContext);
        nativeRsProxyContext = 0;
    }
}

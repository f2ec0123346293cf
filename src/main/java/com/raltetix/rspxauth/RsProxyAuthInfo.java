package com.raltetix.rspxauth;

import androidx.annotation.Keep;

/**
 * What RsProxyAuth needs to open a tunnel through an HTTP proxy to a relay: the proxy, its
 * credentials (null when it needs none) and the relay address.
 */
@Keep
public class RsProxyAuthInfo {
    public final String proxyHost;
    public final int proxyPort;
    public final String proxyUser;
    public final String proxyPassword;
    public final String targetHost;
    public final int targetPort;

    public RsProxyAuthInfo(String proxyHost, int proxyPort, String proxyUser, String proxyPassword, String targetHost, int targetPort) {
        this.proxyHost = proxyHost;
        this.proxyPort = proxyPort;
        this.proxyUser = proxyUser;
        this.proxyPassword = proxyPassword;
        this.targetHost = targetHost;
        this.targetPort = targetPort;
    }
}

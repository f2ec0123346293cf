/*
 * Connection contract that exposes its route key, SSL session and whether it is secure.
 */
package app.core;

import javax.net.ssl.SSLSession;

@Deprecated
public interface HttpRouteConnection extends ConnectionEndpoints {
    PoolKey getRoute();

    SSLSession getSSLSession();

    boolean isSecure();
}

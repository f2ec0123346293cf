/*
 * Deprecated callback contract: getSession yields a PooledResource that both request hooks receive
 * together with HTTP params, context and a ParamStore, one also taking an InetAddress.
 */
package app.core;

import java.io.IOException;
import java.net.InetAddress;

@Deprecated
public interface ConnectionHandler {
    PooledResource getSession();

    void onRequest(PooledResource uriValue, HttpParams httpParams, HttpContext httpContext, ParamStore paramStore) throws IOException;

    void onRequestAddress(PooledResource uriValue, HttpParams httpParams, InetAddress inetAddress, HttpContext httpContext, ParamStore paramStore) throws IOException;
}

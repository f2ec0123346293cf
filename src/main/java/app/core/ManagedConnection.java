/*
 * Contract for a client connection that is opened on a route, can be tunnelled through a proxy
 * target or upgraded to a secure layer, and can be marked reusable or shut down. A caller-supplied
 * state object can be attached and read back. Most steps take a parameter store.
 */
package app.core;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSession;

@Deprecated
public abstract interface ManagedConnection extends HttpRouteConnection, ClientConnection, ReleaseTrigger
{

    public abstract boolean isOpen();

    public abstract void connect(ConnectionContext context, ParamStore params)
        throws IOException;

    /**
     * The timeout is passed together with its unit, so one method covers any time scale.
     */
    public abstract void setSocketTimeout(long timeOut,TimeUnit unit);

    public abstract void tunnelProxy(ProxyTarget target, boolean flag, ParamStore params)
        throws IOException;

    public abstract void upgradeToSecure(boolean flag, ParamStore params)
        throws IOException;

    public abstract void open(PoolKey route, ConnectionContext context, ParamStore params)
        throws IOException;

    @Override
    public abstract PoolKey getRoute();

    @Override
    public abstract SSLSession getSSLSession();

    public abstract Object getState();

    @Override
    public abstract boolean isSecure();

    public abstract void shutdown();

    public abstract void markReusable();

    public abstract void setState(Object obj);
}

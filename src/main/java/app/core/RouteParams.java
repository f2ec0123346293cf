/*
 * Writes HTTP route settings into the inherited params store, each under a fixed string key: the
 * default proxy, the local address and a forced route.
 */
package app.core;

import java.net.InetAddress;

@Deprecated
public class RouteParams extends AbstractHttpParams {
    public RouteParams(ParamStore params) {
        super(params);
    }

    public void setDefaultProxy(ProxyHost proxy) {
        this.params.put("http.route.default-proxy", proxy);
    }

    public void setLocalAddress(InetAddress address) {
        this.params.put("http.route.local-address", address);
    }

    public void setForcedRoute(PoolKey route) {
        this.params.put("http.route.forced-route", route);
    }
}

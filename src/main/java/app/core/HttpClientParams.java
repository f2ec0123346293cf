/*
 * Typed setters that write connection-manager settings into the inherited parameter store under
 * fixed keys. They store a per-route limit object, a total connection count as an int, and a
 * timeout as a long.
 */
package app.core;

@Deprecated
public class HttpClientParams extends AbstractHttpParams {
    public HttpClientParams(ParamStore paramStore) {
        super(paramStore);
    }

    public void setMaxPerRoute(PerRouteLimit perRouteLimit) {
        this.params.put("http.conn-manager.max-per-route", perRouteLimit);
    }

    public void setMaxTotal(int i) {
        this.params.putInt("http.conn-manager.max-total", i);
    }

    public void setTimeout(long j) {
        this.params.putLong("http.conn-manager.timeout", j);
    }
}

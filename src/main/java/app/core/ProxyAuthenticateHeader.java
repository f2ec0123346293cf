/*
 * Specializes HttpAuthHeader for proxy authentication by passing status 407 and the
 * Proxy-Authenticate header name.
 */
package app.core;

import java.util.Collection;

/**
 * Authentication handling for {@code 407} responses and the {@code Proxy-Authenticate} header.
 */
@ThreadingContract(threading = ThreadingPolicy.IMMUTABLE)
public class ProxyAuthenticateHeader extends HttpAuthHeader {
    /**
     * Shared instance; the class adds no state, so one instance can serve every caller.
     */
    public static final ProxyAuthenticateHeader PROXY_AUTHENTICATE = new ProxyAuthenticateHeader();

    public ProxyAuthenticateHeader() {
        super(407,"Proxy-Authenticate");
    }

    @Override
    Collection<String> preferredAuthSchemes(RequestConfig o) {
        // Scheme preferences come from the proxy-specific setting, not the target-server one.
        return o.getProxyPreferredAuthSchemes();
    }
}

/*
 * Auth header type for status 401 with the WWW-Authenticate header name, taking its preferred
 * schemes from the request config's target settings; INSTANCE offers a shared instance.
 */
package app.core;

import java.util.Collection;

@ThreadingContract(threading = ThreadingPolicy.IMMUTABLE)
public class WwwAuthenticateHeader extends HttpAuthHeader {
    public final static WwwAuthenticateHeader INSTANCE = new WwwAuthenticateHeader();

    public WwwAuthenticateHeader() {
        super(401, "WWW-Authenticate");
    }

    @Override
    Collection<String> getAuthSchemes(RequestConfig config) {
        return config.getTargetPreferredAuthSchemes();
    }
}

/*
 * A cookie policy that rejects everything: validation always fails, parsing and formatting always
 * give empty lists, the version is 0 and there is no version header.
 */
package app.core;

import java.util.Collections;
import java.util.List;

/**
 * "Empty" cookie policy that does not allow any cookies.
 */
@ThreadingContract(threading = ThreadingPolicy.IMMUTABLE)
public class EmptyCookieSpec extends CookieSpecBase {

    @Override
    public boolean validate(Cookie cookie, CookieOrigin origin) {
        return false;
    }

    @Override
    public List<Cookie> parse(Named2 header, CookieOrigin origin) throws MalformedCookieException {
        return Collections.emptyList();
    }

    @Override
    public List<Named2> formatCookies(List<Cookie> cookies) {
        return Collections.emptyList();
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public Named2 getVersionHeader() {
        // Null here means no version header is sent.
        return null;
    }

}

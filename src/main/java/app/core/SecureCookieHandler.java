/*
 * Handles the secure cookie attribute. Parsing the attribute sets the cookie's secure flag
 * whatever its value is. Validation fails only when a secure cookie comes from an origin that is
 * not secure. getLabel names the attribute "secure".
 */
package app.core;

/**
 * <tt>Secure</tt> cookie validation logic.
 */
@ThreadingContract(threading = ThreadingPolicy.IMMUTABLE)
public class SecureCookieHandler extends CookieAttributeHandler implements Labeled2 {

    @Override
    public boolean validate(final Cookie cookie, final CookieOrigin origin) {
        Args.notNull(cookie, "Cookie");
        Args.notNull(origin, "Cookie origin");
        return !cookie.isSecure() || origin.isSecure();
    }

    @Override
    public void parse(final SetCookie cookie, final String value)
            throws MalformedCookieException {
        Args.notNull(cookie, "Cookie");
        cookie.setSecure(true);
    }

    @Override
    public String getLabel() {
        return "secure";
    }
}

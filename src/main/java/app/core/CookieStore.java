/*
 * Declares storage for Cookie objects that can add cookies, list them, clear them all and drop
 * those expired as of a date.
 */
package app.core;

import java.util.Date;
import java.util.List;

public interface CookieStore {

    void addCookie(Cookie cookie);

    List<Cookie> getCookies();

    boolean clearExpired(Date date);

    void clear();

}

package app.core;

import java.util.Collection;

@Deprecated
@Immutable(threading = ThreadingPolicy.IMMUTABLE)
public class CookieSpecProvider implements CookieSpecFactory, SessionFactory {
    private final CookieSpec cookieSpec;

    public CookieSpecProvider() {
        this(null);
    }

    public CookieSpecProvider(String[] strArr) {
        this.cookieSpec = new LazyProvider(strArr);
    }

    @Override
    public CookieSpec create(HttpContext httpContext) {
        return this.cookieSpec;
    }

    @Override
    public CookieSpec newInstance(ParamStore httpParams) {
        String[] strArr = null;
        if (httpParams != null) {
            Collection collection = (Collection) httpParams.getParameter("http.protocol.cookie-datepatterns");
            if (collection != null) {
                strArr = (String[]) collection.toArray(new String[collection.size()]);
            }
            return new LazyProvider(strArr);
        }
        return new LazyProvider();
    }
}

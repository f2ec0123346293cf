package unnamed;

import app.core.AppSession;

/**
 * What the login lets the session use of the user's account (the quick menus).
 */
public final class PermissionCheck {
    private PermissionCheck() {
    }

    /** A login still waiting for its e-mail check (type 4) lets nothing through. */
    public static boolean isPermitted(int loginType) {
        return loginType != 4;
    }

    /** A user is logged in to the web service with a login of this type. */
    public static boolean isLoggedIn(int loginType) {
        return isPermitted(loginType) && !AppSession.getInstance().userInfo.userId.isEmpty();
    }
}

/*
 * Interface that exposes a Principal and a username string.
 */
package app.core;

import java.security.Principal;

/**
 * User principal holder.
 */
public interface UserPrincipalHolder {

    Principal getPrincipal();

    String getUsername();

}

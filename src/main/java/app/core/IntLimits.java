/*
 * Non-instantiable holder exposing Integer.MAX_VALUE for library-internal use.
 */
package app.core;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class IntLimits {
    public static final int MAX_INT = Integer.MAX_VALUE;

    private IntLimits() {}
}

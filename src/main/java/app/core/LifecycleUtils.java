/*
 * Static helper that returns the androidx Lifecycle reported by a DeprecatedLifecycleOwner.
 */
package app.core;

import androidx.annotation.NonNull;

public final class LifecycleUtils {
    public static @NonNull androidx.lifecycle.Lifecycle lifecycleOf(DeprecatedLifecycleOwner owner) {
        return owner.getOwnerLifecycle();
    }
}

/*
 * Ignores the given lifecycle owner and always returns the shared empty attribute container.
 */
package app.core;

import androidx.lifecycle.LifecycleOwner;
import org.jetbrains.annotations.NotNull;

public final class LifecycleHelper {
    @NotNull
    public static AttributeContainer getDefault(LifecycleOwner lifecycleOwner) {
        return AttributeContainer.EmptyAttributes.EMPTY;
    }
}

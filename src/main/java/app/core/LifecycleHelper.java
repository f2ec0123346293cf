package app.core;

import androidx.lifecycle.i;

public final class LifecycleHelper {
    /**
     * Always returns the shared empty attributes and ignores the lifecycle owner.
     */
    @NotNull
    public static AttributeContainer getDefault(i lifecycleOwner) {
        return AttributeContainer.EmptyAttributes.EMPTY;
    }
}

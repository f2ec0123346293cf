package app.core;

public final class LifecycleUtils {
    /**
     * Returns the owner's lifecycle as is, with no wrapping and no null check.
     */
    public static @NonNull androidx.lifecycle.j lifecycleOf(DeprecatedLifecycleOwner owner) {
        return owner.getOwnerLifecycle();
    }
}

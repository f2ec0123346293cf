/*
 * Marks an attempt to reuse a fragment under a previous ID. The message passed to zh4 names both
 * the fragment and that ID, and b returns the ID.
 */
package app.core;

import androidx.fragment.app.Fragment;
import org.jetbrains.annotations.NotNull;

public final class ey0 extends zh4 {
    @NotNull
    private final String X;

    public ey0(@NotNull Fragment fragment, @NotNull String previousFragmentId) {
        super(fragment, "Attempting to reuse fragment " + fragment + " with previous ID " + previousFragmentId);
        this.X = previousFragmentId;
    }

    @NotNull
    public final String b() {
        return this.X;
    }
}

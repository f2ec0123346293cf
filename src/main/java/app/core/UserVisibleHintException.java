/*
 * Exception for an attempt to set a fragment's user visible hint. It gives zh4 the fragment and a
 * message naming both the requested value and the fragment, and keeps that value.
 */
package app.core;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class UserVisibleHintException extends zh4 {
    private final boolean getUserVisibleHint;

    public UserVisibleHintException(@NotNull Fragment fragment, boolean isVisibleToUser) {
        // Because super must run first, the message is built and zh4 receives the fragment before
        // the null check runs.
        super(fragment, "Attempting to set user visible hint to " + isVisibleToUser + " for fragment " + fragment);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.getUserVisibleHint = isVisibleToUser;
    }

    public final boolean getUserVisibleHint() {
        return this.getUserVisibleHint;
    }
}

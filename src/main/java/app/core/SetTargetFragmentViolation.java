/*
 * Records an attempt to give a fragment a target fragment with a request code. It passes a
 * readable message to its base class and keeps the target and the code for later inspection.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;

public final class SetTargetFragmentViolation extends FragmentBaseBinder {
    private final int requestCode;

    @NonNull
    private final Fragment targetFragment;

    public final int getRequestCode() {
        return this.requestCode;
    }

    @NonNull
    public final Fragment getTargetFragment() {
        return this.targetFragment;
    }

    /**
     * The message is built before the null checks, which can only follow the super call; a null
     * argument shows as "null" in the message before the check throws.
     */
    public SetTargetFragmentViolation(@NonNull Fragment fragment, @NonNull Fragment targetFragment, int requestCode) {
        super(fragment, "Attempting to set target fragment " + targetFragment + " with request code " + requestCode + " for fragment " + fragment);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(targetFragment, "targetFragment");
        this.targetFragment = targetFragment;
        this.requestCode = requestCode;
    }
}

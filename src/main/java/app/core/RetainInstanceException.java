package app.core;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;

public final class RetainInstanceException extends FragmentException {
    public RetainInstanceException(@NonNull Fragment fragment) {
        super(fragment, "Attempting to set retain instance for fragment " + fragment);
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
    }
}

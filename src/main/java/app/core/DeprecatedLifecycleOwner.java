/*
 * A LifecycleOwner variant, marked deprecated, whose implementers must also return a
 * LifecycleRegistry through getLifecycleCompat alongside the standard getLifecycle.
 */
package app.core;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.annotation.NonNull;

@Deprecated
public interface DeprecatedLifecycleOwner extends LifecycleOwner {
    @Override // androidx.lifecycle.LifecycleOwner
    @NonNull
    Lifecycle getLifecycle();

    @NonNull
    LifecycleRegistry getLifecycleCompat();
}

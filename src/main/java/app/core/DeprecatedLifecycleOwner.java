package app.core;

import androidx.lifecycle.n;

/**
 * Deprecated owner type. Both getters are declared never to return null.
 */
@Deprecated
public interface DeprecatedLifecycleOwner extends LifecycleOwnerRef {
    @Override // app.core.LifecycleOwnerRef
    @NonNullType
    androidx.lifecycle.j getLifecycle();

    @NonNullType
    n getLifecycleCompat();
}

/*
 * Contract for a host that keeps MenuEventListener providers, either without a lifecycle or tied
 * to a LifecycleOwner and an optional Lifecycle.State, and that can be told to rebuild its menu
 * through invalidateMenu.
 */
package app.core;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public interface MenuHost {
    void addMenuProvider(@NonNull MenuEventListener provider);

    void addMenuProvider(@NonNull MenuEventListener provider, @NonNull LifecycleOwner owner);

    @SuppressLint({"LambdaLast"})
    void addMenuProvider(@NonNull MenuEventListener provider, @NonNull LifecycleOwner owner, @NonNull Lifecycle.State state);

    void invalidateMenu();

    void removeMenuProvider(@NonNull MenuEventListener provider);
}

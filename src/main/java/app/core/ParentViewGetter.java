/*
 * Single-argument function object that maps a view to its parent when that parent is itself a
 * View, and to null otherwise. ViewBackPressedOwners uses it as the step of a walk up the view
 * tree, where null ends the walk.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewParent;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ParentViewGetter extends Lambda<View> implements Function1<View, View> {
    public static final ParentViewGetter INSTANCE = new ParentViewGetter();

    ParentViewGetter() {
        super(1);
    }

    @Override // app.core.Function1
    @Nullable
    public final View invoke(@NonNull View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        ViewParent parent = it.getParent();
        if (parent instanceof View) {
            return (View) parent;
        }
        return null;
    }
}

/*
 * Stores a back-press dispatcher owner in a view's tag and finds the nearest one by walking from a
 * view up through its View parents.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.JvmName;
import kotlin.sequences.SequencesKt;

public final class ViewBackPressedOwners {
    @JvmName(name = "get")
    @Nullable
    public static final OnBackPressedDispatcherOwner getOnBackPressedDispatcherOwner(@NonNull View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // The sequence starts at view itself, so the view's own tag wins over any ancestor's.
        // Evaluation is lazy and stops at the first owner, and the result is null when no view up
        // to the root has one.
        return SequencesKt.firstOrNull(SequencesKt.mapNotNull(SequencesKt.generateSequence(view, ParentViewGetter.INSTANCE), TagOwnerGetter.INSTANCE));
    }

    @JvmName(name = "set")
    public static final void setOnBackPressedDispatcherOwner(@NonNull View view, @NonNull OnBackPressedDispatcherOwner onBackPressedDispatcherOwner) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(onBackPressedDispatcherOwner, "onBackPressedDispatcherOwner");
        view.setTag(ResourceIds2.IdHolder.RESOURCE_ID, onBackPressedDispatcherOwner);
    }
}

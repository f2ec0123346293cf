/*
 * Single-argument function that reads a view's tag under ResourceIds2.IdHolder.RESOURCE_ID. It
 * returns the tag when it is an OnBackPressedDispatcherOwner and null otherwise.
 * ViewBackPressedOwners maps each view of a parent walk through it and drops the nulls.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class TagOwnerGetter extends Lambda<OnBackPressedDispatcherOwner> implements Function1<View, OnBackPressedDispatcherOwner> {
    public static final TagOwnerGetter INSTANCE = new TagOwnerGetter();

    TagOwnerGetter() {
        super(1);
    }

    @Override // app.core.Function1
    @Nullable
    public final OnBackPressedDispatcherOwner invoke(@NonNull View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        Object tag = it.getTag(ResourceIds2.IdHolder.RESOURCE_ID);
        if (tag instanceof OnBackPressedDispatcherOwner) {
            return (OnBackPressedDispatcherOwner) tag;
        }
        return null;
    }
}

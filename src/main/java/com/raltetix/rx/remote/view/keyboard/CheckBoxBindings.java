/*
 * Static helper that sets a CheckBox's button drawable; the view must be non-null, while a null
 * drawable is passed straight to setButtonDrawable.
 */
package com.raltetix.rx.remote.view.keyboard;

import android.graphics.drawable.Drawable;
import android.widget.CheckBox;

import kotlin.jvm.internal.Intrinsics;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.core.RequiresMethodKeys;

public final class CheckBoxBindings {
    @RequiresMethodKeys("button")
    public static final void setButtonDrawable(@NonNull CheckBox checkBox, @Nullable Drawable drawable) {
        Intrinsics.checkNotNullParameter(checkBox, "view");
        checkBox.setButtonDrawable(drawable);
    }
}

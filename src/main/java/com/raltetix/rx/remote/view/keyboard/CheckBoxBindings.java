package com.raltetix.rx.remote.view.keyboard;

import android.graphics.drawable.Drawable;
import android.widget.CheckBox;

import kotlin.jvm.internal.Intrinsics;
import app.core.NonNull2;
import app.core.Nullable2;
import app.core.RequiresMethodKeys;

/**
 * Binding adapter for the "button" attribute; a null drawable is passed through to
 * setButtonDrawable, while a null view fails the check.
 */
public final class CheckBoxBindings {
    @RequiresMethodKeys("button")
    public static final void setButtonDrawable(@NonNull2 CheckBox checkBox, @Nullable2 Drawable drawable) {
        Intrinsics.checkNotNullParameter(checkBox, "view");
        checkBox.setButtonDrawable(drawable);
    }
}

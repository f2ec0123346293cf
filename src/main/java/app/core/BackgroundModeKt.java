/*
 * Helpers for a background-mode setting: one turns a localized time label into a count of seconds,
 * the other is a data-binding adapter that shows or removes a view.
 */
package app.core;

import androidx.annotation.Nullable;
import android.content.Context;
import android.view.View;
import androidx.databinding.BindingAdapter;

import raltetix.AndroidViewer.R;
import kotlin.jvm.internal.Intrinsics;

public final class BackgroundModeKt {
    @Nullable
    public static final Long parseBackgroundTimeSeconds(@KtNotNull String str, @KtNotNull Context context) {
        int minutes;
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(context, "context");
        // Each label is compared with the text of its string resource, so the input must match the
        // displayed text exactly.
        if (Intrinsics.areEqual(str, context.getString(R.string.background_mode_time_all_off))) {
            minutes = 0;
        } else {
            if (Intrinsics.areEqual(str, context.getString(R.string.background_mode_time_5))) {
                minutes = 5;
            } else {
                if (Intrinsics.areEqual(str, context.getString(R.string.background_mode_time_10))) {
                    minutes = 10;
                } else {
                    if (Intrinsics.areEqual(str, context.getString(R.string.background_mode_time_30))) {
                        minutes = 30;
                    } else {
                        // Text that matches none of the four labels gives null, not a default.
                        return null;
                    }
                }
            }
        }
        // The 30 label gives 30 * 60 = 1800 seconds; the all-off label gives 0.
        return Long.valueOf(minutes * 60L);
    }

    @BindingAdapter("setVisibleOrGone")
    public static final void setVisibleOrGone(@KtNotNull View view, boolean z) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setVisibility(z ? 0 : 8);
    }
}

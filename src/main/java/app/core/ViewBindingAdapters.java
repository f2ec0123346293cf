package app.core;

import android.view.View;

import androidx.databinding.BindingAdapter;

/**
 * Visibility and state of the resolution page's check box and the dividers around the picked row.
 */
public final class ViewBindingAdapters {
    private ViewBindingAdapters() {
    }

    /** Shown only where the agent's resolution can be changed. */
    @BindingAdapter("changed")
    public static void bindChanged(View view, boolean changed) {
        view.setVisibility(changed ? View.VISIBLE : View.GONE);
    }

    /** Lit while a row passes between them. */
    @BindingAdapter("hoverPosition")
    public static void bindHoverPosition(View view, int position) {
        view.setActivated(position >= 0);
    }

    /** Shown once the list has loaded. */
    @BindingAdapter("loading")
    public static void bindLoading(View view, boolean loaded) {
        view.setVisibility(loaded ? View.VISIBLE : View.INVISIBLE);
    }
}

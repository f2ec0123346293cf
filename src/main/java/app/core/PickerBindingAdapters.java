package app.core;

import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import raltetix.androidViewer.widget.PickerRecyclerView;

/**
 * Redraws the picker's row whose checked state the view model changed.
 */
public final class PickerBindingAdapters {
    private PickerBindingAdapters() {
    }

    @BindingAdapter("focusPosition")
    public static void bindFocusPosition(PickerRecyclerView view, int position) {
        refresh(view, position);
    }

    @BindingAdapter("selectedPosition")
    public static void bindSelectedPosition(PickerRecyclerView view, int position) {
        refresh(view, position);
    }

    private static void refresh(PickerRecyclerView view, int position) {
        RecyclerView.Adapter<?> adapter = view.getAdapter();
        if (adapter != null && position >= 0 && position < adapter.getItemCount()) {
            adapter.notifyItemChanged(position);
        }
    }
}

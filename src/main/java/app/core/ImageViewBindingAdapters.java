package app.core;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

/**
 * A row's check mark, shown only while the row is checked.
 */
public final class ImageViewBindingAdapters {
    private ImageViewBindingAdapters() {
    }

    @BindingAdapter("checked")
    public static void setChecked(ImageView view, boolean checked) {
        view.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
    }
}

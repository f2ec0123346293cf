/*
 * Adapter contract for spinners whose drop-down views may use their own theme, with a helper that
 * picks the inflater for those views. DropDownHelper returns the inflater chosen by the last
 * setTheme call, or the context's own inflater when none is chosen.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.widget.SpinnerAdapter;

public interface ThemedSpinnerAdapter extends SpinnerAdapter {

    public static final class DropDownHelper {

        private final Context context;

        private LayoutInflater dropDownInflater;

        private final LayoutInflater defaultInflater;

        public DropDownHelper(@NonNull Context context) {
            this.context = context;
            this.defaultInflater = LayoutInflater.from(context);
        }

        @NonNull
        public LayoutInflater getInflater() {
            return this.dropDownInflater != null ? this.dropDownInflater : this.defaultInflater;
        }

        @Nullable
        public Resources.Theme getTheme() {
            // Reports null until a theme is set, and again after a reset with null, even though
            // the default inflater has a theme.
            if (this.dropDownInflater == null) {
                return null;
            }
            return this.dropDownInflater.getContext().getTheme();
        }

        public void setTheme(@Nullable Resources.Theme theme) {
            // Null clears the choice, and a theme equal to the context's reuses the default
            // inflater. Any other theme gets an inflater over a ThemedContextWrapper built from
            // the context and that theme.
            this.dropDownInflater = theme == null ? null : theme.equals(this.context.getTheme()) ? this.defaultInflater : LayoutInflater.from(new ThemedContextWrapper(this.context, theme));
        }
    }

    @Nullable
    Resources.Theme getDropDownViewTheme();

    void setDropDownViewTheme(@Nullable Resources.Theme theme);
}

/*
 * One-method interface returning a View that may be null.
 */
package app.core;

import androidx.annotation.Nullable;
import android.view.View;

public interface ViewProvider {
    @Nullable
    View getView();
}

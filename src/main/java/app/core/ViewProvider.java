package app.core;

import android.view.View;

public interface ViewProvider {
    /**
     * May return null, so callers must handle a missing view.
     */
    @Nullable2
    View getView();
}

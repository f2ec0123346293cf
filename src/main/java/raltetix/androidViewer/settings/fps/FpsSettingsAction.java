/*
 * Represents an FPS settings action as a ViewState with one shared Default instance. The private
 * constructor is reached only through the public NoInstances one, to which Default passes null.
 */
package raltetix.androidViewer.settings.fps;

import androidx.annotation.NonNull;
import app.core.NoInstances;
import app.core.ViewState;

public abstract class FpsSettingsAction implements ViewState {

    private FpsSettingsAction() {
    }

    public static final class Default extends FpsSettingsAction {
        @NonNull
        public static final Default INSTANCE = new Default();

        private Default() {
            super((NoInstances) null);
        }
    }

    public FpsSettingsAction(NoInstances noInstanceHolder) {
        this();
    }
}

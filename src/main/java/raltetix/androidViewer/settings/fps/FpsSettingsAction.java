package raltetix.androidViewer.settings.fps;

import app.core.NonNull2;
import app.core.NoInstances;
import app.core.ViewState;

public abstract class FpsSettingsAction implements ViewState {

    private FpsSettingsAction() {
    }

    /**
     * Stateless shared action. Its private constructor keeps INSTANCE the only Default object.
     */
    public static final class Default extends FpsSettingsAction {
        @NonNull2
        public static final Default INSTANCE = new Default();

        private Default() {
            super((NoInstances) null);
        }
    }

    public FpsSettingsAction(NoInstances noInstanceHolder) {
        this();
    }
}

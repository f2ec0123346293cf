/*
 * Hilt wiring for FPSSettingViewModel in two nested modules. The first binds the injected view
 * model into the ViewModelComponent's string-keyed view-model map. The second adds a key string to
 * the key set in the ActivityRetainedComponent. Both use the view model's fully qualified name,
 * and Hilt pairs the key set with the map by that string, so the two literals must stay identical.
 */
package app.core;

import raltetix.androidViewer.settings.fps.FPSSettingViewModel;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoSet;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(topLevelClass = FPSSettingViewModel.class)
public final class FpsSettingHiltModule {

    @Module
    @InstallIn(ViewModelComponent.class)
    public static abstract class ViewModelBindingModule {
        private ViewModelBindingModule() {
        }

        @HiltViewModelMap
        @Binds
        @IntoMap
        @StringKey("raltetix.androidViewer.settings.fps.FPSSettingViewModel")
        public abstract androidx.lifecycle.ViewModel bindViewModel(FPSSettingViewModel fPSSettingViewModel);
    }

    @Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class ViewModelKeyModule {
        /**
         * Each call returns the same literal, which is also the map key used by bindViewModel
         * above; changing only one of them breaks the pairing.
         */
        @HiltViewModelMap.KeySet
        @Provides
        @IntoSet
        public static String viewModelKey() {
            return "raltetix.androidViewer.settings.fps.FPSSettingViewModel";
        }

        private ViewModelKeyModule() {
        }
    }

    private FpsSettingHiltModule() {
    }
}

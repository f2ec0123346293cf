/*
 * Registers ResolutionSettingViewModel with Hilt through two nested modules. One binds the
 * instance into the view-model map at ViewModelComponent scope, and the other adds the class name
 * to the key set at ActivityRetainedComponent scope. Hilt uses the key set to know which view
 * models it may create and uses the map to build them. Both string literals must therefore stay
 * identical to each other and to the class's fully qualified name.
 */
package app.core;

import androidx.lifecycle.ViewModel;

import com.raltetix.rx.remote.view.resolution.ResolutionSettingViewModel;
import dagger.Module;
import dagger.multibindings.IntoSet;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;

@OriginatingElement(topLevelClass = ResolutionSettingViewModel.class)
public final class ResolutionViewModelModule {

    @Module
    @InstallIn(ViewModelComponent.class)
    public abstract static class ResolutionViewModelBinder {
        private ResolutionViewModelBinder() {
        }

        @Binds
        @StringKey("com.raltetix.rx.remote.view.resolution.ResolutionSettingViewModel")
        @IntoMap
        @HiltViewModelMap
        public abstract ViewModel bind(ResolutionSettingViewModel resolutionSettingViewModel);
    }

    @Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class ViewModelNameProvider {
        private ViewModelNameProvider() {
        }

        @Provides
        @IntoSet
        @HiltViewModelMap.KeySet
        public static String getViewModelName() {
            return "com.raltetix.rx.remote.view.resolution.ResolutionSettingViewModel";
        }
    }

    private ResolutionViewModelModule() {
    }
}

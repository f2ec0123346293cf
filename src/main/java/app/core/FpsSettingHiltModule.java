package app.core;

import raltetix.androidViewer.settings.fps.FPSSettingViewModel;

@OriginatingElement(topLevelClass = FPSSettingViewModel.class)
public final class FpsSettingHiltModule {

    @Module
    @ModuleFor(ViewModelBindingContainer.class)
    public static abstract class ViewModelBindingModule {
        private ViewModelBindingModule() {
        }

        /**
         * This map key must match the string provided by viewModelKey, the view model's fully
         * qualified class name.
         */
        @QualifierRef
        @Binds
        @IntoMap
        @StringKey("raltetix.androidViewer.settings.fps.FPSSettingViewModel")
        public abstract androidx.lifecycle.ViewModel bindViewModel(FPSSettingViewModel fPSSettingViewModel);
    }

    @Module
    @ModuleFor(ViewModelKeyContainer.class)
    public static final class ViewModelKeyModule {
        /**
         * Adds the key to the set of view model keys, pairing with the map binding above.
         */
        @QualifierRef.Key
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

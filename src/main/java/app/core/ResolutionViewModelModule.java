package app.core;

import androidx.lifecycle.ViewModel;

import com.raltetix.rx.remote.view.resolution.ResolutionSettingViewModel;

@OriginatingElement(topLevelClass = ResolutionSettingViewModel.class)
public final class ResolutionViewModelModule {

    /**
     * Binds the view model into the ViewModel-scoped map under its class name.
     */
    @Module
    @InstallIn(ViewModelComponent.class)
    public abstract static class ResolutionViewModelBinder {
        private ResolutionViewModelBinder() {
        }

        /**
         * This key must stay identical to the string returned by getViewModelName below.
         */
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

/*
 * Registers SsoLoginViewModel with Hilt's view model lookup. KeyModule, installed in the
 * activity-retained component, contributes the class name to the key set. BindsModule, installed
 * in the view model component, binds the view model as a ViewModel under the same key.
 */
package raltetix.androidViewer.sso;

import androidx.lifecycle.ViewModel;
import dagger.Module;
import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoSet;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;


@OriginatingElement(topLevelClass = SsoLoginViewModel.class)
public final class SsoLoginViewModel_HiltModules {

    @Module
    @InstallIn(ActivityRetainedComponent.class)
    public static final class KeyModule {

        private KeyModule() {
        }

        @IntoSet
        @Provides
        @HiltViewModelMap.KeySet
        public static String provide() {
            // Has to equal the StringKey below character for character, or the key set and the map
            // would not line up.
            return "raltetix.androidViewer.sso.SsoLoginViewModel";
        }
    }

    private SsoLoginViewModel_HiltModules() {
    }

    @Module
    @InstallIn(ViewModelComponent.class)
    public abstract static class BindsModule {

        private BindsModule() {
        }

        /**
         * Puts SsoLoginViewModel into Hilt's view model map under its class name, typed as
         * ViewModel.
         */
        @IntoMap
        @StringKey("raltetix.androidViewer.sso.SsoLoginViewModel")
        @Binds
        @HiltViewModelMap
        public abstract ViewModel binds(SsoLoginViewModel ssoLoginViewModel);
    }
}

package raltetix.androidViewer.sso;

import androidx.lifecycle.ViewModel;

import app.core.Binds;
import app.core.IntoMap;
import app.core.Module;
import app.core.ModuleComponentAnnotation;
import app.core.GeneratedFor;
import app.core.Provides;
import app.core.Singleton;
import app.core.StringKey;
import app.core.ViewModelComponent;
import app.core.ViewModelComponentBinding;
import app.core.ViewModelKey;

@GeneratedFor(topLevelClass = SsoContentViewModel.class)
public final class SsoContentViewModel_HiltModules {

    @Module
    @ModuleComponentAnnotation(ViewModelComponent.class)
    public static final class KeyModule {

        private KeyModule() {
        }

        @Singleton
        @Provides
        @ViewModelKey.Provided
        public static String provide() {
            // This string must equal the StringKey on BindsModule.binds. The view model is looked
            // up by this class name.
            return "raltetix.androidViewer.sso.SsoContentViewModel";
        }
    }

    private SsoContentViewModel_HiltModules() {
    }

    @Module
    @ModuleComponentAnnotation(ViewModelComponentBinding.class)
    public abstract static class BindsModule {

        private BindsModule() {
        }

        /**
         * Puts SsoContentViewModel into the ViewModel map, keyed by the same name that KeyModule
         * provides.
         */
        @IntoMap
        @StringKey("raltetix.androidViewer.sso.SsoContentViewModel")
        @Binds
        @ViewModelKey
        public abstract ViewModel binds(SsoContentViewModel ssoContentViewModel);
    }
}

package raltetix.androidViewer.sso;

import androidx.databinding.ViewDataBinding;

import app.core.BaseViewModel;
import app.core.UncheckedCasts;

/** The Hilt base of Saml2Fragment: the SSO login fragment's base (its component context), injecting through its own injector. */
public abstract class Hilt_Saml2Fragment<B extends ViewDataBinding, V extends BaseViewModel> extends Hilt_SsoLoginFragment<B, V> {
    private boolean injected = false;

    @Override
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((Saml2Fragment_GeneratedInjector) generatedComponent()).injectSaml2Fragment((Saml2Fragment) UncheckedCasts.uncheckedCast(this));
        }
    }
}

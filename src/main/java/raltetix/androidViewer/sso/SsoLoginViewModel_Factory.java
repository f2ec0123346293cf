/*
 * Dagger factory for SsoLoginViewModel. get() reads a Context from the stored provider on each
 * call and builds a new view model through newInstance(). create() wraps a provider, and
 * newInstance() builds the view model from a given Context.
 */
package raltetix.androidViewer.sso;

import android.content.Context;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import dagger.internal.DaggerGenerated;


/**
 * The qualifier metadata marks the Context dependency as the ApplicationContext-qualified one, so
 * the view model gets the application context.
 */
@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class SsoLoginViewModel_Factory implements Factory<SsoLoginViewModel> {
    private final Provider<Context> contextProvider;

    public SsoLoginViewModel_Factory(Provider<Context> context) {
        this.contextProvider = context;
    }

    @Override // javax.inject.Provider
    public SsoLoginViewModel get() {
        return newInstance(this.contextProvider.get());
    }

    public static SsoLoginViewModel_Factory create(Provider<Context> context) {
        return new SsoLoginViewModel_Factory(context);
    }

    public static SsoLoginViewModel newInstance(Context context) {
        return new SsoLoginViewModel(context);
    }
}

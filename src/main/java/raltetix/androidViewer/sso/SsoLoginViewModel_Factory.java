package raltetix.androidViewer.sso;

import android.content.Context;

import app.core.DependencyProvider;
import app.core.Factory;
import app.core.FactoryMarker;
import app.core.GeneratedMarker;
import app.core.QualifierMarker;

/**
 * Factory for SsoLoginViewModel. Its Context comes from the provider qualified as the application
 * context, and each get() builds a new view model.
 */
@FactoryMarker("dagger.hilt.android.qualifiers.ApplicationContext")
@QualifierMarker
@GeneratedMarker
public final class SsoLoginViewModel_Factory implements Factory<SsoLoginViewModel> {
    private final DependencyProvider<Context> contextProvider;

    public SsoLoginViewModel_Factory(DependencyProvider<Context> context) {
        this.contextProvider = context;
    }

    @Override // app.core.DependencyProvider
    public SsoLoginViewModel get() {
        return newInstance(this.contextProvider.get());
    }

    public static SsoLoginViewModel_Factory create(DependencyProvider<Context> context) {
        return new SsoLoginViewModel_Factory(context);
    }

    /**
     * Builds directly from a given Context, without going through the provider.
     */
    public static SsoLoginViewModel newInstance(Context context) {
        return new SsoLoginViewModel(context);
    }
}

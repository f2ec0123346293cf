/*
 * Dagger factory that builds a ViewerForMobileViewModel from an Application and a RemoteManager,
 * each obtained through its own provider. get asks both providers on every call and returns a new
 * view model, and newInstance takes both values directly.
 */
package app.core;

import android.app.Application;

import com.raltetix.rx.remote.ViewerForMobileViewModel;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import dagger.internal.DaggerGenerated;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ViewerForMobileViewModelFactory implements Factory<ViewerForMobileViewModel> {
    private final Provider<Application> applicationProvider;
    private final Provider<RemoteManager> sessionProvider;

    public ViewerForMobileViewModelFactory(Provider<Application> applicationProvider, Provider<RemoteManager> sessionProvider) {
        this.applicationProvider = applicationProvider;
        this.sessionProvider = sessionProvider;
    }

    public static ViewerForMobileViewModelFactory create(Provider<Application> applicationProvider, Provider<RemoteManager> sessionProvider) {
        return new ViewerForMobileViewModelFactory(applicationProvider, sessionProvider);
    }

    public static ViewerForMobileViewModel newInstance(Application application, RemoteManager remoteManager) {
        return new ViewerForMobileViewModel(application, remoteManager);
    }

    @Override
    public ViewerForMobileViewModel get() {
        // Java evaluates the arguments left to right, so the application provider is asked before
        // the session provider.
        return newInstance(this.applicationProvider.get(), this.sessionProvider.get());
    }
}

package app.core;

import android.app.Application;

import com.raltetix.rx.remote.ViewerForMobileViewModel;

/**
 * Builds a ViewerForMobileViewModel from injected providers. Every get() creates a new instance.
 */
@FactoryMarker
@QualifierMarker
@GeneratedMarker
public final class ViewerForMobileViewModelFactory implements Factory<ViewerForMobileViewModel> {
    private final DependencyProvider<Application> applicationProvider;
    private final DependencyProvider<RemoteManager> sessionProvider;

    public ViewerForMobileViewModelFactory(DependencyProvider<Application> applicationProvider, DependencyProvider<RemoteManager> sessionProvider) {
        this.applicationProvider = applicationProvider;
        this.sessionProvider = sessionProvider;
    }

    public static ViewerForMobileViewModelFactory create(DependencyProvider<Application> applicationProvider, DependencyProvider<RemoteManager> sessionProvider) {
        return new ViewerForMobileViewModelFactory(applicationProvider, sessionProvider);
    }

    public static ViewerForMobileViewModel newInstance(Application application, RemoteManager remoteManager) {
        return new ViewerForMobileViewModel(application, remoteManager);
    }

    @Override
    public ViewerForMobileViewModel get() {
        // Both providers are read on every call, so each instance gets whatever the providers
        // return at that moment.
        return newInstance(this.applicationProvider.get(), this.sessionProvider.get());
    }
}

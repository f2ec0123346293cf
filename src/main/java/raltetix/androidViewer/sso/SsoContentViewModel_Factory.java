package raltetix.androidViewer.sso;

import app.core.DependencyProvider;
import app.core.Factory;
import app.core.FactoryMarker;
import app.core.GeneratedMarker;
import app.core.QualifierMarker;

import raltetix.androidViewer.sso.data.repo.SsoRepository;

/**
 * Factory for SsoContentViewModel. Each get() pulls a repository from the provider and builds a
 * new view model.
 */
@FactoryMarker
@QualifierMarker
@GeneratedMarker
public final class SsoContentViewModel_Factory implements Factory<SsoContentViewModel> {
    private final DependencyProvider<SsoRepository> ssoRepositoryProvider;

    public SsoContentViewModel_Factory(DependencyProvider<SsoRepository> ssoRepository) {
        this.ssoRepositoryProvider = ssoRepository;
    }

    @Override // app.core.DependencyProvider
    public SsoContentViewModel get() {
        return newInstance(this.ssoRepositoryProvider.get());
    }

    public static SsoContentViewModel_Factory create(DependencyProvider<SsoRepository> ssoRepository) {
        return new SsoContentViewModel_Factory(ssoRepository);
    }

    /**
     * Builds directly from a given repository, without going through the provider.
     */
    public static SsoContentViewModel newInstance(SsoRepository ssoRepository) {
        return new SsoContentViewModel(ssoRepository);
    }
}

/*
 * Dagger factory for SsoContentViewModel. get() takes a SsoRepository from the stored provider on
 * each call and passes it to newInstance(), so every call builds a new view model. The static
 * create() wraps a provider, and newInstance() builds the view model directly from an existing
 * repository.
 */
package raltetix.androidViewer.sso;


import raltetix.androidViewer.sso.data.repo.SsoRepository;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import dagger.internal.DaggerGenerated;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SsoContentViewModel_Factory implements Factory<SsoContentViewModel> {
    /**
     * Queried on every get() call, so the provider's own scoping decides whether repositories are
     * shared.
     */
    private final Provider<SsoRepository> ssoRepositoryProvider;

    public SsoContentViewModel_Factory(Provider<SsoRepository> ssoRepository) {
        this.ssoRepositoryProvider = ssoRepository;
    }

    @Override // javax.inject.Provider
    public SsoContentViewModel get() {
        return newInstance(this.ssoRepositoryProvider.get());
    }

    public static SsoContentViewModel_Factory create(Provider<SsoRepository> ssoRepository) {
        return new SsoContentViewModel_Factory(ssoRepository);
    }

    public static SsoContentViewModel newInstance(SsoRepository ssoRepository) {
        return new SsoContentViewModel(ssoRepository);
    }
}

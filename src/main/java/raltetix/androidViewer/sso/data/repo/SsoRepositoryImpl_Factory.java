/*
 * Builds SsoRepositoryImpl objects for dependency injection. Each get() call asks the local
 * provider first and then the remote provider for one instance each, and passes both to a new
 * SsoRepositoryImpl, so this factory keeps no instance between calls. The static create and
 * newInstance let callers build the factory from providers, or build the repository directly from
 * ready-made data sources.
 */
package raltetix.androidViewer.sso.data.repo;


import raltetix.androidViewer.sso.data.source.saml2.Saml2LocalDataSource;
import raltetix.androidViewer.sso.data.source.saml2.Saml2RemoteDataSource;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import dagger.internal.DaggerGenerated;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SsoRepositoryImpl_Factory implements Factory<SsoRepositoryImpl> {
  /**
   * Asked once per get() call, before the remote provider.
   */
  private final Provider<Saml2LocalDataSource> saml2LocalDataSourceProvider;

  private final Provider<Saml2RemoteDataSource> saml2RemoteDataSourceProvider;

  public SsoRepositoryImpl_Factory(
      Provider<Saml2LocalDataSource> saml2LocalDataSourceProvider,
      Provider<Saml2RemoteDataSource> saml2RemoteDataSourceProvider) {
    this.saml2LocalDataSourceProvider = saml2LocalDataSourceProvider;
    this.saml2RemoteDataSourceProvider = saml2RemoteDataSourceProvider;
  }

  @Override
  public SsoRepositoryImpl get() {
    // The argument order matches the constructor: the local source comes first, then the remote
    // one.
    return newInstance(saml2LocalDataSourceProvider.get(), saml2RemoteDataSourceProvider.get());
  }

  public static SsoRepositoryImpl_Factory create(
      Provider<Saml2LocalDataSource> saml2LocalDataSourceProvider,
      Provider<Saml2RemoteDataSource> saml2RemoteDataSourceProvider) {
    return new SsoRepositoryImpl_Factory(saml2LocalDataSourceProvider, saml2RemoteDataSourceProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold both data sources.
   */
  public static SsoRepositoryImpl newInstance(Saml2LocalDataSource saml2LocalDataSource,
      Saml2RemoteDataSource saml2RemoteDataSource) {
    return new SsoRepositoryImpl(saml2LocalDataSource, saml2RemoteDataSource);
  }
}

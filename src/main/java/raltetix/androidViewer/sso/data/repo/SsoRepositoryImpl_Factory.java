package raltetix.androidViewer.sso.data.repo;

import app.core.ir2;
import app.core.js2;
import app.core.ma0;
import app.core.qr0;
import app.core.uf3;

import raltetix.androidViewer.sso.data.source.saml2.Saml2LocalDataSource;
import raltetix.androidViewer.sso.data.source.saml2.Saml2RemoteDataSource;

@js2
@ma0
@uf3
public final class SsoRepositoryImpl_Factory implements qr0<SsoRepositoryImpl> {
  private final ir2<Saml2LocalDataSource> saml2LocalDataSourceProvider;

  private final ir2<Saml2RemoteDataSource> saml2RemoteDataSourceProvider;

  public SsoRepositoryImpl_Factory(
      ir2<Saml2LocalDataSource> saml2LocalDataSourceProvider,
      ir2<Saml2RemoteDataSource> saml2RemoteDataSourceProvider) {
    this.saml2LocalDataSourceProvider = saml2LocalDataSourceProvider;
    this.saml2RemoteDataSourceProvider = saml2RemoteDataSourceProvider;
  }

  @Override
  public SsoRepositoryImpl get() {
    // Each get() asks both providers again and builds a new SsoRepositoryImpl from what they
    // return. The factory itself keeps no repository instance.
    return newInstance(saml2LocalDataSourceProvider.get(), saml2RemoteDataSourceProvider.get());
  }

  public static SsoRepositoryImpl_Factory create(
      ir2<Saml2LocalDataSource> saml2LocalDataSourceProvider,
      ir2<Saml2RemoteDataSource> saml2RemoteDataSourceProvider) {
    return new SsoRepositoryImpl_Factory(saml2LocalDataSourceProvider, saml2RemoteDataSourceProvider);
  }

  /**
   * The arguments go local first, then remote. This matches the constructor and create(), so
   * swapping them here would hand each source to the wrong slot.
   */
  public static SsoRepositoryImpl newInstance(Saml2LocalDataSource saml2LocalDataSource,
      Saml2RemoteDataSource saml2RemoteDataSource) {
    return new SsoRepositoryImpl(saml2LocalDataSource, saml2RemoteDataSource);
  }
}

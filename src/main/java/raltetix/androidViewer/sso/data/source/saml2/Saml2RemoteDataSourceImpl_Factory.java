package raltetix.androidViewer.sso.data.source.saml2;

import app.core.ir2;
import app.core.js2;
import app.core.ma0;
import app.core.qr0;
import app.core.uf3;

import raltetix.androidViewer.sso.api.Saml2Api;

@js2
@ma0
@uf3
public final class Saml2RemoteDataSourceImpl_Factory implements qr0<Saml2RemoteDataSourceImpl> {
  private final ir2<Saml2Api> saml2ApiProvider;

  public Saml2RemoteDataSourceImpl_Factory(ir2<Saml2Api> saml2ApiProvider) {
    this.saml2ApiProvider = saml2ApiProvider;
  }

  @Override
  public Saml2RemoteDataSourceImpl get() {
    // A Saml2Api is fetched from the provider on every call and wrapped in a new
    // Saml2RemoteDataSourceImpl. Nothing is cached here.
    return newInstance(saml2ApiProvider.get());
  }

  public static Saml2RemoteDataSourceImpl_Factory create(
      ir2<Saml2Api> saml2ApiProvider) {
    return new Saml2RemoteDataSourceImpl_Factory(saml2ApiProvider);
  }

  public static Saml2RemoteDataSourceImpl newInstance(Saml2Api saml2Api) {
    return new Saml2RemoteDataSourceImpl(saml2Api);
  }
}

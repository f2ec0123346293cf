/*
 * Builds Saml2RemoteDataSourceImpl objects around a Saml2Api. Each get() call takes one Saml2Api
 * from its provider and wraps it in a new data source, so this factory keeps no instance of its
 * own.
 */
package raltetix.androidViewer.sso.data.source.saml2;


import raltetix.androidViewer.sso.api.Saml2Api;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import dagger.internal.DaggerGenerated;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class Saml2RemoteDataSourceImpl_Factory implements Factory<Saml2RemoteDataSourceImpl> {
  private final Provider<Saml2Api> saml2ApiProvider;

  public Saml2RemoteDataSourceImpl_Factory(Provider<Saml2Api> saml2ApiProvider) {
    this.saml2ApiProvider = saml2ApiProvider;
  }

  @Override
  public Saml2RemoteDataSourceImpl get() {
    // Asks the provider again on every call, so any reuse of the Saml2Api is up to that provider.
    return newInstance(saml2ApiProvider.get());
  }

  public static Saml2RemoteDataSourceImpl_Factory create(
      Provider<Saml2Api> saml2ApiProvider) {
    return new Saml2RemoteDataSourceImpl_Factory(saml2ApiProvider);
  }

  public static Saml2RemoteDataSourceImpl newInstance(Saml2Api saml2Api) {
    return new Saml2RemoteDataSourceImpl(saml2Api);
  }
}

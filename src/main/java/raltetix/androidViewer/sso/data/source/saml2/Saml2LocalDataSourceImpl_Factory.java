/*
 * Builds Saml2LocalDataSourceImpl objects from a Context provider whose qualifier metadata marks
 * it as the application context. Each get() call takes a Context from the provider and passes it
 * to a new instance, with nothing cached between calls.
 */
package raltetix.androidViewer.sso.data.source.saml2;

import android.content.Context;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import dagger.internal.DaggerGenerated;


@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
public final class Saml2LocalDataSourceImpl_Factory implements Factory<Saml2LocalDataSourceImpl> {
  private final Provider<Context> contextProvider;

  public Saml2LocalDataSourceImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Saml2LocalDataSourceImpl get() {
    // Takes a fresh value from the provider on every call, so the returned object is never shared
    // by this factory.
    return newInstance(contextProvider.get());
  }

  public static Saml2LocalDataSourceImpl_Factory create(
      Provider<Context> contextProvider) {
    return new Saml2LocalDataSourceImpl_Factory(contextProvider);
  }

  /**
   * Builds the data source straight from a Context that the caller already holds.
   */
  public static Saml2LocalDataSourceImpl newInstance(Context context) {
    return new Saml2LocalDataSourceImpl(context);
  }
}

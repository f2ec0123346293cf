package raltetix.androidViewer.sso.data.source.saml2;

import android.content.Context;

import app.core.ir2;
import app.core.js2;
import app.core.ma0;
import app.core.qr0;
import app.core.uf3;

/**
 * The qualifier means contextProvider yields the application Context rather than an activity's.
 * Each get() wraps it in a new Saml2LocalDataSourceImpl.
 */
@js2("dagger.hilt.android.qualifiers.ApplicationContext")
@ma0
@uf3
public final class Saml2LocalDataSourceImpl_Factory implements qr0<Saml2LocalDataSourceImpl> {
  private final ir2<Context> contextProvider;

  public Saml2LocalDataSourceImpl_Factory(ir2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Saml2LocalDataSourceImpl get() {
    return newInstance(contextProvider.get());
  }

  public static Saml2LocalDataSourceImpl_Factory create(
      ir2<Context> contextProvider) {
    return new Saml2LocalDataSourceImpl_Factory(contextProvider);
  }

  public static Saml2LocalDataSourceImpl newInstance(Context context) {
    return new Saml2LocalDataSourceImpl(context);
  }
}

/*
 * Dagger module, installed in the singleton component, that provides the Saml2 Retrofit API
 * through an OkHttp client with the dynamic URL interceptor and a Gson converter, based at the
 * host from the app settings.
 */
package app.core;

import androidx.annotation.NonNull;
import raltetix.androidViewer.sso.api.DynamicSaml2UrlInterceptor;
import raltetix.androidViewer.sso.api.Saml2Api;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
@InstallIn(SingletonComponent.class)
public final class Saml2ApiProvider {
    @NonNull
    public static final Saml2ApiProvider INSTANCE;

    private Saml2ApiProvider() {}

    /**
     * create Saml2 Api instance
     *
     * @return Saml2 Api instance
     */
    @Provides
    @NonNull
    public final Saml2Api createSaml2Api() {
        DynamicSaml2UrlInterceptor interceptor = DynamicSaml2UrlInterceptor.INSTANCE;
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        // The host is read each time this provider runs rather than kept here.
        String value = AppSettings.getInstance().host;
        Intrinsics.checkNotNullExpressionValue(value, "rawBaseUrl");
        // Retrofit requires a base URL ending in a slash, so one is appended when missing; for
        // example srv becomes srv/ while srv/ stays as it is.
        if (!value.endsWith("/")) {
            value = value + '/';
        }
        Object providerBuilder = new Retrofit.Builder().client(client).addConverterFactory(GsonConverterFactory.create()).baseUrl(value).build().create(Saml2Api.class);
        Intrinsics.checkNotNullExpressionValue(providerBuilder, "Builder().client(client)\u2026ate(Saml2Api::class.java)");
        return (Saml2Api) providerBuilder;
    }

    static {
        INSTANCE = new Saml2ApiProvider();
    }
}

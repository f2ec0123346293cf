/*
 * Dagger factory that supplies a RemoteManager built from an application Context and a
 * ResolutionPref. Each get() call reads both providers afresh and passes the values to
 * provideInstance. provideInstance delegates to RemoteModule and turns a null result into an
 * exception through Preconditions. The metadata annotations record the application-context
 * qualifier and the singleton scope, while this factory itself holds no instance.
 */
package app.core;

import android.content.Context;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import dagger.internal.Preconditions;
import dagger.internal.DaggerGenerated;

@QualifierMetadata("dagger.hilt.android.qualifiers.ApplicationContext")
@DaggerGenerated
@ScopeMetadata("javax.inject.Singleton")
public final class ContextProviderFactory implements Factory<RemoteManager> {

    private final Provider<Context> contextProvider;
    private final Provider<ResolutionPref> configProvider;

    public ContextProviderFactory(Provider<Context> contextProvider, Provider<ResolutionPref> configProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }

    public static ContextProviderFactory create(Provider<Context> contextProvider, Provider<ResolutionPref> configProvider) {
        return new ContextProviderFactory(contextProvider, configProvider);
    }

    public static RemoteManager provideInstance(Context context, ResolutionPref configuration) {
        return Preconditions.checkNotNullFromProvides(RemoteModule.INSTANCE.provideRemoteManager(context, configuration));
    }

    @Override
    public RemoteManager get() {
        return provideInstance(this.contextProvider.get(), this.configProvider.get());
    }
}

package app.core;

import android.content.Context;

@QualifierInfo("dagger.hilt.android.qualifiers.ApplicationContext")
@QualifierMarker
@ScopeInfo("javax.inject.Singleton")
public final class ContextProviderFactory implements Factory<RemoteManager> {

    private final DependencyProvider<Context> contextProvider;
    private final DependencyProvider<ResolutionPreference> configProvider;

    public ContextProviderFactory(DependencyProvider<Context> contextProvider, DependencyProvider<ResolutionPreference> configProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }

    public static ContextProviderFactory create(DependencyProvider<Context> contextProvider, DependencyProvider<ResolutionPreference> configProvider) {
        return new ContextProviderFactory(contextProvider, configProvider);
    }

    public static RemoteManager provideInstance(Context context, ResolutionPreference configuration) {
        // The module result goes through requireNonNull before it is returned.
        return KeyFormatter.requireNonNull(RemoteModule.INSTANCE.provideRemoteManager(context, configuration));
    }

    @Override
    public RemoteManager get() {
        // Both providers are queried on every call. Nothing is cached in this factory.
        return provideInstance(this.contextProvider.get(), this.configProvider.get());
    }
}

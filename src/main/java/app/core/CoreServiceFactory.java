/*
 * Dagger factory for the ShortcutKeyTool binding. get pulls a RemoteManager from its provider and
 * passes it to RemoteModule's provideRemoteService. checkNotNullFromProvides throws if that result
 * is null. The static create and provideService methods let generated code build the factory or
 * call the provision directly.
 */
package app.core;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata("javax.inject.Singleton")
public final class CoreServiceFactory implements Factory<ShortcutKeyTool> {
    private final Provider<RemoteManager> dependencyProvider;

    public CoreServiceFactory(Provider<RemoteManager> dependencyProvider) {
        this.dependencyProvider = dependencyProvider;
    }

    public static CoreServiceFactory create(Provider<RemoteManager> dependencyProvider) {
        return new CoreServiceFactory(dependencyProvider);
    }

    public static ShortcutKeyTool provideService(RemoteManager r) {
        return Preconditions.checkNotNullFromProvides(RemoteModule.INSTANCE.provideRemoteService(r));
    }

    @Override
    public ShortcutKeyTool get() {
        return provideService(this.dependencyProvider.get());
    }
}

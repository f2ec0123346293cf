package app.core;

/**
 * Every call to get fetches a RemoteManager and builds a new ShortcutKeyTool. Caching for the
 * Singleton scope is not done in this class.
 */
@QualifierMarker
@GeneratedMarker
@ScopeMetadata("javax.inject.Singleton")
public final class CoreServiceFactory implements Factory<ShortcutKeyTool> {
    private final DependencyProvider<RemoteManager> dependencyProvider;

    public CoreServiceFactory(DependencyProvider<RemoteManager> dependencyProvider) {
        this.dependencyProvider = dependencyProvider;
    }

    public static CoreServiceFactory create(DependencyProvider<RemoteManager> dependencyProvider) {
        return new CoreServiceFactory(dependencyProvider);
    }

    /**
     * Static, so a tool can be built without a factory instance.
     */
    public static ShortcutKeyTool provideService(RemoteManager r) {
        return KeyFormatter.format(RemoteModule.INSTANCE.provideRemoteService(r));
    }

    @Override
    public ShortcutKeyTool get() {
        return provideService(this.dependencyProvider.get());
    }
}

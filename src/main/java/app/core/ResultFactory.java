/*
 * A Dagger factory that builds a new RemoteResult on each get from the RemoteManager its injected
 * provider supplies. The static of and createFrom methods build the factory or a RemoteResult
 * directly, and get is just createFrom applied to provider.get().
 */
package app.core;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import dagger.internal.DaggerGenerated;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ResultFactory
        implements Factory<RemoteResult> {

    /**
     * The provider is kept rather than a RemoteManager, so a manager is only requested when get
     * runs.
     */
    private final Provider<RemoteManager> provider;

    public ResultFactory(Provider<RemoteManager> provider) {
        this.provider = provider;
    }

    public static ResultFactory of(Provider<RemoteManager> provider) {
        return new ResultFactory(provider);
    }

    public static RemoteResult createFrom(RemoteManager manager) {
        return new RemoteResult(manager);
    }

    @Override
    public RemoteResult get() {
        // The provider is asked on every call, so whether results share one RemoteManager depends
        // on how that provider is scoped.
        return createFrom(provider.get());
    }
}

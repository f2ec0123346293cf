/*
 * Dagger factory that builds a ProgramExecViewModel from a RemoteManager supplied by an injected
 * Provider. get() asks the provider for a RemoteManager and constructs a new view model on every
 * call. The static createViewModel builds one from a RemoteManager the caller already holds.
 */
package app.core;

import com.raltetix.rx.remote.ProgramExecViewModel;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import dagger.internal.DaggerGenerated;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ProgramExecViewModelProvider implements Factory<ProgramExecViewModel> {
    private final Provider<RemoteManager> provider;

    public ProgramExecViewModelProvider(Provider<RemoteManager> dependencyProvider) {
        this.provider = dependencyProvider;
    }

    public static ProgramExecViewModelProvider create(Provider<RemoteManager> dependencyProvider) {
        return new ProgramExecViewModelProvider(dependencyProvider);
    }

    public static ProgramExecViewModel createViewModel(RemoteManager remoteManager) {
        return new ProgramExecViewModel(remoteManager);
    }

    @Override
    public ProgramExecViewModel get() {
        return createViewModel(this.provider.get());
    }
}

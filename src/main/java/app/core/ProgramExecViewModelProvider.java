package app.core;

import com.raltetix.rx.remote.ProgramExecViewModel;

/**
 * Builds a new ProgramExecViewModel on every get(), asking the provider for the RemoteManager each
 * time.
 */
@js2
@ma0
@uf3
public final class ProgramExecViewModelProvider implements qr0<ProgramExecViewModel> {
    private final ir2<RemoteManager> provider;

    public ProgramExecViewModelProvider(ir2<RemoteManager> dependencyProvider) {
        this.provider = dependencyProvider;
    }

    public static ProgramExecViewModelProvider create(ir2<RemoteManager> dependencyProvider) {
        return new ProgramExecViewModelProvider(dependencyProvider);
    }

    /**
     * This static factory lets the view model be built from a RemoteManager without a provider
     * instance.
     */
    public static ProgramExecViewModel createViewModel(RemoteManager remoteManager) {
        return new ProgramExecViewModel(remoteManager);
    }

    @Override
    public ProgramExecViewModel get() {
        return createViewModel(this.provider.get());
    }
}

package app.core;

import com.raltetix.rx.remote.view.keyboard.KeyCombineViewModel;

/**
 * Creates a new KeyCombineViewModel on every get(). Each one uses the RemoteManager that the
 * provider returns at that call.
 */
@FactoryMarker
@QualifierMarker
@GeneratedMarker
public final class KeyCombineViewModelFactory implements Factory<KeyCombineViewModel> {
    private final DependencyProvider<RemoteManager> sessionProvider;

    public KeyCombineViewModelFactory(DependencyProvider<RemoteManager> sessionProvider) {
        this.sessionProvider = sessionProvider;
    }

    public static KeyCombineViewModelFactory create(DependencyProvider<RemoteManager> sessionProvider) {
        return new KeyCombineViewModelFactory(sessionProvider);
    }

    public static KeyCombineViewModel newInstance(RemoteManager remoteManager) {
        return new KeyCombineViewModel(remoteManager);
    }

    @Override
    public KeyCombineViewModel get() {
        return newInstance(this.sessionProvider.get());
    }
}

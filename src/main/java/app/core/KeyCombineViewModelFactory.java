/*
 * Dagger factory that builds a KeyCombineViewModel from a RemoteManager supplied by a provider.
 * get asks the provider on every call and returns a new view model each time. newInstance builds
 * one directly from a given manager without any provider.
 */
package app.core;

import com.raltetix.rx.remote.view.keyboard.KeyCombineViewModel;
import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import dagger.internal.DaggerGenerated;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class KeyCombineViewModelFactory implements Factory<KeyCombineViewModel> {
    private final Provider<RemoteManager> sessionProvider;

    public KeyCombineViewModelFactory(Provider<RemoteManager> sessionProvider) {
        this.sessionProvider = sessionProvider;
    }

    public static KeyCombineViewModelFactory create(Provider<RemoteManager> sessionProvider) {
        return new KeyCombineViewModelFactory(sessionProvider);
    }

    public static KeyCombineViewModel newInstance(RemoteManager remoteManager) {
        return new KeyCombineViewModel(remoteManager);
    }

    @Override
    public KeyCombineViewModel get() {
        // The provider is asked here, not at construction, so each call may see a different
        // manager.
        return newInstance(this.sessionProvider.get());
    }
}

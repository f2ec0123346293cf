/*
 * Routes ViewModel creation between a Hilt-backed factory and a caller-supplied delegate. create
 * fetches, from the activity's entry point, the set of class names Hilt can build plus a component
 * builder. A class whose name is in that set goes to the inner saved-state factory, which builds a
 * fresh ViewModel component for each request. That component receives the SavedStateHandle and a
 * new ViewModelLifecycle; the factory looks up a provider by class name and ties the lifecycle's
 * cleared event to the ViewModel. Every other class goes to the delegate.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Map;
import java.util.Set;
import javax.inject.Provider;
import dagger.Module;
import dagger.multibindings.Multibinds;
import dagger.hilt.InstallIn;
import dagger.hilt.EntryPoints;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.ViewModelLifecycle;

public final class InjectingViewModelFactory implements ViewModelProvider.Factory {
    @Module
    @InstallIn(ViewModelComponent.class)
    interface ViewModelMapModule {
        @Multibinds
        @ViewModelMapKey
        Map<String, ViewModel> getViewModelMap();
    }

    @InstallIn(ActivityComponent.class)
    @ServiceImpl
    interface FactoryEntryPoint {
        /**
         * Class names that the Hilt path handles; create compares requested class names against
         * this set.
         */
        @ViewModelMapKey.Keys
        Set<String> getViewModelKeys();

        ComponentBuilder getComponentBuilder();
    }

    @InstallIn(ViewModelComponent.class)
    @ServiceImpl
    public interface ViewModelFactoryMap {
        @ViewModelMapKey
        Map<String, Provider<ViewModel>> getFactoryMap();
    }

    private final ViewModelProvider.Factory delegateFactory;
    private final AbstractSavedStateViewModelFactory hiltFactory;
    private final Set<String> hiltViewModelKeys;

    /**
     * The entry point is resolved on each call, and its key set and component builder are captured
     * by the new factory.
     */
    public static ViewModelProvider.Factory create(@NonNull Activity activity, @NonNull ViewModelProvider.Factory delegate) {
        FactoryEntryPoint entryPoint =
                EntryPoints.get(activity, FactoryEntryPoint.class);
        return new InjectingViewModelFactory(
                entryPoint.getViewModelKeys(),
                delegate,
                entryPoint.getComponentBuilder());
    }

    public static ViewModelProvider.Factory createWithOwner(
            @NonNull Activity activity,
            @NonNull StateRegistryOwner owner,
            @Nullable Bundle defaultArgs,
            @NonNull ViewModelProvider.Factory delegate) {
        return create(activity, delegate);
    }

    public InjectingViewModelFactory(
            @NonNull Set<String> hiltViewModelKeys,
            @NonNull ViewModelProvider.Factory delegateFactory,
            @NonNull ComponentBuilder componentBuilder) {
        this.hiltViewModelKeys = hiltViewModelKeys;
        this.delegateFactory = delegateFactory;
        this.hiltFactory =
                new AbstractSavedStateViewModelFactory() {
                    @Override
                    @NonNull
                    protected <T extends ViewModel> T create(
                            @NonNull String key,
                            @NonNull Class<T> modelClass,
                            @NonNull SavedStateHandle handle) {
                        // A new lifecycle per ViewModel, so clearing one ViewModel notifies only
                        // listeners in that ViewModel's component.
                        ViewModelLifecycle lifecycle = new ViewModelLifecycle();
                        ViewModelFactoryMap viewModelFactoryMapEntryPoint =
                                EntryPoints.get(
                                        componentBuilder.setSavedStateHandle(handle)
                                                .setViewModelLifecycle(lifecycle)
                                                .build(),
                                        ViewModelFactoryMap.class);
                        Map<String, Provider<ViewModel>> viewModelFactoryMap =
                                viewModelFactoryMapEntryPoint.getFactoryMap();
                        // Keyed by fully qualified class name, the same form create tests against
                        // the key set; a name in the set but absent from this map throws.
                        Provider<ViewModel> viewModelFactory =
                                viewModelFactoryMap.get(modelClass.getName());
                        if (viewModelFactory == null) {
                            throw new IllegalStateException(
                                    "Expected the @HiltViewModel-annotated class '"
                                            + modelClass.getName()
                                            + "' to be available in the multi-binding of "
                                            + "@HiltViewModelMap but none was found.");
                        }
                        ViewModel viewModel = viewModelFactory.get();

                        // When the ViewModel is cleared its closeables run, which forwards the
                        // event through dispatchCleared.
                        viewModel.addCloseable(lifecycle::dispatchCleared);

                        return (T) viewModel;
                    }
                };
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Names not in the key set go to delegateFactory, as does every class when the set is
        // empty.
        if (hiltViewModelKeys.contains(modelClass.getName())) {
            return hiltFactory.create(modelClass);
        }
        return delegateFactory.create(modelClass);
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass, @NonNull AttributeContainer extras) {
        // Same routing as the one-argument overload, passing the extras through to whichever
        // factory is chosen.
        if (hiltViewModelKeys.contains(modelClass.getName())) {
            return hiltFactory.create(modelClass, extras);
        }
        return delegateFactory.create(modelClass, extras);
    }
}

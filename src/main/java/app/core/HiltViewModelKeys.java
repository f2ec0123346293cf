/*
 * Dagger factory that supplies the view-model name from ResolutionViewModelModule as a String,
 * scoped to Hilt's view-model key set.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import dagger.internal.DaggerGenerated;

@ScopeMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@QualifierMetadata
@DaggerGenerated
public final class HiltViewModelKeys implements Factory<String> {
    public static HiltViewModelKeys getInstance() {
        return InstanceHolder.getInstance();
    }

    public static String keySet() {
        // checkNotNullFromProvides throws NullPointerException when the provided name is null.
        return Preconditions.checkNotNullFromProvides(ResolutionViewModelModule.ViewModelNameProvider.getViewModelName());
    }

    @Override
    public String get() {
        return keySet();
    }

    /**
     * The holder class is initialised on first access, so INSTANCE is created lazily, and JVM
     * class initialisation keeps it single across threads.
     */
    private static final class InstanceHolder {
        private static final HiltViewModelKeys INSTANCE = new HiltViewModelKeys();

        static HiltViewModelKeys getInstance() {
            return INSTANCE;
        }
    }
}

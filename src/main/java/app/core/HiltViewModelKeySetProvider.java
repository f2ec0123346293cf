package app.core;

@ScopeMarker("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@QualifierMarker
@GeneratedMarker
public final class HiltViewModelKeySetProvider implements Factory<String> {

    //  getter of instance
    public static HiltViewModelKeySetProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public String get() {
        return HiltViewModelKeySetProvider.provide();
    }

    public static String provide() {
        // The string is computed on every call from ViewModelKeys.KEYS and is not cached.
        return KeyFormatter.format(ViewModelKeys.KEYS.getKey());
    }

    //  Holder
    private static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, that is on the first getInstance call.
         */
        private static final HiltViewModelKeySetProvider INSTANCE = new HiltViewModelKeySetProvider();

        static HiltViewModelKeySetProvider getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}

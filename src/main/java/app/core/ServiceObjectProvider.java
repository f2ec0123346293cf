/*
 * Dagger factory with no scope metadata that builds a new ServiceObject on every get() call. The
 * factory itself is one shared instance, created lazily in the nested holder class.
 */
package app.core;

import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import dagger.internal.DaggerGenerated;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ServiceObjectProvider implements Factory<ServiceObject> {

    //  getter of instance
    public static ServiceObjectProvider getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public ServiceObject get() {
        return ServiceObjectProvider.provide();
    }

    public static ServiceObject provide() {
        // Creates a fresh instance per call, so no two callers share the result.
        return new ServiceObject();
    }

    //  Holder
    private static final class InstanceHolder {
        private static final ServiceObjectProvider INSTANCE = new ServiceObjectProvider();

        static ServiceObjectProvider getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}

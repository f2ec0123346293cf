/*
 * Hilt injection hook for RemoteBackgroundService in the service component: inject fills its
 * members, and injectRemoteManager assigns its remoteManager field.
 */
package app.core;

import com.raltetix.rx.remote.service.RemoteBackgroundService;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.android.components.ServiceComponent;

@InstallIn(ServiceComponent.class)
@OriginatingElement(
        topLevelClass = RemoteBackgroundService.class
)
@ClassMarker
public interface RemoteBackgroundServiceInjector {
    void inject(RemoteBackgroundService service);

    /**
     * Writes the field directly, so the field must stay accessible from this package.
     */
    static void injectRemoteManager(RemoteBackgroundService instance, RemoteManager remoteManager) {
        instance.remoteManager = remoteManager;
    }
}

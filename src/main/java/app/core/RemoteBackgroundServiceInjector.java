package app.core;

import com.raltetix.rx.remote.service.RemoteBackgroundService;

@InstallScope(ServiceComponentType.class)
@SourceOrigin(
        topLevelClass = RemoteBackgroundService.class
)
@ClassMarker
public interface RemoteBackgroundServiceInjector {
    /**
     * Fills the injected members of the given service.
     */
    void inject(RemoteBackgroundService service);
}

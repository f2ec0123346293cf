package app.core;

import android.os.Binder;
import com.raltetix.remoteview.service.ScreenSettings;
import kotlin.jvm.internal.Intrinsics;

/**
 * Binder that hands back the ScreenSettings instance it was built with, fixed for its lifetime.
 */
public final class RemoteViewBinder extends Binder {
    @NonNull2
    private final ScreenSettings remoteViewService;

    public RemoteViewBinder(@NonNull2 ScreenSettings remoteViewService) {
        super();
        Intrinsics.checkNotNullParameter(remoteViewService, "remoteViewService");
        this.remoteViewService = remoteViewService;
    }

    @NonNull2
    public final ScreenSettings getRemoteViewService() {
        return this.remoteViewService;
    }
}

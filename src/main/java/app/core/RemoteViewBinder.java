/*
 * Binder carrying a single ScreenSettings instance, fixed at construction and returned unchanged
 * by getRemoteViewService. Intrinsics rejects a null argument.
 */
package app.core;

import androidx.annotation.NonNull;
import android.os.Binder;
import com.raltetix.remoteview.service.ScreenSettings;
import kotlin.jvm.internal.Intrinsics;

public final class RemoteViewBinder extends Binder {
    @NonNull
    private final ScreenSettings remoteViewService;

    public RemoteViewBinder(@NonNull ScreenSettings remoteViewService) {
        super();
        Intrinsics.checkNotNullParameter(remoteViewService, "remoteViewService");
        this.remoteViewService = remoteViewService;
    }

    @NonNull
    public final ScreenSettings getRemoteViewService() {
        return this.remoteViewService;
    }
}

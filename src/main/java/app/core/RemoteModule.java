package app.core;

import android.content.Context;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

/** The RX session's singletons: the resolution preference, the RemoteManager and its ShortcutKeyTool. */
@Module
@InstallIn(SingletonComponent.class)
public final class RemoteModule {
    public static final RemoteModule INSTANCE = new RemoteModule();

    private RemoteModule() {
    }

    public ResolutionPref provideResolutionPref(Context context) {
        return new ResolutionPref(context);
    }

    public RemoteManager provideRemoteManager(Context context, ResolutionPref resolutionPref) {
        return new RemoteManager(context, resolutionPref);
    }

    public ShortcutKeyTool provideRemoteService(RemoteManager remoteManager) {
        return new ShortcutKeyTool(remoteManager);
    }
}

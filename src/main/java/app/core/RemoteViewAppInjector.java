package app.core;

import com.raltetix.RemoteViewApp;

public interface RemoteViewAppInjector {
    void injectRemoteViewApp(RemoteViewApp remoteViewApp);
}

package app.core;

import com.raltetix.rx.remote.ConnectionActivity;

public interface ConnectionActivityInjector {
    void injectConnectionActivity(ConnectionActivity activity);
}

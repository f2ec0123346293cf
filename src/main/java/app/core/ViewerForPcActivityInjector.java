package app.core;

import com.raltetix.rx.remote.ViewerForPcActivity;

public interface ViewerForPcActivityInjector {
    void injectViewerForPcActivity(ViewerForPcActivity activity);
}

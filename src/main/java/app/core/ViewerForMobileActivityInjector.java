package app.core;

import com.raltetix.rx.remote.ViewerForMobileActivity;

public interface ViewerForMobileActivityInjector {
    void injectViewerForMobileActivity(ViewerForMobileActivity activity);
}

package raltetix.androidViewer.remoteview;

import raltetix.androidViewer.RVCommonActivity;

/**
 * The remote computer's process screen, opened from the tools menu (hidden for Mac agents); the
 * session canvas keeps a reference to it (setProcessActivity).
 */
public class ProcessActivity extends RVCommonActivity {

    @Override
    protected String getScreenName() {
        return "sc_process_details";
    }
}

package raltetix.androidViewer.remoteview;

import android.view.View;
import android.content.Intent;
import raltetix.AndroidViewer.R;
import unnamed.AppState;

/**
 * The tools popup: the information screens and the remote computer's logoff, restart and shutdown.
 */
class InfoClickListener implements View.OnClickListener {
    private final ScreenCanvasActivity activity;

    InfoClickListener(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        activity.hideContextPopup();
        if (id == R.id.btn_connection_info) {
            activity.remoteMenuPane.openConnection(activity, AppState.getInstance().sessionInfo.connectionLabel);
        } else if (id == R.id.btn_process_info) {
            activity.startActivity(new Intent(activity, ProcessActivity.class));
        } else if (id == R.id.btn_system_info) {
            activity.startActivity(new Intent(activity, SystemActivity.class));
        } else if (id == R.id.btn_program_execution) {
            activity.startActivity(new Intent(activity, ProgramExecActivity.class));
        } else if (id == R.id.btn_pc_logoff) {
            activity.confirmRemoteCommand((short) 0);
        } else if (id == R.id.btn_pc_reboot) {
            activity.confirmRemoteCommand((short) 1);
        } else if (id == R.id.btn_pc_shutdown) {
            activity.confirmRemoteCommand((short) 2);
        }
    }
}

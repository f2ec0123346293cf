package raltetix.androidViewer.remoteview;

import android.os.Bundle;
import android.widget.Toast;

import app.core.AgentHolder;
import app.core.AgentService;
import app.core.AppConfig;
import app.core.AppSession;
import app.core.CodedException;
import app.core.InputDialog;
import app.core.Logger2;
import app.core.PacketBuilder;

import kotlin.Unit;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;

/**
 * Runs a program on the remote computer of the classic session: asks for its name and sends it to
 * the agent as a PROCESSEXECUTE command, the way a quick-menu item is run.
 */
public class ProgramExecActivity extends RVCommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new InputDialog.Builder(this)
                .setTitle(getString(R.string.menu_tools_program_execution))
                .setContent("")
                .setMode(InputDialog.MODE_SINGLE)
                .setAccept(getString(R.string.common_ok), 0)
                .setReject(getString(R.string.rv_cancel), 0)
                .createWithCallbacks(() -> {
                    String name = ((InputDialog) dialog).getInputText().trim();
                    if (name.isEmpty()) {
                        finish();
                    } else {
                        Toast.makeText(this, R.string.msg_quickmenu_requestexec, Toast.LENGTH_SHORT).show();
                        new Thread(() -> execute(name)).start();
                    }
                    return Unit.INSTANCE;
                }, () -> {
                    dialog.dismiss();
                    finish();
                    return Unit.INSTANCE;
                });
        dialog.show();
    }

    private void execute(String name) {
        String guid = AppSession.getInstance().agentInfo.guid;
        String logKey = AgentHolder.getInstance().getSession().logKey;
        String packet = PacketBuilder.INSTANCE.getRequestData(5005, name, logKey);
        boolean sent = false;
        try {
            sent = AgentService.startSharing(guid, AgentHolder.getInstance().getSession().remoteIp, "PROCESSEXECUTE", packet,
                    AppConfig.localIp, logKey, AppSession.getInstance().userInfo.userId, "0", null, new String[1], new String[1]);
        } catch (CodedException e) {
            Logger2.warn("Failed to execute program : " + name);
        }
        if (!sent) {
            runOnUiThread(() -> Toast.makeText(this, R.string.cmderr_process_execute_fail, Toast.LENGTH_SHORT).show());
        }
        finish();
    }

    @Override
    protected String getScreenName() {
        return "sc_program_execution";
    }
}

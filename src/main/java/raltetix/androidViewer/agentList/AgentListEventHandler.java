/*
 * Turns AgentListView events into actions on the owning AgentListActivity. Group taps open a child
 * list and agent taps start remote control or the info screen. Detail taps start
 * AgentConnectThread, swipes run connectCheck, and reaching the end of the list loads the next
 * page. showConnectError is the shared dialog builder for connect result codes; its buttons report
 * ids 8 and 9001 back through the activity's eventDelivery. Background threads reach the activity
 * through the listActivity field.
 */
package raltetix.androidViewer.agentList;

import android.app.Dialog;
import android.view.View;

import com.raltetix.remoteview.RemoteCommandType;
import com.raltetix.remoteview.RemoteLauncher;
import com.raltetix.remoteview.view.AgentListView;
import com.raltetix.rx.RXRemoteLauncher;

import decorder.model.AgentInfo;

import app.core.Analytics;
import app.core.AppSession;
import app.core.CodedException;
import app.core.InputDialog;
import app.core.ListInfo;
import androidx.annotation.NonNull;
import app.core.MainViewCallbacks;

import raltetix.AndroidViewer.R;

class AgentListEventHandler implements AgentListView.Listener {
    final AgentListActivity listActivity;

    /**
     * Codes 522, 521 and 525 get an InputDialog stored in listActivity.dialog, so eventDelivery
     * can dismiss it. The 522 dialog's request button sends id 8, which opens the request form.
     * Any other code falls back to showErrorDialog with the exception.
     */
    void showConnectError(int errorCode, final CodedException error) {

        Dialog dialog;
        switch (errorCode) {
            case 522:
                Analytics.INSTANCE.logScreen(listActivity, "pop_not_application");
                listActivity.dialog = new InputDialog.Builder(listActivity)
                        .setContent(listActivity.getString(R.string.msg_no_remote_permission_do_apply_form))
                        .setReject(listActivity.getString(R.string.rv_cancel), 9001)
                        .setAccept(listActivity.getString(R.string.label_request), 8)
                        .create(2);
                dialog = listActivity.dialog;
                break;
            case 521:
                listActivity.dialog = new InputDialog.Builder(listActivity)
                        .setContent(listActivity.getString(R.string.msg_waiting_remote_permission_do_apply_form))
                        .setConfirm(listActivity.getString(R.string.common_ok), 9001)
                        .create(1);
                dialog = listActivity.dialog;
                break;
            case 525:
                listActivity.dialog = new InputDialog.Builder(listActivity)
                        .setContent(listActivity.getString(R.string.msg_denial_remote_permission_do_apply_form))
                        .setConfirm(listActivity.getString(R.string.re_common_ok), 9001)
                        .create(1);
                dialog = listActivity.dialog;
                break;
            default:
                listActivity.showErrorDialog(error);
                return;
        }

        dialog.show();

    }

    @Override
    public void onGroupClick(@NonNull ListInfo list) {
        // The row index and list state are saved before this instance finishes, so
        // createReturnIntent can bring this list back.
        listActivity.listPosition = listActivity.listView.indexOfItem(list);
        listActivity.saveListState();
        listActivity.openGroupListActivity(list.name, list.id);
        listActivity.finish();
    }

    @Override
    public void onAgentDetail(@NonNull AgentInfo agent) {
        try {
            // An agent with extend 50 is stopped with an alert, while a non-numeric extend skips
            // the check. For example "50" stops here, but "51" or "x" goes on to
            // AgentConnectThread.
            if (Integer.parseInt(agent.extend) == 50) {
                String filterMessage = listActivity.getResources().getString(R.string.msg_err_kvm_not_use);
                listActivity.showAlertDialog(null, filterMessage, 0, R.string.common_ok, 0);
                return;
            }
        } catch (NumberFormatException parseError) {
        }

        new AgentConnectThread(this, agent).start();
    }

    @Override
    public void onAgentClick(@NonNull AgentInfo agent) {
        if (listActivity.isRequestCodeValue(agent.extend.trim())) {
            String message = listActivity.getString(R.string.service_prepared);
            listActivity.showAlertDialog(null, message, 0, R.string.common_ok, 0);
            return;
        }

        // True when mobile remote control is not enabled in the app property. Together with
        // support for OS 80, it blocks the connection with an alert.
        boolean isMobileFlagEnabled = !AppSession.getInstance().appProperty.isMobileRemoteControlEnabled();
        if (agent.isSupportOS((short) 80) && isMobileFlagEnabled) {
            String title = listActivity.getString(R.string.app_name);
            String message = listActivity.getString(R.string.err_mobile_remote_control_disabled);
            listActivity.showAlertDialog(title, message, 0, R.string.common_ok, 0);

        } else if (agent.extend.equals("51")
                || agent.extend.equals("52")) {

            // Agents with extend 51 or 52 open the info screen instead of connecting.
            listActivity.saveListState();
            listActivity.openAgentInfoActivity(agent.guid);
        } else {
            AppSession.getInstance().setAgentInfo(agent);
            boolean legacy = AppSession.getInstance().isLegacyLauncher();

            // With permission checks, RemoteLaunchThread asks the server first. Without them the
            // launcher is created right here, legacy or RX depending on the session.
            if (AppSession.getInstance().appProperty.isPermissionCheckRequired()) {
                new RemoteLaunchThread(this
                        , agent.guid
                        , agent
                        , legacy
                        , agent).start();
            } else {
                listActivity.listPosition = listActivity.listView.indexOfItem(agent);
                RemoteCommandType cmdType = RemoteCommandType.RemoteControl;
                MainViewCallbacks listener = listActivity.remoteEventListener;
                listActivity.remoteLauncher = legacy
                        ? RemoteLauncher.create(agent, cmdType, listener)
                        : RXRemoteLauncher.create(agent, cmdType, listener);
            }
        }
    }

    @Override
    public void onAgentSwiped(@NonNull AgentInfo agent) {
        listActivity.connectCheck(agent);
    }

    @Override
    public void onLoadMore() {
        listActivity.loadNextPage();
    }

    @Override
    public void onListVisibilityChanged(boolean isLast) {
        // The search bar shows only while isLast is true.
        listActivity.findViewById(R.id.group_agentList_search).setVisibility(
                isLast ? View.VISIBLE : View.GONE);
    }

    AgentListEventHandler(AgentListActivity activity) {
        listActivity = activity;
    }
}

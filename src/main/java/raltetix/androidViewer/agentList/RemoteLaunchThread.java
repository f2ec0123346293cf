/*
 * On a worker thread, checks whether the server knows the agent's guid. If so, it records the
 * agent's row and creates the legacy or RX remote launcher with the activity's
 * remoteEventListener. AgentListEventHandler passes the same agent object as both listInfo and
 * agentInfo.
 */
package raltetix.androidViewer.agentList;

import com.raltetix.remoteview.RemoteCommandType;
import com.raltetix.remoteview.RemoteLauncher;
import com.raltetix.rx.RXRemoteLauncher;

import decorder.model.AgentInfo;

import app.core.AgentResponseException;
import app.core.AgentService;
import app.core.CodedException;

class RemoteLaunchThread extends Thread {

    final AgentListEventHandler handler;
    final String guid;
    final AgentInfo listInfo;
    final boolean legacy;
    final AgentInfo agentInfo;

    RemoteLaunchThread(AgentListEventHandler handler, String guid, AgentInfo listInfo, boolean legacy, AgentInfo agentInfo) {
        this.handler = handler;
        this.guid = guid;
        this.listInfo = listInfo;
        this.legacy = legacy;
        this.agentInfo = agentInfo;
    }

    @Override
    public void run() {
        AgentService service = AgentService.INSTANCE;
        try {
            // When hasAgent returns false, nothing happens and no dialog is shown.
            if (service.hasAgent(guid)) {
                AgentListActivity activity = handler.listActivity;
                activity.listPosition = activity.listView.indexOfItem(listInfo);
                activity.remoteLauncher = legacy
                        ? RemoteLauncher.create(agentInfo, RemoteCommandType.RemoteControl
                        , activity.remoteEventListener)
                        : RXRemoteLauncher.create(agentInfo, RemoteCommandType.RemoteControl
                        , activity.remoteEventListener);

            }
        } catch (CodedException e) {
            // Result-code errors are passed to showConnectError on the UI thread through
            // runOnUiThread. Any other CodedException calls showErrorDialog directly from this
            // thread.
            if (e instanceof AgentResponseException) {
                int errorCode = ((AgentResponseException) e).getResultCode();
                handler.listActivity.runOnUiThread(new RemoteLaunchErrorRunnable(this
                        , errorCode
                        , e));
            } else {
                handler.listActivity.showErrorDialog(e);
            }
        }
    }
}

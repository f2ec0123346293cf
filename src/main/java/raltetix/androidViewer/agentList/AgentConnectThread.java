/*
 * Runs on a background thread after an agent's detail action: it asks AgentService.hasAgent about
 * the agent, then stores it as the session agent and opens either its info screen or the remote
 * canvas. Result codes 522, 521 and 525 and error code 63101 are let through as if the check had
 * passed. Any other failure shows an error dialog and stops the thread.
 */
package raltetix.androidViewer.agentList;

import decorder.model.AgentInfo;

import app.core.AgentHelper;
import app.core.AgentResponseException;
import app.core.AgentService;
import app.core.AppSession;
import app.core.CodedException;

class AgentConnectThread extends Thread {
    final AgentListEventHandler handler;
    final AgentInfo agent;

    AgentConnectThread(AgentListEventHandler handler, AgentInfo agent) {
        this.handler = handler;
        this.agent = agent;
    }

    @Override
    public void run() {
        boolean hasError = false;
        CodedException exception = null;
        AgentService service = AgentService.INSTANCE;

        try {
            // Only the exception matters here. The boolean that hasAgent returns is not read, so a
            // normal return always goes on to open a screen.
            service.hasAgent(agent.guid);
        } catch (AgentResponseException responseError) {
            exception = responseError;
            // These three codes are the ones showConnectError has its own dialogs for, yet here
            // they do not stop the flow.
            int errorCode = responseError.getResultCode();
            if (errorCode != 522
                    && errorCode != 521
                    && errorCode != 525) {
                hasError = true;
            }
        } catch (CodedException e) {
            exception = e;
            int errorCode = e.getErrorCode();
            if (errorCode != 63101) {
                hasError = true;
            }
        }

        if (hasError) {
            handler.listActivity.showErrorDialog(exception);
            return;
        }

        AppSession.getInstance().setAgentInfo(agent);
        AgentListActivity activity = handler.listActivity;
        // The row index is recorded before saveListState runs, so the saved history entry points
        // back at this agent.
        activity.listPosition = activity.listView.indexOfItem(agent);

        // itemType 0 opens the info screen with saved history. Any other value opens the canvas
        // and finishes the list without saving history.
        if (agent.itemType == 0) {
            handler.listActivity.saveListState();
            handler.listActivity.openAgentInfoWithGuid(agent.guid);
        } else {
            AgentHelper.openScreenCanvas(handler.listActivity, agent.guid);
            handler.listActivity.finish();
        }
    }
}

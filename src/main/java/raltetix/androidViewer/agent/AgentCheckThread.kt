/*
 * Checks agent reachability on a background thread, refreshing info and signalling message 0 on
 * success, and hides the progress indicator either way.
 */
package raltetix.androidViewer.agent

import app.core.AgentHelper

class AgentCheckThread internal constructor(private val activity: AgentInfoActivity) : Thread() {

    override fun run() {
        val connected = AgentHelper.checkAgentAccess(activity, activity.agentInfo)
        if (connected) {
            activity.loadAgentInfo()
            activity.refreshHandler.sendEmptyMessage(0)
        }
        activity.hideProgressHandler()
    }
}

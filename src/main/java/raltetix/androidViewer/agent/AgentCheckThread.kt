package raltetix.androidViewer.agent

class AgentCheckThread internal constructor(private val activity: AgentInfoActivity) : Thread() {

    override fun run() {
        val connected = AgentInfoActivity.tryConnectAgent(activity, AgentInfoActivity.getAgentInfo(activity))
        if (connected) {
            AgentInfoActivity.reloadAgentInfo(activity)
            AgentInfoActivity.getRefreshHandler(activity).sendEmptyMessage(0)
        }
        // Runs whether or not the connection succeeded; the refresh message is sent only after a
        // successful reload.
        activity.hideProgressHandler()
    }
}

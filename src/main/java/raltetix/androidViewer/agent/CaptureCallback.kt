/*
 * When invoked, builds a Capture-command launcher for the activity's agent, using the activity's
 * remote callback, and stores it back on the activity.
 */
package raltetix.androidViewer.agent

import com.raltetix.remoteview.RemoteCommandType
import app.core.ActionCallback

internal class CaptureCallback (private val activity: AgentInfoActivity) : ActionCallback {
    override fun invoke() {
        AgentInfoActivity.setRemoteLauncher(
            activity, AgentInfoActivity.createLauncherFor(
                activity, AgentInfoActivity.getAgentInfo(
                    activity
                ), RemoteCommandType.Capture, AgentInfoActivity.getRemoteCallback(activity)
            )
        )
    }
}

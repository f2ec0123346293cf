/*
 * Performs agent login and log-key verification for the current session, then turns agent errors
 * into user prompts. Codes 8050 and 8052 raise a force-connect question whose accept action mutes
 * and whose deny action releases the manager; every other code goes to the error listener. Only
 * AgentResponseException is caught, so other failures propagate to the caller.
 */
package app.core

import raltetix.AndroidViewer.R

internal class RequestViewersCoroutine constructor(
    private val success: Boolean,
    private val remoteManager: RemoteManager
) {

    suspend operator fun invoke() {

        val agentGuid = AppSession.getInstance().agentInfo.guid
        val logKey = AppSession.getInstance().authenticateValues.logkey
        val userkey = AppSession.getInstance().appProperty.userKey

        try {
            AgentService.requestAgentLogin(
                agentGuid,
                logKey,
                userkey,
                success
            )

            // Runs only if the login call above did not throw.
            AgentService.verifyLogKey(logKey, agentGuid)

        } catch (e: AgentResponseException) {
            Logger2.log("### RSNet onStandBy error " + e.errorCode)
            // 8050: agent already under remote control, 8052: agent already recording
            when (e.errorCode) {
                8050 -> {
                    remoteManager.statusListener.onStatusChanged(
                        RemoteManager.SessionStatus.ForceConnectAsking(
                            specialAcceptText = R.string.cmderr_already_remote_control,
                            acceptAction = ResumeStandByAction(remoteManager),
                            denyAction = StopStandByAction(remoteManager)
                        )
                    )
                }

                // Behaves the same as the 8050 branch through the Retry action variants; only the
                // prompt text differs.
                8052 -> {
                    remoteManager.statusListener.onStatusChanged(
                        RemoteManager.SessionStatus.ForceConnectAsking(
                            specialAcceptText = R.string.cmderr_already_recording,
                            acceptAction = RetryResumeStandByAction(remoteManager),
                            denyAction = RetryStopStandByAction(remoteManager)
                        )
                    )
                }

                else -> {
                    // The error listener is optional; with none set, the error is only logged.
                    remoteManager.errorListener?.onError(e.errorCode)
                }
            }
        }
    }
}

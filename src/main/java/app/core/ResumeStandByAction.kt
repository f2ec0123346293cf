/*
 * Accept action for the remote-control prompt; calls invokeSetMuted(true) on the manager.
 */
package app.core

internal class ResumeStandByAction constructor(
    private val remoteManager: RemoteManager
) : ActionCallback {
    override fun invoke() {
        remoteManager.invokeSetMuted(true)
    }
}

/*
 * Accept action for the recording prompt; calls invokeSetMuted(true) on the manager.
 */
package app.core

internal class RetryResumeStandByAction constructor(
    private val remoteManager: RemoteManager
) : ActionCallback {
    override fun invoke() {
        remoteManager.invokeSetMuted(true)
    }
}

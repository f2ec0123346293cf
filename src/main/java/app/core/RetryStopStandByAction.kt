/*
 * Deny action for the recording prompt; releases the remote manager.
 */
package app.core

internal class RetryStopStandByAction constructor(
    private val remoteManager: RemoteManager
) : ActionCallback {
    override fun invoke() {
        remoteManager.release()
    }
}

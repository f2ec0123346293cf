/*
 * Deny action for the remote-control prompt; releases the remote manager.
 */
package app.core

internal class StopStandByAction constructor(
    private val remoteManager: RemoteManager
) : ActionCallback {
    override fun invoke() {
        remoteManager.release()
    }
}

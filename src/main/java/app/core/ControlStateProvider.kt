/*
 * Exposes the remote manager's connected flag as a Boolean-returning function.
 */
package app.core

internal class ControlStateProvider(
    private val remoteManager: RemoteManager
): () -> Boolean {
    override fun invoke(): Boolean = remoteManager.connected
}

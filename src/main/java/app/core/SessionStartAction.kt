/*
 * Callable that sends the channel id, then adds one to the repository's retryCount and sets
 * progress to 100.
 */
package app.core

internal class SessionStartAction(
    private val remoteManager: RemoteManager,
    private val pnsControl: ProtocolRepository
): () -> Unit {
    override fun invoke() {
        incrementAndStart()
    }

    private fun incrementAndStart() {
        remoteManager.sendChannelId()
		pnsControl.retryCount.let { it.value = it.value + 1 }
		pnsControl.progress.value = 100
    }
}

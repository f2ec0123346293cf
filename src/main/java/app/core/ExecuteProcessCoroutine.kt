/*
 * Reports to the result listener, if one is set: the OK code on success, 90505 otherwise.
 */
package app.core

internal class ExecuteProcessCoroutine constructor(
    private val success: Boolean,
    private val remoteManager: RemoteManager
) {

    suspend operator fun invoke() {
        val result = if (success) RemoteCommands.OK.toInt() else 90505
        remoteManager.resultListener?.onResult(result)
    }
}

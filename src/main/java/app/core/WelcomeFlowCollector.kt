/*
 * Watches welcome-step values from a flow. When a step equals the manager's maxMonitors, it resets
 * the repository's welcome step and zeroes its retry count. Other steps are only logged.
 */
package app.core

import kotlinx.coroutines.flow.FlowCollector
import app.core.Logger2.debug

internal class WelcomeFlowCollector<T>(
        private val remoteManager: RemoteManager
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        onWelcomeStep(value)
    }

    suspend fun onWelcomeStep(step: T) {
        val stepInt = step as Int
        debug("welcomeFlow : $stepInt")

        if (stepInt == remoteManager.maxMonitors) {
            remoteManager.protocolRepository.let { control ->
                control.resetWelcomeStep()
                control.retryCount.value = 0
            }
        }
    }
}

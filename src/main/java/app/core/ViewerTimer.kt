package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The viewer timeout of an RX session: onNotify runs notifyBeforeSeconds before the end,
 * onTimeout at the end, timeoutSeconds after start().
 */
class ViewerTimer(
    private val timeoutSeconds: Int,
    private val notifyBeforeSeconds: Int,
    private val onTimeout: () -> Unit,
    private val onNotify: () -> Unit,
) {
    private var job: Job? = null

    fun start() {
        job?.cancel()
        job = CoroutineScope(Dispatchers.Default).launch {
            val notifyAfter = (timeoutSeconds - notifyBeforeSeconds).coerceAtLeast(0)
            delay(notifyAfter * 1000L)
            onNotify()
            delay((timeoutSeconds - notifyAfter) * 1000L)
            onTimeout()
        }
    }

    fun cancel() {
        job?.cancel()
        job = null
    }
}

package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Collapses a burst of emit calls into a single run of the runnable.
 */
class DebounceRunnable(private val runnable: Runnable) {

    private val scope = CoroutineScope(Dispatchers.Default)
    private var emitJob: Job? = null

    // Runs the runnable on the main thread 3 seconds after the last emit; a pending run is cancelled
    fun emit() {
        cancelPending()
        val newJob = scope.launch {
            // A cancel during this wait means the runnable never runs for that emit.
            delay(3000)
            withContext(Dispatchers.Main) {
                runnable.run()
            }
        }
        emitJob = newJob
    }

    fun cancelPending() {
        emitJob?.cancel()
    }
}

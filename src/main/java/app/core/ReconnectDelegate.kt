/*
 * Schedules reconnect attempts on a single-thread dispatcher. tryConnect counts an attempt, tells
 * the listener and launches a delayed reconnect; while one is pending, further calls return true
 * without counting. Success resets the count; exceeding maxCount reports failure and refuses.
 * stop() cancels the scope, closes the executor and refuses every later call.
 */
package app.core

import com.raltetix.commons.net.socket.compat.policy.OnReconnectListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

class ReconnectDelegate(
    private val reConnectable: ReConnectable,
    private val delayMillis: Long = 6000,
    private val maxCount: Int = 12,
    private val listener: OnReconnectListener? = null
) {
    private var active = false
    private var stopped = false
    private var retryCount = 0
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private val scope = CoroutineScope(dispatcher)
    private val working = AtomicBoolean(false)
    val isActive: Boolean
        get() = active

    private fun launchReconnect() {
        scope.launch {
            Logger2.debug("launchReconnect")
            delay(delayMillis)
            // Cleared before reconnect runs, so a tryConnect during the call schedules a new
            // attempt.
            working.set(false)
            if (reConnectable.reconnect()) {
                listener?.onSuccess()
                synchronized(this@ReconnectDelegate) {
                    retryCount = 0
                    // Active stays true if another attempt was queued meanwhile.
                    if (!working.get()) active = false
                }
            } else {
                // No retry is scheduled here; the ReConnectable is told instead.
                reConnectable.onReconnectFailed()
            }
        }
    }

    @Synchronized
    fun stop() {
        Logger2.debug("stop!!")
        listener?.onFailure()
        scope.cancel()
        dispatcher.close()
        active = false
        stopped = true
        working.set(false)
    }

    @Synchronized
    fun tryConnect(): Boolean {
        if (stopped) {
            Logger2.warn("tryConnect.isStop!!")
            return false
        }
        active = true
        if (working.get()) {
            Logger2.warn("tryConnect working.")
            return true
        }
        // With maxCount 12, the thirteenth attempt without a success returns false.
        retryCount++
        if (retryCount > maxCount) {
            active = false
            listener?.onFailure()
            Logger2.warn("tryConnect.maxCount.$maxCount")
            return false
        }
        working.set(true)
        listener?.onReconnecting(retryCount)
        launchReconnect()
        return true
    }

}

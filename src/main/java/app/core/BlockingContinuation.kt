/*
 * Lets a thread block on a coroutine: resumeWith stores the result and wakes waiters under this
 * object's monitor, and await waits for it, then rethrows a failure.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal class BlockingContinuation : Continuation<Unit> {
    var result: Result<Unit>? = null
    override val context: CoroutineContext
        get() = EmptyCoroutineContext

    override fun resumeWith(result: Result<Unit>) = synchronized(this) {
        this.result = result;
        (this as Object).notifyAll()
    }

    @Throws(InterruptedException::class)
    fun await() {
        synchronized(this) {
            // Looping rechecks after spurious wakeups.
            while (result == null) (this as Object).wait()
            result!!.getOrThrow()
        }
    }
}

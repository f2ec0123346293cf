/*
 * Hands the subclass's collectImpl a SafeCollector built from the caller's collector and current
 * coroutine context, and releases that wrapper in a finally block even when collectImpl throws.
 */
package app.core

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext

@FlowPreview
public abstract class AbstractSafeFlow<T> : Flow<T>, ValueFlow<T> {

    // Collects through a SafeCollector and releases it once collection ends.
    @InternalCoroutinesApi
    final override suspend fun collect(collector: FlowCollector<T>) {
        val safeCollector =
            SafeCollector(
                collector,
                coroutineContext
            )
        try {
            collectImpl(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    /**
     * Because collect is final, subclasses emit here and only ever receive the wrapper.
     */
    abstract suspend fun collectImpl(collector: FlowCollector<T>)
}

/*
 * Exposes an upstream SharedFlow with each collector wrapped in a TransformingCollector carrying
 * transform; the replay cache comes straight from upstream.
 */
package app.core

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow

internal class SubscribedSharedFlow<T>(
    private val upstream: SharedFlow<T>,
    private val transform: suspend FlowCollector<in T>.() -> Unit
) : SharedFlow<T> {

    /**
     * Returns Nothing because a shared flow's collection never completes normally.
     */
    override suspend fun collect(collector: FlowCollector<T>): Nothing {
        upstream.collect(TransformingCollector(collector, transform))
    }


    override val replayCache: List<T>
        get() = upstream.replayCache
}

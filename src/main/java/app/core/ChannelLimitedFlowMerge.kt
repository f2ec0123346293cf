package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.launch

/**
 * A "merge" implementation which runs all flows concurrently and transfers values to
 * the resulting channel as soon as they are available.
 *
 * When this flow is cancelled, all the flows being merged are cancelled as well.
 */
@OptIn(InternalCoroutinesApi::class)
internal class ChannelLimitedFlowMerge<T>(
        private val flows: Iterable<Flow<T>>,
        context: CoroutineContext = EmptyCoroutineContext,
        capacity: Int = Channel.BUFFERED,
        onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {
    /**
     * Each flow is collected in its own child coroutine of the producer scope, so all run at once
     * and feed one shared collector. This returns without waiting, and cancelling the scope
     * cancels every child.
     */
    override suspend fun collectTo(scope: ProducerScope<T>) {
        val collector = ChannelCollector(scope)
        for (flow in flows) {
            scope.launch {
                flow.collect(collector)
            }
        }
    }

    /**
     * Operator fusion such as buffer or flowOn rebuilds the merge here with the same flows and the
     * new settings.
     */
    override fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ChannelFlow<T> =
            ChannelLimitedFlowMerge(flows, context, capacity,onBufferOverflow)

    // The produced channel uses the configured overflow strategy.
    override fun produceImpl(scope: CoroutineScope): ReceiveChannel<T> =
            super.produceImpl(scope)
}

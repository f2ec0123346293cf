/*
 * Builds the channel's block at construction but does not run it. Each overridden member triggers
 * start() or u1() and otherwise defers to the h7 implementation.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

// Created inactive; the coroutine is started by the first send, close or select registration.
private class LazyChannelCoroutine<E: Any>(
	parentContext: CoroutineContext,
	channel: ms<E>,
	block: suspend j7<E>.() -> Unit
): h7<E>(parentContext, channel, false) {
	/**
	 * Unintercepted, so no dispatcher is involved until ir.c receives it; this coroutine is both
	 * the block's receiver and its completion.
	 */
	private var continuation: Continuation<Unit> = block.createCoroutineUnintercepted(this, this)
	
	override fun u1() {
		ir.c(continuation, this)
	}
	
	override suspend fun y(o: E) {
		start()
		super.y(o)
	}
	
	@Deprecated(
		message = "Deprecated in the favour of 'trySend' method",
		level = DeprecationLevel.ERROR,
		replaceWith = ReplaceWith("trySend(element).isSuccess")
	)
	override fun b(o: E): Boolean {
		start()
		return super.b(o)
	}
	
	override fun P(o: E): Any {
		start()
		return super.P(o)
	}
	
	override fun C(e: Throwable?): Boolean {
		// super.C runs before start(), and its result is returned unchanged.
		val closed = super.C(e)
		start()
		return closed
	}
	
	override fun B(): ki3<E, aj3<E>> {
		@Suppress("UNCHECKED_CAST")
		val regFunc = LazyChannelCoroutine<*>::onSendRegFunction as (Any, oi3<*>, Any?) -> Unit
		return li3(this, regFunc, super.B().d())
	}
	
	private fun onSendRegFunction(select: oi3<*>, subject: Any?) {
		u1()
		super.B().a().invoke(this, select, subject)
	}
}

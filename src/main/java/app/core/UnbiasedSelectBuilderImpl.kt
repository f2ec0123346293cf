/*
 * Wraps the intercepted completion in cont. handleException fails cont, and initSelectResult runs
 * M() while cont is still open and then returns cont.result.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted

@PublishedApi
internal class UnbiasedSelectBuilderImpl<R>(
	completion: Continuation<R>,
): r94<R>(completion.context) {
	private val cont = cr(completion.intercepted(), 1)

	@PublishedApi
	internal fun handleException(e: Throwable) {
		cont.resumeWith(Result.failure(e))
	}

	@PublishedApi
	internal fun initSelectResult(): Any? {
		if (!cont.isCompleted) {
			// UNDISPATCHED runs M() at once in the current thread until it first suspends, before
			// cont.result is read.
			CoroutineScope(context).launch(start = CoroutineStart.UNDISPATCHED) {
				val result = try {
					M()
				} catch (e: Throwable) {
					resumeWithException(cont, e)
					return@launch
				}
				resume(cont, result)
			}
		}
		return cont.result
	}
}

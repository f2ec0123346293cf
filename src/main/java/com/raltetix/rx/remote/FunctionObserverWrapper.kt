/*
 * Adapts a plain Kotlin function into an androidx lifecycle Observer, handing each changed value
 * to it. Equality and hash come from the wrapped function, so two wrappers around the same
 * function compare equal.
 */
package com.raltetix.rx.remote

import androidx.lifecycle.Observer as ChangeObserver
import kotlin.Function as FunctionMarker
import kotlin.jvm.internal.FunctionAdapter as FunctionDelegateHolder

private class FunctionObserverWrapper(
	private val function: (Any?) -> Unit
) : ChangeObserver<Any?>, FunctionDelegateHolder {

	override fun getFunctionDelegate(): FunctionMarker<*> = function

	override fun equals(other: Any?): Boolean {
		return other is ChangeObserver<*> && other is FunctionDelegateHolder && functionDelegate == other.functionDelegate
	}

	override fun hashCode(): Int {
		return functionDelegate.hashCode()
	}

	override fun onChanged(value: Any?) {
		function.invoke(value)
	}
}

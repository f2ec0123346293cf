package com.raltetix.rx.remote

import app.core.ChangeObserver
import app.core.FunctionDelegateHolder
import app.core.FunctionMarker
import app.core.UnaryFunction

private class FunctionObserverWrapper(
	private val function: UnaryFunction
) : ChangeObserver, FunctionDelegateHolder {

	override val functionDelegate: FunctionMarker<*>
		get() = function

	override fun equals(other: Any?): Boolean {
		// Equality follows the wrapped function. Any observer that exposes the same delegate
		// compares equal.
		return other is ChangeObserver && other is FunctionDelegateHolder && functionDelegate == other.functionDelegate
	}

	override fun hashCode(): Int {
		// Hashes the same delegate that equals compares, keeping hashing consistent with equality.
		return functionDelegate.hashCode()
	}

	override fun onChanged(value: Any?) {
		function.invoke(value)
	}
}

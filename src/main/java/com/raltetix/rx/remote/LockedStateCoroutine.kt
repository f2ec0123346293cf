/*
 * Pushes the given boolean into the view model's control-enabled state holder.
 */
package com.raltetix.rx.remote

private fun LockedStateCoroutine(
	model: ViewerForPcViewModel,
	state: Boolean
) {
	model.getControlEnabled().update(state)
}

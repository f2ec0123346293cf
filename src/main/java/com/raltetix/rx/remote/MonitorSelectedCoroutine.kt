/*
 * Pushes the selected monitor's data into the view model's monitor state holder.
 */
package com.raltetix.rx.remote

import com.raltetix.protocol.data.MessageDataMonitor

private fun MonitorSelectedCoroutine(
	model: ViewerForPcViewModel,
	data: MessageDataMonitor
) {
	model.getMonitorState().update(data)
}

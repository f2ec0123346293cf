/*
 * Reports reconnection progress: each attempt with its count, then success or failure.
 */
package com.raltetix.commons.net.socket.compat.policy

import androidx.annotation.Keep

@Keep
interface OnReconnectListener {
    fun onReconnecting(count: Int)
    fun onSuccess()
    fun onFailure()
}

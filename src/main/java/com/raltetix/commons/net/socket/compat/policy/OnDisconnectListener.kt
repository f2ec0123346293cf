/*
 * Single-method callback that is invoked to report a disconnection.
 */
package com.raltetix.commons.net.socket.compat.policy

import androidx.annotation.Keep

@Keep
interface OnDisconnectListener {
    fun onDisconnected()
}

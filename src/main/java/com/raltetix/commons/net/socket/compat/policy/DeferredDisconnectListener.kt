/*
 * Extends the disconnect listener with separate join and leave notifications.
 */
package com.raltetix.commons.net.socket.compat.policy

import androidx.annotation.Keep

@Keep
interface DeferredDisconnectListener : OnDisconnectListener {
    fun onJoin()
    fun onLeave()
}

package com.raltetix.commons.net.socket.compat.policy.disconnect

import androidx.annotation.Keep
import com.raltetix.commons.net.socket.compat.policy.OnDisconnectListener

/**
 *
 * 소켓이 끊기는 조건에 대한 정책
 *
 */
@Keep
interface DisconnectPolicy {
    /**
     * 소켓이 끊겨야 하는 조건이 되었을 때 Callback 을 받을 Listener
     */
    fun setDisconnectListener( disconnectListener: OnDisconnectListener )
}

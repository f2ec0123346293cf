package com.raltetix.commons.net.socket.compat.policy

import androidx.annotation.Keep
import com.raltetix.commons.net.socket.compat.policy.reconnect.NotReconnectPolicy
import com.raltetix.commons.net.socket.compat.policy.reconnect.ReConnectPolicy

/**
 * The reconnect policy an RSNet socket is built with.
 */
@Keep
class RSNetReConnectPolicy private constructor(policy: ReConnectPolicy) : ReConnectPolicy by policy {
    sealed class PolicyType {
        object Not : PolicyType()

        /** Up to times attempts, delayTimeMs apart. */
        class Retry @JvmOverloads constructor(
            val times: Int = 12,
            val delayTimeMs: Long = 6000L,
            val listener: OnReconnectListener? = null
        ) : PolicyType()
    }

    companion object {
        fun create(type: PolicyType): RSNetReConnectPolicy = RSNetReConnectPolicy(
            when (type) {
                PolicyType.Not -> NotReconnectPolicy()
                is PolicyType.Retry -> ReTryConnectPolicy(type.times, type.delayTimeMs, type.listener)
            }
        )
    }
}

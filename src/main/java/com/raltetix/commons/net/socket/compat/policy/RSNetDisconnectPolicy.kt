package com.raltetix.commons.net.socket.compat.policy

import androidx.annotation.Keep
import com.raltetix.commons.net.socket.compat.policy.disconnect.DeferredEmptyUserPolicy
import com.raltetix.commons.net.socket.compat.policy.disconnect.MemberDisconnectPolicy
import com.raltetix.commons.net.socket.compat.policy.disconnect.NeverPolicy

/**
 * The disconnect policy an RSNet socket is built with.
 */
@Keep
class RSNetDisconnectPolicy private constructor(val policy: MemberDisconnectPolicy) {
    sealed class PolicyType {
        object Never : PolicyType()

        /** Disconnects once the room has stayed empty for timeout milliseconds. */
        class DeferredEmptyUser @JvmOverloads constructor(
            val timeout: Long = 30000L,
            val sessionChange: (() -> Boolean)? = null
        ) : PolicyType()
    }

    companion object {
        fun create(type: PolicyType): RSNetDisconnectPolicy = RSNetDisconnectPolicy(
            when (type) {
                PolicyType.Never -> NeverPolicy()
                is PolicyType.DeferredEmptyUser -> DeferredEmptyUserPolicy(type.timeout, type.sessionChange)
            }
        )
    }
}

package com.raltetix.commons.net.socket.compat.policy

import androidx.annotation.Keep
import com.raltetix.commons.net.socket.compat.policy.connect.AnyConnectPolicy
import com.raltetix.commons.net.socket.compat.policy.connect.MemberConnectPolicy

/**
 * The connect policy an RSNet socket is built with.
 */
@Keep
class RSNetConnectPolicy private constructor(val policy: MemberConnectPolicy) {
    sealed class PolicyType {
        /** Connected on the first member event of the room. */
        object Any : PolicyType()
    }

    companion object {
        fun create(type: PolicyType): RSNetConnectPolicy = RSNetConnectPolicy(
            when (type) {
                PolicyType.Any -> AnyConnectPolicy()
            }
        )
    }
}

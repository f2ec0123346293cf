/*
 * Connect policy that completes on the first member event of any kind: a connect, a disconnect, a
 * user-requested disconnect or a list sync. Each callback counts down a one-shot latch. await
 * blocks until that happens and then reports success. Later events leave the count at zero.
 */
package com.raltetix.commons.net.socket.compat.policy.connect

import androidx.annotation.Keep
import app.core.MemberInfo
import java.util.concurrent.CountDownLatch

@Keep
class AnyConnectPolicy : MemberConnectPolicy() {
    private val countDownLatch = CountDownLatch(1)

    override fun onMemberConnected(
        memberTable: Map<Long, MemberInfo>,
        userTag: Long,
        member: MemberInfo
    ) {
        countDownLatch.countDown()
    }

    override fun onMemberDisconnected(
        memberTable: Map<Long, MemberInfo>,
        userTag: Long,
        member: MemberInfo
    ) {
        countDownLatch.countDown()
    }

    override fun onMemberDisconnectedByUserRequest(
        memberTable: Map<Long, MemberInfo>,
        userTag: Long,
        member: MemberInfo
    ) {
        countDownLatch.countDown()
    }

    override fun onMemberListSynced(memberTable: Map<Long, MemberInfo>) {
        countDownLatch.countDown()
    }

    override fun await(): Boolean {
        countDownLatch.await()
        // Success no matter which event released the latch, including a disconnect.
        return true
    }

    override fun isCompleted(): Boolean = countDownLatch.count == 0L
}

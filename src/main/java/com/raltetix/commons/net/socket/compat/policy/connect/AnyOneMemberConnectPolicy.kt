/*
 * Connect policy that waits until the member table either gains a member or becomes empty. Connect
 * and sync events with a non-empty table record success. Disconnect events that leave the table
 * empty record failure. Either outcome releases a one-shot latch, and await returns the recorded
 * flag.
 */
package com.raltetix.commons.net.socket.compat.policy.connect

import androidx.annotation.Keep
import app.core.MemberInfo
import java.util.concurrent.CountDownLatch

@Keep
class AnyOneMemberConnectPolicy : MemberConnectPolicy() {

    private var isConnected = false
    private val countDownLatch = CountDownLatch(1)

    override fun onMemberConnected(
        memberTable: Map<Long, MemberInfo>,
        userTag: Long,
        member: MemberInfo
    ) {
        // A connect event that still reports an empty table leaves the latch closed, so await
        // keeps waiting.
        if (memberTable.isNotEmpty()) {
            isConnected = true
            countDownLatch.countDown()
        }
    }

    override fun onMemberDisconnected(
        memberTable: Map<Long, MemberInfo>,
        userTag: Long,
        member: MemberInfo
    ) {
        if (memberTable.isEmpty()) {
            isConnected = false
            countDownLatch.countDown()
        }
    }

    override fun onMemberDisconnectedByUserRequest(
        memberTable: Map<Long, MemberInfo>,
        userTag: Long,
        member: MemberInfo
    ) {
        if (memberTable.isEmpty()) {
            isConnected = false
            countDownLatch.countDown()
        }
    }

    override fun onMemberListSynced(memberTable: Map<Long, MemberInfo>) {
        if (memberTable.isNotEmpty()) {
            isConnected = true
            countDownLatch.countDown()
        }
    }

    override fun await(): Boolean {
        countDownLatch.await()
        // The flag reflects the latest qualifying event, which may come after the latch has
        // already opened.
        return isConnected
    }

    override fun isCompleted(): Boolean = countDownLatch.count == 0L
}

/*
 * Connect policy that waits for one member, matched by userId, to appear, or for the wait to fail.
 * Success is recorded when that member connects or shows up in a synced list. Failure is recorded
 * when that member disconnects, or when any disconnect leaves the table empty. The first such
 * event opens a one-shot latch, and await returns the recorded outcome.
 */
package com.raltetix.commons.net.socket.compat.policy.connect

import androidx.annotation.Keep
import app.core.MemberInfo
import java.util.concurrent.CountDownLatch

@Keep
class SpecificMemberConnectPolicy(private val userId: String) : MemberConnectPolicy() {
    private var isConnected = false
    private val countDownLatch = CountDownLatch(1)

    override fun onMemberConnected(
        memberTable: Map<Long, MemberInfo>,
        userTag: Long,
        member: MemberInfo
    ) {
        if (member.userId == userId) {
            isConnected = true
            countDownLatch.countDown()
        }
    }

    override fun onMemberDisconnected(
        memberTable: Map<Long, MemberInfo>,
        userTag: Long,
        member: MemberInfo
    ) {
        // An empty table ends the wait with failure even when the member who left was someone
        // else. For example, if A was the only member and leaves while the policy waits for B,
        // await returns false.
        if (memberTable.isEmpty() || member.userId == userId) {
            isConnected = false
            countDownLatch.countDown()
        }
    }

    override fun onMemberDisconnectedByUserRequest(
        memberTable: Map<Long, MemberInfo>,
        userTag: Long,
        member: MemberInfo
    ) {
        if (memberTable.isEmpty() || member.userId == userId) {
            isConnected = false
            countDownLatch.countDown()
        }
    }

    override fun onMemberListSynced(memberTable: Map<Long, MemberInfo>) {
        // Matching uses only the userId in each value; the map keys play no part.
        memberTable.filter {
            it.value.userId == userId
        }.isNotEmpty().let {
            if (it) {
                isConnected = true
                countDownLatch.countDown()
            }
        }
    }

    override fun await(): Boolean {
        countDownLatch.await()
        return isConnected
    }

    override fun isCompleted(): Boolean {
        return countDownLatch.count == 0L
    }
}

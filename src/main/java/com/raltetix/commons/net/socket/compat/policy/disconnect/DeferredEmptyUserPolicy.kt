/*
 * Closes the connection only after the member table has stayed empty for the full timeout. Each
 * callback first copies the incoming table into a private map, and departures then start one
 * delayed check that reads that map. Because of this, a later join or sync that fills the table
 * stops the disconnect. sessionChange chooses whether a user-requested leave waits for the timeout
 * or is judged at once.
 */
package com.raltetix.commons.net.socket.compat.policy.disconnect

import androidx.annotation.Keep
import app.core.Logger2
import app.core.MemberInfo
import com.raltetix.commons.net.socket.compat.policy.OnDisconnectListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 *
 * Member 가 0명이 되는 시점까지 기다렸다가 정해진 시간 ( 접속 유지시간 ) 이 넘도록 0명이면 접속을 끊는다.
 *
 */
@Keep
class DeferredEmptyUserPolicy(
    private val timeout: Long = 30000L,
    private val sessionChange: (() -> Boolean)? = null,
) : MemberDisconnectPolicy() {

    private var disconnectListener: OnDisconnectListener? = null
    private var ioScope: CoroutineScope? = null

    /**
     * Private copy of the latest table. The delayed check reads it after the wait, so it must be
     * refreshed before any check starts.
     */
    private val memberTable = mutableMapOf<Long, MemberInfo>()

    @Synchronized
    override fun onMemberConnected(memberTable: Map<Long, MemberInfo>, userTag: Long, member: MemberInfo) {
        updateMemberTable(memberTable)
    }

    @Synchronized
    override fun onMemberDisconnected(memberTable: Map<Long, MemberInfo>, userTag: Long, member: MemberInfo) {
        updateMemberTable(memberTable)
        Logger2.d("onMemberDisconnected")
        timeoutDisconnected()
    }

    override fun onMemberDisconnectedByUserRequest(
        memberTable: Map<Long, MemberInfo>,
        userTag: Long,
        member: MemberInfo
    ) {
        // If sessionChange is missing, this counts as false, so a user-requested leave is judged
        // at once with no timeout.
        val session = sessionChange?.invoke() ?: false
        Logger2.d("onMemberDisconnectedByUserRequest : $session / ${memberTable.isEmpty()}")
        if( session ){
            updateMemberTable(memberTable)
            timeoutDisconnected()
        } else {
            // The table is checked only once here, so if members remain, nothing is reported and
            // no timer is started.
            disconnected(memberTable)
        }
    }

    private fun disconnected(memberTable: Map<Long, MemberInfo>) {
        if (memberTable.isEmpty()) {
            disconnectListener?.onDisconnected()
        }
    }

    private fun timeoutDisconnected() {

        // Cancelling the old scope keeps only one pending check. With a timeout of 30000, a second
        // departure 10 s after the first restarts the full 30 s wait.
        ioScope?.cancel()
        ioScope = CoroutineScope(Dispatchers.IO)

        ioScope?.launch {
            delay(timeout)
            Logger2.d("onMemberDisconnected : ${memberTable.isEmpty()}")
            if (memberTable.isEmpty()) {
                disconnectListener?.onDisconnected()
            }
        }
    }

    private fun updateMemberTable(memberTable: Map<Long, MemberInfo>) {
        // An empty table leaves any running check in place, so the countdown from an earlier
        // departure continues.
        if (memberTable.isNotEmpty()) {
            ioScope?.cancel()
        }
        Logger2.d("updateMemberTable ${memberTable.isNotEmpty()}")
        this.memberTable.clear()
        this.memberTable.putAll(memberTable)
    }

    @Synchronized
    override fun onMemberListSynced(memberTable: Map<Long, MemberInfo>) {
        updateMemberTable(memberTable)
    }

    override fun setDisconnectListener(disconnectListener: OnDisconnectListener) {
        this.disconnectListener = disconnectListener
    }
}

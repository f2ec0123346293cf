/*
 * Closes the connection at once when a departure or a list sync leaves the member table empty.
 * There is no delay, and the only state kept is the listener.
 */
package com.raltetix.commons.net.socket.compat.policy.disconnect

import androidx.annotation.Keep
import app.core.MemberInfo
import com.raltetix.commons.net.socket.compat.policy.OnDisconnectListener

/**
 *  Member 가 더이상 없는 경우 접속을 닫는다.
 */
@Keep
class EmptyUserPolicy: MemberDisconnectPolicy() {

    private var disconnectListener: OnDisconnectListener? = null

    /**
     * A join is never checked, so an empty table can only trigger a disconnect through the other
     * callbacks.
     */
    override fun onMemberConnected(memberTable: Map<Long, MemberInfo>, userTag: Long, member: MemberInfo) {
    }

    override fun onMemberDisconnected(memberTable: Map<Long, MemberInfo>, userTag: Long, member: MemberInfo) {
        if ( memberTable.isEmpty() ) {
            disconnectListener?.onDisconnected()
        }
    }

    override fun onMemberDisconnectedByUserRequest(
        memberTable: Map<Long, MemberInfo>,
        userTag: Long,
        member: MemberInfo
    ) {
        if ( memberTable.isEmpty() ) {
            disconnectListener?.onDisconnected()
        }
    }

    override fun onMemberListSynced(memberTable: Map<Long, MemberInfo>) {
        // A sync that arrives with an empty table triggers the disconnect even without any
        // departure event.
        if ( memberTable.isEmpty() ) {
            disconnectListener?.onDisconnected()
        }
    }

    override fun setDisconnectListener(disconnectListener: OnDisconnectListener) {
        this.disconnectListener = disconnectListener
    }
}

/*
 * Keeps the connection open whatever happens to the members. Every callback has an empty body, and
 * the listener given to setDisconnectListener is not stored, so it is never called.
 */
package com.raltetix.commons.net.socket.compat.policy.disconnect

import androidx.annotation.Keep
import app.core.MemberInfo
import com.raltetix.commons.net.socket.compat.policy.OnDisconnectListener

/**
 * Member가 아무리 없어도 접속을 계속 유지하는 옵션!
 */
@Keep
class NeverPolicy: MemberDisconnectPolicy() {
    override fun onMemberConnected(memberTable: Map<Long, MemberInfo>, userTag: Long, member: MemberInfo) {
    }

    /**
     * A departure is ignored even when it leaves the table empty.
     */
    override fun onMemberDisconnected(memberTable: Map<Long, MemberInfo>, userTag: Long, member: MemberInfo) {
    }

    override fun onMemberDisconnectedByUserRequest(
        memberTable: Map<Long, MemberInfo>,
        userTag: Long,
        member: MemberInfo
    ) {
    }

    override fun onMemberListSynced(memberTable: Map<Long, MemberInfo>) {
    }

    override fun setDisconnectListener(disconnectListener: OnDisconnectListener) {
    }

}

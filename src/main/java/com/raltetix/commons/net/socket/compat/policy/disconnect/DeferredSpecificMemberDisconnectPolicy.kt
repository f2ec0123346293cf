/*
 * Reacts only to the member whose userId equals targetUserID. When that member leaves, onLeave is
 * reported and a timer starts. If the member returns within the timeout, the timer is cancelled
 * and onJoin is reported. If the timer runs out, onDisconnected goes to both listeners. A
 * user-requested leave by that member skips the wait and reports at once. List syncs and all other
 * members are ignored.
 */
package com.raltetix.commons.net.socket.compat.policy.disconnect

import androidx.annotation.Keep
import app.core.MemberInfo
import com.raltetix.commons.net.socket.compat.policy.DeferredDisconnectListener
import com.raltetix.commons.net.socket.compat.policy.OnDisconnectListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 *
 * 특정 MEMBER 가 나갔을 때의 행동.
 *
 */
@Keep
class DeferredSpecificMemberDisconnectPolicy constructor(
    private val targetUserID: String,
    private val timeout: Long = 30000L,
    private val deferredDisconnectListener: DeferredDisconnectListener,
) : MemberDisconnectPolicy() {

    private var disconnectListener: OnDisconnectListener? = null
    private var ioScope: CoroutineScope? = null

    @Synchronized
    override fun onMemberConnected(memberTable: Map<Long, MemberInfo>, userTag: Long, member: MemberInfo) {
        if(member.userId == targetUserID) {
            // Cancelling before onJoin means a return inside the timeout never produces a
            // disconnect report.
            ioScope?.cancel()
            deferredDisconnectListener.onJoin()
        }
    }

    @Synchronized
    override fun onMemberDisconnected(memberTable: Map<Long, MemberInfo>, userTag: Long, member: MemberInfo) {
        if(targetUserID == member.userId ) {
            deferredDisconnectListener.onLeave()
            ioScope?.cancel()
            // A new scope replaces the cancelled one, so repeated leaves keep just one timer,
            // restarted from zero each time.
            ioScope = CoroutineScope(Dispatchers.IO)
            ioScope?.launch {
                delay(timeout)
                // The deferred listener is told first, then the socket listener. The socket
                // listener stays silent if setDisconnectListener was never called.
                deferredDisconnectListener.onDisconnected()
                disconnectListener?.onDisconnected()
            }
        }
    }

    override fun onMemberDisconnectedByUserRequest(
        memberTable: Map<Long, MemberInfo>,
        userTag: Long,
        member: MemberInfo
    ) {
        if(targetUserID == member.userId ) {
            deferredDisconnectListener.onDisconnected()
            disconnectListener?.onDisconnected()
        }
    }

    override fun onMemberListSynced(memberTable: Map<Long, MemberInfo>) {
        // do nothing
    }

    override fun setDisconnectListener(disconnectListener: OnDisconnectListener) {
        this.disconnectListener = disconnectListener
    }
}

package com.raltetix.commons.net.socket.compat.policy.connect

import androidx.annotation.Keep
import com.raltetix.commons.net.socket.rsnetcl.callback.OnMemberChangedCallback

/**
 * Decides, from the room's member events, when a joined socket counts as connected.
 */
@Keep
abstract class MemberConnectPolicy : OnMemberChangedCallback {
    /**
     * Blocks until the policy has decided; true when connected.
     */
    abstract fun await(): Boolean

    abstract fun isCompleted(): Boolean
}

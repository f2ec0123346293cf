package com.raltetix.commons.net.socket.compat.policy.disconnect

import androidx.annotation.Keep
import com.raltetix.commons.net.socket.rsnetcl.callback.OnMemberChangedCallback

/**
 * Decides, from the room's member events, when a connected socket should be closed.
 */
@Keep
abstract class MemberDisconnectPolicy : OnMemberChangedCallback, DisconnectPolicy

package com.raltetix.protocol.data

/**
 * Join and welcome body: the push/gateway server ids the viewer is on, and the remote system info
 * in the agent's answer.
 */
data class MessageDataJoinWelcome(
    val pushServerId: String = "",
    val gatewayServerId: String = "",
    val sysInfo: SysInfo? = null
) : BaseMessage() {
    data class SysInfo(val osCode: Int = 0)

    companion object {
        fun create(pushServerId: String, gatewayServerId: String) = MessageDataJoinWelcome(pushServerId, gatewayServerId)
    }
}

package com.raltetix.protocol.data

/**
 * Base of every message body carried in PnsData.message.
 */
open class BaseMessage

package app.core

/**
 * How a channel's data is read: as a stream of messages.
 */
enum class StreamType {
    Stream
}

package app.core

/**
 * How a classic session starts: start it, with control of the remote computer or view only, and
 * for a mobile target.
 */
class RemoteKeyEvent(val start: Boolean, val control: Boolean, val mobile: Boolean)

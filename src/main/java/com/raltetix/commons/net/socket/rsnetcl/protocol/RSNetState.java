package com.raltetix.commons.net.socket.rsnetcl.protocol;

import androidx.annotation.Keep;

/**
 * Enumerator to indicate the connection status
 * */
@Keep
public enum RSNetState {

    /**
     * Declared first, so its ordinal is 0; reordering constants changes ordinal() and compareTo
     * results.
     */
    DEFAULT_STATE,
    /**
     * Idle state
     * */
    IDLE,

    /**
     * State trying to connect to the server
     * */
    CONNECTING,

    /**
     * Connected state
     * */
    CONNECTED,

    /**
     * State trying to reconnect to the server
     * */
    RECONNECTING,

    /**
     * Reconnected state
     * */
    RECONNECTED,

    /**
     * Disconnecting state
     * */
    DISCONNECTING,

    /**
     * Disconnected state
     * */
    DISCONNECTED;

}

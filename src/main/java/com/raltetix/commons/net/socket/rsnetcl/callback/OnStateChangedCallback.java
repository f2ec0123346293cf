package com.raltetix.commons.net.socket.rsnetcl.callback;

import androidx.annotation.Keep;

import com.raltetix.commons.net.socket.rsnetcl.protocol.RSNetState;

/**
 * Callback to receive network status change events.
 *
 * @see RSNetState
 * */
@Keep
public interface OnStateChangedCallback {

    /**
     * Called when the network state is changed
     *
     * @param prevState Previous network status
     * @param newState Current Network Status
     * */
    void onStateChanged(RSNetState prevState, RSNetState newState);

}

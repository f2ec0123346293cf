/*
 * Tracks the state of one named connection and permits only fixed transitions. These are
 * DEFAULT_STATE to IDLE; IDLE to CONNECTING or RECONNECTING; CONNECTING or RECONNECTING to
 * CONNECTED; RECONNECTING to RECONNECTED; CONNECTING, CONNECTED, RECONNECTING or RECONNECTED to
 * DISCONNECTING; DISCONNECTING to DISCONNECTED; and IDLE or DISCONNECTED back to DEFAULT_STATE.
 * Each changeTo method goes through changeState, which checks the target under the instance lock
 * and returns whether the move happened. The is and canChangeTo predicates only read the state.
 */
package app.core;

import com.raltetix.commons.net.socket.rsnetcl.callback.OnStateChangedCallback;
import com.raltetix.commons.net.socket.rsnetcl.protocol.RSNetState;

class RSNetStateMachine {
    private final OnStateChangedCallback callback;
    private final String connectionName;
    /**
     * Volatile so getState and the predicates see the latest value without taking the lock; the
     * only reassignment is in changeState, under the lock.
     */
    private volatile RSNetState state = RSNetState.DEFAULT_STATE;

    RSNetStateMachine(String connectionName, OnStateChangedCallback callback) {
        this.connectionName = connectionName;
        this.callback = callback;
    }

    private final boolean changeState(RSNetState nextState) {
        synchronized (this) {
            synchronized (this) {
                // The repeat check runs before the transition rules, so asking for CONNECTED while
                // CONNECTED logs an already-in-state warning rather than a disallowed-transition
                // one. Both cases return false and skip the callback.
                if (this.state == nextState) {
                    Logger2.warn(this.connectionName + " connection state is already " + this.state.name());
                    return false;
                }
                boolean matchesState = matchesState(nextState);
                if (!matchesState) {
                    Logger2.warn(this.connectionName + " connection couldn't be changed state :: " + this.state.name() + " -> " + nextState.name());
                    return false;
                }
                // The previous state is kept so the log and callback report the move as old to
                // new, for example IDLE to CONNECTING.
                RSNetState rSNetState = this.state;
                this.state = nextState;
                Logger2.debug(this.connectionName + " connection state is changed :: " + rSNetState + " -> " + this.state);
                // The callback runs while the lock is held. A changeTo call from inside it on the
                // same thread re-enters and takes effect before this call returns true, while
                // other threads block until the callback finishes.
                this.callback.onStateChanged(rSNetState, nextState);
                return true;
            }
        }
    }

    // Whether the current state allows a transition to the given state
    private final boolean matchesState(RSNetState associatedState) {
        switch (associatedState) {
            case DEFAULT_STATE:
                return canChangeToDefault();
            case IDLE:
                return canChangeToIdle();
            case RECONNECTING:
                return canChangeToReconnecting();
            case RECONNECTED:
                return canChangeToReconnected();
            case CONNECTING:
                return canChangeToConnecting();
            case CONNECTED:
                return isConnectingOrReconnecting();
            case DISCONNECTING:
                return isNonDisconnected();
            case DISCONNECTED:
                return canChangeToDisconnected();
            default:
                return false;
        }
    }

    boolean isConnectingOrReconnecting() {
        return isConnecting() || isReconnecting();
    }

    boolean isDefault() {
        return this.state == RSNetState.DEFAULT_STATE;
    }

    boolean canChangeToDefault() {
        return isIdle() || isDisconnectedState();
    }

    boolean isDisconnecting() {
        return this.state == RSNetState.DISCONNECTING;
    }

    boolean isIdle() {
        return this.state == RSNetState.IDLE;
    }

    /**
     * True for CONNECTING, CONNECTED, RECONNECTING and RECONNECTED, and false for DEFAULT_STATE,
     * IDLE, DISCONNECTING and DISCONNECTED, so DISCONNECTING is reachable only from an active
     * state.
     */
    boolean isNonDisconnected() {
        if (!isConnecting() && !isConnected() && !isReconnecting()) {
            if (!isReconnected()) {
                return false;
            }
        }
        return true;
    }

    boolean isReconnected() {
        return this.state == RSNetState.RECONNECTED;
    }

    boolean isReconnecting() {
        return this.state == RSNetState.RECONNECTING;
    }

    boolean changeToConnected() {
        return changeState(RSNetState.CONNECTED);
    }

    boolean changeToConnecting() {
        return changeState(RSNetState.CONNECTING);
    }

    boolean changeToDefault() {
        return changeState(RSNetState.DEFAULT_STATE);
    }

    boolean changeToDisconnected() {
        return changeState(RSNetState.DISCONNECTED);
    }

    boolean changeToDisconnecting() {
        return changeState(RSNetState.DISCONNECTING);
    }

    boolean changeToIdle() {
        return changeState(RSNetState.IDLE);
    }

    boolean changeToReconnected() {
        return changeState(RSNetState.RECONNECTED);
    }

    boolean changeToReconnecting() {
        return changeState(RSNetState.RECONNECTING);
    }

    RSNetState getState() {
        return this.state;
    }

    boolean isConnected() {
        return this.state == RSNetState.CONNECTED;
    }

    boolean isConnecting() {
        return this.state == RSNetState.CONNECTING;
    }

    boolean isDisconnectedState() {
        return this.state == RSNetState.DISCONNECTED;
    }

    boolean canChangeToConnecting() {
        return isIdle();
    }

    boolean canChangeToDisconnected() {
        return isDisconnecting();
    }

    boolean canChangeToIdle() {
        return isDefault();
    }

    boolean canChangeToReconnected() {
        return isReconnecting();
    }

    boolean canChangeToReconnecting() {
        return isIdle();
    }
}

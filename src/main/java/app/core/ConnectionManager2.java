package app.core;

import unnamed.AppState;
import unnamed.InputSender;

/**
 * Where the panes find the input sender of the running classic session.
 */
public final class ConnectionManager2 {
    public static final Companion Companion = new Companion();

    private ConnectionManager2() {
    }

    public static InputSender get() {
        return Companion.get();
    }

    public static InputSender getInstance() {
        return Companion.get();
    }

    public static final class Companion {
        private Companion() {
        }

        /** The session's input sender, made on first use and bound to the session connection. */
        public InputSender get() {
            AppState state = AppState.getInstance();
            synchronized (state) {
                if (state.inputSender == null) {
                    state.inputSender = new InputSender();
                }
                state.inputSender.connection = state.connection;
                return state.inputSender;
            }
        }
    }
}

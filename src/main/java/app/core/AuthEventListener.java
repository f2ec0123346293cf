package app.core;

/**
 * An agent authentication screen that goes back to the agent list once the agent is authenticated.
 */
public interface AuthEventListener {
    void onAuthSuccess();
}

package raltetix.androidViewer.remoteview;

import app.core.AgentHolder;
import app.core.AgentSession;
import app.core.TextUtils2;
import unnamed.AppState;
import unnamed.GlobalState;

/**
 * Connects to the agent of the access check and starts the session on the connection; a failure leaves
 * its code in GlobalState.connectErrorCode for RetryThread.
 */
class ConnectRunnable implements Runnable {
    private final ScreenCanvasActivity activity;

    ConnectRunnable(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AgentSession session = AgentHolder.getInstance().getSession();
        String[] errorCode = {""};
        // The viewer lock's idle minutes and mode as the access check gave them.
        AppState.getInstance().settings.screenLockTimeout = session.lockTime;
        AppState.getInstance().settings.screenLockMode = session.lockType;
        // Whether the agent takes the automatic lock ("0", "2") or not, as the access check's screen lock type says.
        activity.agentInfo.lockMode = session.screenLockType;
        if (activity.connectSession(session.remoteIp, session.remotePort, errorCode)) {
            activity.startSessionManager();
        } else {
            GlobalState.connectErrorCode = TextUtils2.parseIntWithRadix(errorCode[0], 90100, 10);
        }
    }
}

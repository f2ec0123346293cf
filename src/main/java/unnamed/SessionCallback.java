package unnamed;

import app.core.SessionControl;

import com.raltetix.remoteview.service.MonitorSwitchController;

/**
 * A screen's view of its classic session: the session's course and each message of the agent.
 */
public interface SessionCallback extends SessionControl, MonitorSwitchController.PayloadHandler {
}

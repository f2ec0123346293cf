package unnamed;

import app.core.PayloadHandler;
import app.core.SessionControl;

/**
 * A screen's view of its classic session: the session's course and each message of the agent.
 */
public interface SessionCallback extends SessionControl, PayloadHandler {
}

package app.core;

/**
 * Holds the connection details of the agent being connected to (the last access check's
 * AgentSession).
 */
public final class AgentHolder {
    private static final AgentHolder instance = new AgentHolder();

    private AgentSession session = new AgentSession();
    private final DisplayController displayController = new DisplayController();
    private MonitorState monitorInfo;
    private SessionManager controller;

    private AgentHolder() {
    }

    public static AgentHolder getInstance() {
        return instance;
    }

    public static AgentHolder get() {
        return instance;
    }

    /**
     * Forgets the agent's connection details, as at logout.
     */
    public static void reset() {
        instance.session = new AgentSession();
    }

    public AgentSession getSession() {
        return session;
    }

    public void setSession(AgentSession session) {
        this.session = session;
    }

    public DisplayController getDisplayController() {
        return displayController;
    }

    public MonitorState getMonitorInfo() {
        return monitorInfo;
    }

    public void setMonitorInfo(MonitorState monitorInfo) {
        this.monitorInfo = monitorInfo;
    }

    /** The classic session now running, or null. */
    public SessionManager getController() {
        return controller;
    }

    public void setController(SessionManager controller) {
        this.controller = controller;
    }
}

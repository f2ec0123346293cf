package app.core;

import android.app.Activity;

import decorder.model.AgentInfo;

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
    private Activity screen;
    private final PhoneInfo phoneInfo = new PhoneInfo();
    private SendAction sendAction;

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

    /** A mobile agent's device details. */
    public PhoneInfo getPhoneInfo() {
        return phoneInfo;
    }

    /** The agent being connected to. */
    public AgentInfo getDeviceInfo() {
        return AppSession.getInstance().getAgentInfo();
    }

    /** The classic session now running, or null. */
    public SessionManager getController() {
        return controller;
    }

    public void setController(SessionManager controller) {
        this.controller = controller;
    }

    /** Sends a mobile agent's navigation keys; set by the first screen that needs it. */
    public SendAction getSendAction() {
        return sendAction;
    }

    public void setSendAction(SendAction sendAction) {
        this.sendAction = sendAction;
    }

    /** The agent screen now open (the agent info or an agent authentication screen). */
    public void register(Activity screen) {
        this.screen = screen;
    }
}

package app.core;

/**
 * Holds the connection details of the agent being connected to (the last access check's
 * AgentSession).
 */
public final class AgentHolder {
    private static final AgentHolder instance = new AgentHolder();

    private AgentSession session = new AgentSession();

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
}

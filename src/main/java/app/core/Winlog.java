package app.core;

/**
 * The explorer's Windows logon on the agent: the command channel it belongs to.
 */
public class Winlog {
    public String connectionId = "";
}

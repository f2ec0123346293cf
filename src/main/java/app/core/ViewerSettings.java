package app.core;

/**
 * The viewer's screen settings for a classic session, sent in the connect packet's settings block:
 * whether the setting is on, then three int values.
 */
public class ViewerSettings {
    public boolean enabled;
    public int primaryValue;
    public int secondaryValue;
    public int tertiaryValue;
}

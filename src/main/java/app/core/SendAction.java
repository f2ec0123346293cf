package app.core;

/**
 * Sends a mobile agent's navigation keys (Android key codes) over the classic session.
 */
public class SendAction {
    public void sendKey(int keyCode) {
        ConnectionManager2.get().sendMonkeyKeycode(keyCode);
    }
}

package unnamed;

import android.view.MotionEvent;

import app.core.ByteStream;
import control.Converter;

import java.nio.charset.StandardCharsets;

/**
 * Sends the user's mouse and keyboard to the remote computer over the session connection.
 * Keys: command 216 type 1, [X11 keysym:4 LE][pressed:1][flags:1]. Mouse: command 216 type 2,
 * [x:4 LE][y:4 LE][buttons:1][wheel:1] with buttons bit 1 left, bit 2 right, wheel +1 up, -1 down.
 * A mobile agent also takes type 3, its screen orientation, and type 4, an Android key code (4 LE each),
 * and type 5, a touch of up to two points: [action:1][x0:2 LE][y0:2 LE][x1:2 LE][y1:2 LE].
 */
public final class InputSender {
    static final int INPUT = 216;
    static final int KEY = 1;
    static final int POINTER = 2;
    static final int ROTATION = 3;
    static final int ANDROID_KEY = 4;
    static final int TOUCH_POINTS = 5;
    /** The agent's system information: asked with type 0, answered with type 1. */
    static final int SYSTEM_INFO = 221;

    public ByteStream connection;
    private int buttons;

    /** Forgets the pressed buttons, as for a new connection. */
    public void initialize() {
        buttons = 0;
    }

    public void resetConnection() {
        initialize();
    }

    public void sendKey(int keysym, boolean pressed) {
        sendKeyWithFlags(keysym, pressed, 0);
    }

    /** Ctrl+Alt+Del: Delete pressed while Ctrl and Alt are held. */
    public void sendCtrlAltDel() {
        sendKey(0xffe3, true);
        sendKey(0xffe9, true);
        sendKey(0xffff, true);
        sendKey(0xffff, false);
        sendKey(0xffe9, false);
        sendKey(0xffe3, false);
    }

    public void sendKeyWithFlags(int keysym, boolean pressed, int flags) {
        byte[] message = new byte[6];
        System.arraycopy(Converter.getBytesFromIntLE(keysym), 0, message, 0, 4);
        message[4] = (byte) (pressed ? 1 : 0);
        message[5] = (byte) flags;
        send(KEY, message);
    }

    /** Replaces the last backCount characters typed with text (UTF-16LE, NUL-ended). */
    public void sendText(int backCount, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_16LE);
        byte[] message = new byte[bytes.length + 3];
        message[0] = (byte) backCount;
        System.arraycopy(bytes, 0, message, 1, bytes.length);
        ByteStream c = connection;
        if (c != null && c.isConnected()) {
            c.send(215, 7, message, message.length);
        }
    }

    /** Asks the agent for its resolution list (223/1). */
    public void requestResolutions() {
        ByteStream c = connection;
        if (c != null && c.isConnected()) {
            c.send(223, 1);
        }
    }

    /** Asks the agent for its system information (221/0). */
    public void requestSystemInfo() {
        ByteStream c = connection;
        if (c != null && c.isConnected()) {
            c.send(SYSTEM_INFO, 0);
        }
    }

    public boolean sendMouseMove(int x, int y) {
        return sendPointer(x, y, buttons, 0);
    }

    public boolean sendMouseDown(int x, int y, boolean right) {
        buttons |= right ? 2 : 1;
        return sendPointer(x, y, buttons, 0);
    }

    public boolean sendMouseUp(int x, int y) {
        buttons = 0;
        return sendPointer(x, y, 0, 0);
    }

    public boolean sendMouseWheel(int x, int y, boolean up) {
        return sendPointer(x, y, buttons, up ? 1 : -1);
    }

    public void sendRotation(int orientation) {
        send(ROTATION, Converter.getBytesFromIntLE(orientation));
    }

    public void sendMonkeyKeycode(int keyCode) {
        send(ANDROID_KEY, Converter.getBytesFromIntLE(keyCode));
    }

    public void sendTouchPoints(MotionEvent event, short x0, short y0, short x1, short y1) {
        byte[] message = {(byte) event.getActionMasked(), (byte) x0, (byte) (x0 >> 8), (byte) y0, (byte) (y0 >> 8),
                (byte) x1, (byte) (x1 >> 8), (byte) y1, (byte) (y1 >> 8)};
        send(TOUCH_POINTS, message);
    }

    /** A one-finger touch as the left button at the touch point. */
    public void sendTouch(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                sendMouseDown(x, y, false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                sendMouseUp(x, y);
                break;
            default:
                sendMouseMove(x, y);
                break;
        }
    }

    private boolean sendPointer(int x, int y, int buttons, int wheel) {
        byte[] message = new byte[10];
        System.arraycopy(Converter.getBytesFromIntLE(x), 0, message, 0, 4);
        System.arraycopy(Converter.getBytesFromIntLE(y), 0, message, 4, 4);
        message[8] = (byte) buttons;
        message[9] = (byte) wheel;
        return send(POINTER, message);
    }

    private boolean send(int type, byte[] message) {
        ByteStream c = connection;
        return c != null && c.isConnected() && c.send(INPUT, type, message, message.length);
    }
}

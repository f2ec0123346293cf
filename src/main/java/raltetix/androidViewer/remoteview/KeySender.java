package raltetix.androidViewer.remoteview;

import android.view.MotionEvent;

/**
 * A mobile target's canvas as the source of the user's input: keys, text, mouse and touches, sent to
 * the agent.
 */
public interface KeySender {
    void setScreenRotation(int screenRotation);
    int convertKeyCode(int arg1);
    void moveCursor(int arg1, int arg2);
    void sendKeyEvent(int key, boolean pressed);
    void sendText(int key, String data);
    boolean onMouseEvent(MotionEvent event);
    boolean onKeyMotion(MotionEvent event, int keyCode, int keyAction);
    boolean onScrollEvent(MotionEvent event, boolean flag);
    boolean onCustomTouchEvent(MotionEvent event, boolean isDown, boolean isMove, boolean isUp, int x, int y);
    boolean sendMouseClickEvent(boolean sendMouseClickEvent);
    void sendMouseButton(int a, int b, int c);
    void sendMouseEvent(int mouseX, int mouseY, int keyCode, int meta);
    void sendMouseWheel(int a, int b, int c);
    void sendTouchEvent(MotionEvent event);
    boolean onCustomTouchEventEx(MotionEvent event, boolean isDown, boolean isMove, boolean isUp, int x, int y);
    int getButtonState(int arg1);
    void setKeyState(int param1, boolean param2);
    void setButtonState(int param1, boolean param2);
    boolean isMouseMode();
    int convertScanCode(int arg1);
    void toggleMouseMode();
    void toggleKeyboard();
    boolean isKeyboardVisible();
}

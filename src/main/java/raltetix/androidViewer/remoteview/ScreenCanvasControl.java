package raltetix.androidViewer.remoteview;

import android.view.MotionEvent;

import java.io.IOException;

import app.core.PayloadHandler;

/**
 * A canvas of the classic session screen: draws the remote screen from the agent's messages,
 * turns touches into the remote computer's mouse, and maps view pixels to remote ones.
 */
public interface ScreenCanvasControl extends PayloadHandler {
    void setScreenType(int type);

    /** Sets up the frame for a remote screen of this size. */
    void setScreenSizeFull(int width, int height, int colorBit);

    void setFramebufferSize(int width, int height, int colorBit);

    void setScreenSizeResize(int width, int height, int colorBit);

    void setRenderMode(int mode);

    void setForceRedraw(boolean force);

    void setAutoFit(boolean autoFit);

    void pauseRendering();

    void resumeRendering();

    void postRefresh();

    void release();

    boolean isIdle();

    /** Asks the agent for the whole screen again. */
    void requestScreenshot();

    /** Asks the agent to change its resolution. */
    void sendResolutionWith(int width, int height, int colorBit);

    /** Saves the screen shown as a picture. */
    void saveCapture() throws IOException;

    int getFramebufferWidth();

    int getFramebufferHeight();

    /** A length of the remote screen in view pixels at the current zoom. */
    int getZoomedValue(int length);

    int getScrollViewX();

    int getScrollViewY();

    int getScrollPosX();

    int getScrollPosY();

    int getMarginLeft();

    int getMarginTop();

    int getMarginRight();

    int getMarginBottom();

    int toScreenX(int x);

    int toScreenY(int y);

    boolean onRemoteTouch(MotionEvent event, boolean screenMovable, boolean mouseMode, boolean trackCursor, int pointerX, int pointerY);

    boolean onMouseTap(MotionEvent event, boolean showIcon);

    boolean onTapDownAt(MotionEvent event, int x, int y);

    boolean onDoubleTap(MotionEvent event);

    /** Moves the remote mouse to a remote point. */
    void sendKeyPair(int x, int y);

    boolean sendMouseWheel(boolean up);

    void sendLockState(boolean lock);

    /** Runs a program or opens a URL on the remote computer. */
    void sendStringC(String text);

    /** 0 logs the remote computer off, 1 restarts it, 2 shuts it down. */
    void sendSystemCommand(short command);
}

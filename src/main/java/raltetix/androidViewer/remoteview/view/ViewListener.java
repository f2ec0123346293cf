package raltetix.androidViewer.remoteview.view;

import android.content.Context;
import android.view.Surface;
import android.view.View;

import app.core.DataBuffer;
import app.core.IntLeCodec;
import raltetix.androidViewer.remoteview.ProcessActivity;
import raltetix.androidViewer.remoteview.SystemActivity;

/**
 * A mobile target's canvas as the session sees it: what the agent sends (video, screen and device
 * information) and what the screen asks of the view (zoom, scroll, decoder).
 */
public interface ViewListener {
    void requestFullFrame();
    void onSessionStarted();
    void onSessionStopped();
    void zoomIn();
    void zoomOut();
    void resetZoom();
    void releaseDecoder();
    boolean isDecoderRunning();
    void setScrollMode(boolean r2);
    void setDrawingEnabled(boolean flag);
    int getFrameWidth();
    void setDecoderSurface(Surface surface);
    void showPopupAt(View view, int x, int y);
    void onRemoteEvent(IntLeCodec re);
    void setProcessActivity(ProcessActivity activity);
    void setSystemActivity(SystemActivity activity);
    void onPacket(DataBuffer packet);
    void showMessage(String data);
    void onCursorShape(byte[] data);
    void onEncodedData(byte[] data, int length);
    void onClipboardData(byte[] data);
    void setCursorPosition(int a, int b);
    void onScreenInfo(byte[] data);
    void onDeviceInfo(byte[] data);
    void onRawData(byte[] data, int length);
    void onAudioData(byte[] data);
    boolean isZoomed();
    int readInt(byte[] buffer, int offset);
    void resetVideo(int width, int height, int params);
    void startVideoDecode(int width, int height, int params);
    void restartVideoDecode(int width, int height, int params);
    void setQuality(int params);
    void refreshScreen();
    void clearScreen();
    void setViewportSize(int width, int height);
    void onCursorData(byte[] data);
    void panView(int param1, int param2);
    void setFrameRate(int size);
    void onMonitorInfo(byte[] data);
    void onKeyboardInfo(byte[] data);
    void setStatusText(String data);
    int getRemoteHeight();
    void setColorDepth(int size);
    void setTitleText(String data);
    float getZoomScale();
    int getViewportY();
    int getViewportX();
    int getViewportHeight();
    int getViewportWidth();
    int getRemoteWidth();
    boolean isInsideScreen(int param1, int param2);
    void setRemoteSize(int param1, int param2);
    void showCursor();
    int getCursorY();
    int getCursorX();
    int getFrameHeight();
    void setFrameAngle(int angle, int width, int height);
    void lockScreen();
    void onSettingsData(byte[] data);
    void unlockScreen();
    void pauseDrawing();
    void resumeDrawing();
    int[] getVisibleArea();
    void moveToCenter();
    void scrollToTop();
    void scrollToBottom();
    void scrollToLeft();
    void scrollToRight();
    void fitToScreen();
    void toggleToolbar();
    void dismissPopup();
    void hideCursor();
    View createMenuView(Context context);
}

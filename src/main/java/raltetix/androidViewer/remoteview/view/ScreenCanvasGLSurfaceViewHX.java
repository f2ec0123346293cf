package raltetix.androidViewer.remoteview.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import control.Converter;

import app.core.AgentHolder;
import app.core.IntLeCodec;
import app.core.DataBuffer;

import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.remoteview.ProcessActivity;
import raltetix.androidViewer.remoteview.ScreenCanvasMobileActivity;
import raltetix.androidViewer.remoteview.SystemActivity;
import raltetix.androidViewer.remoteview.KeySender;

import unnamed.FramePacket;
import unnamed.AppState;
import unnamed.GlobalState;
import unnamed.InputSender;
import app.core.Logger;
import unnamed.VideoDecoder;
import unnamed.DecoderException;

/**
 * A GLSurfaceView that feeds received frame packets to a VideoDecoder, shows video through
 * VideoRenderer, and forwards touch and key input through the shared InputSender.
 */
@TargetApi(14)
public class ScreenCanvasGLSurfaceViewHX extends GLSurfaceView implements GestureDetector.OnGestureListener, KeySender, ViewListener {

    private Context context;
    private VideoDecoder decoder;
    private VideoRenderer renderer;

    private InputSender touchHandler;

    private final int defaultVersion = 2;
    private final int defaultIndex = 0;

    private Handler uiHandler = new Handler();

    private ScreenCanvasMobileActivity mobileActivity;
    private byte[] intBuffer = new byte[4];
    private int bytesReceived = 0;

    public ScreenCanvasGLSurfaceViewHX(Context context) {
        super(context);
        initView(context);
    }

    public ScreenCanvasGLSurfaceViewHX(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // This must come before setRenderer, because GLSurfaceView fixes the EGL context version
        // when the renderer is set.
        this.setEGLContextClientVersion(defaultVersion);

        bytesReceived = 0;

        // The context must be a ScreenCanvasMobileActivity, or construction throws. setFrameAngle
        // also casts it to RVCommonActivity.
        mobileActivity = (ScreenCanvasMobileActivity) context;
        this.context = context;

        // The input sender is shared through the application state
        if (AppState.getInstance().inputSender == null) {
            // The first view creates the sender. Later views reuse it, so any connection set on
            // it carries over between views.
            touchHandler = new InputSender();
            AppState.getInstance().inputSender = touchHandler;
        } else
            touchHandler = AppState.getInstance().inputSender;

        renderer = new VideoRenderer();
        renderer.attach(this);
        // GLSurfaceView accepts setRenderer only once per view, and this call starts its GL
        // thread.
        super.setRenderer(this.renderer);

        // On failure decoder remains null. Of the methods here, only releaseDecoder checks for
        // that.
        try {
            this.decoder = VideoDecoder.create();
        } catch (DecoderException ex) {
            Logger.exception(ex);
        }

        Logger.debug("----- initialize");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;


    }

    @Override
    public final void requestFullFrame() {

    }

    @Override
    public final void onSessionStarted() {
    }

    @Override
    public final void onSessionStopped() {
    }

    @Override
    public final void zoomIn() {
    }

    @Override
    public final void zoomOut() {
    }

    @Override
    public final void resetZoom() {
    }

    @Override
    public final void releaseDecoder() {

        // decoder is nulled after close, so a second call skips it. restartVideoDecode relies on
        // this before creating a new decoder.
        if (decoder != null) {
            decoder.close();
            decoder = null;
        }

        if (this.renderer != null)
            this.renderer.release();
    }

    @Override
    public final boolean isDecoderRunning() {
        return decoder.isRunning();
    }

    @Override
    public final void setScrollMode(boolean r2) {

    }

    @Override
    public final void setDrawingEnabled(boolean flag) {

    }

    @Override
    public final void setScreenRotation(int screenRotation) {
        // The rotation goes to the agent through the shared InputSender.
        touchHandler.sendRotation(screenRotation);
    }

    @Override
    public final int getFrameWidth() {
        if (this.renderer != null) {
            return this.renderer.getVideoWidth();
        }

        return 0;
    }

    @Override
    public final int convertKeyCode(int arg1) {
        return 0;
    }

    @Override
    public final void moveCursor(int arg1, int arg2) {

    }

    @Override
    public final void sendKeyEvent(int key, boolean pressed) {
        touchHandler.sendKey(key, pressed);
    }

    @Override
    public final void sendText(int key, String data) {

    }

    @Override
    public final void setDecoderSurface(Surface surface) {
        try {
            decoder.setSurface(surface);
        } catch (DecoderException e) {
            Logger.exception(e);
        }
    }

    @Override
    public final void showPopupAt(View view, int x, int y) {

    }

    @Override
    public final void onRemoteEvent(IntLeCodec re) {

    }

    @Override
    public final boolean onMouseEvent(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onKeyMotion(MotionEvent event, int keyCode, int keyAction) {
        return false;

    }

    @Override
    public final boolean onScrollEvent(MotionEvent event, boolean flag) {
        return false;
    }

    @Override
    public final boolean onCustomTouchEvent(MotionEvent event, boolean isDown, boolean isMove, boolean isUp, int x, int y) {
        return false;
    }

    @Override
    public final void setProcessActivity(ProcessActivity activity) {

    }

    @Override
    public final void setSystemActivity(SystemActivity activity) {

    }

    @Override
    public final boolean sendMouseClickEvent(boolean sendMouseClickEvent) {
        return false;
    }

    @Override
    public final void sendMouseButton(int a, int b, int c) {

    }

    @Override
    public final void sendMouseEvent(int mouseX, int mouseY, int keyCode, int meta) {

    }

    @Override
    public final void onPacket(DataBuffer packet) {
        // Packets routed here must be FramePacket, or the cast throws. Only the first length bytes
        // of data are passed to the decoder.
        FramePacket fp = (FramePacket) packet;

        byte[] buffer = fp.data;
        int length = fp.length;

        // This is a running total for the view's lifetime and is reset only in initView. Being an
        // int, it wraps negative after 2147483647 bytes.
        bytesReceived += length;

        // The count is handed to the activity's handler and sent before decoding, so it includes
        // every packet that arrives here.
        Message m = mobileActivity.receivedBytesHandler.obtainMessage();
        m.arg1 = bytesReceived;
        mobileActivity.receivedBytesHandler.sendMessage(m);

        decoder.decode(buffer, length);
    }

    @Override
    public final void showMessage(String data) {

    }

    @Override
    public final void onCursorShape(byte[] data) {

    }

    @Override
    public final void onEncodedData(byte[] data, int length) {

    }

    @Override
    public final void onClipboardData(byte[] data) {

    }

    @Override
    public final void setCursorPosition(int a, int b) {

    }

    @Override
    public final void onScreenInfo(byte[] data) {

    }

    @Override
    public final void sendMouseWheel(int a, int b, int c) {

    }

    @Override
    public final void onDeviceInfo(byte[] data) {

    }

    @Override
    public final void onRawData(byte[] data, int length) {

    }

    @Override
    public final void onAudioData(byte[] data) {

    }

    @Override
    public final boolean isZoomed() {
        return false;
    }

    @Override
    public final int readInt(byte[] buffer, int offset) {
        // Needs offset + 4 <= buffer.length, or arraycopy throws. The four bytes pass through a
        // single shared field, so concurrent calls can overwrite each other's bytes.
        System.arraycopy(buffer, offset, this.intBuffer, 0, 4);

        return Converter.readIntLittleEndian(this.intBuffer);
    }

    @Override
    public final void resetVideo(int width, int height, int params) {
        // A non-positive size changes nothing, including the input channel.
        if (width > 0 && height > 0) {
            if (this.renderer != null) {
                this.renderer.setVideoSize(width, height);
            }

            // The channel is re-read from AppState so that touch and key input go out on the
            // current session connection.
            touchHandler.connection = AppState.getInstance().connection;
        }
    }

    @Override
    public final void sendTouchEvent(MotionEvent event) {
        this.touchHandler.sendTouch(event);
    }

    @Override
    public final boolean onCustomTouchEventEx(MotionEvent event, boolean isDown, boolean isMove, boolean isUp, int x, int y) {
        // With one pointer, the same point is sent as both pairs. With two, pointers 0 and 1 are
        // sent. With three or more, nothing is sent. The float-to-int-to-short casts drop the
        // fraction and wrap above 32767, so x = 40000.0 becomes -25536.
        if (event.getPointerCount() == 1) {
            touchHandler.sendTouchPoints(event, (short) (int) event.getX(), (short) (int) event.getY(),
                    (short) (int) event.getX(), (short) (int) event.getY());
        } else if (event.getPointerCount() == 2) {
            Logger.debug("onCustomTouchEventEx");
            touchHandler.sendTouchPoints(event, (short) (int) event.getX(0), (short) (int) event.getY(0),
                    (short) (int) event.getX(1), (short) (int) event.getY(1));
        }
        return false;
    }

    @Override
    public final void startVideoDecode(int width, int height, int params) {
        // Non-positive sizes are ignored. The decoder is configured first, so if configure throws,
        // the renderer, channel, activity and remote command are all left untouched.
        if (width > 0 && height > 0) {
            try {
                this.decoder.configure(width, height);
                renderer.reset();
                this.renderer.setVideoSize(width, height);
                touchHandler.connection = AppState.getInstance().connection;


                mobileActivity.onVideoStarted();
                // This command is sent only after the decoder, renderer and input channel are set
                // up.
                AppState.getInstance().connection.send(242, 10);
            } catch (DecoderException e) {
                Logger.exception(e);
            }
        }
    }

    @Override
    public final void restartVideoDecode(int width, int height, int params) {
        // Non-positive sizes are ignored, so the current decoder is kept as it is.
        if (width <= 0 || height <= 0) {
            return;
        }

        try {
            // releaseDecoder also releases the renderer. If create throws, decoder stays null and
            // the restart stops here.
            this.releaseDecoder();
            this.decoder = VideoDecoder.create();
        } catch (DecoderException e) {
            Logger.exception(e);
            return;
        }

        // The Handler was created on the thread that built the view. If this method runs on that
        // same thread, ResetTask only runs after this method returns, which is after
        // startVideoDecode.
        this.uiHandler.post(new ResetTask(this));

        try {
            // Blocks the calling thread for 300 ms between recreating the decoder and configuring
            // it.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // startVideoDecode never reads params, so the 16 passed here has no effect.
        this.startVideoDecode(width, height, 16);
    }

    @Override
    public final void setQuality(int params) {
    }

    @Override
    public final void refreshScreen() {
    }

    @Override
    public final void clearScreen() {
    }

    @Override
    public final int getButtonState(int arg1) {
        return 0;
    }

    @Override
    public final void setViewportSize(int width, int height) {

    }

    @Override
    public final void onCursorData(byte[] data) {

    }

    @Override
    public final void panView(int param1, int param2) {

    }

    @Override
    public final void setFrameRate(int size) {

    }

    @Override
    public final void onMonitorInfo(byte[] data) {

    }

    @Override
    public final void onKeyboardInfo(byte[] data) {

    }

    @Override
    public final void setStatusText(String data) {

    }

    @Override
    public final int getRemoteHeight() {
        return 0;
    }

    @Override
    public final void setKeyState(int param1, boolean param2) {

    }

    @Override
    public final void setButtonState(int param1, boolean param2) {

    }

    @Override
    public final void setColorDepth(int size) {

    }

    @Override
    public final void setTitleText(String data) {

    }

    @Override
    public final float getZoomScale() {
        return 0;
    }

    @Override
    public final int getViewportY() {
        return 0;
    }

    @Override
    public final int getViewportX() {
        return 0;
    }

    @Override
    public final int getViewportHeight() {
        return 0;
    }

    @Override
    public final int getViewportWidth() {
        return 0;
    }

    @Override
    public final int getRemoteWidth() {
        return 0;
    }

    @Override
    public final boolean isInsideScreen(int param1, int param2) {
        return false;
    }

    @Override
    public final void setRemoteSize(int param1, int param2) {

    }

    @Override
    public final void showCursor() {
    }

    @Override
    public final int getCursorY() {
        return 0;
    }

    @Override
    public final int getCursorX() {
        return 0;
    }

    @Override
    public final boolean isMouseMode() {
        return false;
    }

    @Override
    public final int getFrameHeight() {
        if (this.renderer != null) {
            return this.renderer.getVideoHeight();
        }

        return 0;
    }

    @Override
    public final int convertScanCode(int arg1) {
        return 0;
    }

    @Override
    public final void setFrameAngle(int angle, int width, int height) {
        Logger.error("setFrameAngle angle 1 : " + angle + " / width : " + width + " height : " + height);

        int bv = AgentHolder.getInstance().getPhoneInfo().captureType;

        // For capture types 79 and 78, 90 and 270 are swapped before use while 0 and 180 pass
        // through unchanged. So 90 reaches both the renderer and GlobalState.frameAngle as 270.
        if (bv == 79) { // omx
            if (angle == 90) {
                angle = 270;
            } else if (angle == 270) {
                angle = 90;
            }

            if (this.renderer != null) {
                Logger.error("setFrameAngle angle omx : " + angle);
                this.renderer.setAngle(angle);
            }

            try {
                // Blocks the caller for 200 ms between setting the renderer angle and requesting
                // the activity orientation.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            GlobalState.frameAngle = angle;

            // The orientation comes from the swapped angle. When natural orientation is 0, angles
            // 0 and 180 mean portrait; otherwise they mean landscape.
            if (AgentHolder.getInstance().getPhoneInfo().naturalOrientation == 0) {
                if (angle == 0 || angle == 180) {
                    mobileActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    mobileActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else {
                if (angle == 0 || angle == 180) {
                    mobileActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    mobileActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }

        } else if (bv == 78) {  //knox
            if (angle == 90) {
                angle = 270;
            } else if (angle == 270) {
                angle = 90;
            }

            if (this.renderer != null) {
                Logger.error("setFrameAngle angle knox : " + angle);
                this.renderer.setAngle(angle);
            }

            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            GlobalState.frameAngle = angle;
            if (AgentHolder.getInstance().getPhoneInfo().naturalOrientation == 0) {
                if (angle == 0 || angle == 180) {
                    mobileActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    mobileActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else {
                if (angle == 0 || angle == 180) {
                    mobileActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    mobileActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }

        } else {
            // Here the orientation follows width against height only. Equal sizes, or any angle
            // other than 0, 90, 180 or 270, fall through to portrait. Neither the renderer angle
            // nor GlobalState.frameAngle is updated on this path.
            if (((angle == 0 || angle == 180) && (width < height)) ||
                    ((angle == 90 || angle == 270) && (width < height))) {
                mobileActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (((angle == 90 || angle == 270) && (width > height)) ||
                    ((angle == 0 || angle == 180) && (width > height))) {
                mobileActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                mobileActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        ((RVCommonActivity) context).hideDialog();
    }

    @Override
    public final void lockScreen() {

    }

    @Override
    public final void onSettingsData(byte[] data) {

    }

    @Override
    public final void unlockScreen() {
    }

    @Override
    public final void pauseDrawing() {
    }

    @Override
    public final void resumeDrawing() {
    }

    @Override
    public final int[] getVisibleArea() {
        return new int[0];
    }

    @Override
    public final void moveToCenter() {
    }

    @Override
    public final void scrollToTop() {
    }

    @Override
    public final void scrollToBottom() {
    }

    @Override
    public final void scrollToLeft() {
    }

    @Override
    public final void scrollToRight() {
    }

    @Override
    public final void fitToScreen() {
    }

    @Override
    public final void toggleMouseMode() {
    }

    @Override
    public final void toggleKeyboard() {
    }

    @Override
    public final void toggleToolbar() {
    }

    @Override
    public final boolean isKeyboardVisible() {
        return false;
    }

    @Override
    public final void dismissPopup() {
    }

    @Override
    public final void hideCursor() {
    }

    @Override
    public final View createMenuView(Context context) {
        return null;
    }

}

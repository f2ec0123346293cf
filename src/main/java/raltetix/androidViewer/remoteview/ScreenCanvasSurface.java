/*
 * Shows the remote desktop's frame and turns touch gestures into mouse, wheel, key, monitor and
 * resolution commands, which it sends through one shared InputSender. Payloads arrive through
 * handlePayload: they set the framebuffer size, decode pixels into GlobalState.sourceBitmapPixels,
 * copy them into AppState's frameBitmap and post an invalidate, and onDraw then draws the
 * scrolled, zoomed part of that bitmap. The view position is held as scrollX/scrollY in
 * framebuffer pixels plus zoomPercent. getZoomedValue and toFramebufferX convert between
 * framebuffer and view pixels, and toScreenX/toScreenY map a touch point to remote coordinates.
 * The frame bitmap, the pixel array, the monitor info and many flags live in the AppState and
 * GlobalState singletons, which the activity and the helper task classes share. A pixel packet can
 * only be drawn once setScreenSizeFull or setScreenSizeResize has allocated the bitmap and the
 * pixel array.
 */
package raltetix.androidViewer.remoteview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;

import app.core.AgentConnectOption;
import com.raltetix.data.ServerInfo;

import control.Converter;

import decorder.model.CaptureOption;
import app.core.DataBuffer;
import app.core.IntLeCodec;
import decorder.model.RemoteRect;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;

import app.core.AppSession;
import unnamed.AppState;
import app.core.DeviceUtils;
import unnamed.GlobalState;
import unnamed.InputSender;
import unnamed.ScreenshotUtil;
import app.core.Logger;
import app.core.ResolutionEntry;
import app.core.ResolutionInfoMessage;
import app.core.MonitorState;

/**
 * Touch input reaches this class through onTouchEventPrimary and onRemoteTouch. The caller passes
 * in whether the screen may move, whether mouse mode is on and the pointer position. Most
 * GestureDetector and SurfaceHolder callbacks here are empty or return false.
 */
public class ScreenCanvasSurface extends SurfaceView
        implements GestureDetector.OnGestureListener, SurfaceHolder.Callback, ScreenCanvasControl {
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;
    public static final int STATE_DEFAULT = 0;
    public static final float MIN_FIT_SCALE = 1.0F;
    public static final float MAX_FIT_SCALE = 4.0F;
    public static final float SCALE_EPSILON = 1.5F;
    /**
     * Both rectangles are rebuilt by each drawFrame call. Because they are static, every instance
     * of this view shares them.
     */
    private static Rect srcRect;
    private static Rect dstRect;
    /**
     * Maps a request id to true for each ClipboardTask started by startLongPressDrag. The task
     * receives the map itself, and recordTouchDown empties it at every touch down.
     */
    private static HashMap pendingRequests = new HashMap<>();
    /**
     * Reset to 0 in init and raised by one after each startLongPressDrag, so ids are unique only
     * within one view's lifetime.
     */
    private static long requestId = 0L;
    /**
     * Twenty density-independent pixels, rounded to device pixels in initDisplayMetrics. At
     * density 2.0 this is 40 px.
     */
    int touchSlopPx;
    int screenHeight;
    int screenWidth;
    float displayDensity;
    Paint strokePaint;
    /**
     * View width captured as the last step of screen size setup.
     */
    int cachedWidth;
    float touchX;
    float touchY;
    float lastTouchX;
    float lastTouchY;
    float touchX2;
    float touchY2;
    float touchX3;
    float touchY3;
    /**
     * Change in finger distance since the previous pinch event, or 0 when no previous distance
     * exists. onRemoteTouch also reads it to ignore single-finger events just after a widening
     * pinch.
     */
    float pinchDelta;
    float pinchDistance;
    /**
     * Last pinch distance seen by onTouchEventPrimary. resetTouchState clears it.
     */
    float prevZoomDistance;
    int viewWidth;
    int viewHeight;
    Context viewContext;
    private long lastMultiTouchTime;
    private long moveStartTime;
    ProcessActivity processActivity;
    SystemActivity systemActivity;
    private float downX;
    private float moveX;
    private float downY;
    private float moveY;
    private long downTime;
    int touchSlop;
    int agentType;
    public int viewOffsetX;
    public int viewOffsetY;
    IntLeCodec soundData;
    private int cursorX;
    private int cursorY;
    private long lastZoomTime;
    private Bitmap touchIconBitmap;
    private Paint bitmapPaint;
    float tapX;
    float tapY;
    int pressX;
    int pressY;
    int clickX;
    int clickY;
    private MotionEvent lastEvent;
    /**
     * Counts multi-touch move events, stopping at 6. Once it passes 5, a pinch zooms on any
     * distance change instead of waiting for a jump larger than the threshold. Each single-finger
     * down resets it to 0.
     */
    private int eventCounter;
    Canvas frameCanvas;
    Bitmap sourceBitmap;
    int[] pixelBuffer;
    int[] scratchPixels;
    /**
     * Remote screen size in pixels. The width is also the row stride of
     * GlobalState.sourceBitmapPixels, used in updatePixels and handlePayload.
     */
    int framebufferWidth;
    int framebufferHeight;
    int rawDisplayWidth;
    int rawDisplayHeight;
    /**
     * The InputSender kept in AppState. init creates it only when none exists, so every surface
     * reuses one sender.
     */
    InputSender controller;
    int lastPressX;
    int lastPressY;
    GestureDetector gestureDetector;
    SurfaceRenderer renderer;
    SurfaceHolder surfaceHolder;
    /**
     * Written by updateAnimation and reset by resetAnimation. They are volatile so a change made
     * on one thread is seen on others.
     */
    volatile int animX;
    volatile int animY;
    public Handler handler = new Handler();
    /**
     * Scale of the frame in percent: 100 draws one framebuffer pixel per view pixel. A value of 0
     * means not yet computed, and ensureZoomPaint sets it on the first draw.
     */
    int zoomPercent = 0;
    private int scaleX = 0;
    private int scaleY = 0;
    int twoFingerCount = 0;
    int displayWidth = 0;
    int displayHeight = 0;
    private boolean initialized = false;
    private final short maxShortValue = 150;
    private boolean isTwoPoint = false;
    private boolean threeFingerFlag = false;
    private boolean isMultiPoint = false;
    public boolean isStarted = false;
    boolean isLongPress = false;
    public boolean isLongHold = false;
    boolean scrollPending = false;
    boolean isDragMode = false;
    private boolean isScreenMoveMode = false;
    private boolean isZoomMode = false;
    private boolean isDoubleTouchScroll = false;
    /**
     * Framebuffer pixel shown at the view's top-left corner. It goes negative when
     * fitScrollPosition centres a frame smaller than the view.
     */
    private int scrollX = 0;
    private int scrollY = 0;
    /**
     * Passed to each ClipboardTask so the task can post its result back to this view.
     */
    private Handler messageHandler = new SurfaceMessageHandler(this);
    private long tapStartTime = 0L;
    private int tapDownX = 0;
    private int tapDownY = 0;
    private final int delayShort = 250;
    private final int delayTiny = 100;
    boolean showTouchIcon = false;
    private short oldPosX1 = 0;
    private short oldPosY1 = 0;
    private short oldPosX2 = 0;
    private short oldPosY2 = 0;
    private short oldPosX3 = 0;
    private short oldPosY3 = 0;
    /**
     * Stays true while both fingers of a two-finger touch stay within 25 px of their recorded
     * positions. checkMoveThreshold clears it and resetTouchState sets it again.
     */
    private boolean isClickArea = true;
    private final short moveThreshold = 25;
    /**
     * Set to 1 when all three fingers moved left between down and lift, otherwise 2. It goes back
     * to 0 right after the monitor switch.
     */
    private short threeFingerDirection = 0;
    /**
     * Percentage points added or removed by each zoomIn or zoomOut call.
     */
    int zoomStep = 7;
    private int previousZoom = 0;
    /**
     * Zoom at which the frame fills the view: the larger of the width and height ratios, set in
     * ensureZoomPaint and used by zoomToMax.
     */
    int maxZoomLevel = 0;
    /**
     * While true, saveZoomState keeps the current minZoomPercent. zoomToMax, zoomToFit and
     * access$3700 clear it so the minimum is computed again for the current view and frame size.
     */
    boolean autoZoomDone = false;
    private int maxZoomPercent = 100;
    /**
     * Lowest zoom allowed: the zoom at which the whole frame fits, set by saveZoomState. zoomOut
     * and the fit methods never go below it.
     */
    int minZoomPercent = 50;
    /**
     * Scroll and zoom snapshot taken by saveScrollState and compared by hasScrollChanged.
     */
    private int savedScrollX = 0;
    private int savedScrollY = 0;
    private int savedZoom = 0;
    /**
     * Step per updateAnimation call for each axis. The sign flips at the screen edges.
     */
    volatile int animDx = 1;
    volatile int animDy = 1;
    private Runnable postRunnable = new TouchFeedbackRunnable(this);
    Runnable idleRunnable = new IdleRunnable(this);
    private Runnable mainLooperRunnable = new SystemInfoRunnable(this);
    int lastState = 0;
    /**
     * A value of -1 means no earlier distance in this gesture, so the first pinch event gets a
     * delta of 0. Every down and up event sets it back to -1.
     */
    float lastPinchDistance = -1.0F;
    /**
     * fitMatrix fits sourceBitmap to the view and baseMatrix holds extra translation.
     * getDisplayMatrix combines the two into displayMatrix.
     */
    Matrix fitMatrix = new Matrix();
    Matrix baseMatrix = new Matrix();
    Matrix displayMatrix = new Matrix();
    /**
     * Scratch buffer reused by every readInt call instead of allocating four bytes per read.
     */
    private byte[] byteBuf4 = new byte[4];
    /**
     * Scratch buffer for decodeEucKr. It is replaced by a larger array when a string longer than
     * 200 bytes arrives, and the larger array is kept.
     */
    private byte[] byteBuf200 = new byte[200];
    private boolean sharing = false;
    /**
     * Set when the system-info table has been read up to its last key, and cleared again by
     * stopDrawing.
     */
    boolean stopRequested = false;
    private View displayView = null;
    /**
     * One-based number of the monitor currently shown. switchMonitor skips a request for the same
     * number.
     */
    private int currentMonitor = 1;
    /**
     * First finger's position at the last pan step. procScrollMove works out each move's delta
     * from it.
     */
    private float lastMoveX = 0.0F;
    private float lastMoveY = 0.0F;
    /**
     * Second finger's position at the two-finger down. The two-finger scroll check measures
     * vertical travel from it.
     */
    private float secondX = 0.0F;
    private float secondY = 0.0F;
    /**
     * True when the gesture began with a single finger, false once a second finger lands. It
     * selects between panning and pinching on a move.
     */
    private boolean hasMoveStart = false;
    /**
     * When set, motionMetroUIShow and motionCharmBarForWin8 move the pointer even without the edge
     * swipe. resetTouchState clears both.
     */
    private boolean forceMetroBar = false;
    private boolean forceCharmBar = false;
    /**
     * These timeouts match the literals in the code: 500 and 2000 ms in checkLongPressTimeout, for
     * example.
     */
    final int mediumTimeout = 500;
    final int longTimeout = 2000;
    final int shortTimeout = 200;
    boolean dragPending = false;
    private boolean doubleTapPending = false;
    /**
     * Divisor in getDiagonalPixels.
     */
    final float cursorScale = 5.5F;
    final int tapDelay = 400;
    final int scrollTimeout = 1000;
    final int moveSlop = 10;
    int gestureCounter = 0;
    /**
     * Signed vertical travel of the first and second finger since the two-finger down, positive
     * when moving up. A two-finger wheel scroll starts when both pass 5 dp in the same direction.
     */
    int scrollDeltaY1 = 0;
    int scrollDeltaY2 = 0;
    ScreenCanvasActivity activity;
    ScreenCanvasSurface self;

    /**
     * The width and height arguments are not used. The context must be a ScreenCanvasActivity, or
     * the cast throws ClassCastException.
     */
    public ScreenCanvasSurface(Context context, int width, int height) {
        super(context);
        activity = (ScreenCanvasActivity) context;
        self = this;
        init(context);
    }

    /**
     * Constructor used for layout inflation. It has the same ScreenCanvasActivity requirement as
     * the other constructor.
     */
    public ScreenCanvasSurface(Context context, AttributeSet set) {
        super(context, set);
        activity = (ScreenCanvasActivity) context;
        self = this;
        init(context);
    }

    private Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    /**
     * Clears the per-gesture multi-touch state: recorded finger positions, the click area, the
     * swipe direction, the scroll deltas and the forced edge flags. Long-press and mode flags are
     * cleared separately by beginTouch.
     */
    private void resetTouchState() {
        isClickArea = true;
        isMultiPoint = false;
        oldPosX1 = 0;
        oldPosY1 = 0;
        oldPosX2 = 0;
        oldPosY2 = 0;
        oldPosX3 = 0;
        oldPosY3 = 0;
        threeFingerDirection = 0;
        isTwoPoint = false;
        threeFingerDirection = 0;
        prevZoomDistance = 0.0F;
        gestureCounter = 0;
        scrollDeltaY1 = 0;
        scrollDeltaY2 = 0;
        forceMetroBar = false;
        forceCharmBar = false;
    }

    /**
     * True only when the current gesture has not panned, zoomed or used more than one finger.
     * checkLongPressTimeout counts a hold only in this state.
     */
    public final boolean isIdle() {
        return !isScreenMoveMode && !isZoomMode && !isMultiPoint;
    }

    /**
     * Marks the start of a single-finger gesture and clears every mode reached by the previous
     * one, so a new press cannot inherit a drag or pan.
     */
    private void beginTouch() {
        isStarted = true;
        isLongPress = false;
        isDragMode = false;
        isScreenMoveMode = false;
        isZoomMode = false;
        scrollPending = false;
        isLongHold = false;
    }

    private void endTouch() {
        isStarted = false;
    }

    /**
     * True when the right edge of the zoomed frame is already inside the view, meaning there is no
     * room to scroll further right. Example: zoomed width 2000, view scroll 1200, view width 800
     * gives 800 <= 800, so true.
     */
    private boolean isValidScrollX() {
        Logger.error("isValidScrollX getScrollViewX() " + getScrollViewX());
        Logger.error("isValidScrollX getRatioVal(framebufferwidth) " + getZoomedValue(framebufferWidth));
        Logger.error("isValidScrollX getWidth() " + getWidth());
        Logger.error("isValidScrollX framebufferwidth " + framebufferWidth);
        Logger.error("isValidScrollX scrollX " + scrollX);
        return getZoomedValue(framebufferWidth) - getScrollViewX() <= getWidth();
    }

    /**
     * Decides whether a finished gesture ends in a click. A one-finger long press qualifies, and
     * so does a two-finger tap that stayed in its click area without a long press. Any drag, zoom,
     * pan or two-finger scroll rules out both.
     */
    private boolean shouldSendClick() {
        boolean result = false;
        Logger.debug("m_-----------------------------------------------");
        Logger.debug("m_isClickArea      : " + isClickArea);
        Logger.debug("m_isLongPress      : " + isLongPress);
        Logger.debug("m_isMultiPoint     : " + isMultiPoint);
        Logger.debug("m_isDragMode       : " + isDragMode);
        Logger.debug("m_isZoomMode       : " + isZoomMode);
        Logger.debug("m_isScreenMoveMode : " + isScreenMoveMode);
        Logger.debug("m_isTwoPoint       : " + isTwoPoint);
        Logger.debug("m_isDoubleTouchScroll       : " + isDoubleTouchScroll);
        if (!isDragMode && !isZoomMode && !isScreenMoveMode && !isDoubleTouchScroll) {
            if (!isTwoPoint && isLongPress) {
                result = true;
            }
            if (!isLongPress && isClickArea && isTwoPoint) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Marks the activity's session as starting when a zoom ended less than 100 ms ago or when the
     * gesture panned, zoomed or dragged. It then always starts a DelayedTask.
     */
    private void handleLongPressEnd() {
        if (System.currentTimeMillis() - lastZoomTime < 100L) {
            activity.sessionStarting = true;
        }
        if (isScreenMoveMode) {
            activity.sessionStarting = true;
        }
        if (isZoomMode) {
            activity.sessionStarting = true;
        }
        if (isDragMode) {
            activity.sessionStarting = true;
        }
        new DelayedTask(this).start();
    }

    private void startDelayedTask() {
        new DelayedTask(this).start();
    }

    /**
     * Calls the activity's getScrollPane for its side effects; the return value is ignored.
     */
    private void requestSystemUi() {
        activity.getScrollPane();
    }

    /**
     * Sends a press with the third argument true, then a release, both at the last click position,
     * the same pair that sendMouseAt sends.
     */
    private void sendMouseUp() {
        controller.sendMouseDown(clickX, clickY, true);
        controller.sendMouseUp(clickX, clickY);
    }

    /**
     * Returns the first of the nine matrix values, which is the horizontal scale as long as the
     * matrix has no rotation or skew.
     */
    private static float getMatrixScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[0];
    }

    /**
     * Picks one of two codes. The choice is the same one shortToCode and buildScreenMessage make
     * for the value 80, the character code of 'P'.
     */
    private static int charToCode(char c) {
        return c == 'P' ? 1215328108 : 1214538857;
    }

    /**
     * Orders entries with a zero width after all others, then by width, height and colour depth,
     * ascending. Two entries compare as 0 when they match in all three or when both widths are
     * zero. Example: 1024x768 against 1280x720 gives -1.
     */
    private static int compareResolution(ResolutionEntry e1, ResolutionEntry e2) {
        int result = 0;
        if (e1.width != 0 || e2.width != 0) {
            if (e1.width == 0 && e2.width != 0) {
                result = 1;
            } else if (e1.width != 0 && e2.width == 0) {
                result = -1;
            } else if (e1.width > e2.width) {
                result = 1;
            } else if (e1.width == e2.width && e1.height > e2.height) {
                result = 1;
            } else if (e1.width == e2.width && e1.height == e2.height && e1.colorBit > e2.colorBit) {
                result = 1;
            } else if (e1.width < e2.width) {
                result = -1;
            } else if (e1.width == e2.width && e1.height < e2.height) {
                result = -1;
            } else if (e1.width == e2.width && e1.height == e2.height && e1.colorBit < e2.colorBit) {
                result = -1;
            }
        }
        return result;
    }

    private static int shortToCode(short s) {
        return s == 80 ? 1215328108 : 1214538857;
    }

    // Sorts the list in place, keeps the selected index on the same entry and stores the list.
    private static ResolutionInfoMessage sortResolutions(ResolutionInfoMessage list) {
        // Exchange sort: each pass compares position i with every later j, so the cost is
        // quadratic in count. When two entries compare equal, the selected index moves to the
        // earlier copy i.
        for (int i = 0; i < list.count - 1; i++) {
            for (int j = i + 1; j < list.count; j++) {
                int compResult = compareResolution(list.mResolution[i], list.mResolution[j]);
                if (compResult == 0) {
                    if (list.selectedIndex == j) {
                        list.selectedIndex = i;
                    }
                } else if (compResult > 0) {
                    // After the swap, the selection follows its entry: selectedIndex takes
                    // whichever of i and j the selected entry now sits at.
                    ResolutionEntry tmp = list.mResolution[i];
                    list.mResolution[i] = list.mResolution[j];
                    list.mResolution[j] = tmp;
                    if (list.selectedIndex == i) {
                        list.selectedIndex = j;
                    } else if (list.selectedIndex == j) {
                        list.selectedIndex = i;
                    }
                }
            }
        }
        // Stored so that checkResolutionFit and screenReResolutionProc can later pick a resolution
        // from it without asking the agent again.
        AppState.getInstance().resolutionList = list;
        return list;
    }

    /**
     * Copies the bytes into the scratch buffer, growing the buffer for long strings, and decodes
     * them as EUC-KR. It returns null only if the platform lacks that charset. A length running
     * past src makes arraycopy throw.
     */
    private String decodeEucKr(byte[] src, int offset, int length) {
        if (length > 200) {
            byteBuf200 = new byte[length];
        }
        System.arraycopy(src, offset, byteBuf200, 0, length);
        String result;
        try {
            result = new String(byteBuf200, 0, length, "EUC-KR");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Hides the activity's menus when the finger lifted below where it pressed and inside the
     * bottom 44 dp of the view.
     */
    private void checkCharmBarTop(float upY) {
        if (upY > downY && upY > getHeight() - DeviceUtils.dpToPx(activity, 44.0F)) {
            activity.hideMenus();
        }
    }

    /**
     * A swipe that starts within 15 px of the right edge and moves left by more than 15 px, or any
     * lift while forceCharmBar is set, moves the remote pointer to the right edge at the lift
     * height.
     */
    private void motionCharmBarForWin8(float upX, float upY) {
        Logger.debug("motionCharmBarForWin8 xAtUp : " + upX);
        Logger.debug("motionCharmBarForWin8 xAtDown : " + downX);
        if (upX < downX - 15.0F && downX > getWidth() - 15 || forceCharmBar) {
            controller.sendMouseMove(toScreenX(getWidth()), toScreenY((int) upY));
        }
    }

    private void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    /**
     * Draws only once a frame bitmap, a framebuffer width and a laid-out view all exist.
     * ensureZoomPaint must run first because it sets zoomPercent and creates bitmapPaint.
     */
    private void drawFrame(Canvas canvas) {
        if (AppState.getInstance() != null && AppState.getInstance().frameBitmap != null && canvas != null
                && framebufferWidth > 0 && getWidth() > 0) {
            ensureZoomPaint();
            canvas.drawColor(-16777216);
            try {
                Bitmap frame = AppState.getInstance().frameBitmap;
                // Source region is the view size converted to framebuffer pixels, starting at the
                // scroll offset. Example: at zoom 50 an 800x600 view covers 1600x1200 framebuffer
                // pixels.
                srcRect = new Rect(scrollX, scrollY, scrollX + toFramebufferX(getWidth()),
                        scrollY + toFramebufferX(getHeight()));
                dstRect = new Rect(0, 0, getWidth(), getHeight());
                // A negative scroll, used to centre a small frame, is clamped to 0 so the region
                // starts inside the bitmap. The letterbox step below then centres it.
                srcRect.top = Math.max(0, srcRect.top);
                srcRect.left = Math.max(0, srcRect.left);
                if (srcRect.width() > frame.getWidth()) {
                    srcRect.right = frame.getWidth() - srcRect.left;
                }
                if (srcRect.height() > frame.getHeight()) {
                    srcRect.bottom = frame.getHeight() - srcRect.top;
                }
                // Letterbox the frame when it is smaller than the view.
                if (srcRect.width() < dstRect.width() || srcRect.height() < dstRect.height()) {
                    // The smaller ratio decides which axis fills the view, and the other axis is
                    // centred. Example: source 1000x500 into 800x600 gives ratioX 0.8 and ratioY
                    // 1.2, so the height becomes 400 with top 100 and bottom 500.
                    float ratioX = (float) dstRect.width() / srcRect.width();
                    float ratioY = (float) dstRect.height() / srcRect.height();
                    if (ratioX < ratioY) {
                        int size = (int) (ratioX * srcRect.height());
                        dstRect.top = (getHeight() - size) / 2;
                        dstRect.bottom = size + dstRect.top;
                    } else {
                        int size = (int) (srcRect.width() * ratioY);
                        dstRect.left = (getWidth() - size) / 2;
                        dstRect.right = size + dstRect.left;
                    }
                }
                canvas.drawBitmap(frame, srcRect, dstRect, bitmapPaint);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // The tap marker is centred on the last tap point. The access$2600 and access$2700
            // bridges move that point to -50 so the marker leaves the view.
            if (showTouchIcon) {
                canvas.drawBitmap(touchIconBitmap, tapX - touchIconBitmap.getWidth() / 2.0F,
                        tapY - touchIconBitmap.getHeight() / 2.0F, null);
            }
        }
    }

    /**
     * Copies one value into the matching field of AppState's system info and ignores unknown keys.
     * The key strings must match those in isSystemInfoKey, or parseSystemInfo reads a value that
     * is never stored.
     */
    private static void setSystemInfoField(String key, String value) {
        if (key.equals("Machine Name")) {
            AppState.getInstance().systemInfo.machineName = value;
        } else if (key.equals("System Model")) {
            AppState.getInstance().systemInfo.systemModel = value;
        } else if (key.equals("System Manufacturer")) {
            AppState.getInstance().systemInfo.systemManufacturer = value;
        } else if (key.equals("CPU")) {
            AppState.getInstance().systemInfo.cpu = value;
        } else if (key.equals("CPU Architecture")) {
            AppState.getInstance().systemInfo.cpuArchitecture = value;
        } else if (key.equals("Memory")) {
            AppState.getInstance().systemInfo.memory = value;
        } else if (key.equals("Product Name")) {
            AppState.getInstance().systemInfo.productName = value;
        } else if (key.equals("Product Version")) {
            AppState.getInstance().systemInfo.productVersion = value;
        } else if (key.equals("Product ID")) {
            AppState.getInstance().systemInfo.productId = value;
        } else if (key.equals("WinPlatform")) {
            AppState.getInstance().systemInfo.winPlatform = value;
        } else if (key.equals("Local Address")) {
            AppState.getInstance().systemInfo.localAddress = value;
        } else if (key.equals("MAC Address")) {
            AppState.getInstance().systemInfo.macAddress = value;
        } else if (key.equals("IE Version")) {
            AppState.getInstance().systemInfo.ieVersion = value;
        } else if (key.equals("Register UserName")) {
            AppState.getInstance().systemInfo.registerUserName = value;
        } else if (key.equals("Register OrgName")) {
            AppState.getInstance().systemInfo.registerOrgName = value;
        } else if (key.equals("System-Up Time")) {
            AppState.getInstance().systemInfo.systemUpTime = value;
        } else if (key.equals("Boot-Up Time")) {
            AppState.getInstance().systemInfo.bootUpTime = value;
        } else if (key.equals("WinSock Version")) {
            AppState.getInstance().systemInfo.winSockVersion = value;
        } else if (key.equals("WinSock Description")) {
            AppState.getInstance().systemInfo.winSockDescription = value;
        }
    }

    /**
     * Static bridge that lets helper task classes call the private sendPendingClick.
     */
    static void access$1700(ScreenCanvasSurface surface, boolean mouseMode, int pointerX, int pointerY,
            int screenX, int screenY) {
        surface.sendPendingClick(mouseMode, pointerX, pointerY, screenX, screenY);
    }

    private void startScrollTask(boolean mouseMode, int pointerX, int pointerY) {
        new ScrollTask(this, mouseMode, pointerX, pointerY).start();
    }

    /**
     * Clicks only while pressX and pressY have not been cleared to -1, then clears them, so one
     * press sends at most one click. With useRaw the view point is converted here; otherwise the
     * caller's converted point is used.
     */
    private void sendPendingClick(boolean useRaw, int rawX, int rawY, int convX, int convY) {
        if (pressX >= 0 && pressY >= 0) {
            if (useRaw) {
                sendMouseAt(toScreenX(rawX), toScreenY(rawY));
            } else {
                sendMouseAt(convX, convY);
            }
        }
        pressX = -1;
        pressY = -1;
    }

    /**
     * Returns true when the caller should stop handling this move. After a long press the first
     * move enters drag mode and presses the button at the pointer, or at the finger minus the left
     * inset. Without a long press, mouse mode moves the pointer, and when the cursor is not
     * tracked it records the finger and stops. Once dragging, each move sends another press at the
     * new point.
     */
    private boolean procRemoteDrag(MotionEvent event, boolean mouseMode, boolean trackCursor, int pointerX,
            int pointerY) {
        boolean handled = true;
        Logger.debug("procRemoteDrag m_isDragMode : " + isDragMode);
        if (!isDragMode) {
            Logger.debug("procRemoteDrag m_isLongPress : " + isLongPress);
            if (isLongPress) {
                isDragMode = true;
                if (mouseMode) {
                    activity.setCursorPressed(true);
                    controller.sendMouseDown(toScreenX(pointerX), toScreenY(pointerY), false);
                } else {
                    int x = (int) event.getX() - activity.getLeftInset();
                    controller.sendMouseDown(toScreenX(x), toScreenY((int) event.getY()), false);
                }
            } else {
                if (mouseMode) {
                    controller.sendMouseMove(toScreenX(pointerX), toScreenY(pointerY));
                    if (!trackCursor) {
                        lastMoveX = event.getX(0);
                        lastMoveY = event.getY(0);
                        return handled;
                    }
                }
                handled = false;
            }
        } else if (mouseMode) {
            activity.setCursorPressed(true);
            controller.sendMouseDown(toScreenX(pointerX), toScreenY(pointerY), false);
        } else {
            int x = (int) event.getX() - activity.getLeftInset();
            controller.sendMouseDown(toScreenX(x), toScreenY((int) event.getY()), false);
        }
        return handled;
    }

    private void startCopyTask() {
        new CopyTask(this).start();
    }

    /**
     * Stores the minimum zoom in GlobalState and shifts the scroll by half the span difference
     * between the minimum and the current zoom. zoomPercent itself is left unchanged here.
     */
    private void resetZoomToOriginal() {
        previousZoom = minZoomPercent;
        GlobalState.zoomPercent = (short) minZoomPercent;
        zoomAwayFrom(minZoomPercent);
    }

    /**
     * Time runs from moveStartTime, which is set at touch down and again whenever the finger
     * strays 20 dp. Over 2000 ms sets a long hold and over 500 ms a long press, only while the
     * gesture is idle. Example: 800 ms still gives a long press.
     */
    private void checkLongPressTimeout() {
        long elapsed = System.currentTimeMillis() - moveStartTime;
        if (isIdle()) {
            if (elapsed > 2000L) {
                isLongHold = true;
            } else if (elapsed > 500L) {
                isLongPress = true;
            }
        }
    }

    private void checkMoveThreshold() {
        // A zero first-finger x counts as no recorded position, so the check is skipped. A move of
        // more than 25 px on any axis by either finger clears isClickArea for the rest of the
        // gesture.
        if (oldPosX1 != 0) {
            if (Math.abs(oldPosX1 - touchX) > 25.0F) {
                isClickArea = false;
            }
            if (Math.abs(oldPosY1 - touchY) > 25.0F) {
                isClickArea = false;
            }
            if (Math.abs(oldPosX2 - touchX2) > 25.0F) {
                isClickArea = false;
            }
            if (Math.abs(oldPosY2 - touchY2) > 25.0F) {
                isClickArea = false;
            }
        }
    }

    /**
     * Clears both two-finger states at the end of a gesture so the next tap is not taken as a
     * second tap or a scroll.
     */
    private void resetTwoFingerFlags() {
        doubleTapPending = false;
        isDoubleTouchScroll = false;
    }

    /**
     * View diagonal divided by 5.5. Example: 800x600 gives a diagonal of 1000 and a result of 181.
     */
    private int getDiagonalPixels() {
        return (int) ((int) Math.sqrt(Math.pow(getWidth(), 2.0) + Math.pow(getHeight(), 2.0)) / cursorScale);
    }

    /**
     * True when both fingers moved more than 10 px vertically.
     */
    private boolean isSwipeGesture() {
        System.currentTimeMillis();
        return Math.abs(scrollDeltaY1) > 10 && Math.abs(scrollDeltaY2) > 10;
    }

    /**
     * Both fingers moving up scrolls the wheel one way and both down the other; mixed directions
     * send nothing.
     */
    private void handleSwipe() {
        if (scrollDeltaY1 > 0 && scrollDeltaY2 > 0) {
            sendMouseWheel(true);
        } else if (scrollDeltaY1 < 0 && scrollDeltaY2 < 0) {
            sendMouseWheel(false);
        }
    }

    private void startFlingTask() {
        new FlingTask(this).start();
    }

    private void startMoveTask() {
        new MoveTask(this).start();
    }

    private void startTapTask() {
        new TapTask(this).start();
    }

    /**
     * Raises the zoom by zoomStep and shifts the scroll by half the loss in visible span, so the
     * view's centre stays in place.
     */
    private void zoomIn() {
        previousZoom = zoomPercent;
        zoomPercent += zoomStep;
        GlobalState.zoomPercent = (short) zoomPercent;
        zoomToward(previousZoom);
    }

    /**
     * Lowers the zoom by zoomStep, never below minZoomPercent, and shifts the scroll outward by
     * half the gain in visible span.
     */
    private void zoomOut() {
        previousZoom = zoomPercent;
        zoomPercent -= zoomStep;
        GlobalState.zoomPercent = (short) zoomPercent;
        if (zoomPercent < minZoomPercent) {
            zoomPercent = minZoomPercent;
        }
        zoomAwayFrom(previousZoom);
    }

    /**
     * Runs once per autoZoomDone cycle. It sets the minimum zoom to the fit-whole-frame zoom, the
     * smaller of the width and height ratios. Example: a 1000x600 view on 1920x1080 gives 52 and
     * 55, so 52.
     */
    final void saveZoomState() {
        if (!autoZoomDone) {
            autoZoomDone = true;
            getWidth();
            int byWidth = (int) ((float) getWidth() / framebufferWidth * 100.0F);
            getHeight();
            minZoomPercent = Math.min(byWidth, (int) ((float) getHeight() / framebufferHeight * 100.0F));
        }
    }

    private void loadTouchIcon() {
        touchIconBitmap = BitmapFactory.decodeResource(viewContext.getResources(),
                raltetix.AndroidViewer.R.drawable.touch);
    }

    private float getTouchIconWidth() {
        return touchIconBitmap.getWidth();
    }

    private float getTouchIconHeight() {
        return touchIconBitmap.getHeight();
    }

    private int getCursorY() {
        return cursorY;
    }

    private int getCursorX() {
        return cursorX;
    }

    /**
     * On the first call, while zoomPercent is still 0, sets the zoom to the fill zoom, the larger
     * ratio, unless GlobalState holds a larger zoom from earlier. It also creates the filtered,
     * anti-aliased paint. Example: 1000x600 on 1920x1080 gives 55.
     */
    private void ensureZoomPaint() {
        if (zoomPercent == 0) {
            int byWidth = (int) ((float) getWidth() / framebufferWidth * 100.0F);
            int byHeight = (int) ((float) getHeight() / framebufferHeight * 100.0F);
            zoomPercent = Math.max(byWidth, byHeight);
            maxZoomLevel = Math.max(byWidth, byHeight);
            if (GlobalState.zoomPercent > zoomPercent) {
                zoomPercent = GlobalState.zoomPercent;
            }
            GlobalState.zoomPercent = (short) zoomPercent;
            bitmapPaint = new Paint();
            bitmapPaint.setSubpixelText(true);
            bitmapPaint.setFilterBitmap(true);
            bitmapPaint.setAntiAlias(true);
        }
    }

    private boolean hasScrollChanged() {
        return savedScrollX != scrollX || savedScrollY != scrollY || savedZoom != zoomPercent;
    }

    /**
     * Touch slop becomes 20 dp in device pixels; at density 2.0 that is 40 px. The green stroke
     * paint is 10 px wide.
     */
    private void initDisplayMetrics() {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        displayDensity = displayMetrics.density;
        touchSlopPx = Math.round(20.0F * displayDensity);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(-16711936);
        strokePaint.setStrokeWidth(10.0F);
    }

    /**
     * Moves the point one pixel per call and reverses direction past either screen edge, so it
     * bounces between 0 and the screen size.
     */
    private void updateAnimation() {
        animX += animDx;
        animY += animDy;
        if (animY > screenHeight) {
            animDy = -1;
        } else if (animY < 0) {
            animDy = 1;
        }
        if (animX > screenWidth) {
            animDx = -1;
        } else if (animX < 0) {
            animDx = 1;
        }
    }

    private void startGcThread() {
        new Thread(new BackgroundRunnable(this)).start();
    }

    /**
     * Requests a collection and then waits 100 ms. Any exception, including an interrupt, is
     * ignored.
     */
    static void runGc() {
        try {
            System.gc();
            Thread.sleep(100L);
        } catch (Exception e) {
        }
    }

    /**
     * Pixel array size. The GlobalState maximum is used, except that when it exceeds 2457600 and
     * the frame fits within 2457600 the array is capped at 2457600. Example: maximum 8294400 with
     * a 1920x1080 frame gives 2457600; a 2560x1440 frame keeps the maximum.
     */
    private int getMaxPixels() {
        int maxPixels = GlobalState.getMaxPixelCount();
        int framePixels = framebufferWidth * framebufferHeight;
        return maxPixels <= 2457600 || framePixels > 2457600 ? maxPixels : 2457600;
    }

    private void sendLeftDoubleTap() {
        // Key 65516 is held down while L is pressed and released, then released, so L arrives with
        // 65516 held.
        sendKeyState(65516, true);
        sendKeyState(76, true);     // L
        sendKeyState(76, false);
        sendKeyState(65516, false);
    }

    private void sendRightDoubleTap() {
        // Same sequence as sendLeftDoubleTap: L pressed and released while key 65516 is held.
        sendKeyState(65516, true);
        sendKeyState(76, true);     // L
        sendKeyState(76, false);
        sendKeyState(65516, false);
    }

    private void sendKeyCombo1() {
        // Key 65516 is tapped on its own first, then U and R are each tapped in turn.
        sendKeyState(65516, true);
        sendKeyState(65516, false);
        sendKeyState(85, true);     // U
        sendKeyState(85, false);
        sendKeyState(82, true);     // R
        sendKeyState(82, false);
    }

    private void sendKeyCombo2() {
        // Key 65516 is tapped on its own, then U is tapped twice.
        sendKeyState(65516, true);
        sendKeyState(65516, false);
        sendKeyState(85, true);     // U
        sendKeyState(85, false);
        sendKeyState(85, true);     // U
        sendKeyState(85, false);
    }

    /**
     * Recycles the shared frame bitmap and nulls it so createFrameBitmap allocates a fresh one.
     */
    private static void recycleSourceBitmap() {
        if (AppState.getInstance().frameBitmap != null) {
            AppState.getInstance().frameBitmap.recycle();
            AppState.getInstance().frameBitmap = null;
        }
    }

    private static CaptureOption buildScreenMessage() {
        AgentConnectOption option = AppSession.getInstance().agentOptions;
        CaptureOption message = new CaptureOption();
        message.header.region = new RemoteRect();
        // Flag bit 1 is set only when the agent option is enabled and the agent is not a secondary
        // one, as set by parseHeader.
        if (option.isOptionEnabled() && !GlobalState.secondaryAgent) {
            message.header.flags |= 1L;
        }
        // Same codec choice as shortToCode: codec type 80 selects the first code.
        message.header.codec = option.getCodecType() == 80 ? 1215328108 : 1214538857;
        message.header.reserved = 0L;
        // Mask bits 2, 1 and 8 mark which settings below are filled in. Frame rate 90 and quality
        // 70 are fixed, and the zero resize fields leave the size unchanged.
        message.settings.mask |= 2L;
        message.settings.mask |= 1L;
        message.settings.frameRate = 90;
        message.settings.mask |= 8L;
        message.settings.encodeMode = 0;
        message.settings.colorDepth = option.getColorSetting().getValue();
        message.settings.compressLevel = 0;
        message.settings.quality = 70;
        message.settings.sharpness = 0;
        message.settings.resize.origin.x = 0;
        message.settings.resize.origin.y = 0;
        message.settings.resize.extent.x = 0;
        message.settings.resize.extent.y = 0;
        message.settings.resize.width = 0L;
        message.settings.resize.height = 0L;
        return message;
    }

    /**
     * Labels the session by connection type with the server address. Other types, or a missing
     * server info, leave the label unchanged.
     */
    private void updateConnectionLabel() {
        ServerInfo serverInfo = AppSession.getInstance().serverInfo;
        if (serverInfo != null) {
            switch (controller.connection.getConnectionType()) {
                case 43001:
                    AppState.getInstance().sessionInfo.connectionLabel = "Gateway (" + serverInfo.address + ")";
                    break;
                case 43002:
                case 43003:
                    AppState.getInstance().sessionInfo.connectionLabel = "P2P (" + serverInfo.address + ")";
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Allocates only when no bitmap exists. RGB_565 uses two bytes per pixel, so 1920x1080 takes
     * about 4 MB. A zero or negative size makes createBitmap throw IllegalArgumentException, and
     * the activity's disabled thread is started instead.
     */
    private void createFrameBitmap() {
        if (AppState.getInstance().frameBitmap == null) {
            Logger.debug("createImage allocate : framebufferwidth " + framebufferWidth);
            Logger.debug("createImage allocate : framebufferheight " + framebufferHeight);
            try {
                AppState.getInstance().frameBitmap = Bitmap.createBitmap(framebufferWidth, framebufferHeight,
                        Bitmap.Config.RGB_565);
                postInvalidate();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                activity.startDisabledThread();
            }
            Logger.debug("createImage allocate end");
        }
    }

    /**
     * Applies fitMatrix first and baseMatrix after it. The returned object is the shared
     * displayMatrix field, so callers must not keep it across calls.
     */
    private Matrix getDisplayMatrix() {
        displayMatrix.set(fitMatrix);
        displayMatrix.postConcat(baseMatrix);
        return displayMatrix;
    }

    /**
     * Horizontal scale of baseMatrix alone, read from the first matrix value.
     */
    private float getMatrixScaleX() {
        float[] values = new float[9];
        baseMatrix.getValues(values);
        return values[0];
    }

    /**
     * A swipe that starts within 15 px of the bottom edge and moves up by more than 15 px, or any
     * lift while forceMetroBar is set, moves the remote pointer to the bottom edge at the lift x.
     */
    private void motionMetroUIShow(float upX, float upY) {
        Logger.debug("motionMetroUIShow yAtUp : " + upY);
        Logger.debug("motionMetroUIShow yAtDown : " + downY);
        Logger.debug("motionMetroUIShow getHeight() - 15 : " + (getHeight() - 15));
        Logger.debug("motionMetroUIShow height : " + DeviceUtils.dpToPx(activity, 44.0F));
        if (upY < downY - 15.0F && downY > getHeight() - 15 || forceMetroBar) {
            controller.sendMouseMove(toScreenX((int) upX), toScreenY(getHeight()));
        }
    }

    private void setAdjustResolution(ResolutionInfoMessage list) {
        // Walks from the last entry, which is the largest after sortResolutions, down to the
        // first, and requests the first one that fits the pixel budget at 16-bit colour. When none
        // fits, nothing is sent.
        for (int i = list.count - 1; i >= 0; i--) {
            int width = list.mResolution[i].width;
            int height = list.mResolution[i].height;
            if (width * height <= GlobalState.getMaxPixelCount()) {
                sendRawInput(width, height);
                break;
            }
            Logger.debug("setAdjustResolution width : " + list.mResolution[i].width + "setAdjustResolution height : "
                    + list.mResolution[i].height);
        }
    }

    /**
     * Shared by both constructors. It resets the static request counter, reuses AppState's
     * InputSender so every surface sends through one controller, and calls setWillNotDraw(false)
     * so onDraw runs. The display size comes from the activity's window manager.
     */
    private void init(Context context) {
        this.viewContext = context;
        Display defaultDisplay = ((ScreenCanvasActivity) getContext()).getWindowManager().getDefaultDisplay();
        requestId = 0L;
        displayWidth = rawDisplayWidth = defaultDisplay.getWidth();
        displayHeight = rawDisplayHeight = defaultDisplay.getHeight();
        gestureDetector = new GestureDetector(this);
        touchSlop = ViewConfiguration.getTouchSlop();
        if (AppState.getInstance().inputSender == null) {
            AppState.getInstance().inputSender = controller = new InputSender();
        } else {
            controller = AppState.getInstance().inputSender;
        }
        setWillNotDraw(false);
        touchIconBitmap = BitmapFactory.decodeResource(this.viewContext.getResources(),
                raltetix.AndroidViewer.R.drawable.touch);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        initDisplayMetrics();
        initialized = true;
    }

    private static void drawWatermark(Canvas canvas) {
        canvas.drawText("sample watermark", 100.0F, 100.0F, new Paint());
    }

    /**
     * Scales the bitmap to fit the view, capped at four times, and centres it. Example: an 800x600
     * view with a 400x400 bitmap gives min(2, 1.5) = 1.5. sourceBitmap must be set; onLayout
     * checks this before calling.
     */
    private void fitMatrixToView(Matrix matrix) {
        float viewW = getWidth();
        float viewH = getHeight();
        float bitmapW = sourceBitmap.getWidth();
        float bitmapH = sourceBitmap.getHeight();
        matrix.reset();
        float scale = Math.min(Math.min(viewW / bitmapW, 4.0F), Math.min(viewH / bitmapH, 4.0F));
        Matrix center = new Matrix();
        center.preTranslate(-(sourceBitmap.getWidth() >> 1), -(sourceBitmap.getHeight() >> 1));
        center.postTranslate(getWidth() / 2, getHeight() / 2);
        matrix.postConcat(center);
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewW - bitmapW * scale) / 2.0F, (viewH - bitmapH * scale) / 2.0F);
    }

    private void startLongPressTask(boolean useRaw, int rawX, int rawY) {
        new LongPressTask(this, useRaw, rawX, rawY).start();
    }

    /**
     * Handle multi-touch gestures (two-finger zoom, three-finger swipe).
     */
    private boolean handleMultiTouch(MotionEvent event, boolean screenMovable) {
        boolean consumed = true;
        int zoomDir = 0;
        saveZoomState();
        event.getAction();
        int pointerCount = event.getPointerCount();
        isMultiPoint = true;
        // Action 517 is a pointer-down for the third pointer (index 2). Both that and a plain down
        // record all three positions so the lift can compare against them.
        switch (event.getAction()) {
            case 0:
            case 517:
                lastPinchDistance = -1.0F;
                if (pointerCount == 3) {
                    touchX = event.getX(0);
                    touchY = event.getY(0);
                    touchX2 = event.getX(1);
                    touchY2 = event.getY(1);
                    touchX3 = event.getX(2);
                    touchY3 = event.getY(2);
                    oldPosX1 = (short) (int) touchX;
                    oldPosY1 = (short) (int) touchY;
                    oldPosX2 = (short) (int) touchX2;
                    oldPosY2 = (short) (int) touchY2;
                    oldPosX3 = (short) (int) touchX3;
                    oldPosY3 = (short) (int) touchY3;
                    Logger.debug("Three Finger Down ");
                }
                break;
            case 2:
                Logger.debug("MT ACTION_MOVE");
                touchX = event.getX(0);
                touchY = event.getY(0);
                if (pointerCount == 2) {
                    touchX2 = event.getX(1);
                    touchY2 = event.getY(1);
                    checkMoveThreshold();
                    Logger.debug("Math.abs(m_oldPosX1-xCur)   : " + Math.abs(oldPosX1 - touchX));
                    Logger.debug("Math.abs(m_oldPosX2-xCur)   : " + Math.abs(oldPosX2 - touchX2));
                    Logger.debug("Math.abs(m_oldPosY1-yCur)   : " + Math.abs(oldPosY1 - touchY));
                    Logger.debug("Math.abs(m_oldPosY2-ySec)   : " + Math.abs(oldPosY2 - touchY2));
                    Logger.debug("Math.abs-------------------------------------------------- "
                            + (Math.abs(oldPosY1 - touchY) > 10.0F && Math.abs(oldPosY2 - touchY2) > 10.0F));
                    // Both fingers moved more than 10 px vertically outside a zoom: this counts as
                    // a two-finger scroll. It sends one wheel step per event, resets the reference
                    // points and reports the event as not consumed.
                    if (oldPosY1 != 0 && oldPosY2 != 0 && Math.abs(oldPosY1 - touchY) > 10.0F
                            && Math.abs(oldPosY2 - touchY2) > 10.0F && !isZoomMode) {
                        Logger.debug("scroll event start");
                        isDoubleTouchScroll = true;
                        if (oldPosY1 - touchY > 0.0F && oldPosY2 - touchY2 > 0.0F) {
                            sendMouseWheel(true);
                        } else {
                            sendMouseWheel(false);
                        }
                        oldPosX1 = (short) (int) touchX;
                        oldPosY1 = (short) (int) touchY;
                        oldPosX2 = (short) (int) touchX2;
                        oldPosY2 = (short) (int) touchY2;
                        consumed = false;
                        break;
                    }
                    if (!isDoubleTouchScroll && screenMovable) {
                        oldPosX1 = (short) (int) touchX;
                        oldPosY1 = (short) (int) touchY;
                        oldPosX2 = (short) (int) touchX2;
                        oldPosY2 = (short) (int) touchY2;
                        // Finger distance for this event. The delta is 0 on the first pinch event,
                        // when lastPinchDistance is still -1.
                        pinchDistance = (float) Math.sqrt(Math.pow(touchX2 - touchX, 2.0) + Math.pow(touchY2 - touchY, 2.0));
                        pinchDelta = lastPinchDistance > -1.0F ? pinchDistance - lastPinchDistance : 0.0F;
                        Logger.debug("distCur   : " + pinchDistance);
                        Logger.debug("distDelta : " + Math.abs(pinchDelta));
                        if (eventCounter <= 5) {
                            eventCounter++;
                        }
                        // Zooms once more than five multi-touch events have passed or the distance
                        // jumped by over 10 px.
                        if (eventCounter > 5 || Math.abs(pinchDelta) > 10.0F) {
                            zoomStep = 7;
                            // zoomDir stays 0, meaning zoom in, when the distance grew by over 5
                            // px. It becomes 1, zoom out, when it shrank by over 5 px, and 2, no
                            // change, for smaller moves. Example: 200 to 190 zooms out.
                            if (Math.abs(pinchDistance - lastPinchDistance) > 5.0F) {
                                if (!(pinchDelta > 0.0F)) {
                                    zoomDir = pinchDistance == lastPinchDistance ? 2 : 1;
                                }
                            } else {
                                zoomDir = 2;
                            }
                            Logger.debug("MT ZOOM");
                            isZoomMode = true;
                            switch (zoomDir) {
                                case 0:
                                    zoomIn();
                                    lastZoomTime = System.currentTimeMillis();
                                    break;
                                case 1:
                                    zoomOut();
                                    lastZoomTime = System.currentTimeMillis();
                                    break;
                                default:
                                    break;
                            }
                            lastTouchX = touchX;
                            lastTouchY = touchY;
                            lastPinchDistance = pinchDistance;
                            postInvalidate();
                            break;
                        }
                    }
                }
                lastTouchX = touchX;
                lastTouchY = touchY;
                lastPinchDistance = pinchDistance;
                break;
            case 6:
            case 518:
                // At a three-finger lift, a leftward move of all three fingers shows the next
                // monitor; any other move shows the previous one.
                if (pointerCount == 3) {
                    Logger.debug("Three Finger Up " + (int) threeFingerDirection);
                    touchX = event.getX(0);
                    touchY = event.getY(0);
                    touchX2 = event.getX(1);
                    touchY2 = event.getY(1);
                    touchX3 = event.getX(2);
                    touchY3 = event.getY(2);
                    if (oldPosX1 - touchX > 0.0F && oldPosX2 - touchX2 > 0.0F && oldPosX3 - touchX3 > 0.0F) {
                        threeFingerDirection = 1;
                    } else {
                        threeFingerDirection = 2;
                    }
                    if (threeFingerDirection == 1) {
                        switchMonitor(1, false);
                    } else if (threeFingerDirection == 2) {
                        switchMonitor(-1, false);
                    }
                    threeFingerDirection = 0;
                }
                lastPinchDistance = -1.0F;
                break;
            default:
                break;
        }
        return consumed;
    }

    /**
     * Bridge for helper classes: marks a scroll as pending.
     */
    static boolean access$1900(ScreenCanvasSurface surface) {
        surface.scrollPending = true;
        return true;
    }

    private static byte[] copyBytes(byte[] source, int off, int length) {
        byte[] result = new byte[length];
        System.arraycopy(source, off, result, 0, length);
        return result;
    }

    private GestureView createGestureView(Context ctx) {
        return new GestureView(this, ctx);
    }

    /**
     * Synchronised on this view so translations from different threads do not interleave on
     * baseMatrix.
     */
    private synchronized void postTranslateMatrix(float dx, float dy) {
        baseMatrix.postTranslate(dx, dy);
    }

    /**
     * Starts the timing and position used by isLongPressMove, and forgets clipboard requests from
     * earlier gestures.
     */
    private void recordTouchDown(MotionEvent event) {
        tapStartTime = System.currentTimeMillis();
        tapDownX = (int) event.getX();
        tapDownY = (int) event.getY();
        pendingRequests.clear();
    }

    /**
     * Pans by the finger's movement since the last event, converted to framebuffer pixels. Touch
     * mode negates the delta so the content follows the finger, while mouse mode scrolls with the
     * finger. Example: at zoom 200 a 30 px move is 15 framebuffer pixels.
     */
    private void procScrollMove(MotionEvent event, boolean mouseMode) {
        float curX = event.getX(0);
        float curY = event.getY(0);
        float dx = curX - lastMoveX;
        float dy = curY - lastMoveY;
        lastMoveX = curX;
        lastMoveY = curY;
        if (!mouseMode) {
            dx = -dx;
            dy = -dy;
        }
        float movX = toFramebufferX((int) dx);
        float movY = toFramebufferX((int) dy);
        clampScroll((int) movX, (int) movY);
        activity.showScrollButtons();
        // While the keyboard is shown, extra vertical scroll is allowed as long as the target
        // stays within 200 px of the frame or view height, so content hidden by the keyboard can
        // be reached.
        if (activity.isKeyboardVisible()) {
            int intMovY = (int) movY;
            int limit;
            int target;
            if (getScrollViewY() > 0) {
                limit = getZoomedValue(framebufferHeight) - 200;
                target = intMovY + getScrollViewY();
            } else {
                limit = getHeight() - 200;
                target = intMovY + getScrollViewY();
            }
            if (limit >= Math.abs(target)) {
                scrollByEx(0, (int) movY);
            }
        }
    }

    static boolean access$2000(ScreenCanvasSurface surface) {
        surface.isLongPress = true;
        return true;
    }

    /**
     * Encodes as UTF-16LE, appends two zero bytes and wraps the bytes in a String using the
     * platform default charset.
     */
    private static String toUtf16Z(String value) {
        byte[] encoded = null;
        try {
            int byteLen = value.getBytes("UTF-16LE").length;
            encoded = new byte[byteLen + 2];
            System.arraycopy(value.getBytes("UTF-16LE"), 0, encoded, 0, byteLen);
            encoded[byteLen] = 0;
            encoded[byteLen + 1] = 0;
        } catch (Exception e) {
        }
        return new String(encoded);
    }

    /**
     * True for a quick flick: within 250 ms of touch down the finger moved more than 100 px on
     * either axis. Example: 180 ms and 120 px to the side qualifies.
     */
    private boolean isLongPressMove(MotionEvent event) {
        System.currentTimeMillis();
        return System.currentTimeMillis() - tapStartTime < 250L
                && (Math.abs(event.getX() - tapDownX) > 100.0F || Math.abs(event.getY() - tapDownY) > 100.0F);
    }

    /**
     * Text after the last backslash. With no backslash, lastIndexOf gives -1, so the whole string
     * is returned.
     */
    private static String baseName(String path) {
        return path.substring(path.lastIndexOf("\\") + 1);
    }

    /**
     * Registers the current request id, then hands the flick distance (down point minus lift
     * point) to a ClipboardTask on its own thread.
     */
    private void startLongPressDrag(MotionEvent event) {
        pendingRequests.put(requestId, true);
        ClipboardTask task = new ClipboardTask(requestId, (int) (tapDownX - event.getX()),
                (int) (tapDownY - event.getY()), messageHandler, pendingRequests);
        new Thread(task).start();
        requestId += 1L;
    }

    /**
     * Adds a file entry named by the text after the last backslash, keeping the full remote path.
     */
    private static void addFileEntry(String remotePath) {
        FileEntry entry = new FileEntry();
        entry.fileName = remotePath.substring(remotePath.lastIndexOf("\\") + 1);
        entry.filePath = remotePath;
        AppState.getInstance().fileEntries.add(entry);
    }

    private boolean sendMouseClick(MotionEvent event) {
        // Event x includes the activity's left inset, so the inset is taken off before conversion.
        // The converted point is kept in clickX/clickY for later wheel events.
        int rawX = (int) event.getX() - activity.getLeftInset();
        Logger.debug("sendMouseClick: " + rawX + ", " + event.getY());
        clickX = toScreenX(rawX);
        clickY = toScreenY((int) event.getY());
        controller.sendMouseDown(clickX, clickY, false);
        return controller.sendMouseUp(clickX, clickY);
    }

    static int access$2400(ScreenCanvasSurface surface) {
        surface.pressX = -1;
        return -1;
    }

    /**
     * Moves the scroll without any bounds check; callers such as clampScroll and fitScrollPosition
     * keep it in range.
     */
    private void scrollByEx(int deltaX, int deltaY) {
        scrollX += deltaX;
        scrollY += deltaY;
        Logger.debug("scrollByEx1 : " + scrollX + "/" + scrollY);
        Logger.debug("scrollByEx2 : " + getZoomedValue(scrollX) + "/" + getZoomedValue(scrollY));
        Logger.debug("scrollByEx3 : " + getZoomedValue(framebufferHeight));
        postInvalidate();
    }

    private void saveScrollState(int x, int y, int zoom) {
        savedScrollX = x;
        savedScrollY = y;
        savedZoom = zoom;
    }

    /**
     * Two press and release pairs at the same converted event point.
     */
    private void sendMouseDoubleClick(MotionEvent event) {
        controller.sendMouseDown(toScreenX((int) event.getX()), toScreenY((int) event.getY()), false);
        controller.sendMouseUp(toScreenX((int) event.getX()), toScreenY((int) event.getY()));
        controller.sendMouseDown(toScreenX((int) event.getX()), toScreenY((int) event.getY()), false);
        controller.sendMouseUp(toScreenX((int) event.getX()), toScreenY((int) event.getY()));
    }

    /**
     * Must list the same keys as setSystemInfoField. parseSystemInfo reads a value cell only after
     * one of these keys.
     */
    private static boolean isSystemInfoKey(String key) {
        return key.equals("Machine Name") || key.equals("System Model") || key.equals("System Manufacturer")
                || key.equals("CPU") || key.equals("CPU Architecture") || key.equals("Memory")
                || key.equals("Product Name") || key.equals("Product Version") || key.equals("Product ID")
                || key.equals("WinPlatform") || key.equals("Local Address") || key.equals("MAC Address")
                || key.equals("IE Version") || key.equals("Register UserName") || key.equals("Register OrgName")
                || key.equals("System-Up Time") || key.equals("Boot-Up Time") || key.equals("WinSock Version")
                || key.equals("WinSock Description");
    }

    static int access$2500(ScreenCanvasSurface surface) {
        surface.pressY = -1;
        return -1;
    }

    /**
     * Limits a move so the scroll stays between 0 and the frame's far edge. An axis is left alone
     * when the zoomed frame already fits. Example: scrollX 30 with movX -50 allows -30. At zoom
     * 200 with a 1000-pixel frame, an 800 px view and scrollX 500, only 100 remain to the right,
     * so movX 150 becomes 100.
     */
    final void clampScroll(int movX, int movY) {
        int allowedX = 0;
        int allowedY = 0;
        if (getWidth() < getZoomedValue(framebufferWidth)) {
            if (movX < 0) {
                if (scrollX > 0) {
                    allowedX = scrollX > -movX ? movX : -scrollX;
                }
            } else if (getZoomedValue(framebufferWidth) > getWidth() + getScrollViewX()) {
                if (toFramebufferX(getZoomedValue(framebufferWidth) - getWidth() - getScrollViewX()) <= movX) {
                    allowedX = toFramebufferX(getZoomedValue(framebufferWidth) - getWidth() - getScrollViewX());
                } else {
                    allowedX = movX;
                }
            }
        }

        if (getHeight() < getZoomedValue(framebufferHeight)) {
            if (movY < 0) {
                if (scrollY > 0) {
                    allowedY = scrollY > -movY ? movY : -scrollY;
                }
            } else if (getZoomedValue(framebufferHeight) > getHeight() + getScrollViewY()) {
                if (toFramebufferX(getZoomedValue(framebufferHeight) - getHeight() - getScrollViewY()) <= movY) {
                    allowedY = toFramebufferX(getZoomedValue(framebufferHeight) - getHeight() - getScrollViewY());
                } else {
                    allowedY = movY;
                }
            }
        }

        if (allowedX != 0 || allowedY != 0) {
            scrollByEx(allowedX, allowedY);
        }
    }

    /**
     * On a three-finger lift, compares against the positions recorded at the three-finger down:
     * all three moved left shows the next monitor, anything else the previous one.
     */
    private void handleThreeFingerSwitch(MotionEvent event) {
        if (event.getPointerCount() == 3) {
            touchX = event.getX(0);
            touchY = event.getY(0);
            touchX2 = event.getX(1);
            touchY2 = event.getY(1);
            touchX3 = event.getX(2);
            touchY3 = event.getY(2);
            if (oldPosX1 - touchX > 0.0F && oldPosX2 - touchX2 > 0.0F && oldPosX3 - touchX3 > 0.0F) {
                threeFingerDirection = 1;
            } else {
                threeFingerDirection = 2;
            }
            Logger.debug("------ MonitorSwitch " + (int) threeFingerDirection);
            if (threeFingerDirection == 1) {
                switchMonitor(1, false);
            } else if (threeFingerDirection == 2) {
                switchMonitor(-1, false);
            }
            threeFingerDirection = 0;
        }
    }

    /**
     * True when the bottom of the zoomed frame is not below the view's bottom edge. movY is only
     * logged.
     */
    private boolean isValidScrollY(int movY) {
        Logger.error("isValidScrollY getScrollViewY() " + getScrollViewY());
        Logger.error("isValidScrollY getRatioVal(framebufferheight) " + getZoomedValue(framebufferHeight));
        Logger.error("isValidScrollY getHeight() " + getHeight());
        Logger.error("isValidScrollY framebufferheight " + framebufferHeight);
        Logger.error("isValidScrollY scrollY " + scrollY);
        Logger.error("isValidScrollY movY " + movY);
        Logger.error("isValidScrollY getRatioVal(movY) " + getZoomedValue(movY));
        return getZoomedValue(framebufferHeight) - getScrollViewY() <= getHeight();
    }

    /**
     * Returns true when the remote size fits the pixel budget. Otherwise it asks the agent for its
     * resolution list, or requests the largest fitting entry from the stored list, and records the
     * requested size and time. It then returns false so setup waits for the new size.
     */
    private boolean checkResolutionFit(int remoteWidth, int remoteHeight, int colorBit) {
        Logger.debug("screenResolutionProc");
        boolean fits;
        if (GlobalState.getMaxPixelCount() >= remoteWidth * remoteHeight) {
            fits = true;
        } else {
            if (AppState.getInstance().resolutionList == null) {
                requestStatus();
            } else {
                setAdjustResolution(AppState.getInstance().resolutionList);
            }
            GlobalState.requestedWidth = (short) remoteWidth;
            GlobalState.requestedHeight = (short) remoteHeight;
            GlobalState.requestedColorBit = (short) colorBit;
            GlobalState.resolutionRequestTime = System.currentTimeMillis();
            activity.getScrollPane();
            fits = false;
        }
        return fits;
    }

    static float access$2600(ScreenCanvasSurface surface) {
        surface.tapX = -50.0F;
        return -50.0F;
    }

    /**
     * The fit check runs before anything is allocated, so an oversized screen leaves no bitmap
     * behind. The pixel array is allocated only once, and the controller is initialised only after
     * the bitmap exists.
     */
    private void setScreenSize(int width, int height, int colorBit) {
        controller.connection = AppState.getInstance().connection;
        if (GlobalState.resolutionChangeEnabled) {
            Logger.debug("setScreenSize before screenResolutionProc");
            if (!checkResolutionFit(width, height, colorBit)) {
                return;
            }
        } else {
            Logger.debug("setScreenSize before screenStretchProc");
            if (!checkScreenStretch(width, height)) {
                return;
            }
        }
        GlobalState.resolutionRequestTime = 0L;
        GlobalState.stretchWidth = 0;
        GlobalState.stretchHeight = 0;
        storeScreenSize(width, height);
        createFrameBitmap();
        if (GlobalState.sourceBitmapPixels == null) {
            Logger.debug("setScreenSize sourceBitmapPixels allocate : framebufferwidth : " + framebufferWidth);
            GlobalState.sourceBitmapPixels = new int[getMaxPixels()];
        }
        activity.hideLoadingDialog();
        controller.connection = AppState.getInstance().connection;
        controller.initialize();
        updateConnectionLabel();
        if (AppState.getInstance().screenInfo == null) {
            requestScreenInfo();
        }
        cachedWidth = getWidth();
    }

    /**
     * Handle pinch-to-zoom start with two fingers.
     */
    private void handleZoomStart(MotionEvent event) {
        saveZoomState();
        touchX = event.getX(0);
        touchY = event.getY(0);
        touchX2 = event.getX(1);
        touchY2 = event.getY(1);
        pinchDistance = (float) Math.sqrt(Math.pow(touchX2 - touchX, 2.0) + Math.pow(touchY2 - touchY, 2.0));
        pinchDelta = lastPinchDistance > -1.0F ? pinchDistance - lastPinchDistance : 0.0F;
        Logger.debug("distCur   : " + pinchDistance);
        Logger.debug("distDelta : " + Math.abs(pinchDelta));
        if (eventCounter <= 5) {
            eventCounter++;
        }
        // Uses a 5 px jump threshold, lower than the 10 px used by the other pinch paths. The
        // direction rule is the same: grew by over 5 px zooms in, shrank zooms out, and smaller
        // changes do nothing.
        if (eventCounter > 5 || Math.abs(pinchDelta) > 5.0F) {
            zoomStep = 7;
            int zoomDir = Math.abs(pinchDistance - lastPinchDistance) > 5.0F
                    ? pinchDelta > 0.0F ? 0 : pinchDistance == lastPinchDistance ? 2 : 1
                    : 2;
            Logger.debug("MT ZOOM");
            isZoomMode = true;
            switch (zoomDir) {
                case 0:
                    zoomIn();
                    lastZoomTime = System.currentTimeMillis();
                    break;
                case 1:
                    zoomOut();
                    lastZoomTime = System.currentTimeMillis();
                    break;
                default:
                    break;
            }
            lastTouchX = touchX;
            lastTouchY = touchY;
            lastPinchDistance = pinchDistance;
            // Clears the two-finger tap count so a pinch is not counted as taps.
            twoFingerCount = 0;
        }
    }

    /**
     * Keyboard scroll allowance: the target must stay within 200 px of the zoomed frame height
     * when scrolled down, or of the view height otherwise. Example: view 600 with the view scroll
     * at 0 allows targets up to 400.
     */
    private boolean canScrollY(int movY) {
        int limit;
        int target;
        if (getScrollViewY() > 0) {
            limit = getZoomedValue(framebufferHeight) - 200;
            target = getScrollViewY() + movY;
        } else {
            limit = getHeight() - 200;
            target = getScrollViewY() + movY;
        }
        return limit >= Math.abs(target);
    }

    /**
     * Points are view coordinates without the inset; they are converted and kept as the last click
     * position.
     */
    private boolean sendMouseClickAt(int rawX, int rawY) {
        Logger.debug("sendMouseClick");
        clickX = toScreenX(rawX);
        clickY = toScreenY(rawY);
        controller.sendMouseDown(clickX, clickY, false);
        return controller.sendMouseUp(clickX, clickY);
    }

    static float access$2700(ScreenCanvasSurface surface) {
        surface.tapY = -50.0F;
        return -50.0F;
    }

    /**
     * Truncates to a tenth, so 57 becomes 5.
     */
    private static int scaleTenth(int value) {
        return (int) (value * 0.1F);
    }

    /**
     * Row-major index into the pixel array. Example: width 1920 and point (10, 2) give 3850.
     */
    private int frameIndex(int x, int y) {
        return framebufferWidth * y + x;
    }

    /**
     * Requests a screen resolution from the agent. A NullPointerException, such as one from a
     * missing connection, drops the request without notice.
     */
    private void sendResolution(int width, int height, int colorBit) {
        try {
            ResolutionEntry resolution = new ResolutionEntry();
            resolution.width = width;
            resolution.height = height;
            resolution.colorBit = colorBit;
            Log.d("sendResolution", "resolutionMsg.width : " + resolution.width);
            Log.d("sendResolution", "resolutionMsg.height : " + resolution.height);
            Log.d("sendResolution", "resolutionMsg.colorBit : " + resolution.colorBit);
            controller.connection.send(223, 2, resolution, resolution.size());
        } catch (NullPointerException e) {
        }
    }

    /**
     * Records one or two finger positions as the reference for later move checks; any other finger
     * count leaves them alone.
     */
    private void recordTouchPoints(MotionEvent event) {
        if (event.getPointerCount() == 1) {
            oldPosX1 = (short) (int) event.getX(0);
            oldPosY1 = (short) (int) event.getY(0);
        } else if (event.getPointerCount() == 2) {
            oldPosX1 = (short) (int) event.getX(0);
            oldPosY1 = (short) (int) event.getY(0);
            oldPosX2 = (short) (int) event.getX(1);
            oldPosY2 = (short) (int) event.getY(1);
        }
    }

    /**
     * Framebuffer span that a view span covers at a zoom. Example: zoom 50 and 800 give 1600.
     */
    private static int percentOf(int zoom, int total) {
        return (int) (total / (zoom / 100.0F));
    }

    /**
     * Shifts the scroll by half the shrink in visible span so the centre stays put. Example: zoom
     * 50 to 57 with width 800 turns 1600 into 1403, and the scroll moves by 98.
     */
    private void zoomToward(int oldZoom) {
        if (oldZoom != zoomPercent) {
            scrollByEx(Math.abs((percentOf(zoomPercent, getWidth()) - percentOf(oldZoom, getWidth())) / 2),
                    Math.abs((percentOf(zoomPercent, getHeight()) - percentOf(oldZoom, getHeight())) / 2));
        }
    }

    static boolean access$2800(ScreenCanvasSurface surface) {
        surface.showTouchIcon = false;
        return false;
    }

    private static int scaledBy(int zoom, int value) {
        return (int) (value * (zoom / 100.0F));
    }

    /**
     * Mirror of zoomToward for zooming out: the scroll moves back by half the gain in visible
     * span.
     */
    private void zoomAwayFrom(int oldZoom) {
        if (oldZoom != zoomPercent) {
            scrollByEx(-Math.abs((percentOf(oldZoom, getWidth()) - percentOf(zoomPercent, getWidth())) / 2),
                    -Math.abs((percentOf(oldZoom, getHeight()) - percentOf(zoomPercent, getHeight())) / 2));
        }
    }

    private void setCursorY(int y) {
        cursorY = y;
    }

    /**
     * Like checkResolutionFit, but when a monitor other than the first is shown it reports failure
     * to the activity instead of requesting a smaller size. It does not record the requested size.
     */
    private boolean screenReResolutionProc(int remoteWidth, int remoteHeight) {
        boolean fits = true;
        Logger.debug("screenReResolutionProc");
        if (GlobalState.getMaxPixelCount() < remoteWidth * remoteHeight) {
            if (GlobalState.currentMonitor > 1) {
                activity.onAutoResolutionFailed();
                fits = false;
            } else {
                if (AppState.getInstance().resolutionList == null) {
                    requestStatus();
                } else {
                    setAdjustResolution(AppState.getInstance().resolutionList);
                }
                GlobalState.resolutionRequestTime = System.currentTimeMillis();
                activity.getScrollPane();
                fits = false;
            }
        }
        return fits;
    }

    /**
     * Converts view pixels to framebuffer pixels. It serves both axes because the zoom is the same
     * on both. Example: at zoom 200, 100 view px is 50.
     */
    private int toFramebufferX(int value) {
        return (int) (value / (zoomPercent / 100.0F));
    }

    /**
     * Remembers the primary monitor's size only while resolution change is enabled and monitor 1
     * is shown. sendLastResolution uses it when switching back.
     */
    private static void storeScreenSize(int width, int height) {
        if (GlobalState.resolutionChangeEnabled && GlobalState.currentMonitor == 1) {
            GlobalState.lastScreenWidth = (short) width;
            GlobalState.lastScreenHeight = (short) height;
        }
    }

    private int getRealVal(int value) {
        float real = value / (zoomPercent / 100.0F);
        Logger.debug("getRealVal : " + real);
        return (int) real;
    }

    /**
     * Sends x and y as a resolution request at 16-bit colour.
     */
    private void sendTouchAt(int x, int y) {
        sendResolution(x, y, 16);
    }

    static boolean access$3200(ScreenCanvasSurface surface) {
        surface.stopRequested = true;
        return true;
    }

    private int getRealValX(int value) {
        float real = value / (scaleX / 100.0F);
        Logger.debug("getRealValX : " + real);
        return (int) real;
    }

    /**
     * Capture option with only mask bit 0x20 set and the given resize size. It is used for stretch
     * requests and for restoring the last size.
     */
    private static CaptureOption buildMouseMessage(int width, int height) {
        CaptureOption message = new CaptureOption();
        message.header.region = new RemoteRect();
        message.settings.mask |= 0x20L;
        message.settings.resize.width = width;
        message.settings.resize.height = height;
        return message;
    }

    private int getRealValY(int value) {
        float real = value / (scaleY / 100.0F);
        Logger.debug("getRealValY : " + real);
        return (int) real;
    }

    private void sendMouseMove(int width, int height) {
        CaptureOption message = buildMouseMessage(width, height);
        controller.connection.send(217, 4, message, message.size());
    }

    static int access$3600(ScreenCanvasSurface surface) {
        surface.twoFingerCount = 0;
        return 0;
    }

    static boolean access$3700(ScreenCanvasSurface surface) {
        surface.autoZoomDone = false;
        return false;
    }

    static boolean access$4100(ScreenCanvasSurface surface) {
        surface.dragPending = false;
        return false;
    }

    /**
     * Moves to the fill zoom, in whichever direction is needed and never below the minimum, then
     * brings the scroll back inside the frame. Clearing autoZoomDone makes the next saveZoomState
     * recompute the minimum.
     */
    public final void zoomToMax() {
        autoZoomDone = false;
        if (maxZoomLevel > zoomPercent) {
            previousZoom = zoomPercent;
            zoomPercent = maxZoomLevel;
            GlobalState.zoomPercent = (short) zoomPercent;
            zoomToward(previousZoom);
        } else if (maxZoomLevel < zoomPercent) {
            previousZoom = zoomPercent;
            zoomPercent = maxZoomLevel;
            GlobalState.zoomPercent = (short) zoomPercent;
            if (zoomPercent < minZoomPercent) {
                zoomPercent = minZoomPercent;
            }
            zoomAwayFrom(previousZoom);
        }
        fitScrollPosition();
    }

    /**
     * Moves to the zoom at which the whole frame is visible, the smaller ratio. Example: a
     * 1000x600 view on 1920x1080 gives 52. The scroll shift goes outward or inward depending on
     * whether the zoom fell.
     */
    public final void zoomToFit() {
        boolean zoomedOut = false;
        autoZoomDone = false;
        saveZoomState();
        int byWidth = (int) ((float) getWidth() / framebufferWidth * 100.0F);
        int byHeight = (int) ((float) getHeight() / framebufferHeight * 100.0F);
        previousZoom = zoomPercent;
        if (byWidth < byHeight) {
            zoomPercent = byWidth;
        } else {
            zoomPercent = byHeight;
        }
        if (previousZoom > zoomPercent) {
            zoomedOut = true;
        }
        GlobalState.zoomPercent = (short) zoomPercent;
        if (zoomPercent < minZoomPercent) {
            zoomPercent = minZoomPercent;
        }
        if (zoomedOut) {
            zoomAwayFrom(previousZoom);
        } else {
            zoomToward(previousZoom);
        }
        fitScrollPosition();
    }

    @Override
    public final int getScrollPosX() {
        return scrollX;
    }

    @Override
    public final int getScrollPosY() {
        return scrollY;
    }

    /**
     * Scroll offset in view pixels, the form the edge checks compare against the view size.
     */
    @Override
    public final int getScrollViewX() {
        return getZoomedValue(scrollX);
    }

    @Override
    public final int getScrollViewY() {
        return getZoomedValue(scrollY);
    }

    @Override
    public final int getMarginLeft() {
        return 0;
    }

    @Override
    public final int getMarginTop() {
        return 0;
    }

    @Override
    public final int getMarginRight() {
        return 0;
    }

    @Override
    public final int getMarginBottom() {
        return 0;
    }

    /**
     * Asks the agent for monitor info, which comes back as the 205/1 payload in handlePayload.
     */
    public final void requestScreenInfo() {
        controller.connection.send(205, 0);
    }

    public final void onResumeHook() {
    }

    public final void onPauseHook() {
    }

    public final void onStopHook() {
    }

    public final void postMainTask() {
        handler.post(mainLooperRunnable);
    }

    @Override
    public final int getFramebufferWidth() {
        return framebufferWidth;
    }

    /**
     * Remote x for a view x: the scroll plus the view x in framebuffer pixels. Example at zoom 50:
     * scroll 100 with x 200 gives 500, and scroll -100 gives 300.
     */
    @Override
    public final int toScreenX(int x) {
        int currentScrollX = scrollX;
        return currentScrollX > 0 ? currentScrollX + getRealVal(x) : getRealVal(x + getScrollViewX());
    }

    public final View createOverlayView(Context ctx) {
        return new GestureView(this, ctx);
    }

    public final void sendRawInput(int width, int height) {
        sendResolution(width, height, 16);
    }

    @Override
    public final void sendResolutionWith(int width, int height, int colorBit) {
        sendResolution(width, height, colorBit);
    }

    /**
     * Copies a rectangle from the pixel array into the frame bitmap, using the framebuffer width
     * as row stride. This method does not check the right or bottom edge, so callers must;
     * handlePayload does. Example: (10, 2) with width 1920 starts at index 3850.
     */
    public final void updatePixels(int x, int y, int w, int h) {
        if (AppState.getInstance().frameBitmap != null && GlobalState.sourceBitmapPixels != null && x >= 0
                && y >= 0 && w > 0 && h > 0) {
            AppState.getInstance().frameBitmap.setPixels(GlobalState.sourceBitmapPixels, framebufferWidth * y + x,
                    framebufferWidth, x, y, w, h);
            postInvalidate();
        }
    }

    public final void sendTextWithCode(int msgCode, String text) {
        // Message layout: one code byte, the UTF-16LE text, then two zero bytes left by the fresh
        // array. It is sent only while connected. Empty text sends nothing and encoding errors are
        // dropped.
        if (text.length() > 0) {
            try {
                byte[] bytes = text.getBytes("UTF-16LE");
                int length = bytes.length;
                byte[] message = new byte[length + 1 + 2];
                System.arraycopy(new byte[]{(byte) msgCode}, 0, message, 0, 1);
                System.arraycopy(bytes, 0, message, 1, length);
                if (controller != null && controller.connection != null && controller.connection.isConnected()) {
                    controller.connection.send(215, 7, message, message.length);
                }
            } catch (Exception e) {
            }
        }
    }

    public final void sendKeyState(int keyCode, boolean pressed) {
        controller.sendKey(keyCode, pressed);
    }

    public final void setDisplayView(View view, int x, int y) {
        this.displayView = view;
        viewOffsetX = x;
        this.viewOffsetY = y;
    }

    public final void setSoundData(IntLeCodec event) {
        this.soundData = event;
        Logger.debug("hyuSound : stop !! data : truesoundCodec : " + event);
    }

    public final void onPacketReceived(DataBuffer packet) {
    }

    /**
     * Sends UTF-16LE text followed by two zero bytes. Empty text sends nothing and errors are
     * dropped.
     */
    public final void sendUnicodeText(String text) {
        if (text.length() > 0) {
            try {
                byte[] bytes = text.getBytes("UTF-16LE");
                int length = bytes.length;
                byte[] message = new byte[length + 2];
                System.arraycopy(bytes, 0, message, 0, length);
                controller.connection.send(215, 5, message, message.length);
            } catch (Exception e) {
            }
        }
    }

    public final void setProcessActivity(ProcessActivity processActivity) {
        this.processActivity = processActivity;
    }

    public final void setSystemActivity(SystemActivity systemActivity) {
        this.systemActivity = systemActivity;
    }

    /**
     * The first byte gives the agent type, and any type other than 1 marks a secondary agent. Bad
     * data stops parsing with a printed exception; values set before the failure stay set.
     */
    public final void parseHeader(byte[] data) {
        try {
            byte[] typeByte = new byte[1];
            byte[] lengthBytes = new byte[4];
            System.arraycopy(data, 0, typeByte, 0, 1);
            agentType = typeByte[0];
            GlobalState.secondaryAgent = agentType != 1;
            // Skip three length-prefixed blocks to reach the version field.
            System.arraycopy(data, 11, lengthBytes, 0, 4);
            // The first length sits at byte 11 and its block starts at 15. Example: block lengths
            // 5, 3 and 2 put the version at 20 + 4 + 3 + 4 + 2 = 33.
            int offset = Converter.readIntLittleEndian(lengthBytes) + 15;
            System.arraycopy(data, offset, lengthBytes, 0, 4);
            int offset2 = offset + 4 + Converter.readIntLittleEndian(lengthBytes);
            System.arraycopy(data, offset2, lengthBytes, 0, 4);
            int offset3 = offset2 + 4 + Converter.readIntLittleEndian(lengthBytes);
            byte[] versionBytes = new byte[4];
            System.arraycopy(data, offset3, versionBytes, 0, 4);
            // Only the low 10 bits carry the version. Versions 17 and 18 are stored; any other
            // keeps the previous value.
            switch (Converter.read2BytesToIntLittleEndian(versionBytes) & 0x3ff) {
                case 17:
                    GlobalState.protocolVersion = 17;
                    break;
                case 18:
                    GlobalState.protocolVersion = 18;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks records that start with a 4-byte type. Type 0 skips four ints and one length-prefixed
     * string. Type 1 holds a table: an int, column names, a row count and cells. Any other type
     * just moves on four bytes.
     */
    public final void parseSystemInfo(byte[] data, int length) {
        int pos = 0;
        while (pos + 4 < length) {
            int type = readInt(data, pos);
            pos += 4;
            if (type == 0) {
                if (pos + 4 < length) {
                    readInt(data, pos);
                    pos += 4;
                    if (pos + 4 < length) {
                        readInt(data, pos);
                        pos += 4;
                        if (pos + 4 < length) {
                            readInt(data, pos);
                            pos += 4;
                            if (pos + 4 < length) {
                                readInt(data, pos);
                                pos += 4;
                                if (pos + 4 < length) {
                                    int textLen = readInt(data, pos);
                                    pos += 4;
                                    if (pos + textLen < length) {
                                        decodeEucKr(data, pos, textLen);
                                        pos += textLen;
                                    }
                                }
                            }
                        }
                    }
                }
                continue;
            }
            if (type == 1 && pos + 4 < length) {
                readInt(data, pos);
                pos += 4;
                if (pos + 4 < length) {
                    int columnCount = readInt(data, pos);
                    pos += 4;
                    // Column names are decoded only to step over them; a name running past the
                    // data ends the column loop.
                    for (int col = 0; col < columnCount && pos + 4 < length; col++) {
                        int nameLen = readInt(data, pos);
                        pos += 4;
                        if (pos + nameLen >= length) {
                            break;
                        }
                        decodeEucKr(data, pos, nameLen);
                        pos += nameLen;
                    }
                    if (pos + 4 < length) {
                        int rowCount = readInt(data, pos);
                        pos += 4;
                        boolean lastKey = false;
                        for (int cell = 0; cell < rowCount * columnCount && pos + 4 < length; cell++) {
                            int keyLen = readInt(data, pos);
                            pos += 4;
                            if (pos + keyLen >= length) {
                                break;
                            }
                            String key = decodeEucKr(data, pos, keyLen);
                            pos += keyLen;
                            if (key.equals("WinSock Description")) {
                                lastKey = true;
                            }
                            // A known key takes the next cell as its value, so the cell counter
                            // moves past both.
                            if (isSystemInfoKey(key)) {
                                cell++;
                                int valueLen = readInt(data, pos);
                                pos += 4;
                                String value = decodeEucKr(data, pos, valueLen);
                                pos += valueLen;
                                setSystemInfoField(key, value);
                            }
                            // The last known key ends parsing: the system-info screen is notified
                            // on the main thread and no CopyTask starts. Data without that key
                            // falls through to the CopyTask below.
                            if (lastKey) {
                                stopRequested = true;
                                postMainTask();
                                return;
                            }
                        }
                    }
                }
            }
        }
        new CopyTask(this).start();
    }

    /**
     * After a single tap the first click has already gone out, so one more click at the stored tap
     * point completes the double click. Otherwise a full double click is sent at the event point.
     */
    @Override
    public final boolean onDoubleTap(MotionEvent event) {
        Logger.debug("Event double Tap");
        if (doubleTapPending) {
            sendMouseClickAt((int) tapX, (int) tapY);
        } else {
            sendMouseDoubleClick(event);
        }
        activity.setCursorPressed(true);
        startTapTask();
        return false;
    }

    @Override
    public final boolean onTapDownAt(MotionEvent event, int x, int y) {
        tapX = x;
        tapY = y;
        postRefresh();
        doubleTapPending = true;
        dragPending = false;
        activity.setCursorPressed(true);
        boolean result = sendMouseClickAt(x, y);
        this.lastEvent = event;
        startTapTask();
        startFlingTask();
        return result;
    }

    @Override
    public final boolean onMouseTap(MotionEvent event, boolean showIcon) {
        tapX = event.getX() - activity.getLeftInset();
        tapY = event.getY();
        this.showTouchIcon = showIcon;
        postRefresh();
        doubleTapPending = true;
        dragPending = showIcon;
        boolean result = sendMouseClick(event);
        this.lastEvent = event;
        startTapTask();
        startFlingTask();
        return result;
    }

    @Override
    public final boolean onRemoteTouch(MotionEvent event, boolean screenMovable, boolean mouseMode,
            boolean trackCursor, int pointerX, int pointerY) {
        boolean consumed;
        if (GlobalState.sourceBitmapPixels == null) {
            consumed = false;
        } else {
            Logger.debug("MotionEvent: " + event.getAction());
            if (event.getPointerCount() > 1 && event.getAction() != 1 && event.getAction() != 262) {
                lastMultiTouchTime = System.currentTimeMillis();
                Logger.debug("MultiTouch " + event.getAction());
                saveZoomState();
                event.getAction();
                int pointerCount = event.getPointerCount();
                isMultiPoint = true;
                switch (event.getAction()) {
                    case 0:
                    case 517:
                        lastPinchDistance = -1.0F;
                        if (pointerCount == 3) {
                            touchX = event.getX(0);
                            touchY = event.getY(0);
                            touchX2 = event.getX(1);
                            touchY2 = event.getY(1);
                            touchX3 = event.getX(2);
                            touchY3 = event.getY(2);
                            oldPosX1 = (short) (int) touchX;
                            oldPosY1 = (short) (int) touchY;
                            oldPosX2 = (short) (int) touchX2;
                            oldPosY2 = (short) (int) touchY2;
                            oldPosX3 = (short) (int) touchX3;
                            oldPosY3 = (short) (int) touchY3;
                            Logger.debug("Three Finger Down ");
                        }
                        break;
                    case 2:
                        Logger.debug("MT ACTION_MOVE");
                        touchX = event.getX(0);
                        touchY = event.getY(0);
                        if (pointerCount == 2) {
                            touchX2 = event.getX(1);
                            touchY2 = event.getY(1);
                            checkMoveThreshold();
                            Logger.debug("Math.abs(m_oldPosX1-xCur)   : " + Math.abs(oldPosX1 - touchX));
                            Logger.debug("Math.abs(m_oldPosX2-xCur)   : " + Math.abs(oldPosX2 - touchX2));
                            Logger.debug("Math.abs(m_oldPosY1-yCur)   : " + Math.abs(oldPosY1 - touchY));
                            Logger.debug("Math.abs(m_oldPosY2-ySec)   : " + Math.abs(oldPosY2 - touchY2));
                            Logger.debug("Math.abs-------------------------------------------------- "
                                    + (Math.abs(oldPosY1 - touchY) > 10.0F && Math.abs(oldPosY2 - touchY2) > 10.0F));
                            if (oldPosY1 != 0 && oldPosY2 != 0 && Math.abs(oldPosY1 - touchY) > 10.0F
                                    && Math.abs(oldPosY2 - touchY2) > 10.0F && !isZoomMode) {
                                Logger.debug("scroll event start");
                                isDoubleTouchScroll = true;
                                if (oldPosY1 - touchY > 0.0F && oldPosY2 - touchY2 > 0.0F) {
                                    sendMouseWheel(true);
                                } else {
                                    sendMouseWheel(false);
                                }
                                oldPosX1 = (short) (int) touchX;
                                oldPosY1 = (short) (int) touchY;
                                oldPosX2 = (short) (int) touchX2;
                                oldPosY2 = (short) (int) touchY2;
                                return false;
                            }
                            if (!isDoubleTouchScroll && screenMovable) {
                                oldPosX1 = (short) (int) touchX;
                                oldPosY1 = (short) (int) touchY;
                                oldPosX2 = (short) (int) touchX2;
                                oldPosY2 = (short) (int) touchY2;
                                pinchDistance = (float) Math.sqrt(Math.pow(touchX2 - touchX, 2.0) + Math.pow(touchY2 - touchY, 2.0));
                                pinchDelta = lastPinchDistance > -1.0F ? pinchDistance - lastPinchDistance : 0.0F;
                                Logger.debug("distCur   : " + pinchDistance);
                                Logger.debug("distDelta : " + Math.abs(pinchDelta));
                                if (eventCounter <= 5) {
                                    eventCounter++;
                                }
                                if (eventCounter > 5 || Math.abs(pinchDelta) > 10.0F) {
                                    zoomStep = 7;
                                    int zoomDir = Math.abs(pinchDistance - lastPinchDistance) > 5.0F
                                            ? pinchDelta > 0.0F ? 0 : pinchDistance == lastPinchDistance ? 2 : 1
                                            : 2;
                                    Logger.debug("MT ZOOM");
                                    isZoomMode = true;
                                    switch (zoomDir) {
                                        case 0:
                                            zoomIn();
                                            lastZoomTime = System.currentTimeMillis();
                                            break;
                                        case 1:
                                            zoomOut();
                                            lastZoomTime = System.currentTimeMillis();
                                            break;
                                        default:
                                            break;
                                    }
                                    lastTouchX = touchX;
                                    lastTouchY = touchY;
                                    lastPinchDistance = pinchDistance;
                                    postInvalidate();
                                    break;
                                }
                            }
                        }
                        lastTouchX = touchX;
                        lastTouchY = touchY;
                        lastPinchDistance = pinchDistance;
                        break;
                    case 6:
                    case 518:
                        if (pointerCount == 3) {
                            Logger.debug("Three Finger Up " + (int) threeFingerDirection);
                            touchX = event.getX(0);
                            touchY = event.getY(0);
                            touchX2 = event.getX(1);
                            touchY2 = event.getY(1);
                            touchX3 = event.getX(2);
                            touchY3 = event.getY(2);
                            if (oldPosX1 - touchX > 0.0F && oldPosX2 - touchX2 > 0.0F && oldPosX3 - touchX3 > 0.0F) {
                                threeFingerDirection = 1;
                            } else {
                                threeFingerDirection = 2;
                            }
                            if (threeFingerDirection == 1) {
                                switchMonitor(1, false);
                            } else if (threeFingerDirection == 2) {
                                switchMonitor(-1, false);
                            }
                            threeFingerDirection = 0;
                        }
                        lastPinchDistance = -1.0F;
                        break;
                    default:
                        break;
                }
                consumed = true;
            } else {
                if (event.getPointerCount() > 1 && !screenMovable) {
                    isMultiPoint = true;
                }
                // For 300 ms after a widening pinch, single-finger events other than up are
                // swallowed so the remaining finger does not pan.
                if (pinchDelta > 0.0F && System.currentTimeMillis() - lastMultiTouchTime < 300L
                        && event.getAction() != 1) {
                    consumed = true;
                } else {
                    switch (event.getAction()) {
                        case 0:
                            Logger.debug("ACTION_DOWN");
                            eventCounter = 0;
                            recordTouchDown(event);
                            if (!isStarted) {
                                // A ScrollTask starts only when the previous gesture has ended, so
                                // overlapping gestures do not start a second one.
                                new ScrollTask(this, mouseMode, pointerX, pointerY).start();
                            }
                            beginTouch();
                            pressX = lastPressX = (int) event.getX();
                            pressY = lastPressY = (int) event.getY();
                            lastPinchDistance = -1.0F;
                            downTime = System.currentTimeMillis();
                            resetTouchState();
                            downX = event.getX();
                            downY = event.getY();
                            break;
                        case 1:
                            Logger.debug("ACTION_UP");
                            // A two-finger scroll ends without a release or click.
                            if (isDoubleTouchScroll) {
                                return false;
                            }
                            if (isDragMode) {
                                if (mouseMode) {
                                    controller.sendMouseUp(toScreenX(pointerX), toScreenY(pointerY));
                                } else {
                                    controller.sendMouseUp(toScreenX((int) event.getX()), toScreenY((int) event.getY()));
                                }
                            } else if (!isDragMode && isLongPressMove(event) && screenMovable && !mouseMode
                                    && eventCounter == 0) {
                                startLongPressDrag(event);
                            }
                            lastPressX = 0;
                            lastPressY = 0;
                            lastPinchDistance = -1.0F;
                            // Only a clicking gesture reaches here, and the click uses the last
                            // click position in touch mode or the pointer in mouse mode.
                            if (shouldSendClick()) {
                                if (pressX >= 0 && pressY >= 0) {
                                    if (mouseMode) {
                                        Logger.debug("RClick");
                                        sendMouseAt(toScreenX(pointerX), toScreenY(pointerY));
                                    } else {
                                        controller.sendMouseDown(clickX, clickY, true);
                                        controller.sendMouseUp(clickX, clickY);
                                    }
                                }
                                pressX = -1;
                                pressY = -1;
                            }
                            isStarted = false;
                            fitScrollPosition();
                            handleLongPressEnd();
                            checkCharmBarTop(event.getY());
                            isStarted = false;
                            break;
                        case 2: {
                            Logger.debug("ACTION_MOVE");
                            if (isDoubleTouchScroll) {
                                return false;
                            }
                            moveX = event.getX();
                            if (!isDragMode) {
                                // After a long press, moving more than 8 px sideways starts a drag
                                // by pressing the button once.
                                if (isLongPress && Math.abs(downX - moveX) > 8.0F) {
                                    isDragMode = true;
                                    if (mouseMode) {
                                        controller.sendMouseDown(toScreenX(pointerX), toScreenY(pointerY), false);
                                        break;
                                    }
                                    controller.sendMouseDown(toScreenX((int) event.getX()), toScreenY((int) event.getY()), false);
                                    break;
                                }
                                if (mouseMode) {
                                    controller.sendMouseMove(toScreenX(pointerX), toScreenY(pointerY));
                                    // Mouse mode: a move of more than 4 px ends isStarted, so the
                                    // next touch down can start a new ScrollTask.
                                    if (Math.abs(lastPressX - (int) event.getX()) > 4
                                            || Math.abs(lastPressY - (int) event.getY()) > 4) {
                                        isStarted = false;
                                    }
                                    if (!trackCursor) {
                                        lastPressX = (int) event.getX();
                                        lastPressY = (int) event.getY();
                                        break;
                                    }
                                }
                                int deltaX = lastPressX - (int) event.getX();
                                int deltaY = lastPressY - (int) event.getY();
                                lastPressX = (int) event.getX();
                                lastPressY = (int) event.getY();
                                // Panning starts once the finger is 10 px sideways from the down
                                // point; mouse mode reverses the delta. When the screen may not
                                // move, the event is reported as not consumed.
                                if (!(Math.abs(downX - moveX) < 10.0F)) {
                                    isScreenMoveMode = true;
                                    if (mouseMode) {
                                        deltaX = -deltaX;
                                        deltaY = -deltaY;
                                    }
                                    if (!screenMovable) {
                                        return false;
                                    }
                                    clampScroll(deltaX, deltaY);
                                    activity.showScrollButtons();
                                    if (activity.isKeyboardVisible()) {
                                        if (isValidScrollY(deltaY)) {
                                            scrollByEx(0, deltaY);
                                        }
                                    }
                                }
                                break;
                            }
                            // While dragging, each move sends another press at the new point.
                            if (mouseMode) {
                                controller.sendMouseDown(toScreenX(pointerX), toScreenY(pointerY), false);
                                break;
                            }
                            controller.sendMouseDown(toScreenX((int) event.getX()), toScreenY((int) event.getY()), false);
                            break;
                        }
                        default:
                            break;
                    }
                    consumed = super.onTouchEvent(event);
                }
            }
        }
        return consumed;
    }

    @Override
    public final boolean sendMouseWheel(boolean up) {
        Logger.debug("sendMouseWheel : x : 0");
        return controller.sendMouseWheel(clickX, clickY, up);
    }

    @Override
    public final int getFramebufferHeight() {
        return framebufferHeight;
    }

    @Override
    public final int toScreenY(int y) {
        int currentScrollY = scrollY;
        return currentScrollY > 0 ? currentScrollY + getRealVal(y) : getRealVal(y + getScrollViewY());
    }

    @Override
    public final void setFramebufferSize(int width, int height, int colorBit) {
        if (width >= 0 && height >= 0) {
            framebufferWidth = width;
            framebufferHeight = height;
            cursorY = colorBit;
            controller.connection = AppState.getInstance().connection;
        }
    }

    /**
     * Sends the key with flag value 8.
     */
    public final void sendKeyFlagged(int keyCode, boolean pressed) {
        controller.sendKeyWithFlags(keyCode, pressed, 8);
    }

    public final void sendTouch(MotionEvent event) {
        controller.sendTouch(event);
    }

    /**
     * Sends UTF-16LE text plus two zero bytes; empty text sends nothing.
     */
    public final void sendUnicodeB(String text) {
        if (text.length() > 0) {
            try {
                byte[] bytes = text.getBytes("UTF-16LE");
                int length = bytes.length;
                byte[] message = new byte[length + 2];
                System.arraycopy(bytes, 0, message, 0, length);
                controller.connection.send(208, 2, message, message.length);
            } catch (Exception e) {
            }
        }
    }

    public final void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Only the first list is taken, and inputs under 6 bytes are ignored. The received flag blocks
     * later lists.
     */
    public final void parseResolutionList(byte[] data) {
        if (!GlobalState.resolutionListReceived && data.length >= 6) {
            ResolutionInfoMessage list = new ResolutionInfoMessage();
            list.save(data, 0);
            sortResolutions(list);
            GlobalState.resolutionListReceived = true;
        }
    }

    /**
     * Blocks the calling thread for the current delay, and each call adds 2500 ms to the next
     * wait. A payload of "1" marks the screen locked; anything else marks it unlocked.
     */
    public final void onScreenLock(byte[] data, int length) {
        String state = decodeEucKr(data, 0, length);
        try {
            Thread.sleep(GlobalState.screenLockDelay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        GlobalState.screenLockDelay += 2500;
        if (state.equals("1")) {
            GlobalState.screenLocked = true;
            activity.showToast(viewContext.getString(raltetix.AndroidViewer.R.string.msg_screen_lock), 1);
        } else {
            GlobalState.screenLocked = false;
            activity.showToast(viewContext.getString(raltetix.AndroidViewer.R.string.msg_screen_unlock), 1);
        }
    }

    /**
     * Returns true when the remote size fits the pixel budget. Otherwise it requests a smaller
     * size and returns false so setup waits.
     */
    public final boolean checkScreenStretch(int remoteWidth, int remoteHeight) {
        int available = GlobalState.getMaxPixelCount();
        boolean fits;
        if (available >= remoteWidth * remoteHeight) {
            fits = true;
        } else {
            // Shrink to the pixel budget while keeping the aspect ratio.
            float ratio = (float) remoteHeight / remoteWidth;
            // Example: a budget of 2073600 with 2560x1440 gives ratio 0.5625 and width
            // sqrt(3686400) = 1920, so 1920x1080 is requested.
            float newWidth = (float) Math.sqrt(available / ratio);
            GlobalState.stretchWidth = (int) newWidth;
            GlobalState.stretchHeight = (int) (newWidth * ratio);
            CaptureOption message = buildMouseMessage((int) newWidth, (int) (newWidth * ratio));
            controller.connection.send(217, 4, message, message.size());
            fits = false;
        }
        return fits;
    }

    /**
     * Main touch handler. Down events set up the gesture, moves choose between long hold, drag,
     * two-finger scroll, pan and pinch, and up events release, click or flick. It always ends with
     * the SurfaceView result, except when the screen may not move.
     */
    public final boolean onTouchEventPrimary(MotionEvent event, boolean screenMovable, boolean mouseMode,
            boolean trackCursor, int pointerX, int pointerY) {
        if (event.getPointerCount() > 1) {
            isMultiPoint = true;
            if (event.getPointerCount() == 2) {
                isTwoPoint = true;
            }
        }
        switch (event.getActionMasked()) {
            case 0: // ACTION_DOWN
            case 5: // ACTION_POINTER_DOWN
                resetTouchState();
                if (event.getPointerCount() == 1) {
                    lastMoveX = event.getX(0);
                    lastMoveY = event.getY(0);
                    hasMoveStart = true;
                }
                if (event.getPointerCount() == 2) {
                    lastMoveX = event.getX(0);
                    lastMoveY = event.getY(0);
                    secondX = event.getX(1);
                    secondY = event.getY(1);
                    // If a three-finger gesture was flagged, this two-finger down only clears the
                    // flag, so it does not count as a two-finger touch.
                    if (!threeFingerFlag) {
                        isTwoPoint = true;
                    } else {
                        threeFingerFlag = false;
                    }
                    pressX = 0;
                    pressY = 0;
                    isMultiPoint = true;
                    hasMoveStart = false;
                    // The two-finger count cycles from 1 to 5.
                    if (twoFingerCount > 4) {
                        twoFingerCount = 0;
                    }
                    twoFingerCount++;
                    Logger.debug("Two Finger Down (" + event.getActionMasked() + ")" + twoFingerCount);
                }
                if (event.getPointerCount() == 3) {
                    oldPosX1 = (short) (int) event.getX(0);
                    oldPosY1 = (short) (int) event.getY(0);
                    oldPosX2 = (short) (int) event.getX(1);
                    oldPosY2 = (short) (int) event.getY(1);
                    oldPosX3 = (short) (int) event.getX(2);
                    oldPosY3 = (short) (int) event.getY(2);
                    isTwoPoint = false;
                    isMultiPoint = true;
                    threeFingerFlag = true;
                    Logger.debug("Three Finger Down ");
                }
                if (event.getPointerCount() == 1) {
                    moveStartTime = System.currentTimeMillis();
                } else if (event.getPointerCount() > 1) {
                    lastMultiTouchTime = System.currentTimeMillis();
                }
                if (event.getPointerCount() == 1) {
                    eventCounter = 0;
                    recordTouchDown(event);
                    beginTouch();
                    pressX = lastPressX = (int) event.getX();
                    pressY = lastPressY = (int) event.getY();
                    lastPinchDistance = -1.0F;
                    downTime = System.currentTimeMillis();
                    downX = event.getX();
                    downY = event.getY();
                }
                break;
            // Releases a drag and sends a flick to the clipboard task. A click is handed to a
            // LongPressTask, and the scroll is brought back inside the frame. In touch mode the
            // edge swipes are checked last.
            case 1: // ACTION_UP
                if (isDragMode) {
                    if (mouseMode) {
                        controller.sendMouseUp(toScreenX(pointerX), toScreenY(pointerY));
                    } else {
                        int x = (int) event.getX() - activity.getLeftInset();
                        controller.sendMouseUp(toScreenX(x), toScreenY((int) event.getY()));
                    }
                } else if (!isDragMode && isLongPressMove(event) && screenMovable && !mouseMode && !isMultiPoint) {
                    startLongPressDrag(event);
                }
                lastPressX = 0;
                lastPressY = 0;
                lastPinchDistance = -1.0F;
                if (shouldSendClick()) {
                    new LongPressTask(this, mouseMode, pointerX, pointerY).start();
                }
                fitScrollPosition();
                handleLongPressEnd();
                if (!mouseMode) {
                    checkCharmBarTop(event.getY());
                    motionMetroUIShow(event.getX(), event.getY());
                    motionCharmBarForWin8(event.getX(), event.getY());
                }
                resetTwoFingerFlags();
                break;
            case 2: // ACTION_MOVE
                if (!isLongHold) {
                    moveX = event.getX();
                    moveY = event.getY();
                    // Moving more than 20 dp restarts the long-press timer, so it measures only
                    // the time the finger is held still.
                    if (Math.abs(downX - moveX) > DeviceUtils.dpToPx(viewContext, 20)
                            || Math.abs(downY - moveY) > DeviceUtils.dpToPx(viewContext, 20)) {
                        moveStartTime = System.currentTimeMillis();
                    }
                    if (Math.abs(downX - moveX) < DeviceUtils.dpToPx(viewContext, 10)) {
                        checkLongPressTimeout();
                    }
                    // A long hold presses the button, sends the pending click at the finger and
                    // starts a MoveTask.
                    if (isLongHold) {
                        activity.setCursorPressed(true);
                        activity.setMouseButtonPressed(true);
                        sendPendingClick(mouseMode, pointerX, pointerY,
                                toScreenX((int) event.getX(0) - activity.getLeftInset()),
                                toScreenY((int) event.getY(0)));
                        new MoveTask(this).start();
                    } else if (!isMultiPoint && !isLongHold) {
                        Logger.debug("isLongPress : " + isLongPress);
                        // procRemoteDrag returning true means this move was fully handled.
                        if (procRemoteDrag(event, mouseMode, trackCursor, pointerX, pointerY)) {
                            break;
                        }
                    }
                    if (event.getPointerCount() == 2 && !isZoomMode) {
                        if (scrollDeltaY1 < Math.abs(lastMoveY - event.getY(0))) {
                            scrollDeltaY1 = (int) (lastMoveY - event.getY(0));
                        }
                        if (scrollDeltaY2 < Math.abs(secondY - event.getY(1))) {
                            scrollDeltaY2 = (int) (secondY - event.getY(1));
                        }
                        // Both fingers must move past 5 dp in the same direction, 10 px at density
                        // 2.0, before a wheel step is sent.
                        if (scrollDeltaY1 > DeviceUtils.dpToPx(viewContext, 5)
                                && scrollDeltaY2 > DeviceUtils.dpToPx(viewContext, 5)) {
                            isDoubleTouchScroll = true;
                            sendMouseWheel(true);
                            break;
                        }
                        if (scrollDeltaY1 < -DeviceUtils.dpToPx(viewContext, 5)
                                && scrollDeltaY2 < -DeviceUtils.dpToPx(viewContext, 5)) {
                            isDoubleTouchScroll = true;
                            sendMouseWheel(false);
                            break;
                        }
                    }
                    Logger.debug("MouseEvent Move isScreenMoveable " + screenMovable);
                    if (!screenMovable) {
                        return false;
                    }
                    // One finger pans at once in mouse mode; in touch mode it must first move 3 dp
                    // sideways.
                    if (event.getPointerCount() == 1 && !isDoubleTouchScroll && hasMoveStart
                            && (mouseMode || Math.abs(downX - moveX) > DeviceUtils.dpToPx(viewContext, 3))) {
                        isScreenMoveMode = true;
                        Logger.debug("MouseEvent procMove");
                        procScrollMove(event, mouseMode);
                        break;
                    }
                    // A pinch is handled only for gestures that began with two fingers.
                    // handleZoomStart runs only after a jump of more than 10 px.
                    if (event.getPointerCount() == 2 && !hasMoveStart
                            && Math.abs(downX - moveX) > DeviceUtils.dpToPx(viewContext, 3)) {
                        touchX = event.getX(0);
                        touchY = event.getY(0);
                        touchX2 = event.getX(1);
                        touchY2 = event.getY(1);
                        checkMoveThreshold();
                        pinchDistance = (float) Math.sqrt(Math.pow(touchX2 - touchX, 2.0) + Math.pow(touchY2 - touchY, 2.0));
                        pinchDelta = lastPinchDistance > -1.0F ? pinchDistance - lastPinchDistance : 0.0F;
                        if (Math.abs(pinchDelta) > 10.0F) {
                            handleZoomStart(event);
                        }
                        lastPinchDistance = prevZoomDistance = pinchDistance;
                        break;
                    }
                    // Otherwise the finger positions become the new reference for the movement
                    // checks.
                    if (event.getPointerCount() == 1) {
                        oldPosX1 = (short) (int) event.getX(0);
                        oldPosY1 = (short) (int) event.getY(0);
                        break;
                    }
                    if (event.getPointerCount() == 2) {
                        oldPosX1 = (short) (int) event.getX(0);
                        oldPosY1 = (short) (int) event.getY(0);
                        oldPosX2 = (short) (int) event.getX(1);
                        oldPosY2 = (short) (int) event.getY(1);
                    }
                }
                break;
            case 6: // ACTION_POINTER_UP
                handleThreeFingerSwitch(event);
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Little-endian int at the given offset; fewer than four bytes left makes arraycopy throw.
     */
    public final int readInt(byte[] data, int offset) {
        System.arraycopy(data, offset, byteBuf4, 0, 4);
        return Converter.readIntLittleEndian(byteBuf4);
    }

    /**
     * Centres a frame smaller than the view with a negative scroll. Otherwise it pulls the scroll
     * back when it has passed the left or top edge or left a gap at the far edge. Example at zoom
     * 50: a 1000 px view and an 800 px frame leave a 200 px gap, so scrollX becomes -200.
     */
    public final void fitScrollPosition() {
        int deltaY = 0;
        int deltaX;
        if (getWidth() > getZoomedValue(framebufferWidth)) {
            int gap = getWidth() - getZoomedValue(framebufferWidth);
            deltaX = -scrollX - toFramebufferX(gap / 2);
        } else {
            deltaX = scrollX < 0 ? -scrollX
                    : getWidth() - (getZoomedValue(framebufferWidth) - getScrollViewX()) > 0
                            ? -toFramebufferX(getWidth() - (getZoomedValue(framebufferWidth) - getScrollViewX()))
                            : 0;
        }
        // Vertical position is left alone while the keyboard is shown, so content moved up above
        // the keyboard stays there.
        if (!activity.isKeyboardVisible()) {
            if (getHeight() > getZoomedValue(framebufferHeight)) {
                int gap = getHeight() - getZoomedValue(framebufferHeight);
                deltaY = -scrollY - toFramebufferX(gap / 2);
            } else if (scrollY < 0) {
                deltaY = -scrollY;
            } else if (getHeight() - (getZoomedValue(framebufferHeight) - getScrollViewY()) > 0) {
                deltaY = -toFramebufferX(getHeight() - (getZoomedValue(framebufferHeight) - getScrollViewY()));
            }
        }
        scrollByEx(deltaX, deltaY);
    }

    /**
     * Sends the monitor number as a 4-byte little-endian int.
     */
    public final void sendScreenMode(int mode) {
        byte[] message = new byte[4];
        System.arraycopy(Converter.getBytesFromIntLE(mode), 0, message, 0, 4);
        controller.connection.send(205, 2, message, 4);
    }

    /**
     * The point is already in remote coordinates.
     */
    public final void sendMouseClickPair(int x, int y) {
        controller.sendMouseDown(x, y, false);
        controller.sendMouseUp(x, y);
    }

    @Override
    public final void setScreenSizeFull(int width, int height, int colorBit) {
        if (width >= 0 && height >= 0) {
            framebufferWidth = width;
            framebufferHeight = height;
            cursorY = colorBit;
            controller.connection = AppState.getInstance().connection;
            if (GlobalState.resolutionChangeEnabled) {
                Logger.debug("setScreenSize before screenResolutionProc");
                if (!checkResolutionFit(width, height, colorBit)) {
                    return;
                }
            } else {
                Logger.debug("setScreenSize before screenStretchProc");
                if (!checkScreenStretch(width, height)) {
                    return;
                }
            }
            GlobalState.resolutionRequestTime = 0L;
            GlobalState.stretchWidth = 0;
            GlobalState.stretchHeight = 0;
            storeScreenSize(width, height);
            createFrameBitmap();
            if (GlobalState.sourceBitmapPixels == null) {
                Logger.debug("setScreenSize sourceBitmapPixels allocate : framebufferwidth : " + framebufferWidth);
                GlobalState.sourceBitmapPixels = new int[getMaxPixels()];
            }
            activity.hideLoadingDialog();
            controller.connection = AppState.getInstance().connection;
            controller.initialize();
            updateConnectionLabel();
            if (AppState.getInstance().screenInfo == null) {
                requestScreenInfo();
            }
            cachedWidth = getWidth();
        }
    }

    /**
     * A relative request adds to GlobalState's monitor, but the duplicate check uses this view's
     * own number. Nothing happens with one monitor or a number outside 1 to count. Example:
     * current 2 of 3 with +1 shows 3. Returning to monitor 1 first restores its last size.
     */
    public final void switchMonitor(int monitor, boolean absolute) {
        if (AppState.getInstance().screenInfo != null && AppState.getInstance().screenInfo.monitorCount > 1) {
            if (!absolute) {
                monitor += GlobalState.currentMonitor;
            }
            if (monitor > 0 && monitor <= AppState.getInstance().screenInfo.monitorCount
                    && this.currentMonitor != monitor) {
                if (monitor == 1) {
                    sendLastResolution();
                }
                sendScreenMode(monitor);
                String msg = activity.getString(raltetix.AndroidViewer.R.string.msg_screen_monitor_switch);
                activity.showToast(String.format(msg, String.valueOf(monitor)), 1);
                this.currentMonitor = monitor;
            }
        }
    }

    @Override
    public final void sendStringC(String text) {
        if (text.length() > 0) {
            try {
                byte[] bytes = text.getBytes("UTF-16LE");
                int length = bytes.length;
                byte[] message = new byte[length + 2];
                System.arraycopy(bytes, 0, message, 0, length);
                controller.connection.send(215, 6, message, message.length);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void sendLockState(boolean lock) {
        Logger.debug("GlobalStatic.g_agentInfo.type : " + AppSession.getInstance().agentInfo.agentType);
        if (AppSession.getInstance().agentInfo.isVirtualPc()) {
            activity.showToast(activity.getString(raltetix.AndroidViewer.R.string.virtualpc_monitor_not_lock), 1);
        } else if (lock) {
            controller.connection.send(222, 50);
        } else {
            controller.connection.send(222, 51);
        }
    }

    public final void parseMonitorInfo(byte[] data) {
        // Parsed only while no monitor info is stored. Layout: 16 bytes of bounds, a 4-byte count,
        // then 24 bytes per monitor holding id, rectangle and colour depth.
        if (AppState.getInstance().screenInfo == null) {
            if (data == null || data.length < 20) {
                return;
            }
            if (AppState.getInstance().screenInfo == null) {
                AppState.getInstance().screenInfo = new MonitorState();
            }
            byte[] boundsBytes = new byte[16];
            int[] colorDims = new int[2];
            int[] rectDims = new int[2];
            int[] idDims = new int[2];
            byte[] countBytes = new byte[4];
            System.arraycopy(data, 0, boundsBytes, 0, 16);
            System.arraycopy(data, 16, countBytes, 0, 4);
            RemoteRect bounds = new RemoteRect();
            bounds.save(boundsBytes, 0);
            int count = Converter.readIntLittleEndian(countBytes);
            // The count must fit the data. Example: 68 bytes allow (68 - 20) / 24 = 2 monitors. A
            // bad count drops the new monitor info.
            if (count < 0 || count > (data.length - 20) / 24) {
                AppState.getInstance().screenInfo = null;
                return;
            }
            idDims[0] = count;
            idDims[1] = 4;
            rectDims[0] = count;
            rectDims[1] = 16;
            byte[][] idBytes = (byte[][]) Array.newInstance(byte.class, idDims);
            colorDims[0] = count;
            colorDims[1] = 4;
            byte[][] rectBytes = (byte[][]) Array.newInstance(byte.class, rectDims);
            byte[][] colorBytes = (byte[][]) Array.newInstance(byte.class, colorDims);
            int offset = 20;
            for (int i = 0; i < count; i++) {
                System.arraycopy(data, offset, idBytes[i], 0, 4);
                System.arraycopy(data, offset + 4, rectBytes[i], 0, 16);
                System.arraycopy(data, offset + 20, colorBytes[i], 0, 4);
                offset += 24;
            }
            int[] ids = new int[count];
            RemoteRect[] rects = new RemoteRect[count];
            int[] colorBits = new int[count];
            for (int i = 0; i < count; i++) {
                ids[i] = Converter.readIntLittleEndian(idBytes[i]);
                rects[i] = new RemoteRect();
                rects[i].save(rectBytes[i], 0);
                colorBits[i] = Converter.readIntLittleEndian(colorBytes[i]);
                if (i == 0) {
                    // The first monitor's size and depth become the activity's remote size, which
                    // later sizes the frame from pixel packets.
                    activity.remoteWidth = rects[0].right - rects[0].left;
                    activity.remoteHeight = rects[0].bottom - rects[0].top;
                    activity.remoteDensity = colorBits[0];
                }
                // The monitor at the origin is the primary one.
                if (rects[i].left == 0 && rects[i].top == 0) {
                    GlobalState.requestedWidth = (short) (rects[i].right - rects[i].left);
                    GlobalState.requestedHeight = (short) (rects[i].bottom - rects[i].top);
                    GlobalState.requestedColorBit = (short) colorBits[i];
                }
            }
            AppState.getInstance().screenInfo.bounds = bounds;
            AppState.getInstance().screenInfo.monitorCount = count;
            AppState.getInstance().screenInfo.monitorIds = ids;
            AppState.getInstance().screenInfo.monitorRects = rects;
            AppState.getInstance().screenInfo.monitorColorBits = colorBits;
        }
    }

    /**
     * Sends nothing until storeScreenSize has recorded a primary size.
     */
    public final void sendLastResolution() {
        if (GlobalState.lastScreenWidth != 0) {
            CaptureOption message = buildMouseMessage(GlobalState.lastScreenWidth, GlobalState.lastScreenHeight);
            controller.connection.send(217, 4, message, message.size());
        }
    }

    public final void setCursorX(int x) {
        this.cursorX = x;
    }

    public final void sendMouseAt(int x, int y) {
        controller.sendMouseDown(x, y, true);
        controller.sendMouseUp(x, y);
    }

    public final void onResolutionEvent(int width, int height, int colorBit) {
    }

    /**
     * Layout: a 4-byte root length and root text, a 4-byte count, then for each file a
     * length-prefixed path and a length-prefixed extra block, which is skipped. Only the first
     * list is taken until stopSharing clears the flag.
     */
    public final void parseFileList(byte[] data) {
        if (!GlobalState.fileListReceived) {
            AppState.getInstance().fileEntries.clear();
            int rootLen = readInt(data, 0);
            String summary = decodeEucKr(data, 4, rootLen) + "&";
            int pos = rootLen + 4;
            int fileCount = readInt(data, pos);
            String listing = summary + String.valueOf(fileCount) + "&";
            pos += 4;
            for (int i = 0; i < fileCount; i++) {
                int pathLen = readInt(data, pos);
                pos += 4;
                String path = decodeEucKr(data, pos, pathLen);
                listing = listing + path + "&";
                int extraPos = pos + pathLen;
                int extraLen = readInt(data, extraPos);
                int extraStart = extraPos + 4;
                if (extraLen > 0) {
                    System.arraycopy(data, extraStart, new byte[extraLen], 0, extraLen);
                }
                pos = extraStart + extraLen;
                if (path.length() > 0) {
                    addFileEntry(path);
                }
            }
            sharing = true;
            new Thread(new BackgroundRunnable(this)).start();
            GlobalState.fileListReceived = true;
        }
    }

    public final void stopSharing() {
        sharing = false;
        GlobalState.fileListReceived = false;
        controller.connection.send(208, 0);
    }

    public final void setCurrentMonitor(int monitor) {
        this.currentMonitor = monitor;
    }

    /**
     * Sends a mouse move to the given remote point.
     */
    @Override
    public final void sendKeyPair(int x, int y) {
        controller.sendMouseMove(x, y);
    }

    @Override
    public final void setScreenSizeResize(int width, int height, int colorBit) {
        if (width >= 0 && height >= 0) {
            if (GlobalState.resolutionChangeEnabled) {
                if (!screenReResolutionProc(width, height)) {
                    recycleSourceBitmap();
                    return;
                }
            } else if (!checkScreenStretch(width, height)) {
                recycleSourceBitmap();
                return;
            }
            GlobalState.resolutionRequestTime = 0L;
            GlobalState.stretchWidth = 0;
            GlobalState.stretchHeight = 0;
            storeScreenSize(width, height);
            if (this.framebufferWidth != width || this.framebufferHeight != height) {
                this.framebufferWidth = width;
                this.framebufferHeight = height;
                this.cursorY = colorBit;
                if (AppState.getInstance().frameBitmap != null) {
                    synchronized (AppState.getInstance().frameBitmap) {
                        recycleSourceBitmap();
                        createFrameBitmap();
                    }
                } else {
                    createFrameBitmap();
                }
                resetAnimation();
                if (GlobalState.sourceBitmapPixels == null
                        || GlobalState.sourceBitmapPixels.length < framebufferWidth * framebufferHeight) {
                    Logger.debug("setScreenReSize sourceBitmapPixels allocate : framebufferwidth : " + framebufferWidth);
                    GlobalState.sourceBitmapPixels = new int[getMaxPixels()];
                }
            }
            activity.hideLoadingDialog();
            controller.connection = AppState.getInstance().connection;
            controller.initialize();
            updateConnectionLabel();
            if (AppState.getInstance().screenInfo == null) {
                requestScreenInfo();
            }
            handler.post(new RefreshRunnable(this));
        }
    }

    /**
     * Only the second int is used. The menu bar is shown unless the keyboard is up, and lastState
     * follows each change.
     */
    public final void parseStatus(byte[] data) {
        readInt(data, 0);
        int state = readInt(data, 4);
        readInt(data, 8);
        readInt(data, 12);
        readInt(data, 16);
        readInt(data, 20);
        if (state == lastState) {
            if (!activity.isKeyboardVisible()) {
                activity.showMenuBar();
            }
        } else {
            if (!activity.isKeyboardVisible()) {
                activity.showMenuBar();
            }
            lastState = state;
        }
    }

    @Override
    public final int getZoomedValue(int value) {
        return (int) (value * (zoomPercent / 100.0F));
    }

    public final void stopDrawing() {
        stopRequested = false;
        controller.connection.send(207, 2);
    }

    public final void onAdjust(int x, int y) {
    }

    public final void onScreenAreaChanged(int x, int y, int value) {
    }

    public final void onReceiveData(byte[] data) {
    }

    @Override
    public final void requestScreenshot() {
        controller.connection.send(206, 150);
    }

    public final void setCursorType(int type) {
    }

    public final void onReceiveImage(byte[] data) {
    }

    /**
     * The added NUL becomes two zero bytes in UTF-16LE, ending the name.
     */
    public final void sendDeviceName() {
        byte[] name = (AppSession.getInstance().agentInfo.agentName + "\0").getBytes(Charset.forName("UTF-16LE"));
        controller.connection.send(220, 0, name, name.length);
    }

    public final void onFileData(byte[] data) {
    }

    public final boolean isMultiPointActive() {
        return isMultiPoint;
    }

    /**
     * Float division, so a zero height gives infinity or NaN rather than an exception.
     */
    public final float getAspectRatio() {
        return (float) framebufferWidth / framebufferHeight;
    }

    public final boolean isSharing() {
        return sharing;
    }

    public final void sendCaptureSettings() {
        CaptureOption message = buildScreenMessage();
        controller.connection.send(217, 4, message, message.size());
    }

    public final void onAgentReady() {
    }

    /**
     * Returns the shared array itself, not a copy.
     */
    public final int[] getPixelBuffer() {
        return GlobalState.sourceBitmapPixels;
    }

    @Override
    public final void postRefresh() {
        handler.post(postRunnable);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (surfaceHolder.getSurface().isValid()) {
            drawFrame(canvas);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = right - left;
        viewHeight = bottom - top;
        if (sourceBitmap != null) {
            fitMatrixToView(fitMatrix);
        }
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    public final void resetAnimation() {
        animDx = 1;
        animDy = 1;
        animX = 0;
        animY = 0;
    }

    public final void onFrameStart() {
    }

    public final void onFrameEnd() {
    }

    /**
     * The reply, 223/1, carries the resolution list handled in handlePayload.
     */
    public final void requestStatus() {
        controller.connection.send(223, 1);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    public final void onStateA() {
    }

    public final void onStateB() {
    }

    public final boolean shouldRetry() {
        return false;
    }

    public final void onDisconnect() {
    }

    public final void onReconnect() {
    }

    public final void stopDrawingThread() {
    }

    public final void resetSurface() {
        handler.post(new ResetRunnable(this));
    }

    /**
     * The agent's monitors (205/1), its selected monitor (205/2), screen pixels (210/1), resolutions (223/1) and
     * system information (221/1, also the process screen's).
     */
    @Override
    public final boolean handlePayload(int command, int type, byte[] payload) {
        // A null payload is reported as not handled.
        if (payload == null) {
            return false;
        }
        if (command == 205 && type == 1) {
            parseMonitorInfo(payload);
            // Once the screen is shown, monitor info after a resolution or monitor change leads with the
            // selected monitor's rectangle: the screen's new size.
            if (AppState.getInstance().frameBitmap != null && payload.length >= 16) {
                // The first four ints are left, top, right and bottom. Example: 0, 0, 1920, 1080
                // gives 1920x1080, and a change resizes the frame using the remote depth as colour
                // depth.
                int width = readInt(payload, 8) - readInt(payload, 0), height = readInt(payload, 12) - readInt(payload, 4);
                if (width > 0 && height > 0 && (width != framebufferWidth || height != framebufferHeight)) {
                    setScreenSizeResize(width, height, activity.remoteDensity);
                }
            }
        } else if (command == 205 && type == 2 && payload.length >= 4) {
            // ByteBuffer reads big-endian by default, unlike readInt, which reads little-endian.
            GlobalState.currentMonitor = ByteBuffer.wrap(payload).getInt();
            setCurrentMonitor(GlobalState.currentMonitor);
        } else if (command == 223 && type == 1) {
            parseResolutionList(payload);
            GlobalState.resolutionReady = true;
        } else if (command == 221 && type == 1) {
            // Picks up the current screen instances each time, so a screen opened later still
            // receives the data.
            setSystemActivity(SystemActivity.instance);
            setProcessActivity(ProcessActivity.instance);
            if (processActivity != null) {
                processActivity.onSystemInfo(payload);
            }
            parseSystemInfo(payload, payload.length);
        } else if (command == 210 && type == 1 && payload.length >= 16) {
            // Pixel packet header: x, y, width and height as little-endian ints. The first packet
            // sizes the frame to cover both the monitor size and this rectangle.
            int x = readInt(payload, 0);
            int y = readInt(payload, 4);
            int w = readInt(payload, 8);
            int h = readInt(payload, 12);
            if (AppState.getInstance().frameBitmap == null) {
                setScreenSizeFull(Math.max(activity.remoteWidth, x + w), Math.max(activity.remoteHeight, y + h),
                        activity.remoteDensity);
            }
            int[] pixels = GlobalState.sourceBitmapPixels;
            // Rejects packets too short for w*h pixels or reaching past the framebuffer width or
            // the array. Example: a 4x3 rectangle needs at least 64 bytes.
            if (pixels == null || payload.length < 16 + 4 * w * h || x + w > framebufferWidth
                    || (y + h) * framebufferWidth > pixels.length) {
                return false;
            }
            // Each row of w little-endian ints lands at its framebuffer offset, using the
            // framebuffer width as stride.
            IntBuffer rows = ByteBuffer.wrap(payload, 16, 4 * w * h).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
            for (int row = 0; row < h; row++) {
                rows.get(pixels, framebufferWidth * (y + row) + x, w);
            }
            updatePixels(x, y, w, h);
        } else {
            return false;
        }
        return true;
    }

    /** The surface draws every screen type the same way. */
    @Override
    public final void setScreenType(int type) {
    }

    /** Mode 1 draws continuously: each frame as it comes. */
    @Override
    public final void setRenderMode(int mode) {
        // Other modes leave drawing as it is.
        if (mode == 1) {
            resumeRendering();
        }
    }

    /** The surface draws the whole frame on every refresh. */
    @Override
    public final void setForceRedraw(boolean force) {
    }

    /** On: the whole remote screen fits the view; off: it fills the view. */
    @Override
    public final void setAutoFit(boolean autoFit) {
        if (autoFit) {
            zoomToFit();
        } else {
            zoomToMax();
        }
    }

    @Override
    public final void pauseRendering() {
        // onDraw stops running until resumeRendering.
        setWillNotDraw(true);
    }

    @Override
    public final void resumeRendering() {
        setWillNotDraw(false);
        postInvalidate();
    }

    @Override
    public void release() {
        // Drops every posted runnable and message before recycling the shared frame bitmap.
        handler.removeCallbacksAndMessages(null);
        recycleSourceBitmap();
    }

    @Override
    public final void saveCapture() throws IOException {
        String path = ScreenshotUtil.createFilePath();
        FileOutputStream stream = new FileOutputStream(path);
        try {
            AppState.getInstance().frameBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        } finally {
            stream.close();
        }
        ScreenshotUtil.notifySaved(activity, path);
    }

    /** Sent as the Windows key sequences: Win+L, Win U R (restart), Win U U. */
    @Override
    public final void sendSystemCommand(short command) {
        // Values other than 0, 1 and 2 send nothing.
        if (command == 0) {
            sendLeftDoubleTap();
        } else if (command == 1) {
            sendKeyCombo1();
        } else if (command == 2) {
            sendKeyCombo2();
        }
    }
}

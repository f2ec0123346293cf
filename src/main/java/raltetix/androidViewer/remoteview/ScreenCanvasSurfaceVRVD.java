/*
 * Shows a remote screen on an Android SurfaceView and turns local touches into remote mouse, key,
 * text and touch messages. Encoded frame data reaches onFrameDecoded. The native decoder inflates
 * it into rawBuffer. drawRects then converts the one-byte palette indices into colours in
 * pixelBuffer and copies each rect into the bitmap shared through AppState. drawFrame crops that
 * bitmap by offsetX/offsetY and zoomLevel and stretches it over the view. Zoom is a percentage:
 * scaleToReal turns framebuffer pixels into view pixels and getScrollDelta goes the other way, and
 * click coordinates pass through getScrollXForPoint/getScrollYForPoint before they are sent.
 * setInitScreen or reResolveSurface must run before decoding, because they allocate the direct
 * buffers, pixel array and bitmap that decoding writes into and they restart the render thread.
 */
package raltetix.androidViewer.remoteview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;

import com.raltetix.data.ServerInfo;
import com.raltetix.phone2phone.DirtyRect;
import com.raltetix.phone2phone.P2PNative;

import control.Converter;

import app.core.DataBuffer;
import app.core.IntLeCodec;
import decorder.model.RemoteRect;
import decorder.model.ScreenConfig;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.HashMap;

import raltetix.androidViewer.common.Palette;
import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;

import app.core.AppSession;
import unnamed.AppState;
import app.core.SpeexDecoder;
import app.core.DeviceUtils;
import unnamed.EncodedPacket;
import unnamed.GlobalStatic;
import unnamed.InputSender;
import app.core.Logger;
import app.core.ResolutionEntry;
import app.core.ResolutionInfoMessage;
import unnamed.ScreenInfo;

/**
 * Implements the ScreenCanvasControl callbacks used by the connection layer. The GestureDetector
 * and SurfaceHolder callback methods in this class do nothing or return false, so touch behaviour
 * comes from the private helpers and the helper threads they start.
 */
public class ScreenCanvasSurfaceVRVD extends SurfaceView implements GestureDetector.OnGestureListener,
        SurfaceHolder.Callback, Runnable, ScreenCanvasControl {
    public static final int MODE_FIT_SCREEN = 0;
    public static final int MODE_FIT_WIDTH = 1;
    public static final int MODE_NONE = 0;
    public static final float MIN_ZOOM_SCALE = 1.0f;
    /**
     * fitMatrixToView caps its fit scale at the literal 4.0, which equals this constant.
     */
    public static final float MAX_ZOOM_SCALE = 4.0f;
    public static final float DOUBLE_TAP_ZOOM_SCALE = 1.5f;
    static final int SAMPLE_RATE_UNIT = 8000;
    static final int DEFAULT_QUALITY = 62;
    static final int DEFAULT_FRAME_STEP = 1;
    /**
     * Rebuilt on every drawFrame call; static, so every instance of this view shares the same two
     * rects.
     */
    private static Rect srcRect;
    private static Rect dstRect;
    /**
     * Maps scroll task ids to a running flag; cleared at each touch start by recordTouchStart and
     * filled by cacheTouch; static, so shared across instances.
     */
    private static HashMap scrollTasks = new HashMap<>();
    private static long scrollTaskId = 0L;
    /**
     * Reset to 0 together with surfaceStateA whenever startRenderThread launches a new render
     * thread.
     */
    volatile int surfaceStateVolatile;
    int touchMode;
    int lastViewWidth;
    float touchX0;
    float touchY0;
    float lastZoomX;
    float lastZoomY;
    float touchX1;
    float touchY1;
    float touchX2;
    float touchY2;
    float zoomDelta;
    float zoomDistance;
    float dragDistance;
    int layoutWidth;
    int layoutHeight;
    int touchSlop;
    ScreenEventListener listener;
    private int screenMode;
    private int colorDepth;
    private Context appContext;
    private long downTime;
    private long pressStartTime;
    private ByteBuffer encodedBuffer;
    private ByteBuffer rawBuffer;
    private RenderThread renderThread;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private float gestureDownX;
    private float gestureUpX;
    private float gestureUpY;
    private float gestureDownY;
    int codecType;
    public int cursorWidth;
    public int cursorHeight;
    AudioTrack audioTrack;
    IntLeCodec soundCodec;
    private MotionEvent lastEvent;
    private int zoomSampleCount;
    private long lastZoomTime;
    private Bitmap cursorBitmap;
    private Paint framePaint;
    float cursorX;
    float cursorY;
    private float pendingZoom;
    private long lastFrameTime;
    /**
     * Pending click position, where -1 means none; sendPendingRightClick sends only when both are
     * 0 or more and then sets both back to -1.
     */
    int pendingX;
    int pendingY;
    /**
     * Framebuffer coordinates of the last click; sendMouseWheel and sendMouseDown reuse them
     * instead of taking a new position.
     */
    int mouseX;
    int mouseY;
    /**
     * Scratch copy of one rect's bytes; drawRects allocates it once per call at the decoded
     * length, and drawRect expects it to exist already.
     */
    private byte[] rectBuffer;
    private byte[] pixelTemp;
    /**
     * One int colour per framebuffer pixel, laid out row by row with framebufferWidth as the
     * stride; sized in resetFramebuffer.
     */
    private int[] pixelBuffer;
    Canvas drawCanvas;
    Bitmap frameBitmap;
    int[] sourcePixels;
    int[] targetPixels;
    int framebufferWidth;
    int framebufferHeight;
    int displayWidth;
    int displayHeight;
    InputSender inputSender;
    int viewOffsetX;
    int viewOffsetY;
    GestureDetector gestureDetector;
    SurfaceHolder surfaceHolder;
    volatile int surfaceStateA;
    public Handler uiHandler = new Handler();
    /**
     * Zoom as a percentage, where 100 maps one framebuffer pixel to one view pixel; 0 means not
     * yet computed, and initZoomLevel fills it in on the first draw.
     */
    int zoomLevel = 0;
    private int zoomLevelX = 0;
    private int zoomLevelY = 0;
    int pinchCounter = 0;
    int deviceWidth = 0;
    int deviceHeight = 0;
    private boolean surfaceReady = true;
    boolean renderRunning = false;
    private boolean paused = false;
    private int frameCounter = 0;
    private final short edgeSize;
    private boolean isTwoPoint;
    private boolean hasMoved;
    private boolean isMultiPoint;
    public boolean touchStarted;
    boolean isLongPress;
    public boolean isVeryLongPress;
    boolean tapConsumed;
    boolean isDragMode;
    private boolean isScreenMoveMode;
    private boolean isZoomMode;
    private boolean isDoubleTouchScroll;
    /**
     * Scroll origin in framebuffer pixels; clampScrollToBounds makes it negative to center a frame
     * that is smaller than the view.
     */
    private int offsetX;
    private int offsetY;
    private Handler gestureHandler;
    private long touchDownTime;
    private int touchDownX;
    private int touchDownY;
    private final int flingTimeLimit;
    private final int flingDistance;
    boolean showCursor;
    /**
     * Last recorded finger positions truncated to short; a value of 0 counts as not recorded, and
     * the 25-pixel click-area checks are skipped in that case.
     */
    private short oldPosX1;
    private short oldPosY1;
    private short oldPosX2;
    private short oldPosY2;
    private short oldPosX3;
    private short oldPosY3;
    private boolean isClickArea;
    private final short clickTolerance;
    private short monitorSwitch;
    private boolean twoTapSent;
    /**
     * Percentage added or removed per pinch step; zoomIn and zoomOut use it, and the pinch
     * handlers set it back to 7 on each step.
     */
    int zoomStep;
    private int previousZoom;
    /**
     * Zoom percentage at which the larger fit ratio fills the view; set by initZoomLevel and used
     * by onZoomToFit.
     */
    int fitZoom;
    boolean minZoomCalculated;
    private int defaultZoom;
    /**
     * Lowest zoom percentage allowed; 50 until updateMinZoom replaces it with the smaller fit
     * ratio.
     */
    int minZoom;
    /**
     * Running total of encoded bytes received, posted to the activity's traffic handler after
     * every packet.
     */
    int receivedBytes;
    int rotationAngle;
    private int savedOffsetX;
    private int savedOffsetY;
    private int savedZoom;
    /**
     * Volatile so the render thread sees changes made on other threads; startRenderThread sets
     * both flags back to 1.
     */
    volatile int redrawRequested;
    volatile int refreshRequested;
    private Runnable postScrollTask;
    int pendingScroll;
    /**
     * -1 means no earlier pinch distance, so the next zoom delta is taken as 0.
     */
    float previousDistance;
    /**
     * baseMatrix holds the fit from fitMatrixToView and panMatrix the pan from postPan;
     * getViewMatrix combines them into drawMatrix.
     */
    Matrix baseMatrix;
    Matrix panMatrix;
    Matrix drawMatrix;
    /**
     * Four-byte scratch array for readIntAt, overwritten on every call.
     */
    private byte[] intBuffer;
    /**
     * Reused by decodeEucKr for strings up to 200 bytes; it is replaced by a larger array when a
     * longer string arrives.
     */
    private byte[] stringBuffer;
    private View overlayView;
    boolean isStopped;
    String logTag;
    SpeexDecoder audioDecoder;
    private boolean audioEnabled;
    private int colorMode;
    private float lastMoveX;
    private float lastMoveY;
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    private boolean moved;
    /**
     * Press durations in milliseconds; checkLongPressTimer uses the same 500 and 2000 values as
     * literals.
     */
    final int longPressTime;
    final int veryLongPressTime;
    final int doubleTapTime;
    boolean flingActive;
    private boolean cursorMode;
    /**
     * View diagonal divided by this gives getDiagonalPixels.
     */
    final float diagonalDivisor;
    final int swipeMinTime;
    final int swipeMaxTime;
    final int swipeThreshold;
    int swipeCount;
    int swipeDeltaX;
    int swipeDeltaY;
    private boolean rotating;
    /**
     * Byte position inside the decoded buffer; drawRects resets it to 0 and advances it across all
     * rects of one packet.
     */
    private int readOffset;
    /**
     * Derived from bitsPerPixel in resetFramebuffer; only the one-byte-per-pixel case is converted
     * to colours by the draw loops.
     */
    private int bytesPerPixel;
    private int bytesPerLine;
    private int defaultWidth;
    private int defaultHeight;
    private int bitsPerPixel;
    /**
     * Cast from the constructor context, so the view only works when hosted by
     * ScreenCanvasMobileActivity.
     */
    ScreenCanvasMobileActivity activity;
    ScreenCanvasSurfaceVRVD selfRef;

    /**
     * Sets the same defaults as the XML constructor and then runs initView; width and height are
     * not read.
     */
    public ScreenCanvasSurfaceVRVD(Context context, int width, int height) {
        super(context);
        edgeSize = 150;
        isTwoPoint = false;
        hasMoved = false;
        isMultiPoint = false;
        touchStarted = false;
        isLongPress = false;
        isVeryLongPress = false;
        tapConsumed = false;
        isDragMode = false;
        isScreenMoveMode = false;
        isZoomMode = false;
        isDoubleTouchScroll = false;
        offsetX = 0;
        offsetY = 0;
        gestureHandler = new GestureHandler(this);
        touchDownTime = 0L;
        touchDownX = 0;
        touchDownY = 0;
        flingTimeLimit = 250;
        flingDistance = 100;
        showCursor = false;
        oldPosX1 = 0;
        oldPosY1 = 0;
        oldPosX2 = 0;
        oldPosY2 = 0;
        oldPosX3 = 0;
        oldPosY3 = 0;
        isClickArea = true;
        clickTolerance = 25;
        monitorSwitch = 0;
        twoTapSent = false;
        zoomStep = 7;
        previousZoom = 0;
        fitZoom = 0;
        minZoomCalculated = false;
        defaultZoom = 100;
        minZoom = 50;
        receivedBytes = 0;
        rotationAngle = 0;
        savedOffsetX = 0;
        savedOffsetY = 0;
        savedZoom = 0;
        redrawRequested = 1;
        refreshRequested = 1;
        postScrollTask = new PostScrollTask(this);
        pendingScroll = 0;
        previousDistance = -1.0F;
        baseMatrix = new Matrix();
        panMatrix = new Matrix();
        drawMatrix = new Matrix();
        intBuffer = new byte[4];
        stringBuffer = new byte[200];
        overlayView = null;
        isStopped = false;
        logTag = "ScreenCanvasSurface";
        audioDecoder = null;
        audioEnabled = false;
        colorMode = 1;
        lastMoveX = 0.0F;
        lastMoveY = 0.0F;
        startX = 0.0F;
        startY = 0.0F;
        endX = 0.0F;
        endY = 0.0F;
        moved = false;
        longPressTime = 500;
        veryLongPressTime = 2000;
        doubleTapTime = 200;
        flingActive = false;
        cursorMode = false;
        diagonalDivisor = 5.5F;
        swipeMinTime = 400;
        swipeMaxTime = 1000;
        swipeThreshold = 10;
        swipeCount = 0;
        swipeDeltaX = 0;
        swipeDeltaY = 0;
        rotating = false;
        readOffset = 0;
        bytesPerPixel = 0;
        bytesPerLine = 0;
        defaultWidth = 480;
        defaultHeight = 800;
        bitsPerPixel = 8;
        // The cast throws ClassCastException if the context is some other activity.
        activity = (ScreenCanvasMobileActivity) context;
        selfRef = this;
        // Runs last, after every default is in place; it reads the display size, builds the
        // gesture detector, picks up the shared InputSender and attaches the surface callback.
        initView(context);
    }

    /**
     * Constructor used for layout inflation; its field setup matches the other constructor line
     * for line.
     */
    public ScreenCanvasSurfaceVRVD(Context context, AttributeSet set) {
        super(context, set);
        edgeSize = 150;
        isTwoPoint = false;
        hasMoved = false;
        isMultiPoint = false;
        touchStarted = false;
        isLongPress = false;
        isVeryLongPress = false;
        tapConsumed = false;
        isDragMode = false;
        isScreenMoveMode = false;
        isZoomMode = false;
        isDoubleTouchScroll = false;
        offsetX = 0;
        offsetY = 0;
        gestureHandler = new GestureHandler(this);
        touchDownTime = 0L;
        touchDownX = 0;
        touchDownY = 0;
        flingTimeLimit = 250;
        flingDistance = 100;
        showCursor = false;
        oldPosX1 = 0;
        oldPosY1 = 0;
        oldPosX2 = 0;
        oldPosY2 = 0;
        oldPosX3 = 0;
        oldPosY3 = 0;
        isClickArea = true;
        clickTolerance = 25;
        monitorSwitch = 0;
        twoTapSent = false;
        zoomStep = 7;
        previousZoom = 0;
        fitZoom = 0;
        minZoomCalculated = false;
        defaultZoom = 100;
        minZoom = 50;
        receivedBytes = 0;
        rotationAngle = 0;
        savedOffsetX = 0;
        savedOffsetY = 0;
        savedZoom = 0;
        redrawRequested = 1;
        refreshRequested = 1;
        postScrollTask = new PostScrollTask(this);
        pendingScroll = 0;
        previousDistance = -1.0F;
        baseMatrix = new Matrix();
        panMatrix = new Matrix();
        drawMatrix = new Matrix();
        intBuffer = new byte[4];
        stringBuffer = new byte[200];
        overlayView = null;
        isStopped = false;
        logTag = "ScreenCanvasSurface";
        audioDecoder = null;
        audioEnabled = false;
        colorMode = 1;
        lastMoveX = 0.0F;
        lastMoveY = 0.0F;
        startX = 0.0F;
        startY = 0.0F;
        endX = 0.0F;
        endY = 0.0F;
        moved = false;
        longPressTime = 500;
        veryLongPressTime = 2000;
        doubleTapTime = 200;
        flingActive = false;
        cursorMode = false;
        diagonalDivisor = 5.5F;
        swipeMinTime = 400;
        swipeMaxTime = 1000;
        swipeThreshold = 10;
        swipeCount = 0;
        swipeDeltaX = 0;
        swipeDeltaY = 0;
        rotating = false;
        readOffset = 0;
        bytesPerPixel = 0;
        bytesPerLine = 0;
        defaultWidth = 480;
        defaultHeight = 800;
        bitsPerPixel = 8;
        activity = (ScreenCanvasMobileActivity) context;
        selfRef = this;
        initView(context);
    }

    private Bitmap getFrameBitmap() {
        return frameBitmap;
    }

    /**
     * Puts multi-touch tracking back to its start state: positions return to 0 so the not-recorded
     * checks skip them, the click area becomes true again, and the drag distance and swipe
     * counters return to zero.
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
        monitorSwitch = 0;
        isTwoPoint = false;
        monitorSwitch = 0;
        dragDistance = 0.0F;
        swipeCount = 0;
        swipeDeltaX = 0;
        swipeDeltaY = 0;
    }

    /**
     * True only when the touch is not moving the screen, not zooming and not multi-pointer;
     * checkLongPressTimer promotes a press to long or very long only in this state.
     */
    final boolean isIdleTouch() {
        return !isScreenMoveMode && !isZoomMode && !isMultiPoint;
    }

    /**
     * Marks a new touch as started and clears every mode flag, so flags from the previous gesture
     * cannot carry over.
     */
    private void beginGesture() {
        touchStarted = true;
        isLongPress = false;
        isDragMode = false;
        isScreenMoveMode = false;
        isZoomMode = false;
        tapConsumed = false;
        isVeryLongPress = false;
    }

    private void endScreenMove() {
        touchStarted = false;
    }

    /**
     * Treats a touch as a scroll only when no drag, zoom, screen move or two-finger wheel scroll
     * is active, and then either a single-finger long press or a two-finger touch that stayed
     * inside the click area without a long press.
     */
    private boolean isScrollGesture() {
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
     * Sets the activity's ignoreNextTap when a pinch zoom ended less than 100 ms ago or when a
     * move, zoom or drag mode is active, so the tap that follows such a gesture is dropped; then
     * it starts the long-press thread.
     */
    private void startLongPressThread() {
        if (System.currentTimeMillis() - lastZoomTime < 100L) {
            activity.ignoreNextTap = true;
        }
        if (isScreenMoveMode) {
            activity.ignoreNextTap = true;
        }
        if (isZoomMode) {
            activity.ignoreNextTap = true;
        }
        if (isDragMode) {
            activity.ignoreNextTap = true;
        }
        new LongPressThread(this).start();
    }

    /**
     * Starts the same thread class as startLongPressThread but skips the ignoreNextTap checks.
     */
    private void startTapThread() {
        new LongPressThread(this).start();
    }

    private static void noopStatic() {}

    /**
     * Sends a press with the flag set to true, then a release, both at the last clicked position
     * in mouseX/mouseY.
     */
    private void sendMouseDown() {
        inputSender.sendMouseDown(mouseX, mouseY, true);
        inputSender.sendMouseUp(mouseX, mouseY);
    }

    private void startZoomThread() {
        new ZoomThread(this).start();
    }

    /**
     * Example: with zoomLevel 100 and zoomStep 7 the zoom becomes 107, the shared GlobalStatic
     * copy is updated, and scrollToZoom shifts the offset so the view center stays put.
     */
    private void zoomIn() {
        previousZoom = zoomLevel;
        zoomLevel += zoomStep;
        GlobalStatic.zoomLevel = (short) zoomLevel;
        scrollToZoom(previousZoom);
    }

    /**
     * Index 0 of a Matrix value array is the X scale, so this returns the horizontal scale factor.
     */
    private static float getMatrixScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[0];
    }

    /**
     * 'P' is the same character as the value 80 that colorCodeShort and buildScreenMsg compare
     * against.
     */
    private static int colorCode(char c) {
        return c == 'P' ? 1215328108 : 1214538857;
    }

    // Orders entries by width, height and color depth; entries with zero width go last.
    private static int compareResolution(ResolutionEntry first, ResolutionEntry second) {
        // Result follows the Comparator convention. Example: 1280x720 compared with 1920x1080
        // gives -1, while 0x0 compared with 800x600 gives 1, because a zero width always sorts
        // after a non-zero width.
        int result = 0;
        if (first.width != 0 || second.width != 0) {
            if (first.width == 0 && second.width != 0) {
                result = 1;
            } else if (first.width != 0 && second.width == 0) {
                result = -1;
            } else if (first.width > second.width) {
                result = 1;
            } else if (first.width == second.width && first.height > second.height) {
                result = 1;
            } else if (first.width == second.width && first.height == second.height && first.colorBit > second.colorBit) {
                result = 1;
            } else if (first.width < second.width) {
                result = -1;
            } else if (first.width == second.width && first.height < second.height) {
                result = -1;
            } else if (first.width == second.width && first.height == second.height && first.colorBit < second.colorBit) {
                result = -1;
            }
        }
        return result;
    }

    // Copies 8-bit palette rects from the decoded buffer into the frame bitmap.
    private int drawRects(ByteBuffer buffer, DirtyRect[] rects, int length) {
        // Each call starts reading at the beginning of the decoded buffer; rects are stored one
        // after another in packet order.
        readOffset = 0;
        rectBuffer = null;
        Logger.format("rects count=%d", rects.length);
        for (int r = 0; r < rects.length; r++) {
            DirtyRect rect = rects[r];
            // Allocated at the full decoded length, so any single rect fits; it is reused for
            // every rect of this packet.
            if (rectBuffer == null) {
                rectBuffer = new byte[length];
            }
            // One byte per pixel is assumed here. A 4x3 rect consumes 12 bytes from the buffer and
            // moves readOffset forward by 12.
            int size = rect.getWidth() * rect.getHeight();
            int count = 0;
            int written = 0;
            while (count < size) {
                rectBuffer[written] = buffer.get(readOffset++);
                count++;
                written++;
            }
            if (written > 0) {
                byte[] data = rectBuffer;
                // The bytes of one rect row; the loop below writes at most this many values before
                // moving down one framebuffer row.
                int rowBytes = bytesPerPixel * rect.getWidth();
                // Start index of the rect's top-left pixel; with one byte per pixel, bytesPerLine
                // equals framebufferWidth.
                int dstIndex = rect.x + bytesPerLine * rect.y;
                if (dstIndex < 0) {
                    Logger.error("pDstIndex error " + dstIndex);
                } else if (pixelBuffer != null) {
                    int src = 0;
                    int done = 0;
                    do {
                        int chunk;
                        // Takes full rows until the last one, which may be partial. Example: width
                        // 4 and 10 bytes give chunks of 4, 4 and 2.
                        if (done + rowBytes < written) {
                            chunk = rowBytes;
                        } else {
                            chunk = written - done;
                        }
                        if (bytesPerPixel == 1) {
                            int col = 0;
                            int dst = dstIndex;
                            while (col < chunk) {
                                int value = data[src++] & 0xff;
                                // Writes that would go past the end of the framebuffer are
                                // skipped, but src still moves on so later bytes stay aligned.
                                if (dst < pixelBuffer.length) {
                                    pixelBuffer[dst++] = Palette.toColor(value);
                                }
                                col += bytesPerPixel;
                            }
                        }
                        // Moves the destination down one framebuffer row, back to the rect's left
                        // column for the next chunk.
                        dstIndex = bytesPerLine + dstIndex - 0 / bytesPerPixel;
                        chunk += 0;
                        done = chunk + done;
                    } while (done < written);
                } else {
                    Logger.error("pixel24 is null ");
                }
            }
            // Pushes this rect's region of pixelBuffer into the shared bitmap, even when no bytes
            // were written for it.
            setPixelsRegion(pixelBuffer, rect.x, rect.y, rect.getWidth(), rect.getHeight());
        }
        // Always returns 0; callers learn nothing about partial or skipped rects.
        return 0;
    }

    /**
     * 80 is the character code of 'P', so this matches colorCode for the short form.
     */
    private static int colorCodeShort(short s) {
        return s == 80 ? 1215328108 : 1214538857;
    }

    /**
     * Exchange sort into ascending order that moves selectedIndex along with swapped entries, so
     * the selection still points at the same resolution afterwards. When two entries compare equal
     * and the selection sits on the later one, it moves to the earlier index. The sorted list is
     * also stored in AppState.
     */
    private static ResolutionInfoMessage sortResolutions(ResolutionInfoMessage list) {
        for (int i = 0; i < list.count - 1; i++) {
            for (int j = i + 1; j < list.count; j++) {
                int order = compareResolution(list.mResolution[i], list.mResolution[j]);
                if (order == 0) {
                    if (list.selectedIndex == j) {
                        list.selectedIndex = i;
                    }
                } else if (order > 0) {
                    ResolutionEntry swap = list.mResolution[i];
                    list.mResolution[i] = list.mResolution[j];
                    list.mResolution[j] = swap;
                    if (list.selectedIndex == i) {
                        list.selectedIndex = j;
                    } else if (list.selectedIndex == j) {
                        list.selectedIndex = i;
                    }
                }
            }
        }
        AppState.getInstance().resolutionList = list;
        return list;
    }

    /**
     * Copies into the reused 200-byte buffer, or into a new buffer of exactly the needed length
     * when longer. Returns null if the platform lacks EUC-KR.
     */
    private String decodeEucKr(byte[] data, int offset, int length) {
        if (length > 200) {
            stringBuffer = new byte[length];
        }
        System.arraycopy(data, offset, stringBuffer, 0, length);
        String text;
        try {
            text = new String(stringBuffer, 0, length, "EUC-KR");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            text = null;
        }
        return text;
    }

    /**
     * A horizontal gesture that started within 15 pixels of the right edge and ended further left
     * presses 0xFFEC, taps 67, and releases 0xFFEC.
     */
    private void scrollLeftCheck(float x) {
        if (x < gestureDownX && gestureDownX > getWidth() - 15) {
            sendKeyState(0xFFEC, true);
            sendKeyState(67, true);
            sendKeyState(67, false);
            sendKeyState(0xFFEC, false);
        }
    }

    /**
     * Synchronized because panMatrix is also read when getViewMatrix builds the draw matrix.
     */
    private synchronized void postPan(float dx, float dy) {
        panMatrix.postTranslate(dx, dy);
    }

    /**
     * Draws the next rect of count bytes starting at the current readOffset; rectBuffer must
     * already be large enough, as drawRects arranges.
     */
    private void drawRect(int count, DirtyRect rect, ByteBuffer buffer) {
        int read = 0;
        int written = 0;
        while (read < count) {
            rectBuffer[written] = buffer.get(readOffset++);
            read++;
            written++;
        }
        if (written > 0) {
            byte[] data = rectBuffer;
            int rowBytes = bytesPerPixel * rect.getWidth();
            int dstIndex = rect.x + bytesPerLine * rect.y;
            if (dstIndex < 0) {
                Logger.error("pDstIndex error " + dstIndex);
            } else if (pixelBuffer != null) {
                int src = 0;
                int done = 0;
                do {
                    int chunk;
                    if (done + rowBytes < written) {
                        chunk = rowBytes;
                    } else {
                        chunk = written - done;
                    }
                    if (bytesPerPixel == 1) {
                        int col = 0;
                        int dst = dstIndex;
                        while (col < chunk) {
                            int value = data[src++] & 0xff;
                            if (dst < pixelBuffer.length) {
                                pixelBuffer[dst++] = Palette.toColor(value);
                            }
                            col += bytesPerPixel;
                        }
                    }
                    dstIndex = bytesPerLine + dstIndex - 0 / bytesPerPixel;
                    chunk += 0;
                    done = chunk + done;
                } while (done < written);
            } else {
                Logger.error("pixel24 is null ");
            }
        }
    }

    private void setFrameBitmap(Bitmap bitmap) {
        frameBitmap = bitmap;
    }

    /**
     * Skips drawing until the shared bitmap, a canvas, a framebuffer width and a laid-out view all
     * exist. initZoomLevel must run before the source rect is built, because getScrollDelta
     * divides by zoomLevel.
     */
    private void drawFrame(Canvas canvas) {
        if (AppState.getInstance() != null && AppState.getInstance().frameBitmap != null && canvas != null
                && framebufferWidth > 0 && getWidth() > 0) {
            initZoomLevel();
            // The source window starts at the scroll offset and spans the view size in framebuffer
            // pixels. Example: zoom 200, view 1080x1920 and offset (100,50) give a source of
            // (100,50)-(640,1010), which drawBitmap stretches to the whole view.
            srcRect = new Rect(offsetX, offsetY, offsetX + getScrollDelta(getWidth()), offsetY + getScrollDelta(getHeight()));
            dstRect = new Rect(0, 0, getWidth(), getHeight());
            // Fills with opaque black first, so the bars around a frame smaller than the view are
            // black.
            canvas.drawColor(-16777216);
            try {
                canvas.drawBitmap(AppState.getInstance().frameBitmap, srcRect, dstRect, framePaint);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // Draws the cursor image centered on cursorX/cursorY in view coordinates.
            if (showCursor) {
                canvas.drawBitmap(cursorBitmap, cursorX - cursorBitmap.getWidth() / 2.0F,
                        cursorY - cursorBitmap.getHeight() / 2.0F, null);
            }
        }
    }

    /**
     * Static form of sendPendingRightClick that takes the view as an argument; it behaves the same
     * way.
     */
    static void access$1700(ScreenCanvasSurfaceVRVD surface, boolean convert, int x, int y, int rawX, int rawY) {
        if (surface.pendingX >= 0 && surface.pendingY >= 0) {
            if (convert) {
                surface.sendMouseDoubleClickXY(surface.getScrollXForPoint(x), surface.getScrollYForPoint(y));
            } else {
                surface.sendMouseDoubleClickXY(rawX, rawY);
            }
        }
        surface.pendingX = -1;
        surface.pendingY = -1;
    }

    /**
     * Starts the drag helper thread, passing whether the coordinates still need mapping to the
     * framebuffer.
     */
    private void startDragAsync(boolean convert, int x, int y) {
        new DragAsyncThread(this, convert, x, y).start();
    }

    /**
     * When convert is true, the view point is mapped through the scroll and zoom; otherwise
     * rawX/rawY are sent as they are. The pending position is cleared in every case.
     */
    private void sendPendingRightClick(boolean convert, int x, int y, int rawX, int rawY) {
        if (pendingX >= 0 && pendingY >= 0) {
            if (convert) {
                sendMouseDoubleClickXY(getScrollXForPoint(x), getScrollYForPoint(y));
            } else {
                sendMouseDoubleClickXY(rawX, rawY);
            }
        }
        pendingX = -1;
        pendingY = -1;
    }

    // Continues a rect whose bytes arrived in parts; offset is the byte position already written.
    private void drawRowsRaw(byte[] data, int offset, int length, int x, int y, int width, int rowBytes) {
        // Number of bytes of the current row already written, which the first chunk skips.
        int skip = 0;
        int dstIndex;
        if (offset == 0) {
            dstIndex = x + bytesPerLine * y;
        } else {
            // Splits the byte offset into whole rows and a remainder. Example: width 100 at one
            // byte per pixel and offset 250 give rows 2 and remainder 50.
            int rows = offset / (bytesPerPixel * width);
            int rest = offset % (bytesPerPixel * width);
            if (rows != 0) {
                offset = rest;
            }
            // With the example above, the index starts 50 pixels into the third row of the rect.
            dstIndex = offset / bytesPerPixel + x + rows * bytesPerLine + bytesPerLine * y;
            skip = offset;
        }
        if (dstIndex < 0) {
            Logger.error("pDstIndex error " + dstIndex);
        } else {
            if (pixelBuffer != null) {
                int src = 0;
                int done = 0;
                do {
                    int chunk;
                    if (done + rowBytes < length) {
                        chunk = rowBytes;
                    } else {
                        chunk = length - done;
                    }
                    if (bytesPerPixel == 1) {
                        // Starting at skip makes the first chunk finish the partly written row,
                        // for instance the last 50 bytes of a 100-byte row.
                        int col = skip;
                        int dst = dstIndex;
                        while (col < chunk) {
                            int value = data[src++] & 0xff;
                            if (dst < pixelBuffer.length) {
                                pixelBuffer[dst++] = Palette.toColor(value);
                            }
                            col += bytesPerPixel;
                        }
                    }
                    // Subtracting skip brings the index back to the rect's left edge on the next
                    // row; skip then becomes 0, so later rows are written whole.
                    dstIndex = bytesPerLine + dstIndex - skip / bytesPerPixel;
                    done = chunk - skip + done;
                    skip = 0;
                } while (done < length);
                return;
            }
            Logger.error("pixel24 is null ");
        }
    }

    /**
     * Same row-by-row palette conversion as drawRect, but the bytes come from an array instead of
     * the decoded buffer and readOffset is left alone.
     */
    private void drawRectBytes(byte[] data, int length, DirtyRect rect) {
        int rowBytes = bytesPerPixel * rect.getWidth();
        int dstIndex = rect.x + bytesPerLine * rect.y;
        if (dstIndex < 0) {
            Logger.error("pDstIndex error " + dstIndex);
        } else {
            if (pixelBuffer != null) {
                int src = 0;
                int done = 0;
                do {
                    int chunk;
                    if (done + rowBytes < length) {
                        chunk = rowBytes;
                    } else {
                        chunk = length - done;
                    }
                    if (bytesPerPixel == 1) {
                        int col = 0;
                        int dst = dstIndex;
                        while (col < chunk) {
                            int value = data[src++] & 0xff;
                            if (dst < pixelBuffer.length) {
                                pixelBuffer[dst++] = Palette.toColor(value);
                            }
                            col += bytesPerPixel;
                        }
                    }
                    dstIndex = bytesPerLine + dstIndex - 0 / bytesPerPixel;
                    chunk += 0;
                    done = chunk + done;
                } while (done < length);
                return;
            }
            Logger.error("pixel24 is null ");
        }
    }

    /**
     * The source offset is the pixel's own position in the full frame and the stride is
     * framebufferWidth, so pixels must be laid out as a whole frame, not as a packed rect.
     */
    private void setPixelsRegion(int[] pixels, int x, int y, int width, int height) {
        if (AppState.getInstance().frameBitmap != null) {
            AppState.getInstance().frameBitmap.setPixels(pixels, framebufferIndex(x, y), framebufferWidth, x, y, width, height);
        }
    }

    /**
     * Returns true when the event was used for dragging or a mouse move. During a long press the
     * first call turns on drag mode and sends a press; later drag calls keep sending presses at
     * the new point. Without a long press it sends a move only when useGiven is set, and returns
     * false otherwise or when keepPosition is true.
     */
    private boolean handleDragEvent(MotionEvent event, boolean useGiven, boolean keepPosition, int x, int y) {
        boolean handled = true;
        if (!isDragMode) {
            if (isLongPress) {
                isDragMode = true;
                if (useGiven) {
                    inputSender.sendMouseDown(getScrollXForPoint(x), getScrollYForPoint(y), false);
                } else {
                    inputSender.sendMouseDown(getScrollXForPoint((int) event.getX()), getScrollYForPoint((int) event.getY()), false);
                }
            } else {
                if (useGiven) {
                    inputSender.sendMouseMove(getScrollXForPoint(x), getScrollYForPoint(y));
                    if (!keepPosition) {
                        lastMoveX = event.getX(0);
                        lastMoveY = event.getY(0);
                        return handled;
                    }
                }
                handled = false;
            }
        } else if (useGiven) {
            inputSender.sendMouseDown(getScrollXForPoint(x), getScrollYForPoint(y), false);
        } else {
            inputSender.sendMouseDown(getScrollXForPoint((int) event.getX()), getScrollYForPoint((int) event.getY()), false);
        }
        return handled;
    }

    /**
     * Clears the click area once either finger has moved more than 25 pixels on either axis from
     * its recorded position; it does nothing while no position is recorded.
     */
    private void checkLongPressTimeout() {
        if (oldPosX1 != 0) {
            if (Math.abs(oldPosX1 - touchX0) > 25.0F) {
                isClickArea = false;
            }
            if (Math.abs(oldPosY1 - touchY0) > 25.0F) {
                isClickArea = false;
            }
            if (Math.abs(oldPosX2 - touchX1) > 25.0F) {
                isClickArea = false;
            }
            if (Math.abs(oldPosY2 - touchY1) > 25.0F) {
                isClickArea = false;
            }
        }
    }

    /**
     * Leaves cursor mode and the two-finger wheel scroll, so the next gesture can zoom again.
     */
    private void resetTwoFingerFlags() {
        cursorMode = false;
        isDoubleTouchScroll = false;
    }

    /**
     * Example: a 1080x1920 view has a diagonal of about 2202 pixels, and 2202 / 5.5 gives 400.
     */
    private int getDiagonalPixels() {
        return (int) ((int) Math.sqrt(Math.pow(getWidth(), 2.0) + Math.pow(getHeight(), 2.0)) / 5.5F);
    }

    /**
     * True only when both accumulated deltas exceed 10 pixels in magnitude, so a mostly horizontal
     * or mostly vertical move does not count.
     */
    private boolean isSwipeGesture() {
        System.currentTimeMillis();
        return Math.abs(swipeDeltaX) > 10 && Math.abs(swipeDeltaY) > 10;
    }

    /**
     * Deltas that are both positive send the wheel with true and both negative with false; mixed
     * signs send nothing.
     */
    private void handleSwipe() {
        if (swipeDeltaX > 0 && swipeDeltaY > 0) {
            sendMouseWheel(true);
        } else if (swipeDeltaX < 0 && swipeDeltaY < 0) {
            sendMouseWheel(false);
        }
    }

    private void startFlingThread() {
        new FlingThread(this).start();
    }

    private void startFlingThread2() {
        new FlingThread2(this).start();
    }

    /**
     * Example: at 8 bits per pixel and width 1080, bytesPerPixel is 1 and bytesPerLine is 1080. A
     * new pixelBuffer is allocated, so earlier content is lost.
     */
    private void resetFramebuffer() {
        readOffset = 0;
        pixelTemp = new byte[2];
        pixelBuffer = new int[framebufferWidth * framebufferHeight];
        bytesPerLine = framebufferWidth * bitsPerPixel / 8;
        bytesPerPixel = bitsPerPixel / 8;
    }

    private int getBytesPerPixel() {
        return bytesPerPixel;
    }

    /**
     * The shared GlobalStatic copy is written before the clamp to minZoom, so it can briefly hold
     * a value below the minimum.
     */
    private void zoomOut() {
        previousZoom = zoomLevel;
        zoomLevel -= zoomStep;
        GlobalStatic.zoomLevel = (short) zoomLevel;
        if (zoomLevel < minZoom) {
            zoomLevel = minZoom;
        }
        scrollFromZoom(previousZoom);
    }

    /**
     * Computed only once until minZoomCalculated is cleared. Example: a 1080x1920 view over a
     * 1920x1080 frame gives 56 and 177, and minZoom becomes 56, the zoom that shows the whole
     * frame.
     */
    final void updateMinZoom() {
        if (!minZoomCalculated) {
            minZoomCalculated = true;
            getWidth();
            int widthZoom = (int) ((float) getWidth() / framebufferWidth * 100.0F);
            getHeight();
            minZoom = Math.min(widthZoom, (int) ((float) getHeight() / framebufferHeight * 100.0F));
        }
    }

    private static void noopStatic2() {}

    private float getCursorWidth() {
        return cursorBitmap.getWidth();
    }

    private float getCursorHeight() {
        return cursorBitmap.getHeight();
    }

    private int getSavedWidth() {
        return colorDepth;
    }

    private int getSavedHeight() {
        return screenMode;
    }

    /**
     * Runs only while zoomLevel is 0. Example: a 1080x1920 view over a 1920x1080 frame gives 56
     * and 177, so the zoom starts at 177, filling the view. A larger zoom saved in GlobalStatic
     * takes priority.
     */
    private void initZoomLevel() {
        if (zoomLevel == 0) {
            int widthZoom = (int) ((float) getWidth() / framebufferWidth * 100.0F);
            int heightZoom = (int) ((float) getHeight() / framebufferHeight * 100.0F);
            zoomLevel = Math.max(widthZoom, heightZoom);
            fitZoom = Math.max(widthZoom, heightZoom);
            if (GlobalStatic.zoomLevel > zoomLevel) {
                zoomLevel = GlobalStatic.zoomLevel;
            }
            GlobalStatic.zoomLevel = (short) zoomLevel;
            // framePaint is created only here, so drawFrame depends on this running before its
            // first drawBitmap.
            framePaint = new Paint();
            framePaint.setSubpixelText(true);
            framePaint.setFilterBitmap(true);
            framePaint.setAntiAlias(true);
        }
    }

    /**
     * Compares against the values stored by setScreenState; any change of offset or zoom counts.
     */
    private boolean isViewChanged() {
        return savedOffsetX != offsetX || savedOffsetY != offsetY || savedZoom != zoomLevel;
    }

    private static void noopStatic3() {}

    private static void noopStatic4() {}

    /**
     * Requests a collection and waits 100 ms; an interrupt during the wait is ignored.
     */
    private static void forceGc() {
        try {
            System.gc();
            Thread.sleep(100L);
        } catch (Exception e) {}
    }

    /**
     * Caps the pixel budget at 2457600 when the configured budget is larger and the current frame
     * fits within that cap. Example: budget 3,000,000 and a 1920x1080 frame (2,073,600 pixels)
     * give 2457600; if the frame itself is larger, the full budget is kept.
     */
    private int computeMaxPixels() {
        int maxPixels = GlobalStatic.getMaxPixels();
        int framePixels = framebufferWidth * framebufferHeight;
        return maxPixels <= 2457600 || framePixels > 2457600 ? maxPixels : 2457600;
    }

    /**
     * Holds 0xFFEC around a press and release of 76; sendKeyComboB sends the same sequence.
     */
    private void sendKeyComboA() {
        sendKeyState(0xFFEC, true);
        sendKeyState(76, true);
        sendKeyState(76, false);
        sendKeyState(0xFFEC, false);
    }

    private void sendKeyComboB() {
        sendKeyState(0xFFEC, true);
        sendKeyState(76, true);
        sendKeyState(76, false);
        sendKeyState(0xFFEC, false);
    }

    /**
     * Taps 0xFFEC on its own and then taps 85 and 82 in turn.
     */
    private void sendKeyComboC() {
        sendKeyState(0xFFEC, true);
        sendKeyState(0xFFEC, false);
        sendKeyState(85, true);
        sendKeyState(85, false);
        sendKeyState(82, true);
        sendKeyState(82, false);
    }

    /**
     * Taps 0xFFEC on its own and then taps 85 twice.
     */
    private void sendKeyComboD() {
        sendKeyState(0xFFEC, true);
        sendKeyState(0xFFEC, false);
        sendKeyState(85, true);
        sendKeyState(85, false);
        sendKeyState(85, true);
        sendKeyState(85, false);
    }

    /**
     * Recycles the shared bitmap and clears the reference, so createFrameBitmap will allocate a
     * new one.
     */
    private static void recycleFrameBitmap() {
        if (AppState.getInstance().frameBitmap != null) {
            AppState.getInstance().frameBitmap.recycle();
            AppState.getInstance().frameBitmap = null;
        }
    }

    /**
     * Builds a label from the connection type and server address; unknown types, or a missing
     * server info, leave the previous label in place.
     */
    private void updateConnectionLabel() {
        ServerInfo serverInfo = AppSession.getInstance().session.serverInfo;
        if (serverInfo != null) {
            switch (inputSender.connection.getConnectionType()) {
                case 43001:
                    AppState.getInstance().viewerInfo.connectionName = "Gateway (" + serverInfo.address + ")";
                    break;
                case 43002:
                case 43003:
                    AppState.getInstance().viewerInfo.connectionName = "P2P (" + serverInfo.address + ")";
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Allocates only when no shared bitmap exists, in RGB_565 at two bytes per pixel. createBitmap
     * rejects zero or negative sizes with IllegalArgumentException, which is reported to the
     * activity instead of being thrown.
     */
    private void createFrameBitmap() {
        if (AppState.getInstance().frameBitmap == null) {
            Logger.debug("createImage allocate : framebufferwidth " + framebufferWidth);
            Logger.debug("createImage allocate : framebufferheight " + framebufferHeight);
            try {
                AppState.getInstance().frameBitmap = Bitmap.createBitmap(framebufferWidth, framebufferHeight, Bitmap.Config.RGB_565);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                activity.onBitmapAllocFailed();
            }
            Logger.debug("createImage allocate end");
        }
    }

    /**
     * Returns the same drawMatrix instance each time, so a caller that keeps it sees it change on
     * the next call.
     */
    private Matrix getViewMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(panMatrix);
        return drawMatrix;
    }

    /**
     * Index 0 is the X scale of the pan matrix alone, without the base fit.
     */
    private float getPanScale() {
        float[] values = new float[9];
        panMatrix.getValues(values);
        return values[0];
    }

    private boolean isAudioEnabled() {
        return audioEnabled;
    }

    /**
     * Stops and releases the track and clears the field, so playAudio creates a fresh one on the
     * next enabled packet.
     */
    private void stopAudio() {
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
    }

    /**
     * zoomLevel itself is left unchanged; only the shared copy and previousZoom move, and the
     * scroll shift is computed between minZoom and the current zoomLevel.
     */
    private void resetZoomToMin() {
        previousZoom = minZoom;
        GlobalStatic.zoomLevel = (short) minZoom;
        scrollFromZoom(minZoom);
    }

    /**
     * Example: a press held for 700 ms becomes a long press and one held for 2100 ms a very long
     * press, but only while isIdleTouch holds.
     */
    private void checkLongPressTimer() {
        long elapsed = System.currentTimeMillis() - pressStartTime;
        if (isIdleTouch()) {
            if (elapsed > 2000L) {
                isVeryLongPress = true;
            } else if (elapsed > 500L) {
                isLongPress = true;
            }
        }
    }

    private void checkTopEdge(float y) {
        if (y > gestureDownY) {
            getHeight();
            DeviceUtils.dpToPx(activity, 44.0F);
        }
    }

    // Requests the largest listed resolution that fits the pixel budget.
    private void applyResolutionList(ResolutionInfoMessage list) {
        // Walks the ascending list from the end, so the first entry that fits is the largest.
        // Example: with a budget of 2,000,000, 1920x1080 (2,073,600) is skipped and 1600x900
        // (1,440,000) is requested.
        for (int i = list.count - 1; i >= 0; i--) {
            int width = list.mResolution[i].width;
            int height = list.mResolution[i].height;
            if (width * height <= GlobalStatic.getMaxPixels()) {
                sendKeyCode(width, height);
                break;
            }
            Logger.debug("setAdjustResolution width : " + list.mResolution[i].width + "setAdjustResolution height : "
                    + list.mResolution[i].height);
        }
    }

    /**
     * Takes the display size for both the device and display fields and shares one InputSender
     * through AppState, so every view instance sends through the same object.
     */
    private void initView(Context context) {
        appContext = context;
        Display display = ((ScreenCanvasMobileActivity) getContext()).getWindowManager().getDefaultDisplay();
        scrollTaskId = 0L;
        deviceWidth = displayWidth = display.getWidth();
        deviceHeight = displayHeight = display.getHeight();
        gestureDetector = new GestureDetector(this);
        touchSlop = ViewConfiguration.getTouchSlop();
        if (AppState.getInstance().inputSender == null) {
            AppState.getInstance().inputSender = inputSender = new InputSender();
        } else {
            inputSender = AppState.getInstance().inputSender;
        }
        getHolder().setFormat(1);
        getHolder().addCallback(this);
        surfaceHolder = getHolder();
        surfaceReady = true;
        isStopped = false;
    }

    /**
     * Draws a fixed text string at (100,100) with a default Paint.
     */
    private static void drawLabel(Canvas canvas) {
        canvas.drawText("Alex Doe", 100.0F, 100.0F, new Paint());
    }

    /**
     * Scale is the smaller fit ratio capped at 4. Example: a 1080x1920 view and a 1920x1080 bitmap
     * give ratios 0.5625 and 1.777, so the scale is 0.5625. The centering translation is applied
     * first, then the scale, then a second centering offset.
     */
    private void fitMatrixToView(Matrix matrix) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float bitmapWidth = frameBitmap.getWidth();
        float bitmapHeight = frameBitmap.getHeight();
        matrix.reset();
        float scale = Math.min(Math.min(viewWidth / bitmapWidth, 4.0F), Math.min(viewHeight / bitmapHeight, 4.0F));
        Matrix center = new Matrix();
        center.preTranslate(-(frameBitmap.getWidth() >> 1), -(frameBitmap.getHeight() >> 1));
        center.postTranslate(getWidth() / 2, getHeight() / 2);
        matrix.postConcat(center);
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - bitmapWidth * scale) / 2.0F, (viewHeight - bitmapHeight * scale) / 2.0F);
    }

    /**
     * Starts the click helper thread, passing whether the coordinates still need mapping to the
     * framebuffer.
     */
    private void startClickAsync(boolean convert, int x, int y) {
        new ClickAsyncThread(this, convert, x, y).start();
    }

    /**
     * Handles two- and three-finger events: vertical two-finger movement sends wheel steps, a
     * changing finger distance zooms when allowZoom is set, and three-finger down/up records
     * positions. Returns false only when a wheel step was sent.
     */
    private boolean handleMultiTouch(MotionEvent event, boolean allowZoom) {
        boolean handled = true;
        int zoomDirection = 0;
        // Fixes minZoom before any zoom step, so zoomOut has a real floor.
        updateMinZoom();
        event.getAction();
        int pointerCount = event.getPointerCount();
        isMultiPoint = true;
        switch (event.getAction()) {
            // Action 0 is a first finger down and 517 a third pointer going down; both clear the
            // earlier pinch distance.
            case 0:
            case 517:
                previousDistance = -1.0F;
                if (pointerCount == 3) {
                    touchX0 = event.getX(0);
                    touchY0 = event.getY(0);
                    touchX1 = event.getX(1);
                    touchY1 = event.getY(1);
                    touchX2 = event.getX(2);
                    touchY2 = event.getY(2);
                    oldPosX1 = (short) (int) touchX0;
                    oldPosY1 = (short) (int) touchY0;
                    oldPosX2 = (short) (int) touchX1;
                    oldPosY2 = (short) (int) touchY1;
                    oldPosX3 = (short) (int) touchX2;
                    oldPosY3 = (short) (int) touchY2;
                    Logger.debug("Three Finger Down ");
                }
                break;
            case 2:
                Logger.debug("MT ACTION_MOVE");
                touchX0 = event.getX(0);
                touchY0 = event.getY(0);
                if (pointerCount == 2) {
                    touchX1 = event.getX(1);
                    touchY1 = event.getY(1);
                    // Same 25-pixel click-area test as checkLongPressTimeout, applied to the two
                    // current fingers.
                    if (oldPosX1 != 0) {
                        if (Math.abs(oldPosX1 - touchX0) > 25.0F) {
                            isClickArea = false;
                        }
                        if (Math.abs(oldPosY1 - touchY0) > 25.0F) {
                            isClickArea = false;
                        }
                        if (Math.abs(oldPosX2 - touchX1) > 25.0F) {
                            isClickArea = false;
                        }
                        if (Math.abs(oldPosY2 - touchY1) > 25.0F) {
                            isClickArea = false;
                        }
                    }
                    Logger.debug("Math.abs(m_oldPosX1-xCur)   : " + Math.abs(oldPosX1 - touchX0));
                    Logger.debug("Math.abs(m_oldPosX2-xCur)   : " + Math.abs(oldPosX2 - touchX1));
                    Logger.debug("Math.abs(m_oldPosY1-yCur)   : " + Math.abs(oldPosY1 - touchY0));
                    Logger.debug("Math.abs(m_oldPosY2-ySec)   : " + Math.abs(oldPosY2 - touchY1));
                    Logger.debug("Math.abs-------------------------------------------------- "
                            + (Math.abs(oldPosY1 - touchY0) > 10.0F && Math.abs(oldPosY2 - touchY1) > 10.0F));
                    // Two fingers moving vertically together scroll instead of zooming.
                    if (oldPosY1 != 0 && oldPosY2 != 0 && Math.abs(oldPosY1 - touchY0) > 10.0F
                            && Math.abs(oldPosY2 - touchY1) > 10.0F && !isZoomMode) {
                        Logger.debug("scroll event start");
                        isDoubleTouchScroll = true;
                        // Both fingers moving up (their y values falling) sends the wheel with
                        // true; any other combination sends false.
                        if (oldPosY1 - touchY0 > 0.0F && oldPosY2 - touchY1 > 0.0F) {
                            sendMouseWheel(true);
                        } else {
                            sendMouseWheel(false);
                        }
                        // The positions are recorded again after each wheel step, so the next step
                        // needs another 10 pixels of movement.
                        oldPosX1 = (short) (int) touchX0;
                        oldPosY1 = (short) (int) touchY0;
                        oldPosX2 = (short) (int) touchX1;
                        oldPosY2 = (short) (int) touchY1;
                        handled = false;
                        break;
                    }
                    // Zooming is skipped once this gesture has become a wheel scroll.
                    if (!isDoubleTouchScroll && allowZoom) {
                        oldPosX1 = (short) (int) touchX0;
                        oldPosY1 = (short) (int) touchY0;
                        oldPosX2 = (short) (int) touchX1;
                        oldPosY2 = (short) (int) touchY1;
                        zoomDistance = (float) Math.sqrt(Math.pow(touchX1 - touchX0, 2.0) + Math.pow(touchY1 - touchY0, 2.0));
                        // The first sample after a reset gives a delta of 0 because
                        // previousDistance is -1.
                        zoomDelta = previousDistance > -1.0F ? zoomDistance - previousDistance : 0.0F;
                        Logger.debug("distCur   : " + zoomDistance);
                        Logger.debug("distDelta : " + Math.abs(zoomDelta));
                        if (zoomSampleCount <= 5) {
                            zoomSampleCount++;
                        }
                        // Zooms only after more than five samples, or on a jump of more than 10
                        // pixels, so small jitter at the start of a pinch does nothing.
                        if (zoomSampleCount > 5 || Math.abs(zoomDelta) > 10.0F) {
                            zoomStep = 7;
                            // Example: fingers 300 apart that were 280 apart give direction 0,
                            // zoom in; 260 gives 1, zoom out; a change of 5 pixels or less gives
                            // 2, no step.
                            if (Math.abs(zoomDistance - previousDistance) > 5.0F) {
                                if (!(zoomDelta > 0.0F)) {
                                    zoomDirection = zoomDistance == previousDistance ? 2 : 1;
                                }
                            } else {
                                zoomDirection = 2;
                            }
                            Logger.debug("MT ZOOM");
                            isZoomMode = true;
                            switch (zoomDirection) {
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
                            lastZoomX = touchX0;
                            lastZoomY = touchY0;
                            previousDistance = zoomDistance;
                            break;
                        }
                    }
                }
                // Reached when no zoom step was taken; positions and distance are still recorded
                // for the next move.
                lastZoomX = touchX0;
                lastZoomY = touchY0;
                previousDistance = zoomDistance;
                break;
            // Action 6 is a pointer going up and 518 a third pointer going up; clearing the
            // distance makes the next pinch start fresh.
            case 6:
            case 518:
                if (pointerCount == 3) {
                    Logger.debug("Three Finger Up " + (int) monitorSwitch);
                    touchX0 = event.getX(0);
                    touchY0 = event.getY(0);
                    touchX1 = event.getX(1);
                    touchY1 = event.getY(1);
                    touchX2 = event.getX(2);
                    touchY2 = event.getY(2);
                    if (oldPosX1 - touchX0 > 0.0F && oldPosX2 - touchX1 > 0.0F && oldPosX3 - touchX2 > 0.0F) {
                        monitorSwitch = 1;
                    } else {
                        monitorSwitch = 2;
                    }
                    monitorSwitch = 0;
                }
                previousDistance = -1.0F;
                break;
            default:
                break;
        }
        return handled;
    }

    /**
     * Marks the tap as consumed and returns true, so a caller can set and test it in one
     * expression.
     */
    static boolean access$1900(ScreenCanvasSurfaceVRVD surface) {
        surface.tapConsumed = true;
        return true;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException when offset plus length passes the end of data.
     */
    private static byte[] copyBytes(byte[] data, int offset, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(data, offset, copy, 0, length);
        return copy;
    }

    private OverlayView createGestureView(Context context) {
        return new OverlayView(this, context);
    }

    /**
     * An upward swipe that starts in the bottom 40 pixels and ends above a 44 dp band at the
     * bottom taps 0xFFEC.
     */
    private void motionMetroUIShow(float yAtUp) {
        Logger.debug("motionMetroUIShow yAtUp : " + yAtUp);
        Logger.debug("motionMetroUIShow yAtDown : " + gestureDownY);
        Logger.debug("motionMetroUIShow getHeight() - 15 : " + (getHeight() - 15));
        Logger.debug("motionMetroUIShow height : " + DeviceUtils.dpToPx(activity, 44.0F));
        if (yAtUp < gestureDownY && gestureDownY > getHeight() - 40
                && yAtUp < getHeight() - DeviceUtils.dpToPx(activity, 44.0F)) {
            sendKeyState(0xFFEC, true);
            sendKeyState(0xFFEC, false);
        }
    }

    /**
     * Stores the start of a touch for isLongMove and cacheTouch, and drops all tracked scroll
     * tasks.
     */
    private void recordTouchStart(MotionEvent event) {
        touchDownTime = System.currentTimeMillis();
        touchDownX = (int) event.getX();
        touchDownY = (int) event.getY();
        scrollTasks.clear();
    }

    /**
     * Example: a finger moving 40 pixels right at zoom 200 gives dx 40, or -40 when forward is
     * false, which becomes 20 framebuffer pixels before clampScroll limits it.
     */
    private void handleMoveDelta(MotionEvent event, boolean forward) {
        float x = event.getX(0);
        float y = event.getY(0);
        float dx = x - lastMoveX;
        float dy = y - lastMoveY;
        lastMoveX = x;
        lastMoveY = y;
        if (!forward) {
            dx = -dx;
            dy = -dy;
        }
        clampScroll((int) (float) getScrollDelta((int) dx), (int) (float) getScrollDelta((int) dy));
    }

    /**
     * Marks a long press and returns true.
     */
    static boolean access$2000(ScreenCanvasSurfaceVRVD surface) {
        surface.isLongPress = true;
        return true;
    }

    /**
     * Appends two zero bytes to the UTF-16LE bytes and then decodes the result with the platform
     * default charset, not UTF-16LE.
     */
    private static String toUtf16Padded(String text) {
        byte[] padded = null;
        try {
            int length = text.getBytes("UTF-16LE").length;
            padded = new byte[length + 2];
            System.arraycopy(text.getBytes("UTF-16LE"), 0, padded, 0, length);
            padded[length] = 0;
            padded[length + 1] = 0;
        } catch (Exception e) {}
        return new String(padded);
    }

    private void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
    }

    /**
     * True when the finger moved more than 100 pixels on either axis within 250 ms of touch-down,
     * the same values held in flingDistance and flingTimeLimit.
     */
    private boolean isLongMove(MotionEvent event) {
        System.currentTimeMillis();
        return System.currentTimeMillis() - touchDownTime < 250L
                && (Math.abs(event.getX() - touchDownX) > 100.0F || Math.abs(event.getY() - touchDownY) > 100.0F);
    }

    /**
     * Returns the text after the last backslash; without a backslash lastIndexOf gives -1, so the
     * whole string is returned.
     */
    private static String baseName(String path) {
        return path.substring(path.lastIndexOf("\\") + 1);
    }

    /**
     * Registers the task id as running in the shared map before starting the thread, then passes
     * the movement since touch-down; ids only grow until initView resets them.
     */
    private void cacheTouch(MotionEvent event) {
        scrollTasks.put(scrollTaskId, true);
        ClipboardTask task = new ClipboardTask(scrollTaskId, (int) (touchDownX - event.getX()),
                (int) (touchDownY - event.getY()), gestureHandler, scrollTasks);
        new Thread(task).start();
        scrollTaskId += 1L;
    }

    /**
     * Maps the touch point to framebuffer coordinates, stores it in mouseX/mouseY for later wheel
     * events, and sends a press and release there.
     */
    private boolean sendMouseClick(MotionEvent event) {
        Logger.debug("sendMouseClick");
        mouseX = getScrollXForPoint((int) event.getX());
        mouseY = getScrollYForPoint((int) event.getY());
        inputSender.sendMouseDown(mouseX, mouseY, false);
        return inputSender.sendMouseUp(mouseX, mouseY);
    }

    /**
     * Clears the pending X and returns -1.
     */
    static int access$2400(ScreenCanvasSurfaceVRVD surface) {
        surface.pendingX = -1;
        return -1;
    }

    /**
     * Does no bounds check; clampScroll and clampScrollToBounds compute the deltas that keep the
     * frame in view.
     */
    private void scrollByEx(int dx, int dy) {
        offsetX += dx;
        offsetY += dy;
        Logger.debug("scrollByEx1 : " + offsetX + "/" + offsetY);
        Logger.debug("scrollByEx2 : " + scaleToReal(offsetX) + "/" + scaleToReal(offsetY));
        Logger.debug("scrollByEx3 : " + scaleToReal(framebufferHeight));
        invalidate();
    }

    /**
     * Stores the baseline that isViewChanged compares against.
     */
    private void setScreenState(int savedOffsetX, int savedOffsetY, int savedZoom) {
        this.savedOffsetX = savedOffsetX;
        this.savedOffsetY = savedOffsetY;
        this.savedZoom = savedZoom;
    }

    /**
     * Sends two press-release pairs at the same mapped point, the same sequence onDoubleTapEvent
     * uses outside cursor mode.
     */
    private void sendMouseMove(MotionEvent event) {
        inputSender.sendMouseDown(getScrollXForPoint((int) event.getX()), getScrollYForPoint((int) event.getY()), false);
        inputSender.sendMouseUp(getScrollXForPoint((int) event.getX()), getScrollYForPoint((int) event.getY()));
        inputSender.sendMouseDown(getScrollXForPoint((int) event.getX()), getScrollYForPoint((int) event.getY()), false);
        inputSender.sendMouseUp(getScrollXForPoint((int) event.getX()), getScrollYForPoint((int) event.getY()));
    }

    /**
     * Clears the pending Y and returns -1.
     */
    static int access$2500(ScreenCanvasSurfaceVRVD surface) {
        surface.pendingY = -1;
        return -1;
    }

    /**
     * Limits a scroll so the frame edges do not pass the view edges. Example: zoom 200,
     * framebuffer width 1000 (2000 view pixels), view width 1080 and offsetX 400 (800 view pixels)
     * leave 120 view pixels, which is 60 framebuffer pixels, so dx 100 becomes 60. A frame no
     * wider than the view does not scroll horizontally.
     */
    final void clampScroll(int dx, int dy) {
        int scrollDy = 0;
        if (getWidth() < scaleToReal(framebufferWidth)) {
            if (dx < 0) {
                if (offsetX > 0) {
                    if (offsetX <= -dx) {
                        dx = -offsetX;
                    }
                } else {
                    dx = 0;
                }
            } else if (scaleToReal(framebufferWidth) > getWidth() + getScrollXScaled()) {
                int limit = getScrollDelta(scaleToReal(framebufferWidth) - getWidth() - getScrollXScaled());
                if (limit <= dx) {
                    dx = limit;
                }
            } else {
                dx = 0;
            }
        } else {
            dx = 0;
        }
        if (getHeight() < scaleToReal(framebufferHeight)) {
            // Scrolling up stops at offset 0; when offsetY is already 0 or less the vertical move
            // stays 0.
            if (dy < 0) {
                if (offsetY > 0) {
                    if (offsetY > -dy) {
                        scrollDy = dy;
                    } else {
                        scrollDy = -offsetY;
                    }
                }
            } else if (scaleToReal(framebufferHeight) > getHeight() + getScrollYScaled()) {
                scrollDy = getScrollDelta(scaleToReal(framebufferHeight) - getHeight() - getScrollYScaled());
                if (scrollDy > dy) {
                    scrollDy = dy;
                }
            }
        }
        if (dx != 0 || scrollDy != 0) {
            scrollByEx(dx, scrollDy);
        }
    }

    /**
     * Needs exactly three pointers; all three moving left since the three-finger down sets
     * monitorSwitch to 1, otherwise 2, and the value is logged and reset.
     */
    private void handleThreeFingerMove(MotionEvent event) {
        if (event.getPointerCount() == 3) {
            touchX0 = event.getX(0);
            touchY0 = event.getY(0);
            touchX1 = event.getX(1);
            touchY1 = event.getY(1);
            touchX2 = event.getX(2);
            touchY2 = event.getY(2);
            if (oldPosX1 - touchX0 > 0.0F && oldPosX2 - touchX1 > 0.0F && oldPosX3 - touchX2 > 0.0F) {
                monitorSwitch = 1;
            } else {
                monitorSwitch = 2;
            }
            Logger.debug("------ MonitorSwitch " + (int) monitorSwitch);
            monitorSwitch = 0;
        }
    }

    /**
     * Example: height 1920 and offsetY 0 give a limit of 1720, so a target of 1800 is refused.
     * Once scrolled, the limit comes from the scaled frame height instead.
     */
    private boolean canScrollY(int dy) {
        int limit;
        int target;
        if (getScrollYScaled() > 0) {
            limit = scaleToReal(framebufferHeight) - 200;
            target = getScrollYScaled() + dy;
        } else {
            limit = getHeight() - 200;
            target = getScrollYScaled() + dy;
        }
        return limit >= Math.abs(target);
    }

    /**
     * Accepts a size within the pixel budget. Otherwise it asks for a smaller resolution, stores
     * the requested size and the time in GlobalStatic, notifies the activity and returns false, so
     * setScreenSize stops before allocating anything.
     */
    private boolean screenResolutionProc(int width, int height, int colorBit) {
        Logger.debug("screenResolutionProc");
        boolean accepted;
        if (GlobalStatic.getMaxPixels() >= width * height) {
            accepted = true;
        } else {
            if (AppState.getInstance().resolutionList == null) {
                sendHomeKeyAlt();
            } else {
                applyResolutionList(AppState.getInstance().resolutionList);
            }
            GlobalStatic.screenReservedWidth = (short) width;
            GlobalStatic.screenReservedHeight = (short) height;
            GlobalStatic.screenAuxiliaryInfo = (short) colorBit;
            GlobalStatic.screenReservedTimestamp = System.currentTimeMillis();
            activity.onResolutionRequested();
            accepted = false;
        }
        return accepted;
    }

    static float access$2600(ScreenCanvasSurfaceVRVD surface) {
        surface.cursorX = -50.0F;
        return -50.0F;
    }

    /**
     * Example: 45 gives 4, because the fractional part is dropped.
     */
    private static int scaleDown(int value) {
        return (int) (value * 0.1F);
    }

    /**
     * The connection is set first because the resolution and stretch checks may send through it.
     * When a check refuses the size, nothing is allocated and the server is expected to send a new
     * size.
     */
    private void setScreenSize(int width, int height, int colorBit) {
        inputSender.connection = AppState.getInstance().connection;
        if (GlobalStatic.useResolutionChange) {
            Logger.debug("setScreenSize before screenResolutionProc");
            if (!screenResolutionProc(width, height, colorBit)) {
                return;
            }
        } else {
            Logger.debug("setScreenSize before screenStretchProc");
            if (!fitZoomToSize(width, height)) {
                return;
            }
        }
        // Clears the reserved and stretch state from earlier refused sizes now that this size is
        // accepted.
        GlobalStatic.screenReservedTimestamp = 0L;
        GlobalStatic.stretchWidth = 0;
        GlobalStatic.stretchHeight = 0;
        updateStaticSize(width, height);
        createFrameBitmap();
        // Allocated once at the capped budget from computeMaxPixels and kept for later sizes.
        if (GlobalStatic.sourceBitmapPixels == null) {
            Logger.debug("setScreenSize sourceBitmapPixels allocate : framebufferwidth : " + framebufferWidth);
            GlobalStatic.sourceBitmapPixels = new int[computeMaxPixels()];
        }
        activity.onScreenSizeChanged();
        inputSender.connection = AppState.getInstance().connection;
        inputSender.initialize();
        updateConnectionLabel();
        if (AppState.getInstance().screenInfo == null) {
            sendScreenRequest();
        }
        // Sends the lock with true when the app property asks for it on start or when lockMonitor
        // is set.
        if (AppSession.getInstance().appProperty.isLockOnStart()) {
            sendNavKey(true);
        } else if (GlobalStatic.lockMonitor) {
            sendNavKey(true);
        }
        lastViewWidth = getWidth();
    }

    /**
     * Same pinch logic as the zoom part of handleMultiTouch, but with a 5-pixel jump threshold,
     * and it resets pinchCounter after each step. The event needs at least two pointers.
     */
    private void handleZoomMove(MotionEvent event) {
        updateMinZoom();
        touchX0 = event.getX(0);
        touchY0 = event.getY(0);
        touchX1 = event.getX(1);
        touchY1 = event.getY(1);
        zoomDistance = (float) Math.sqrt(Math.pow(touchX1 - touchX0, 2.0) + Math.pow(touchY1 - touchY0, 2.0));
        zoomDelta = previousDistance > -1.0F ? zoomDistance - previousDistance : 0.0F;
        Logger.debug("distCur   : " + zoomDistance);
        Logger.debug("distDelta : " + Math.abs(zoomDelta));
        if (zoomSampleCount <= 5) {
            zoomSampleCount++;
        }
        if (zoomSampleCount > 5 || Math.abs(zoomDelta) > 5.0F) {
            zoomStep = 7;
            int zoomDirection = Math.abs(zoomDistance - previousDistance) > 5.0F
                    ? zoomDelta > 0.0F ? 0 : zoomDistance == previousDistance ? 2 : 1
                    : 2;
            Logger.debug("MT ZOOM");
            isZoomMode = true;
            switch (zoomDirection) {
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
            lastZoomX = touchX0;
            lastZoomY = touchY0;
            previousDistance = zoomDistance;
            pinchCounter = 0;
        }
    }

    /**
     * Creates the track and decoder on the first enabled packet, at 16000 Hz unless a codec gives
     * its own rate. The track is mono 16-bit PCM on the music stream in streaming mode. The
     * decoder mode comes from rate / 8000: 8000 gives 0, 16000 gives 1, and 32000 gives 2. Any
     * exception is printed and the packet is dropped.
     */
    private void playAudio(byte[] audioData) {
        try {
            if (audioEnabled) {
                if (audioTrack == null) {
                    int sampleRate = 16000;
                    if (soundCodec != null) {
                        sampleRate = soundCodec.sampleRate;
                    }
                    int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, 4, 2);
                    audioTrack = new AudioTrack(3, sampleRate, 4, 2, minBufferSize, 1);
                    audioTrack.play();
                    audioDecoder = new SpeexDecoder();
                    audioDecoder.init(sampleRate / 8000 == 4 ? 2 : sampleRate / 8000 - 1, sampleRate, 1, false);
                }
                // Decodes and writes only while the track reports the playing state.
                if (audioTrack != null && audioTrack.getPlayState() == 3) {
                    audioDecoder.processPacket(audioData, 0, audioData.length);
                    byte[] output = new byte[audioDecoder.getAvailableBytes()];
                    int length = audioDecoder.readBytes(output, 0);
                    audioTrack.write(output, 0, length);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as sendMouseClick, but takes view coordinates directly instead of an event.
     */
    private boolean sendMouseClickXY(int x, int y) {
        Logger.debug("sendMouseClick");
        mouseX = getScrollXForPoint(x);
        mouseY = getScrollYForPoint(y);
        inputSender.sendMouseDown(mouseX, mouseY, false);
        return inputSender.sendMouseUp(mouseX, mouseY);
    }

    static float access$2700(ScreenCanvasSurfaceVRVD surface) {
        surface.cursorY = -50.0F;
        return -50.0F;
    }

    /**
     * Example: width 1920 and point (10,2) give 3850.
     */
    private int framebufferIndex(int x, int y) {
        return framebufferWidth * y + x;
    }

    /**
     * Shift after zooming in that keeps the view center fixed. Example: view width 1000 going from
     * zoom 100 to 107 shows 934 instead of 1000 framebuffer pixels, so offsetX grows by 33.
     */
    private void scrollToZoom(int oldZoom) {
        if (oldZoom != zoomLevel) {
            scrollByEx(Math.abs((scaleByZoom(zoomLevel, getWidth()) - scaleByZoom(oldZoom, getWidth())) / 2),
                    Math.abs((scaleByZoom(zoomLevel, getHeight()) - scaleByZoom(oldZoom, getHeight())) / 2));
        }
    }

    /**
     * A missing connection causes a NullPointerException, which is swallowed, so the request is
     * silently skipped.
     */
    private void sendResolution(int width, int height, int colorBit) {
        try {
            ResolutionEntry entry = new ResolutionEntry();
            entry.width = width;
            entry.height = height;
            entry.colorBit = colorBit;
            Log.d("sendResolution", "resolutionMsg.width : " + entry.width);
            Log.d("sendResolution", "resolutionMsg.height : " + entry.height);
            Log.d("sendResolution", "resolutionMsg.colorBit : " + entry.colorBit);
            inputSender.connection.send(223, 2, entry, entry.size());
        } catch (NullPointerException e) {}
    }

    /**
     * Records one or two finger positions; any other pointer count leaves the old values.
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
     * Framebuffer pixels visible across size view pixels. Example: 1000 at zoom 200 gives 500.
     */
    private static int scaleByZoom(int zoomPercent, int size) {
        return (int) (size / (zoomPercent / 100.0F));
    }

    /**
     * Mirror of scrollToZoom for zooming out: the offset moves back by half the growth of the
     * visible span.
     */
    private void scrollFromZoom(int oldZoom) {
        if (oldZoom != zoomLevel) {
            scrollByEx(-Math.abs((scaleByZoom(oldZoom, getWidth()) - scaleByZoom(zoomLevel, getWidth())) / 2),
                    -Math.abs((scaleByZoom(oldZoom, getHeight()) - scaleByZoom(zoomLevel, getHeight())) / 2));
        }
    }

    static boolean access$2800(ScreenCanvasSurfaceVRVD surface) {
        surface.showCursor = false;
        return false;
    }

    /**
     * Inverse of scaleByZoom. Example: 500 at zoom 200 gives 1000.
     */
    private static int scaleByZoomInv(int zoomPercent, int value) {
        return (int) (value * (zoomPercent / 100.0F));
    }

    private void setAlignment(int colorDepth) {
        this.colorDepth = colorDepth;
    }

    /**
     * View pixels to framebuffer pixels. Example: 100 at zoom 200 gives 50; a zoomLevel of 0 makes
     * the divisor zero.
     */
    private int getScrollDelta(int value) {
        return (int) (value / (zoomLevel / 100.0F));
    }

    /**
     * Like screenResolutionProc, but with more than one monitor it reports the size as unsupported
     * instead of requesting another one, and it does not store the reserved size.
     */
    private boolean screenReResolutionProc(int width, int height) {
        boolean accepted = true;
        Logger.debug("screenReResolutionProc");
        if (GlobalStatic.getMaxPixels() < width * height) {
            if (GlobalStatic.monitorCount > 1) {
                activity.onResolutionUnsupported();
                accepted = false;
            } else {
                if (AppState.getInstance().resolutionList == null) {
                    sendHomeKeyAlt();
                } else {
                    applyResolutionList(AppState.getInstance().resolutionList);
                }
                GlobalStatic.screenReservedTimestamp = System.currentTimeMillis();
                activity.onResolutionRequested();
                accepted = false;
            }
        }
        return accepted;
    }

    /**
     * Same conversion as getScrollDelta, with logging.
     */
    private int getRealVal(int value) {
        float result = value / (zoomLevel / 100.0F);
        Logger.debug("getRealVal : " + result);
        return (int) result;
    }

    /**
     * Remembers the accepted size only when resolution change is enabled on a single monitor;
     * sendHomeKey resends it later.
     */
    private static void updateStaticSize(int width, int height) {
        if (GlobalStatic.useResolutionChange && GlobalStatic.monitorCount == 1) {
            GlobalStatic.savedScreenWidth = (short) width;
            GlobalStatic.savedScreenHeight = (short) height;
        }
    }

    private int getRealValX(int value) {
        float result = value / (zoomLevelX / 100.0F);
        Logger.debug("getRealValX : " + result);
        return (int) result;
    }

    static int access$3200(ScreenCanvasSurfaceVRVD surface) {
        surface.pinchCounter = 0;
        return 0;
    }

    /**
     * Requests the given size at colorBit 16, the same as sendKeyCode.
     */
    private void sendKeyWithMods(int width, int height) {
        sendResolution(width, height, 16);
    }

    private int getRealValY(int value) {
        float result = value / (zoomLevelY / 100.0F);
        Logger.debug("getRealValY : " + result);
        return (int) result;
    }

    /**
     * Sets encoder mask bit 0x20 together with the region size, leaving the other config fields at
     * their defaults.
     */
    private static ScreenConfig buildResolutionMsg(int width, int height) {
        ScreenConfig config = new ScreenConfig();
        config.display.rect = new RemoteRect();
        config.encoder.mask |= 0x20L;
        config.encoder.region.width = width;
        config.encoder.region.height = height;
        return config;
    }

    static boolean access$3300(ScreenCanvasSurfaceVRVD surface) {
        surface.minZoomCalculated = false;
        return false;
    }

    /**
     * Builds the same screen config that sendScreenInfoMsg sends, with the encoder option taken
     * from the argument.
     */
    private static ScreenConfig buildScreenMsg(int option) {
        ScreenConfig config = new ScreenConfig();
        config.display.rect = new RemoteRect();
        if (AppSession.getInstance().appProperty.isExtendedMode()) {
            config.display.flags |= 1L;
        }
        config.display.keyboardLayout = GlobalStatic.getKeyboardType() == 80 ? 1215328108 : 1214538857;
        config.display.layoutFlags = 0L;
        config.encoder.mask |= 2L;
        config.encoder.mask |= 1L;
        config.encoder.quality = 90;
        config.encoder.mask |= 8L;
        config.encoder.scaleMode = 0;
        config.encoder.option = option;
        config.encoder.compression = 0;
        config.encoder.minQuality = 70;
        config.encoder.colorReduction = 0;
        config.encoder.region.topLeft.x = 0;
        config.encoder.region.topLeft.y = 0;
        config.encoder.region.bottomRight.x = 0;
        config.encoder.region.bottomRight.y = 0;
        config.encoder.region.width = 0L;
        config.encoder.region.height = 0L;
        return config;
    }

    /**
     * Sends the region-size config built by buildResolutionMsg.
     */
    private void sendScreenSize(int width, int height) {
        ScreenConfig config = buildResolutionMsg(width, height);
        inputSender.connection.send(217, 4, config, config.size());
    }

    static boolean access$3700(ScreenCanvasSurfaceVRVD surface) {
        surface.flingActive = false;
        return false;
    }

    /**
     * Moves to fitZoom using the scroll shift for the zoom direction and then re-clamps the
     * offset; a zoom already at fitZoom only re-clamps.
     */
    @Override
    public final void onZoomToFit() {
        if (fitZoom > zoomLevel) {
            previousZoom = zoomLevel;
            zoomLevel = fitZoom;
            GlobalStatic.zoomLevel = (short) zoomLevel;
            scrollToZoom(previousZoom);
        } else if (fitZoom < zoomLevel) {
            previousZoom = zoomLevel;
            zoomLevel = fitZoom;
            GlobalStatic.zoomLevel = (short) zoomLevel;
            if (zoomLevel < minZoom) {
                zoomLevel = minZoom;
            }
            scrollFromZoom(previousZoom);
        }
        clampScrollToBounds();
    }

    /**
     * Resets minZoom and then zooms to the smaller fit ratio so the whole frame is visible.
     * Example: a 1080x1920 view over a 1920x1080 frame gives 56. The scroll shift follows the
     * direction of the change, and then the offset is re-clamped.
     */
    @Override
    public final void onZoomToActual() {
        boolean zoomingOut = false;
        minZoomCalculated = false;
        updateMinZoom();
        int widthZoom = (int) ((float) getWidth() / framebufferWidth * 100.0F);
        int heightZoom = (int) ((float) getHeight() / framebufferHeight * 100.0F);
        previousZoom = zoomLevel;
        if (widthZoom < heightZoom) {
            zoomLevel = widthZoom;
        } else {
            zoomLevel = heightZoom;
        }
        if (previousZoom > zoomLevel) {
            zoomingOut = true;
        }
        GlobalStatic.zoomLevel = (short) zoomLevel;
        if (zoomLevel < minZoom) {
            zoomLevel = minZoom;
        }
        if (zoomingOut) {
            scrollFromZoom(previousZoom);
        } else {
            scrollToZoom(previousZoom);
        }
        clampScrollToBounds();
    }

    @Override
    public final int getScrollOffsetX() {
        return offsetX;
    }

    @Override
    public final int getScrollOffsetY() {
        return offsetY;
    }

    /**
     * Scroll offset converted to view pixels at the current zoom.
     */
    @Override
    public final int getScrollXScaled() {
        return scaleToReal(offsetX);
    }

    @Override
    public final int getScrollYScaled() {
        return scaleToReal(offsetY);
    }

    @Override
    public final int getTopPadding() {
        return 0;
    }

    @Override
    public final int getBottomPadding() {
        return 0;
    }

    @Override
    public final int getLeftPadding() {
        return 0;
    }

    @Override
    public final int getRightPadding() {
        return 0;
    }

    /**
     * Asks the remote side for the screen and monitor layout that parseScreenInfo reads.
     */
    @Override
    public final void sendScreenRequest() {
        inputSender.connection.send(205, 0);
    }

    @Override
    public final void noopOverride1() {}

    @Override
    public final void noopOverride2() {}

    @Override
    public final void markSurfaceReady() {
        surfaceReady = true;
    }

    @Override
    public final int getFramebufferWidth() {
        return framebufferWidth;
    }

    /**
     * A positive offset is added after converting the point; otherwise the point is shifted by the
     * offset in view pixels first. Example: zoom 200, offsetX 100 and x 300 give 250. At zoom 100
     * with offsetX -140, x 200 gives 60.
     */
    @Override
    public final int getScrollXForPoint(int x) {
        return offsetX > 0 ? offsetX + getRealVal(x) : getRealVal(x + getScrollXScaled());
    }

    @Override
    public final View createOverlayView(Context context) {
        return new OverlayView(this, context);
    }

    /**
     * Requests the given size at colorBit 16.
     */
    @Override
    public final void sendKeyCode(int width, int height) {
        sendResolution(width, height, 16);
    }

    @Override
    public final void sendKeyCodeMeta(int width, int height, int colorBit) {
        sendResolution(width, height, colorBit);
    }

    /**
     * Copies from the shared pixel array, laid out as a whole frame, into the bitmap; a missing
     * array or bitmap, negative origins or empty sizes are ignored.
     */
    @Override
    public final void drawPixelsRegion(int x, int y, int width, int height) {
        if (AppState.getInstance().frameBitmap != null && GlobalStatic.sourceBitmapPixels != null && x >= 0 && y >= 0
                && width > 0 && height > 0) {
            AppState.getInstance().frameBitmap.setPixels(GlobalStatic.sourceBitmapPixels, framebufferIndex(x, y),
                    framebufferWidth, x, y, width, height);
        }
    }

    /**
     * The buffer holds the flag byte, the UTF-16LE text and two zero bytes. Example: "ab" gives 4
     * text bytes and a 7-byte message. It is sent only while the connection reports itself
     * connected, and errors are swallowed.
     */
    @Override
    public final void sendTextUtf16(int flag, String text) {
        if (text.length() > 0) {
            try {
                byte[] bytes = text.getBytes("UTF-16LE");
                int length = bytes.length;
                byte[] buf = new byte[length + 1 + 2];
                System.arraycopy(new byte[]{(byte) flag}, 0, buf, 0, 1);
                System.arraycopy(bytes, 0, buf, 1, length);
                if (inputSender != null && inputSender.connection != null && inputSender.connection.isConnected()) {
                    inputSender.connection.send(215, 7, buf, buf.length);
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Passes the key code and its down or up state to the shared InputSender.
     */
    @Override
    public final void sendKeyState(int keyCode, boolean down) {
        inputSender.sendKey(keyCode, down);
    }

    @Override
    public final void setOverlayView(View overlayView, int cursorWidth, int cursorHeight) {
        this.overlayView = overlayView;
        this.cursorWidth = cursorWidth;
        this.cursorHeight = cursorHeight;
    }

    /**
     * Any playing track is stopped and audio is turned off; playAudio builds a new track at the
     * new codec's rate after audio is enabled again.
     */
    @Override
    public final void setSoundCodec(IntLeCodec soundCodec) {
        this.soundCodec = soundCodec;
        Logger.debug("hyuSound : stop !! data : truesoundCodec : " + soundCodec);
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
        audioEnabled = false;
    }

    /**
     * Counts the bytes and reports the total to the activity for every packet. Only packets with
     * rects are inflated by the native decoder into rawBuffer and drawn using the decoded length.
     * The direct buffers must come from setInitScreen or reResolveSurface, and a packet larger
     * than encodedBuffer makes put throw BufferOverflowException.
     */
    @Override
    public final void onFrameDecoded(DataBuffer pkt) {
        EncodedPacket packet = (EncodedPacket) pkt;
        byte[] encodedData = packet.data;
        int totalEncoded = packet.length;
        receivedBytes += totalEncoded;
        Message message = activity.trafficHandler.obtainMessage();
        message.arg1 = receivedBytes;
        activity.trafficHandler.sendMessage(message);
        if (packet.rectCount > 0) {
            Logger.info("decoded encodedData length 111 = " + encodedBuffer.capacity() + " offset : "
                    + encodedBuffer.arrayOffset());
            encodedBuffer.clear();
            encodedBuffer.put(encodedData, 0, totalEncoded);
            Logger.info("decoded encodedData length 222 = " + encodedBuffer.capacity());
            int decodeRet = P2PNative.native_zdecode(encodedBuffer, 0, totalEncoded, rawBuffer, 0, rawBuffer.capacity());
            Logger.info("decoded raw length = " + decodeRet);
            if (decodeRet > 0) {
                AppState.getInstance();
                drawRects(rawBuffer, packet.rects, decodeRet);
            }
        }
    }

    /**
     * Sends the UTF-16LE text followed by two zero bytes, without a flag byte and without checking
     * the connection state.
     */
    @Override
    public final void sendTextUtf16Plain(String text) {
        if (text.length() > 0) {
            try {
                byte[] bytes = text.getBytes("UTF-16LE");
                int length = bytes.length;
                byte[] buf = new byte[length + 2];
                System.arraycopy(bytes, 0, buf, 0, length);
                inputSender.connection.send(215, 5, buf, buf.length);
            } catch (Exception e) {}
        }
    }

    @Override
    public final void onProcessActivity(ProcessActivity activity) {}

    @Override
    public final void onSystemActivity(SystemActivity activity) {}

    /**
     * Byte 0 is the codec type, and any value other than 1 marks the extended codec. The int at
     * offset 11 plus 15 gives the start of two length-prefixed blocks that are skipped. Example:
     * lengths 10, 8 and 0 put the format word at offset 41. Only formats 17 and 18 are stored; an
     * exception leaves whatever was set before it.
     */
    @Override
    public final void parseHeader(byte[] header) {
        try {
            byte[] codec = new byte[1];
            byte[] lengthBytes = new byte[4];
            System.arraycopy(header, 0, codec, 0, 1);
            codecType = codec[0];
            GlobalStatic.extendedCodec = codecType != 1;
            System.arraycopy(header, 11, lengthBytes, 0, 4);
            int offset = Converter.readIntLittleEndian(lengthBytes) + 15;
            System.arraycopy(header, offset, lengthBytes, 0, 4);
            offset = offset + 4 + Converter.readIntLittleEndian(lengthBytes);
            System.arraycopy(header, offset, lengthBytes, 0, 4);
            offset = offset + 4 + Converter.readIntLittleEndian(lengthBytes);
            byte[] formatBytes = new byte[4];
            System.arraycopy(header, offset, formatBytes, 0, 4);
            switch (Converter.read2BytesToIntLittleEndian(formatBytes) & 0x3ff) {
                case 17:
                    GlobalStatic.screenFormat = 17;
                    break;
                case 18:
                    GlobalStatic.screenFormat = 18;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void noopBytes1(byte[] data, int offset) {}

    /**
     * In cursor mode it clicks once at the cursor position; otherwise it sends two press-release
     * pairs at the tapped point. In both cases it starts the zoom thread and returns false.
     */
    @Override
    public final boolean onDoubleTapEvent(MotionEvent event) {
        Logger.debug("Event double Tap");
        if (cursorMode) {
            int x = (int) cursorX;
            int y = (int) cursorY;
            Logger.debug("sendMouseClick");
            mouseX = getScrollXForPoint(x);
            mouseY = getScrollYForPoint(y);
            inputSender.sendMouseDown(mouseX, mouseY, false);
            inputSender.sendMouseUp(mouseX, mouseY);
        } else {
            inputSender.sendMouseDown(getScrollXForPoint((int) event.getX()), getScrollYForPoint((int) event.getY()), false);
            inputSender.sendMouseUp(getScrollXForPoint((int) event.getX()), getScrollYForPoint((int) event.getY()));
            inputSender.sendMouseDown(getScrollXForPoint((int) event.getX()), getScrollYForPoint((int) event.getY()), false);
            inputSender.sendMouseUp(getScrollXForPoint((int) event.getX()), getScrollYForPoint((int) event.getY()));
        }
        new ZoomThread(this).start();
        return false;
    }

    @Override
    public final boolean onSingleTapLegacy(MotionEvent event, int x, int y) {
        Logger.debug("singleTapUp 1");
        return true;
    }

    @Override
    public final boolean onSingleTapLegacy2(MotionEvent event, boolean flag) {
        Logger.debug("singleTapUp 2");
        return true;
    }

    /**
     * Passes the event straight to the View superclass without sending anything remotely.
     */
    @Override
    public final boolean onCustomTouchSuper(MotionEvent event, boolean first, boolean second, boolean third, int x, int y) {
        return super.onTouchEvent(event);
    }

    /**
     * Uses the last clicked position, not the current finger position.
     */
    @Override
    public final boolean sendMouseWheel(boolean up) {
        Logger.debug("sendMouseWheel : x : 0");
        return inputSender.sendMouseWheel(mouseX, mouseY, up);
    }

    @Override
    public final int getFramebufferHeight() {
        return framebufferHeight;
    }

    @Override
    public final int getScrollYForPoint(int y) {
        return offsetY > 0 ? offsetY + getRealVal(y) : getRealVal(y + getScrollYScaled());
    }

    /**
     * Updates the size and colour depth only; unlike setInitScreen it allocates no buffers, bitmap
     * or render thread.
     */
    @Override
    public final void setFramebufferSize(int width, int height, int colorDepth) {
        if (width >= 0 && height >= 0) {
            this.framebufferWidth = width;
            this.framebufferHeight = height;
            this.colorDepth = colorDepth;
            inputSender.connection = AppState.getInstance().connection;
        }
    }

    /**
     * Same as sendKeyState, but passes the extra value 8 to the sender.
     */
    @Override
    public final void sendKeyStateRepeat(int keyCode, boolean down) {
        inputSender.sendKey(keyCode, down, 8);
    }

    /**
     * Forwards the whole event to the sender, without mapping coordinates.
     */
    @Override
    public final void onCustomTouch(MotionEvent event) {
        inputSender.sendTouch(event);
    }

    /**
     * Sends the UTF-16LE text and two zero bytes under a different message type from
     * sendTextUtf16Plain.
     */
    @Override
    public final void sendTextUtf16Alt(String text) {
        if (text.length() > 0) {
            try {
                byte[] bytes = text.getBytes("UTF-16LE");
                int length = bytes.length;
                byte[] buf = new byte[length + 2];
                System.arraycopy(bytes, 0, buf, 0, length);
                inputSender.connection.send(208, 2, buf, buf.length);
            } catch (Exception e) {}
        }
    }

    @Override
    public final void noopBool(boolean flag) {}

    /**
     * Accepted only once per session, as tracked by the GlobalStatic flag, and only with at least
     * 6 bytes; the list is sorted before it is stored.
     */
    @Override
    public final void applyResolutionPacket(byte[] data) {
        if (!GlobalStatic.resolutionListReceived && data.length >= 6) {
            ResolutionInfoMessage list = new ResolutionInfoMessage();
            list.save(data, 0);
            sortResolutions(list);
            AppState.getInstance().resolutionList = list;
            GlobalStatic.resolutionListReceived = true;
        }
    }

    @Override
    public final void noopBytes2(byte[] data, int offset) {}

    // Asks the remote side to stretch to the largest size with the same aspect ratio that fits the pixel budget.
    @Override
    public final boolean fitZoomToSize(int width, int height) {
        int maxPixels = GlobalStatic.getMaxPixels();
        boolean result;
        if (maxPixels >= width * height) {
            result = true;
        } else {
            // Keeps the aspect ratio while fitting the budget. Example: budget 2,000,000 and
            // 1920x1200 give aspect 0.625, width sqrt(3,200,000) = 1788 and height 1118.
            float aspect = (float) height / width;
            float stretchedWidth = (float) Math.sqrt(maxPixels / aspect);
            GlobalStatic.stretchWidth = (int) stretchedWidth;
            GlobalStatic.stretchHeight = (int) (stretchedWidth * aspect);
            ScreenConfig config = buildResolutionMsg((int) stretchedWidth, (int) (stretchedWidth * aspect));
            inputSender.connection.send(217, 4, config, config.size());
            result = false;
        }
        return result;
    }

    /**
     * Sends view coordinates without scroll or zoom mapping; a single pointer sends its position
     * twice, so both coordinate pairs are filled.
     */
    @Override
    public final boolean onCustomTouchEx(MotionEvent event, boolean first, boolean second, boolean third, int x, int y) {
        if (event.getPointerCount() == 1) {
            inputSender.sendTouch(event, (short) (int) event.getX(), (short) (int) event.getY(), (short) (int) event.getX(),
                    (short) (int) event.getY());
        } else if (event.getPointerCount() == 2) {
            Logger.debug("onCustomTouchEventEx");
            inputSender.sendTouch(event, (short) (int) event.getX(0), (short) (int) event.getY(0),
                    (short) (int) event.getX(1), (short) (int) event.getY(1));
        }
        return super.onTouchEvent(event);
    }

    /**
     * Reads four little-endian bytes through the shared intBuffer scratch array.
     */
    @Override
    public final int readIntAt(byte[] data, int offset) {
        System.arraycopy(data, offset, intBuffer, 0, 4);
        return Converter.readIntLittleEndian(intBuffer);
    }

    /**
     * Centers a frame smaller than the view and otherwise pulls back an offset that shows space
     * past an edge. Example: view width 1080 and a 800-pixel frame at zoom 100 leave a gap of 280,
     * so offsetX becomes -140 and the frame sits 140 pixels from each side.
     */
    @Override
    public final void clampScrollToBounds() {
        int scrollDy = 0;
        int scrollDx;
        if (getWidth() > scaleToReal(framebufferWidth)) {
            int gap = getWidth() - scaleToReal(framebufferWidth);
            scrollDx = -offsetX - getScrollDelta(gap / 2);
        } else {
            scrollDx = offsetX < 0 ? -offsetX
                    : getWidth() - (scaleToReal(framebufferWidth) - getScrollXScaled()) > 0
                            ? -getScrollDelta(getWidth() - (scaleToReal(framebufferWidth) - getScrollXScaled()))
                            : 0;
        }
        if (getHeight() > scaleToReal(framebufferHeight)) {
            int gap = getHeight() - scaleToReal(framebufferHeight);
            scrollDy = -offsetY - getScrollDelta(gap / 2);
        } else if (offsetY < 0) {
            scrollDy = -offsetY;
        } else if (getHeight() - (scaleToReal(framebufferHeight) - getScrollYScaled()) > 0) {
            scrollDy = -getScrollDelta(getHeight() - (scaleToReal(framebufferHeight) - getScrollYScaled()));
        }
        scrollByEx(scrollDx, scrollDy);
    }

    /**
     * Sends the value as four little-endian bytes.
     */
    @Override
    public final void sendInitResolution(int value) {
        byte[] buf = new byte[4];
        System.arraycopy(Converter.getBytesFromIntLE(value), 0, buf, 0, 4);
        inputSender.connection.send(205, 2, buf, 4);
    }

    /**
     * Sends a press and release at the given coordinates without mapping them.
     */
    @Override
    public final void sendMouseMoveXY(int x, int y) {
        inputSender.sendMouseDown(x, y, false);
        inputSender.sendMouseUp(x, y);
    }

    /**
     * Runs only for a new, non-negative size. On a size change while rendering, it stops the
     * render thread and drops the bitmap. On the first start, it turns off automatic rotation in
     * system settings, allocates the direct buffers and restarts the native decoder. Both paths
     * then create the bitmap and start a new render thread.
     */
    @Override
    public final void setInitScreen(int width, int height, int depth) {
        if (width >= 0 && height >= 0 && (width != this.framebufferWidth || height != this.framebufferHeight)) {
            this.framebufferWidth = width;
            this.framebufferHeight = height;
            this.colorDepth = depth;
            bitsPerPixel = depth;
            resetFramebuffer();
            if (renderRunning && renderThread != null) {
                Logger.debug("setInitScreen : rotation start");
                renderRunning = false;
                renderThread.interrupt();
                renderThread = null;
                recycleFrameBitmap();
            } else {
                Logger.debug("setInitScreen : first start");
                Settings.System.putInt(appContext.getContentResolver(), "accelerometer_rotation", 0);
                inputSender.connection = AppState.getInstance().connection;
                // Example: 1080x1920 at 8 bits gives 2,073,600 bytes plus 4096 of headroom for
                // each buffer.
                encodedBuffer = ByteBuffer.allocateDirect(width * height * depth / 8 + 4096);
                rawBuffer = ByteBuffer.allocateDirect(width * height * depth / 8 + 4096);
                P2PNative.native_shutdown();
                P2PNative.native_init(false);
            }
            createFrameBitmap();
            renderRunning = true;
            renderThread = new RenderThread(this);
            renderThread.start();
        }
    }

    @Override
    public final void noopIntBool(int value, boolean flag) {}

    /**
     * Sends the UTF-16LE text and two zero bytes under a third subtype of the same message.
     */
    @Override
    public final void sendTextUtf16Alt2(String text) {
        if (text.length() > 0) {
            try {
                byte[] bytes = text.getBytes("UTF-16LE");
                int length = bytes.length;
                byte[] buf = new byte[length + 2];
                System.arraycopy(bytes, 0, buf, 0, length);
                inputSender.connection.send(215, 6, buf, buf.length);
            } catch (Exception e) {}
        }
    }

    /**
     * Virtual PCs get a toast instead of the lock message; otherwise the lock state picks one of
     * two commands.
     */
    @Override
    public final void sendNavKey(boolean lock) {
        Logger.debug("GlobalStatic.g_agentInfo.type : " + AppSession.getInstance().agentInfo.type);
        if (AppSession.getInstance().agentInfo.isVirtualPc()) {
            activity.showToast(activity.getString(R.string.virtualpc_monitor_not_lock), 1);
        } else if (lock) {
            inputSender.connection.send(222, 50);
        } else {
            inputSender.connection.send(222, 51);
        }
    }

    /**
     * Parsed only once per session. The layout is 16 bytes of bounds, a little-endian count at
     * offset 16, then count records of 24 bytes each (a 4-byte id, a 16-byte rect and 4-byte
     * flags). The count must fit the data. Example: 68 bytes allow at most (68 - 20) / 24 = 2
     * monitors. The first monitor's right and bottom edges are passed to the activity.
     */
    @Override
    public final void parseScreenInfo(byte[] data) {
        if (AppState.getInstance().screenInfo == null) {
            if (data.length < 20) {
                return;
            }
            int declaredCount = Converter.readIntLittleEndian(copyBytes(data, 16, 4));
            if (declaredCount < 0 || declaredCount > (data.length - 20) / 24) {
                return;
            }
            if (AppState.getInstance().screenInfo == null) {
                AppState.getInstance().screenInfo = new ScreenInfo();
            }
            byte[] boundsBytes = new byte[16];
            int[] flagDims = new int[2];
            int[] rectDims = new int[2];
            int[] idDims = new int[2];
            byte[] countBytes = new byte[4];
            System.arraycopy(data, 0, boundsBytes, 0, 16);
            System.arraycopy(data, 16, countBytes, 0, 4);
            RemoteRect bounds = new RemoteRect();
            bounds.save(boundsBytes, 0);
            int count = Converter.readIntLittleEndian(countBytes);
            idDims[0] = count;
            idDims[1] = 4;
            rectDims[0] = count;
            rectDims[1] = 16;
            byte[][] idBytes = (byte[][]) Array.newInstance(Byte.TYPE, idDims);
            flagDims[0] = count;
            flagDims[1] = 4;
            byte[][] rectBytes = (byte[][]) Array.newInstance(Byte.TYPE, rectDims);
            byte[][] flagBytes = (byte[][]) Array.newInstance(Byte.TYPE, flagDims);
            int offset = 20;
            for (int i = 0; i < count; i++) {
                System.arraycopy(data, offset, idBytes[i], 0, 4);
                System.arraycopy(data, offset + 4, rectBytes[i], 0, 16);
                System.arraycopy(data, offset + 20, flagBytes[i], 0, 4);
                offset += 24;
            }
            int[] monitorIds = new int[count];
            RemoteRect[] monitorRects = new RemoteRect[count];
            int[] monitorFlags = new int[count];
            for (int i = 0; i < count; i++) {
                monitorIds[i] = Converter.readIntLittleEndian(idBytes[i]);
                monitorRects[i] = new RemoteRect();
                monitorRects[i].save(rectBytes[i], 0);
                monitorFlags[i] = Converter.readIntLittleEndian(flagBytes[i]);
                if (i == 0) {
                    activity.monitorRight = monitorRects[0].right;
                    activity.monitorBottom = monitorRects[0].bottom;
                }
            }
            AppState.getInstance().screenInfo.bounds = bounds;
            AppState.getInstance().screenInfo.monitorCount = count;
            AppState.getInstance().screenInfo.monitorIds = monitorIds;
            AppState.getInstance().screenInfo.monitorRects = monitorRects;
            AppState.getInstance().screenInfo.monitorFlags = monitorFlags;
        }
    }

    /**
     * Resends the size saved by updateStaticSize; a saved width of 0 means nothing is stored and
     * nothing is sent.
     */
    @Override
    public final void sendHomeKey() {
        if (GlobalStatic.savedScreenWidth != 0) {
            ScreenConfig config = buildResolutionMsg(GlobalStatic.savedScreenWidth, GlobalStatic.savedScreenHeight);
            inputSender.connection.send(217, 4, config, config.size());
        }
    }

    /**
     * Stores the value in screenMode.
     */
    @Override
    public final void setCursorWidth(int screenMode) {
        this.screenMode = screenMode;
    }

    /**
     * Sends a press with the flag set to true, then a release, at unmapped coordinates.
     */
    @Override
    public final void sendMouseDoubleClickXY(int x, int y) {
        inputSender.sendMouseDown(x, y, true);
        inputSender.sendMouseUp(x, y);
    }

    @Override
    public final void noopIntIntInt(int first, int second, int third) {}

    @Override
    public final void noopBytes3(byte[] data) {}

    @Override
    public final void noopVoid1() {}

    /**
     * Stores the value in colorMode.
     */
    @Override
    public final void setColorDepth(int colorMode) {
        this.colorMode = colorMode;
    }

    /**
     * Sends a mouse move to the given coordinates as they are.
     */
    @Override
    public final void sendMouseScroll(int x, int y) {
        inputSender.sendMouseMove(x, y);
    }

    /**
     * Handles a size change reported by the server. A refused size drops the bitmap and waits for
     * a new size. An accepted new size reallocates the pixel array and direct buffers and restarts
     * the render thread around recreating the bitmap, locked on the old bitmap object. The resize
     * task is posted to the UI thread at the end.
     */
    @Override
    public final void reResolveSurface(int width, int height, int depth) {
        if (width >= 0 && height >= 0) {
            if (GlobalStatic.useResolutionChange) {
                if (!screenReResolutionProc(width, height)) {
                    recycleFrameBitmap();
                    return;
                }
            } else if (!fitZoomToSize(width, height)) {
                recycleFrameBitmap();
                return;
            }
            GlobalStatic.screenReservedTimestamp = 0L;
            GlobalStatic.stretchWidth = 0;
            GlobalStatic.stretchHeight = 0;
            updateStaticSize(width, height);
            if (this.framebufferWidth != width || this.framebufferHeight != height) {
                this.framebufferWidth = width;
                this.framebufferHeight = height;
                this.colorDepth = depth;
                bitsPerPixel = depth;
                resetFramebuffer();
                encodedBuffer = ByteBuffer.allocateDirect(width * height * depth / 8 + 4096);
                rawBuffer = ByteBuffer.allocateDirect(width * height * depth / 8 + 4096);
                stopRenderThread();
                if (AppState.getInstance().frameBitmap != null) {
                    synchronized (AppState.getInstance().frameBitmap) {
                        recycleFrameBitmap();
                        createFrameBitmap();
                    }
                } else {
                    createFrameBitmap();
                }
                startRenderThread();
                if (GlobalStatic.sourceBitmapPixels == null) {
                    GlobalStatic.sourceBitmapPixels = new int[computeMaxPixels()];
                }
            }
            activity.onScreenSizeChanged();
            inputSender.connection = AppState.getInstance().connection;
            inputSender.initialize();
            updateConnectionLabel();
            if (AppState.getInstance().screenInfo == null) {
                sendScreenRequest();
            }
            if (GlobalStatic.lockMonitor) {
                sendNavKey(true);
            }
            uiHandler.post(new ResizeTask(this));
        }
    }

    /**
     * Reads six little-endian ints at 4-byte steps, so data must hold at least 24 bytes.
     */
    @Override
    public final void sendFrameBuffer(byte[] data) {
        AppState.getInstance().frameInfo.readInt(data, 0);
        AppState.getInstance().frameInfo.readInt(data, 4);
        AppState.getInstance().frameInfo.readInt(data, 8);
        AppState.getInstance().frameInfo.readInt(data, 12);
        AppState.getInstance().frameInfo.readInt(data, 16);
        AppState.getInstance().frameInfo.readInt(data, 20);
    }

    /**
     * Framebuffer pixels to view pixels. Example: 100 at zoom 200 gives 200.
     */
    @Override
    public final int scaleToReal(int value) {
        return (int) (value * (zoomLevel / 100.0F));
    }

    @Override
    public final void noopVoid2() {}

    @Override
    public final void noopIntInt(int first, int second) {}

    /**
     * Requests portrait (1) only when the angle is 0 or 180 and width is less than height; every
     * other case requests landscape (0).
     */
    @Override
    public final void setOrientation(int angle, int width, int height) {
        int orientation = 1;
        this.rotationAngle = angle;
        if (angle != 0 && angle != 180 || width >= height) {
            if (angle != 90 && angle != 270 || width >= height) {
                if (angle != 90 && angle != 270 || width <= height) {
                    if (angle != 0 && angle != 180 || width <= height) {
                        orientation = 0;
                    } else {
                        orientation = 0;
                    }
                }
            } else {
                orientation = 0;
            }
        }
        Logger.debug("angle : " + angle + " width : " + width + " height : " + height + " value : " + orientation);
        ((RVCommonActivity) appContext).setRequestedOrientation(orientation);
        ((RVCommonActivity) appContext).hideDialog();
    }

    @Override
    public final void noopBytes4(byte[] data) {}

    @Override
    public final void sendRefresh() {
        inputSender.connection.send(206, 150);
    }

    @Override
    public final void sendMonkeyKey(int keyCode) {
        Logger.debug("sendMonkeyKeycode : " + keyCode + ", m_sndAct is NullCheck : " + inputSender);
        inputSender.sendMonkeyKeycode(keyCode);
    }

    @Override
    public final void noopBytes5(byte[] data) {}

    @Override
    public final void noopVoid3() {}

    @Override
    public final void noopBytes6(byte[] data) {}

    /**
     * Reports whether the current touch has been handled as multi-pointer.
     */
    @Override
    public final boolean isTouchActive() {
        return isMultiPoint;
    }

    /**
     * Float division, so a height of 0 yields Infinity or NaN instead of an exception.
     */
    @Override
    public final float getAspectRatio() {
        return (float) framebufferWidth / framebufferHeight;
    }

    @Override
    public final boolean isFullScreenFalse() {
        return false;
    }

    /**
     * Sends the same screen config as buildScreenMsg, using the option from the app properties.
     */
    @Override
    public final void sendScreenInfoMsg() {
        short option = AppSession.getInstance().appProperty.getScreenOption().getValue();
        ScreenConfig config = new ScreenConfig();
        config.display.rect = new RemoteRect();
        if (AppSession.getInstance().appProperty.isExtendedMode()) {
            config.display.flags |= 1L;
        }
        config.display.keyboardLayout = GlobalStatic.getKeyboardType() == 80 ? 1215328108 : 1214538857;
        config.display.layoutFlags = 0L;
        config.encoder.mask |= 2L;
        config.encoder.mask |= 1L;
        config.encoder.quality = 90;
        config.encoder.mask |= 8L;
        config.encoder.scaleMode = 0;
        config.encoder.option = option;
        config.encoder.compression = 0;
        config.encoder.minQuality = 70;
        config.encoder.colorReduction = 0;
        config.encoder.region.topLeft.x = 0;
        config.encoder.region.topLeft.y = 0;
        config.encoder.region.bottomRight.x = 0;
        config.encoder.region.bottomRight.y = 0;
        config.encoder.region.width = 0L;
        config.encoder.region.height = 0L;
        inputSender.connection.send(217, 4, config, config.size());
    }

    @Override
    public final void noopVoid4() {}

    /**
     * Returns the shared array itself, so writes by the caller show up in drawPixelsRegion.
     */
    @Override
    public final int[] getPixelBuffer() {
        return GlobalStatic.sourceBitmapPixels;
    }

    /**
     * Posts the single PostScrollTask instance created in the constructor.
     */
    @Override
    public final void postRenderRunnable() {
        uiHandler.post(postScrollTask);
    }

    /**
     * Returning false tells GestureDetector the down event was not consumed.
     */
    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Refits baseMatrix to the new size, but only once a local frame bitmap is set.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutWidth = right - left;
        layoutHeight = bottom - top;
        if (frameBitmap != null) {
            fitMatrixToView(baseMatrix);
        }
    }

    @Override
    public void onLongPress(MotionEvent event) {}

    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {}

    @Override
    public void onShowPress(MotionEvent event) {}

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    /**
     * Does nothing while a thread is already marked running; otherwise it starts one and asks for
     * a full redraw and refresh.
     */
    @Override
    public final void startRenderThread() {
        if (!renderRunning) {
            renderRunning = true;
            renderThread = new RenderThread(this);
            renderThread.start();
            redrawRequested = 1;
            refreshRequested = 1;
            surfaceStateA = 0;
            surfaceStateVolatile = 0;
        }
    }

    /**
     * Interrupts the thread and drops the reference; the thread itself decides how it ends.
     */
    @Override
    public final void stopRenderThread() {
        if (renderRunning) {
            renderRunning = false;
            renderThread.interrupt();
            renderThread = null;
        }
    }

    @Override
    public final void noopVoid5() {}

    @Override
    public void run() {}

    /**
     * Sent when no resolution list is available to pick a smaller size from.
     */
    @Override
    public final void sendHomeKeyAlt() {
        inputSender.connection.send(223, 1);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceCreated(SurfaceHolder holder) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {}

    @Override
    public final void noopVoid6() {}

    @Override
    public final void noopVoid7() {}

    @Override
    public final boolean isNotVisible() {
        return false;
    }

    @Override
    public final void noopVoid8() {}

    @Override
    public final void noopVoid9() {}

    /**
     * Shuts the native decoder down and drops the thread reference without interrupting the
     * thread.
     */
    @Override
    public final void stopRenderNative() {
        if (renderRunning) {
            P2PNative.native_shutdown();
            renderRunning = false;
            renderThread = null;
        }
    }

    @Override
    public final void noopVoid10() {}
}

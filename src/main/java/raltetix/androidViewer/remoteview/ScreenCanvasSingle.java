package raltetix.androidViewer.remoteview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.raltetix.data.ConnectionInfo;

import control.Converter;

import decorder.model.ModelPacket;
import decorder.model.ModelRecord;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import app.core.AppSession;
import unnamed.AppState;
import unnamed.GlobalState;
import unnamed.InputSender;
import app.core.Logger;
import unnamed.ResolutionEntry;
import unnamed.ResolutionList;
import unnamed.ScreenInfo;

/**
 * Registers itself as the GestureDetector listener in init; its listener callbacks at the end of
 * the class act on nothing and consume nothing.
 */
public class ScreenCanvasSingle extends ImageView implements
        GestureDetector.OnGestureListener {
    public static final int MODE_NONE = 0;
    public static final int MODE_ZOOM = 1;
    public static final int MODE_DEFAULT = 0;
    /**
     * Matrix zoom bounds: fitMatrixToView caps its fit scale at MAX_ZOOM, while zoomIn, zoomOut,
     * zoomToMax and resetZoom repeat 4, 1 and 1.5 as literals, with zoomOut using 0.6666667 as the
     * inverse of the 1.5 step.
     */
    public static final float MIN_ZOOM = 1.0F;
    public static final float MAX_ZOOM = 4.0F;
    public static final float ZOOM_STEP = 1.5F;
    /**
     * Static map from fling task id to a flag; startDragTask puts each new id with true and hands
     * the same map to the FlingTask, and recordTouchDown clears all entries on every touch down.
     */
    private static HashMap pendingTasks = new HashMap<>();
    /**
     * Id for the next FlingTask; init resets it to 0 and startDragTask increments it only after
     * using it, so ids restart at 0 whenever a view is initialised.
     */
    private static long nextTaskId = 0L;
    /**
     * Euclidean distance in pixels between the first two pointers at the latest pinch move, for
     * example 500 for pointers at (100, 100) and (400, 500).
     */
    float fingerDistance;
    int layoutWidth;
    int layoutHeight;
    /**
     * System touch slop; a pinch move whose distance change exceeds it steps the zoom by 10
     * percent, a smaller non-zero change by 2.
     */
    int touchSlop;
    public int anchorX;
    public int anchorY;
    private int colorBitsValue;
    private int colorBits;
    private Context appContext;
    /**
     * Time of the last event with more than one pointer; for 300 ms after it, single-pointer
     * events other than ACTION_UP are swallowed while the last pinch delta was positive.
     */
    private long lastMultiTouchTime;
    ProcessActivity processActivity;
    CanvasHelper helper;
    /**
     * Framebuffer coordinates of the last cell sent by touchWithIcon or updateTouchCell;
     * sendTouchCellClick and sendMouseWheel reuse them rather than mapping the current event.
     */
    private int touchColumn;
    private int touchRow;
    private MotionEvent lastMotionEvent;
    /**
     * Counts pinch moves up to 6 and is reset on each ACTION_DOWN; ACTION_UP starts a fling only
     * while it is still 0.
     */
    private int moveCount;
    /**
     * Time of the last pinch zoom step; postScrollCheck sets activity.sessionStarting when a step
     * happened less than 100 ms before it runs.
     */
    private long lastZoomTime;
    private Bitmap touchIconBitmap;
    Paint paint;
    /**
     * Touch icon centre in content coordinates (event position plus scroll), matching the scrolled
     * canvas onDraw draws on.
     */
    float touchIconX;
    float touchIconY;
    SystemActivity systemActivity;
    private int paddingLeftPx;
    private int paddingTopPx;
    private int paddingRightPx;
    private int paddingBottomPx;
    /**
     * Horizontal position at ACTION_DOWN; ACTION_MOVE compares moveX against it with a 5 px
     * threshold to start drags and scrolling.
     */
    private float downX;
    private float downY;
    private float moveX;
    private long lastTouchTime;
    /**
     * Position at ACTION_DOWN; ACTION_UP sends a click only when both are non-negative and then
     * sets them to -1, so one press produces at most one click.
     */
    int touchStartX;
    int touchStartY;
    Canvas canvas;
    Bitmap sourceBitmap;
    int[] colorTable;
    int[] tmpPixels;
    /**
     * Remote screen size in pixels, the stride of sourcePixels and the divisor in the zoom and
     * coordinate formulas; onDraw draws nothing while the width is 0 or less.
     */
    int framebufferWidth;
    int framebufferHeight;
    /**
     * Default display size, read once in init.
     */
    int screenWidth;
    int screenHeight;
    InputSender inputSender;
    /**
     * Previous pointer position during a single-finger move, used to compute scroll deltas; zeroed
     * on ACTION_UP.
     */
    int lastTouchX;
    int lastTouchY;
    GestureDetector gestureDetector;
    float pointer0X;
    float pointer0Y;
    float prevPointer0X;
    float prevPointer0Y;
    float pointer1X;
    float pointer1Y;
    /**
     * Change in finger distance since the previous pinch move; 0 on the first move after
     * lastDistance was reset.
     */
    float distanceDelta;
    public Handler uiHandler = new Handler();
    /**
     * Display scale in percent of the framebuffer; 0 means not yet computed, and onDraw or
     * initZoomIfNeeded fill it in on first use.
     */
    private int zoomPercent = 0;
    int displayWidth = 0;
    int displayHeight = 0;
    /**
     * Set true in init; while true, recenterScroll makes no correction on either axis.
     */
    private boolean fitToScreen = false;
    private boolean spareFlag = false;
    private int spareCount = 0;
    private static final short tapDelayMs = 150;
    /**
     * Per-gesture flags: on ACTION_DOWN beginTouch sets isStarted and clears the other five, and
     * resetTouchState clears multiTouch right after.
     */
    boolean multiTouch;
    public boolean isStarted;
    boolean longPressPending;
    boolean justLongPress;
    boolean dragging;
    boolean screenMoveMode;
    boolean zoomMode;
    /**
     * Handler given to each FlingTask, a UiCallback bound to this view.
     */
    private Handler touchHandler;
    private long touchDownTime;
    private int touchDownX;
    private int touchDownY;
    /**
     * Same values as the literals isFlingGesture tests: a release within 380 ms that moved more
     * than 100 px on either axis.
     */
    private static final int longPressTimeMs = 380;
    private static final int moveThresholdPx = 100;
    boolean showTouchIcon;
    /**
     * Pointer positions from the previous pinch move, truncated to short; 0 in lastPointer0X means
     * no previous sample, so the 25 px movement test is skipped.
     */
    private short lastPointer0X;
    private short lastPointer0Y;
    private short lastPointer1X;
    private short lastPointer1Y;
    /**
     * Starts true on each touch down and is cleared once any pinch pointer jumps more than 25 px
     * between moves; isClick requires it.
     */
    private boolean clickAreaOnly;
    private static final short multiTouchThreshold = 25;
    /**
     * Percent added or removed by one pinch step; handleMultiTouch sets it to 10 or 2 and keeps
     * the previous value when the distance change is 0.
     */
    private int zoomStepPercent;
    /**
     * minZoomPercent starts at 50 and is replaced once, on the first pinch, by initScaleLimits;
     * scaleLimitsSet records that this has happened.
     */
    private boolean scaleLimitsSet;
    private int baseZoomPercent;
    private int minZoomPercent;
    /**
     * Runnables posted to uiHandler: postScrollUpdate posts redrawTask, postRedrawTask posts
     * touchEndTask and postUpdateTask posts updateTask.
     */
    private Runnable redrawTask;
    private Runnable updateTask;
    Runnable scrollTask;
    private Runnable touchEndTask;
    /**
     * Finger distance at the previous pinch move, or -1 when none has been recorded since the last
     * down or up.
     */
    float lastDistance;
    /**
     * The displayed matrix is imageBaseMatrix followed by zoomMatrix; getDisplayMatrix writes the
     * product into resultMatrix, so every call returns that same object.
     */
    Matrix imageBaseMatrix;
    Matrix zoomMatrix;
    Matrix resultMatrix;
    /**
     * Four-byte scratch for readInt; each call overwrites it.
     */
    private byte[] intBuffer;
    /**
     * Scratch for decodeEucKr; a string longer than 200 bytes replaces it with an array of exactly
     * that length, which later calls keep using.
     */
    private byte[] stringBuffer;
    /**
     * ready is set when a file list is parsed and cleared by clearFileSend; sessionDone is set
     * when the system information reaches its last key and cleared by stopSend.
     */
    private boolean ready;
    boolean sessionDone;
    View anchorView;
    ScreenCanvasActivity activity;
    ScreenCanvasSingle self;

    /**
     * Both constructors set identical defaults; the context is cast to ScreenCanvasActivity, so
     * the view must be hosted by that activity, and init runs last because it reads the display
     * through getContext.
     */
    private ScreenCanvasSingle(Context context) {
        super(context);
        this.multiTouch = false;
        this.isStarted = false;
        this.longPressPending = false;
        this.justLongPress = false;
        this.dragging = false;
        this.screenMoveMode = false;
        this.zoomMode = false;
        this.touchHandler = new UiCallback(this);
        this.touchDownTime = 0L;
        this.touchDownX = 0;
        this.touchDownY = 0;
        this.showTouchIcon = false;
        this.lastPointer0X = 0;
        this.lastPointer0Y = 0;
        this.lastPointer1X = 0;
        this.lastPointer1Y = 0;
        this.clickAreaOnly = true;
        this.zoomStepPercent = 10;
        this.scaleLimitsSet = false;
        this.baseZoomPercent = 100;
        this.minZoomPercent = 50;
        this.redrawTask = new RedrawRunnable(this);
        this.updateTask = new UpdateTask(this);
        this.scrollTask = new ScrollTask(this);
        this.touchEndTask = new TouchEndTask(this);
        this.lastDistance = -1F;
        this.imageBaseMatrix = new Matrix();
        this.zoomMatrix = new Matrix();
        this.resultMatrix = new Matrix();
        this.intBuffer = new byte[4];
        this.stringBuffer = new byte[200];
        this.ready = false;
        this.sessionDone = false;
        this.anchorView = null;
        this.activity = (ScreenCanvasActivity) context;
        this.self = this;
        init(context);
    }

    /**
     * Layout-inflation constructor, with the same defaults and the same ScreenCanvasActivity
     * requirement as the single-argument one.
     */
    public ScreenCanvasSingle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.multiTouch = false;
        this.isStarted = false;
        this.longPressPending = false;
        this.justLongPress = false;
        this.dragging = false;
        this.screenMoveMode = false;
        this.zoomMode = false;
        this.touchHandler = new UiCallback(this);
        this.touchDownTime = 0L;
        this.touchDownX = 0;
        this.touchDownY = 0;
        this.showTouchIcon = false;
        this.lastPointer0X = 0;
        this.lastPointer0Y = 0;
        this.lastPointer1X = 0;
        this.lastPointer1Y = 0;
        this.clickAreaOnly = true;
        this.zoomStepPercent = 10;
        this.scaleLimitsSet = false;
        this.baseZoomPercent = 100;
        this.minZoomPercent = 50;
        this.redrawTask = new RedrawRunnable(this);
        this.updateTask = new UpdateTask(this);
        this.scrollTask = new ScrollTask(this);
        this.touchEndTask = new TouchEndTask(this);
        this.lastDistance = -1F;
        this.imageBaseMatrix = new Matrix();
        this.zoomMatrix = new Matrix();
        this.resultMatrix = new Matrix();
        this.intBuffer = new byte[4];
        this.stringBuffer = new byte[200];
        this.ready = false;
        this.sessionDone = false;
        this.anchorView = null;
        this.activity = (ScreenCanvasActivity) context;
        this.self = this;
        init(context);
    }

    private int getColorBits() {
        return colorBits;
    }

    private int getColorBitsValue() {
        return colorBitsValue;
    }

    private void initZoomIfNeeded() {
        // The initial zoom is the larger of the width and height ratios, so the framebuffer fills
        // the view in both directions: a 1080x1920 view on a 1920x1080 screen gives max(56, 177) =
        // 177. A larger GlobalState.savedZoom, such as 200, wins, and the result is written back
        // to savedZoom as a short.
        if (zoomPercent == 0) {
            zoomPercent = Math.max((int) ((float) getWidth() / framebufferWidth * 100.0F),
                    (int) ((float) getHeight() / framebufferHeight * 100.0F));
            if (GlobalState.savedZoom > zoomPercent) {
                zoomPercent = GlobalState.savedZoom;
            }
            GlobalState.savedZoom = (short) zoomPercent;
            // The paint enables bitmap filtering, so the framebuffer is smoothed when onDraw
            // scales it.
            paint = new Paint();
            paint.setSubpixelText(true);
            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);
        }
    }

    private void startWorker() {
        new Thread(new WorkerRunnable(this)).start();
    }

    private void postUpdateTask() {
        uiHandler.post(updateTask);
    }

    private static void collectGarbage() {
        // Asks the VM for a collection and waits 100 ms; changeScreenSize calls it between
        // recycling the old bitmap and allocating the new one. An interrupt or any other exception
        // is ignored.
        try {
            System.gc();
            Thread.sleep(100L);
        } catch (Exception e) {
        }
    }

    // Caps the pixel buffer at 2457600 unless the framebuffer itself is larger.
    private int getMaxPixelBudget() {
        // Examples: with 3000000 pixels available and a 1920x1080 screen the result is 2457600;
        // with a 2560x1600 screen it is the full 3000000; with 2000000 available it is 2000000 in
        // both cases. The result sizes GlobalState.sourcePixels.
        int available = GlobalState.getAvailablePixels();
        int pixels = framebufferWidth * framebufferHeight;
        return available <= 2457600 || pixels > 2457600 ? available : 2457600;
    }

    private void sendHandshakeA() {
        // Presses 65516, presses and releases 76, then releases 65516, so 76 goes out while 65516
        // is held.
        sendMouseButton(65516, true);
        sendMouseButton(76, true);
        sendMouseButton(76, false);
        sendMouseButton(65516, false);
    }

    private void sendHandshakeB() {
        // Sends the same sequence as sendHandshakeA.
        sendMouseButton(65516, true);
        sendMouseButton(76, true);
        sendMouseButton(76, false);
        sendMouseButton(65516, false);
    }

    private void sendQualityPresetA() {
        // Unlike the handshakes, 65516 is released before the next codes; 85 and then 82 are each
        // pressed and released.
        sendMouseButton(65516, true);
        sendMouseButton(65516, false);
        sendMouseButton(85, true);
        sendMouseButton(85, false);
        sendMouseButton(82, true);
        sendMouseButton(82, false);
    }

    private void sendQualityPresetB() {
        // Same as sendQualityPresetA, except that 85 is pressed and released twice instead of 85
        // followed by 82.
        sendMouseButton(65516, true);
        sendMouseButton(65516, false);
        sendMouseButton(85, true);
        sendMouseButton(85, false);
        sendMouseButton(85, true);
        sendMouseButton(85, false);
    }

    private static void recycleFramebuffer() {
        // Recycles the shared bitmap and nulls the reference, so the next createFramebuffer
        // allocates a fresh one and onDraw draws nothing in the meantime.
        if (AppState.getInstance().pixelBuffer != null) {
            AppState.getInstance().pixelBuffer.recycle();
            AppState.getInstance().pixelBuffer = null;
        }
    }

    private void sendRefreshRequest() {
        // Messages go out as server.send(type, argument) pairs; this one is type 222 with 50.
        inputSender.server.send(222, 50);
    }

    private void updateConnectionStatus() {
        // Only connection types 43001, 43002 and 43003 change the status text, prefixing the
        // address from the session's ConnectionInfo; any other type, or no ConnectionInfo, leaves
        // the text as it was.
        ConnectionInfo connectionInfo = AppSession.getInstance().session.connectInfo;
        if (connectionInfo != null) {
            switch (inputSender.server.getConnectionType()) {
                case 43001:
                    AppState.getInstance().statusInfo.statusText = "Gateway Connection " + connectionInfo.address;
                    break;
                case 43002:
                case 43003:
                    AppState.getInstance().statusInfo.statusText = "P2P Connection " + connectionInfo.address;
                    break;
                default:
                    break;
            }
        }
    }

    private void createFramebuffer() {
        // Allocates only when no bitmap exists, so callers changing the size must recycle first;
        // RGB_565 uses two bytes per pixel, about 4 MB for 1920x1080.
        if (AppState.getInstance().pixelBuffer == null) {
            Logger.log((new StringBuilder("createImage allocate : framebufferwidth ")).append(framebufferWidth).toString());
            Logger.log((new StringBuilder("createImage allocate : framebufferheight ")).append(framebufferHeight).toString());
            AppState.getInstance().pixelBuffer = Bitmap.createBitmap(framebufferWidth, framebufferHeight, Bitmap.Config.RGB_565);
        }
    }

    private void zoomToMax() {
        // setScale replaces the whole zoom matrix, including any pan, before centerImage realigns
        // it.
        setZoom(4.0F);
    }

    private void resetZoom() {
        setZoom(1.0F);
    }

    private Matrix getDisplayMatrix() {
        // Copies the base matrix and post-concatenates the zoom, so a point is mapped by the base
        // first and the zoom second.
        resultMatrix.set(imageBaseMatrix);
        resultMatrix.postConcat(zoomMatrix);
        return resultMatrix;
    }

    private float getCurrentScale() {
        // Entry 0 of the matrix, which is the horizontal scale when the matrix has no rotation or
        // skew.
        return getMatrixScale(zoomMatrix);
    }

    private void centerImage() {
        // Maps the bitmap bounds through the current matrix and, per axis, centres content smaller
        // than the view, or else closes a gap at the leading or trailing edge. Example: a mapped
        // height of 800 at top 50 in a 1000 px view gives dy = (1000 - 800) / 2 - 50 = 50, moving
        // the top to 100. Nothing happens while sourceBitmap is null.
        float dx = 0.0F;
        if (this.sourceBitmap != null) {
            Matrix displayMatrix = getDisplayMatrix();
            RectF drawableRect = new RectF(0.0F, 0.0F, this.sourceBitmap
                    .getWidth(), this.sourceBitmap.getHeight());
            displayMatrix.mapRect(drawableRect);
            float height = drawableRect.height();
            float width = drawableRect.width();
            float dy = 0.0F;
            int viewHeight = getHeight();
            if (height < viewHeight) {
                dy = (viewHeight - height) / 2F - drawableRect.top;
            } else if (drawableRect.top > 0F) {
                // For content taller than the view, a positive top leaves a gap above, so it is
                // pulled up to 0; otherwise a bottom above the view's bottom is pushed down to
                // meet it.
                dy = -drawableRect.top;
            } else if (drawableRect.bottom < viewHeight) {
                dy = getHeight() - drawableRect.bottom;
            }
            int viewWidth = getWidth();
            if (width < viewWidth) {
                dx = (viewWidth - width) / 2F - drawableRect.left;
            } else if (drawableRect.left > 0F) {
                dx = -drawableRect.left;
            } else if (drawableRect.right < viewWidth) {
                dx = viewWidth - drawableRect.right;
            }
            // The correction goes into zoomMatrix, and then the combined matrix is applied again.
            translateImage(dx, dy);
            setImageMatrix(getDisplayMatrix());
        }
    }

    private void requestScreenInfo() {
        inputSender.server.send(205, 0);
    }

    private void requestResolutionList() {
        inputSender.server.send(223, 1);
    }

    private void sendQualityRequest() {
        inputSender.server.send(206, 150);
    }

    private boolean isReady() {
        return ready;
    }

    private void startRefreshThread() {
        (new RefreshThread(this)).start();
    }

    private float getAspectRatio() {
        // Float division, so a zero height gives Infinity or NaN instead of an exception.
        return (float) framebufferWidth / (float) framebufferHeight;
    }

    private static float getMatrixScale(Matrix matrix) {
        // Allocates a new nine-value array per call and returns index 0, the horizontal scale.
        float v[] = new float[9];
        matrix.getValues(v);
        return v[0];
    }

    private static int markerForChar(char ch) {
        // Any character other than 'P' gives the first constant; 'P' gives the second.
        return ch != 'P'
                ? 1214538857
                : 1215328108;
    }

    private static int compareResolution(ResolutionEntry res1, ResolutionEntry res2) {
        // Orders resolution entries: a zero width sorts after any non-zero width, otherwise
        // ascending by width, then height, then colorBits. Returns 1 when res1 belongs after res2,
        // -1 when before, and 0 when equal or when both widths are 0, whatever their heights.
        // Example: 1024x768 against 1280x720 gives -1, and 1280x720 against 1280x1024 also gives
        // -1.
        int i = 0;
        if ((res1.width != 0) || (res2.width != 0)) {
            if ((res1.width == 0) && (res2.width != 0)) {
                i = 1;
            } else if ((res1.width != 0) && (res2.width == 0)) {
                i = -1;
            } else if (res1.width > res2.width) {
                i = 1;
            } else if ((res1.width == res2.width)
                    && (res1.height > res2.height)) {
                i = 1;
            } else if ((res1.width == res2.width)
                    && (res1.height == res2.height)
                    && (res1.colorBits > res2.colorBits)) {
                i = 1;
            } else if (res1.width < res2.width) {
                i = -1;
            } else if ((res1.width == res2.width)
                    && (res1.height < res2.height)) {
                i = -1;
            } else if ((res1.width == res2.width)
                    && (res1.height == res2.height)
                    && (res1.colorBits < res2.colorBits)) {
                i = -1;
            }
        }
        return i;
    }

    private static int markerForShort(short word) {
        // 80 is the code of 'P', so this gives the same constants as markerForChar for the
        // matching character.
        return word != 80
                ? 1214538857
                : 1215328108;
    }

    private int readInt(byte data[], int start) {
        // Needs four bytes from start onward or arraycopy throws; the bytes are decoded by
        // Converter.readIntLittleEndian.
        System.arraycopy(data, start, intBuffer, 0, 4);
        return Converter.readIntLittleEndian(intBuffer);
    }

    // Orders the entries ascending and keeps the selected index on the same entry.
    private static ResolutionList sortResolutions(ResolutionList resolutionlist) {
        // Exchange sort: each position i is compared with every later j using the same ordering as
        // compareResolution, and the pair is swapped when i's entry belongs after j's. selected
        // follows a swapped entry, and on an exact tie with j it moves to i, the earlier of two
        // equal entries. Example: [800x600, 640x480] with selected 0 swaps and sets selected to 1,
        // which still points at 800x600.
        for (int i = 0; i < resolutionlist.count - 1; i++) {
            for (int j = i + 1; j < resolutionlist.count; j++) {
                ResolutionEntry entry1 = resolutionlist.entries[i];
                ResolutionEntry entry2 = resolutionlist.entries[j];
                int sortTemp = 0;
                if ((entry1.width != 0) || (entry2.width != 0)) {
                    if ((entry1.width == 0) && (entry2.width != 0)) {
                        sortTemp = 1;
                    } else if ((entry1.width != 0) && (entry2.width == 0)) {
                        sortTemp = -1;
                    } else if (entry1.width > entry2.width) {
                        sortTemp = 1;
                    } else if ((entry1.width == entry2.width)
                            && (entry1.height > entry2.height)) {
                        sortTemp = 1;
                    } else if ((entry1.width == entry2.width)
                            && (entry1.height == entry2.height)
                            && (entry1.colorBits > entry2.colorBits)) {
                        sortTemp = 1;
                    } else if (entry1.width < entry2.width) {
                        sortTemp = -1;
                    } else if ((entry1.width == entry2.width)
                            && (entry1.height < entry2.height)) {
                        sortTemp = -1;
                    } else if ((entry1.width == entry2.width)
                            && (entry1.height == entry2.height)
                            && (entry1.colorBits < entry2.colorBits)) {
                        sortTemp = -1;
                    }
                }
                if (sortTemp == 0) {
                    if (resolutionlist.selected == j) {
                        resolutionlist.selected = i;
                    }
                } else if (sortTemp > 0) {
                    ResolutionEntry entryTemp = resolutionlist.entries[i];
                    resolutionlist.entries[i] = resolutionlist.entries[j];
                    resolutionlist.entries[j] = entryTemp;
                    if (resolutionlist.selected == i) {
                        resolutionlist.selected = j;
                    } else if (resolutionlist.selected == j) {
                        resolutionlist.selected = i;
                    }
                }
            }
        }
        // The sorted list also replaces AppState.resolutionList.
        AppState.getInstance().resolutionList = resolutionlist;
        return resolutionlist;
    }

    private static String toUtf16String(String s) {
        // Encodes the text as UTF-16LE and appends two zero bytes, then builds a String from those
        // bytes with the platform default charset.
        byte[] b = null;
        try {
            byte[] utf16 = s.getBytes("UTF-16LE");
            int length = utf16.length;

            b = new byte[length + 2];
            System.arraycopy(s.getBytes("UTF-16LE"), 0, b, 0, length);
            b[length] = 0;
            b[length + 1] = 0;
        } catch (Exception e) {

        }
        return new String(b);
    }

    private String decodeEucKr(byte dataBytes[], int offset, int length) {
        String s;
        // Only lengths above 200 grow the buffer; a length larger than what dataBytes holds from
        // offset makes arraycopy throw. Returns null when the EUC-KR charset is unavailable.
        if (length > 200) {
            stringBuffer = new byte[length];
        }
        System.arraycopy(dataBytes, offset, stringBuffer, 0, length);
        try {
            s = new String(stringBuffer, 0, length, "EUC-KR");
        } catch (UnsupportedEncodingException unsupportedencodingexception) {
            unsupportedencodingexception.printStackTrace();
            s = null;
        }
        return s;
    }

    private void setZoom(float scaleFactor) {
        // Scales around the view centre, replacing any earlier zoom and pan, and then centerImage
        // removes gaps left at the edges.
        zoomMatrix.setScale(scaleFactor, scaleFactor, (float) getWidth() / 2.0F, (float) getHeight() / 2.0F);
        setImageMatrix(getDisplayMatrix());
        centerImage();
    }

    private synchronized void translateImage(float dx, float dy) {
        // Adds a pan after the existing zoom; the method locks on the view while doing so.
        zoomMatrix.postTranslate(dx, dy);
    }

    // Scrolls by the given amount without leaving the scaled framebuffer.
    private void scrollClamped(int scrollX, int scrollY) {
        // Only an axis whose scaled content is larger than the view can scroll. Negative steps
        // stop at offset 0, and positive steps stop where the content's far edge meets the view's.
        // Example: a 1000 px view over 1500 px of content at scroll 400 asked for +200 moves only
        // 1500 - 400 - 1000 = 100; at scroll 50 asked for -80 it moves -50.
        if (getWidth() < toScreenPx(framebufferWidth)) {
            if (scrollX < 0) {
                if (getScrollX() > 0) {
                    int currentX = getScrollX();
                    if (currentX > -scrollX) {
                        scrollBy(scrollX, 0);
                    } else {
                        scrollBy(-currentX, 0);
                    }
                }
            } else if (getWidth() < toScreenPx(framebufferWidth) - getScrollX()) {
                int remaining = toScreenPx(framebufferWidth) - getScrollX() - getWidth();
                if (remaining > scrollX) {
                    scrollBy(scrollX, 0);
                } else {
                    scrollBy(remaining, 0);
                }
            }
        }
        if (getHeight() < toScreenPx(framebufferHeight)) {
            if (scrollY < 0) {
                if (getScrollY() > 0) {
                    if (getScrollY() > -scrollY) {
                        scrollBy(0, scrollY);
                    } else {
                        scrollBy(0, -getScrollY());
                    }
                }
            } else if (getHeight() < toScreenPx(framebufferHeight) - getScrollY()) {
                int remaining = toScreenPx(framebufferHeight) - getScrollY() - getHeight();
                if (remaining > scrollY) {
                    scrollBy(0, scrollY);
                } else {
                    scrollBy(0, remaining);
                }
            }
        }
    }

    private void setScreenSize(int width, int height, int colorBits) {
        // Negative sizes are ignored. The new size and colour depth are stored before the fit
        // check, so they stay set even when the check fails and the method returns early to wait
        // for the server's smaller screen.
        if (width < 0 || height < 0)
            return;
        this.framebufferWidth = width;
        this.framebufferHeight = height;
        this.colorBits = colorBits;
        this.inputSender.server = AppState.getInstance().server;
        // Resolution mode asks the server to switch to a listed resolution, otherwise it asks for
        // a stretched size; either check returns false when the screen does not fit.
        if (GlobalState.resolutionEnabled) {
            Logger.log((new StringBuilder("setScreenSize before screenResolutionProc")).toString());
            if (!checkResolution(width, height, colorBits))
                return;
        } else {
            Logger.log((new StringBuilder("setScreenSize before screenStretchProc")).toString());
            if (!requestStretch(width, height))
                return;
        }
        // Reaching here means the screen fits, so the pending-request markers are cleared.
        GlobalState.lastResolutionTime = 0L;
        GlobalState.stretchWidth = 0;
        GlobalState.stretchHeight = 0;
        storeScreenBounds(width, height);
        createFramebuffer();
        // The pixel array is allocated once with getMaxPixelBudget ints and kept across later
        // calls.
        if (GlobalState.sourcePixels == null) {
            Logger.log((new StringBuilder("setScreenSize sourceBitmapPixels allocate : framebufferwidth : ")).append(framebufferWidth).toString());
            GlobalState.sourcePixels = new int[getMaxPixelBudget()];
        }
        activity.resetLoading();
        this.inputSender.server = AppState.getInstance().server;
        this.inputSender.reset();
        updateConnectionStatus();
        // Screen info is requested only until parseScreenInfo has stored it.
        if (AppState.getInstance().screenInfo == null)
            requestScreenInfo();
        // A refresh is requested when the connection is active or, failing that, when
        // GlobalState.needsCursor is set.
        if (AppSession.getInstance().connection.isActive())
            sendRefreshRequest();
        else if (GlobalState.needsCursor)
            sendRefreshRequest();
    }

    private void updatePixels(int x, int y, int w, int h) {
        // Nothing is copied without both buffers, or with a negative origin or an empty rectangle.
        if (AppState.getInstance().pixelBuffer == null
                || GlobalState.sourcePixels == null || x < 0 || y < 0 || w <= 0
                || h <= 0)
            return;
        // sourcePixels is read row-major with framebufferWidth as stride, starting at the
        // rectangle's own origin; for example (10, 2) on a 1920-wide screen starts at index 3850.
        // setPixels throws when the rectangle leaves the bitmap or the array is too short.
        AppState.getInstance().pixelBuffer.setPixels(GlobalState.sourcePixels,
                toFramebufferIndex(x, y), framebufferWidth, x, y, w, h);
    }

    private void sendMouseButton(int keyCode, boolean press) {
        inputSender.sendButton(keyCode, press);
    }

    private void sendMouseButtonAt(int keyCode, boolean press, int index) {
        inputSender.sendButtonAt(keyCode, press, index);
    }

    private void init(Context context) {
        // Reads the default display size, resets the shared fling id counter and creates the
        // gesture detector with this view as listener.
        appContext = context;
        Display display = ((ScreenCanvasActivity) getContext()).getWindowManager().getDefaultDisplay();
        nextTaskId = 0L;
        displayWidth = screenWidth = display.getWidth();
        displayHeight = screenHeight = display.getHeight();
        gestureDetector = new GestureDetector(this);
        touchSlop = ViewConfiguration.getTouchSlop();
        // The InputSender lives in AppState, so a later instance of this view reuses the first
        // one's sender and its server field.
        if (AppState.getInstance().inputSender == null)
            AppState.getInstance().inputSender = inputSender = new InputSender();
        else
            inputSender = AppState.getInstance().inputSender;
        // Decoded once here; loadTouchIcon repeats the same decode.
        touchIconBitmap = BitmapFactory.decodeResource(appContext.getResources(), raltetix.AndroidViewer.R.drawable.touch);
        fitToScreen = true;
    }

    private void setSourceBitmap(Bitmap bitmap) {
        // sourceBitmap drives only the matrix path (centerImage, fitMatrixToView, onLayout);
        // onDraw paints AppState's pixelBuffer instead.
        sourceBitmap = bitmap;
    }

    private void recordTouchDown(MotionEvent ev) {
        // Records the baseline that isFlingGesture and startDragTask measure from, and clears
        // pendingTasks.
        touchDownTime = System.currentTimeMillis();
        touchDownX = (int) ev.getX();
        touchDownY = (int) ev.getY();
        pendingTasks.clear();
    }

    private void setAnchor(View anchor, int x, int y) {
        anchorView = anchor;
        anchorX = x;
        anchorY = y;
    }

    private static void setSystemInfoValue(String name, String value) {
        // Exact, case-sensitive name match onto the AppState systemInfo field; unknown names are
        // ignored. It accepts the same nineteen names that isSystemInfoKey checks.
        if (name.equals("Machine Name"))
            AppState.getInstance().systemInfo.machineName = value;
        else if (name.equals("System Model"))
            AppState.getInstance().systemInfo.systemModel = value;
        else if (name.equals("System Manufacturer"))
            AppState.getInstance().systemInfo.systemManufacturer = value;
        else if (name.equals("CPU"))
            AppState.getInstance().systemInfo.cpu = value;
        else if (name.equals("CPU Architecture"))
            AppState.getInstance().systemInfo.cpuArchitecture = value;
        else if (name.equals("Memory"))
            AppState.getInstance().systemInfo.memory = value;
        else if (name.equals("Product Name"))
            AppState.getInstance().systemInfo.productName = value;
        else if (name.equals("Product Version"))
            AppState.getInstance().systemInfo.productVersion = value;
        else if (name.equals("Product ID"))
            AppState.getInstance().systemInfo.productId = value;
        else if (name.equals("WinPlatform"))
            AppState.getInstance().systemInfo.winPlatform = value;
        else if (name.equals("Local Address"))
            AppState.getInstance().systemInfo.localAddress = value;
        else if (name.equals("MAC Address"))
            AppState.getInstance().systemInfo.macAddress = value;
        else if (name.equals("IE Version"))
            AppState.getInstance().systemInfo.ieVersion = value;
        else if (name.equals("Register UserName"))
            AppState.getInstance().systemInfo.registerUserName = value;
        else if (name.equals("Register OrgName"))
            AppState.getInstance().systemInfo.registerOrgName = value;
        else if (name.equals("System-Up Time"))
            AppState.getInstance().systemInfo.systemUpTime = value;
        else if (name.equals("Boot-Up Time"))
            AppState.getInstance().systemInfo.bootUpTime = value;
        else if (name.equals("WinSock Version"))
            AppState.getInstance().systemInfo.winSockVersion = value;
        else if (name.equals("WinSock Description"))
            AppState.getInstance().systemInfo.winSockDescription = value;
    }

    private void setProcessActivity(ProcessActivity pa) {
        processActivity = pa;
    }

    static void access$1600(ScreenCanvasSingle single, int i, int i1) {
        // Static entry point that forwards to the private sendClickAt.
        single.sendClickAt(i, i1);
    }

    private void setSystemActivity(SystemActivity sa) {
        systemActivity = sa;
    }

    private void startTimedThread(boolean cursorMode, int cursorX, int cursorY) {
        // Starts a TimedThread with the cursor settings of the current press; handleTouch calls it
        // only on a down while isStarted is false.
        new TimedThread(this, cursorMode, cursorX, cursorY).start();
    }

    private void parseFileList(byte[] dataBytes) {
        // Parsed once until clearFileSend resets fileListLoaded. Layout: an int length and an
        // EUC-KR title, an int count, then for each entry an int name length, the name, an int
        // extra length and that many extra bytes, which are skipped. Example: a title length of 6
        // puts the count at offset 10 and the first entry at 14.
        if (!GlobalState.fileListLoaded) {
            AppState.getInstance().fileEntries.clear();
            int length = readInt(dataBytes, 0);
            String fileName = decodeEucKr(dataBytes, 4, length) + "&";
            int offset = length + 4;
            int count = readInt(dataBytes, offset);
            String fileInfo = fileName + String.valueOf(count) + "&";
            offset += 4;
            for (int i = 0; i < count; i++) {
                int fileNameLength = readInt(dataBytes, offset);
                offset += 4;
                String str = decodeEucKr(dataBytes, offset, fileNameLength);
                fileInfo = fileInfo + str + "&";
                offset += fileNameLength;
                int extraLength = readInt(dataBytes, offset);
                offset += 4;
                if (extraLength > 0) {
                    // The extra bytes are copied into a throwaway array; only the offset advance
                    // matters for parsing.
                    System.arraycopy(dataBytes, offset, new byte[extraLength], 0, extraLength);
                }
                offset += extraLength;
                // Empty names add no entry; the display name is the text after the last backslash,
                // or all of it when there is none.
                if (str.length() > 0) {
                    FileEntry entry = new FileEntry();
                    entry.name = str.substring(str.lastIndexOf("\\") + 1);
                    entry.path = str;
                    AppState.getInstance().fileEntries.add(entry);
                }
            }
            // Marks the list ready and starts a WorkerRunnable before flagging the list as loaded.
            ready = true;
            new Thread(new WorkerRunnable(this)).start();
            GlobalState.fileListLoaded = true;
        }
    }

    // Shows the touch marker at the event position and sends a press/release there.
    private boolean touchWithIcon(MotionEvent event, boolean showIcon) {
        // Adding the scroll turns the view position into content coordinates, which is where
        // onDraw's scrolled canvas draws the icon.
        touchIconX = event.getX() + getScrollX();
        touchIconY = event.getY() + getScrollY();
        this.showTouchIcon = showIcon;
        postScrollUpdate();
        // Same mapping and send pair as updateTouchCell; the event is kept and a TouchIconThread
        // is started afterwards.
        touchColumn = getImageXAt((int) event.getX());
        touchRow = getImageYAt((int) event.getY());
        inputSender.sendTouch(touchColumn, touchRow, false);
        boolean result = inputSender.sendTouchPoint(touchColumn, touchRow);
        this.lastMotionEvent = event;
        new TouchIconThread(this).start();
        return result;
    }

    // In cursor mode input goes to the cursor position instead of the finger position.
    private boolean handleTouch(MotionEvent ev, boolean inputEnabled, boolean cursorMode,
                                boolean scrollInCursorMode, int cursorX, int cursorY) {
        boolean result;
        // Without a pixel array no framebuffer is shown, so the event is rejected and not passed
        // to ImageView.
        if (GlobalState.sourcePixels == null) {
            result = false;
        } else {
            Logger.log("MotionEvent: " + ev.getAction());
            // Any event with two or more pointers goes to pinch handling, or is rejected when
            // input is off.
            if (ev.getPointerCount() > 1) {
                this.lastMultiTouchTime = System.currentTimeMillis();
                Logger.log("MultiTouch");
                if (!inputEnabled) {
                    result = false;
                } else {
                    result = handleMultiTouch(ev);
                }
            } else if (distanceDelta > 0.0F && System.currentTimeMillis() - lastMultiTouchTime < 300L
                    && ev.getAction() != MotionEvent.ACTION_UP) {
                // After a pinch that was spreading, single-pointer events within 300 ms are
                // consumed without effect, except the release.
                result = true;
            } else {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Logger.log("ACTION_DOWN");
                        moveCount = 0;
                        recordTouchDown(ev);
                        // The timer thread is started before beginTouch sets isStarted, and only
                        // when no earlier press left it set.
                        if (!isStarted) {
                            startTimedThread(cursorMode, cursorX, cursorY);
                        }
                        beginTouch();
                        touchStartX = lastTouchX = (int) ev.getX();
                        touchStartY = lastTouchY = (int) ev.getY();
                        lastDistance = -1F;
                        lastTouchTime = System.currentTimeMillis();
                        // Clears multiTouch and the pinch samples, so this press starts as a
                        // single-finger gesture.
                        resetTouchState();
                        downX = ev.getX();
                        break;

                    case MotionEvent.ACTION_UP:
                        Logger.log("ACTION_UP");
                        // A drag ends with a touch point at the release position, or at the cursor
                        // in cursor mode; without a drag, a quick long move starts a fling, but
                        // only for direct touch with no pinch moves seen.
                        if (dragging) {
                            if (cursorMode) {
                                inputSender.sendTouchPoint(getImageXAt(cursorX), getImageYAt(cursorY));
                            } else {
                                inputSender.sendTouchPoint(getImageXAt((int) ev.getX()), getImageYAt((int) ev.getY()));
                            }
                        } else {
                            if (isFlingGesture(ev) && inputEnabled && !cursorMode && moveCount == 0) {
                                startDragTask(ev);
                            }
                        }
                        lastTouchX = 0;
                        lastTouchY = 0;
                        lastDistance = -1F;
                        // A click goes to the cursor position in cursor mode, otherwise to the
                        // cell stored by the last touchWithIcon or updateTouchCell call.
                        if (isClick()) {
                            if (touchStartX >= 0 && touchStartY >= 0) {
                                if (cursorMode) {
                                    Logger.log("RClick");
                                    sendClickAt(getImageXAt(cursorX), getImageYAt(cursorY));
                                } else {
                                    sendTouchCellClick();
                                }
                            }
                            touchStartX = -1;
                            touchStartY = -1;
                        }
                        isStarted = false;
                        // After release the scroll is pulled back into range, and postScrollCheck
                        // flags the activity and starts a ScrollThread.
                        recenterScroll();
                        postScrollCheck();
                        isStarted = false;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        Logger.log("ACTION_MOVE");
                        if (!inputEnabled) {
                            // Returning here skips ImageView's handling of the move.
                            return false;
                        }
                        moveX = ev.getX();
                        if (!dragging) {
                            // Once a long press is pending, more than 5 px of horizontal travel
                            // turns the gesture into a drag and sends the first drag touch.
                            if (longPressPending && Math.abs(downX - moveX) > 5F) {
                                dragging = true;
                                if (cursorMode) {
                                    inputSender.sendTouch(getImageXAt(cursorX), getImageYAt(cursorY), false);
                                } else {
                                    inputSender.sendTouch(getImageXAt((int) ev.getX()), getImageYAt((int) ev.getY()), false);
                                }
                                break;
                            }
                            if (cursorMode) {
                                // In cursor mode every move sends the cursor position, and a move
                                // of more than 4 px from the last point clears isStarted.
                                inputSender.sendMoveTo(getImageXAt(cursorX), getImageYAt(cursorY));
                                if (Math.abs(lastTouchX - (int) ev.getX()) > 4
                                        || Math.abs(lastTouchY - (int) ev.getY()) > 4) {
                                    isStarted = false;
                                }
                                if (!scrollInCursorMode) {
                                    break;
                                }
                            }
                            // Deltas are last minus current, so a finger moving left by 30 px
                            // gives scrollX = +30 and the content follows the finger; cursor mode
                            // negates both.
                            int scrollX = lastTouchX - (int) ev.getX();
                            int scrollY = lastTouchY - (int) ev.getY();
                            lastTouchX = (int) ev.getX();
                            lastTouchY = (int) ev.getY();
                            // The 5 px test compares only horizontal travel from the down point.
                            if (!(Math.abs(downX - moveX) < 5F)) {
                                screenMoveMode = true;
                                if (cursorMode) {
                                    scrollX = -scrollX;
                                    scrollY = -scrollY;
                                }
                                scrollClamped(scrollX, scrollY);
                                activity.onScreenMoved();
                                // While the soft keyboard is shown, an extra vertical scroll is
                                // allowed within canKeyboardScroll's limits, on top of the clamped
                                // scroll above.
                                if (activity.isKeyboardVisible()) {
                                    if (canKeyboardScroll(scrollY)) {
                                        scrollBy(0, scrollY);
                                    }
                                }
                            }
                            break;
                        }
                        // During a drag every move sends a touch at the current position, or at
                        // the cursor in cursor mode.
                        if (cursorMode) {
                            inputSender.sendTouch(getImageXAt(cursorX), getImageYAt(cursorY), false);
                        } else {
                            inputSender.sendTouch(getImageXAt((int) ev.getX()), getImageYAt((int) ev.getY()), false);
                        }
                        break;

                    default:
                        break;
                }
                // Handled down, up and move events also reach ImageView's own handling, whose
                // result is returned.
                result = super.onTouchEvent(ev);
            }
        }
        return result;
    }

    static boolean access$1700(ScreenCanvasSingle single) {
        // Same test as isSimplePress: a press still in progress with no scroll, zoom or pinch.
        return !single.screenMoveMode && !single.zoomMode && !single.multiTouch && single.isStarted;
    }

    private static String baseName(String s) {
        // With no backslash lastIndexOf gives -1, so the whole string is returned.
        return s.substring(1 + s.lastIndexOf("\\"));
    }

    private void zoomIn(float scale) {
        // Multiplies the zoom by 1.5 about the view centre unless the given scale is above 4;
        // unlike zoomOut, it does not call centerImage.
        if (!(scale > 4F)) {
            zoomMatrix.postScale(1.5F, 1.5F, (float) getWidth() / 2.0F,
                    (float) getHeight() / 2.0F);
            setImageMatrix(getDisplayMatrix());
        }
    }

    private void sendMouseMove(int x, int y) {
        // Sends sendTouch with false, followed by sendTouchPoint at the same framebuffer point.
        inputSender.sendTouch(x, y, false);
        inputSender.sendTouchPoint(x, y);
    }

    private void setScreenSizeCached(
            int width,
            int height,
            int colorbit) {
        // Stores the size and depth only, with no fit check, allocation or server request.
        if (width < 0 || height < 0)
            return;
        framebufferWidth = width;
        framebufferHeight = height;
        colorBits = colorbit;
        inputSender.server = AppState.getInstance().server;
    }

    // Requests the largest listed resolution that fits in the available pixel budget.
    private void adjustResolution(ResolutionList list) {
        // Walks from the last entry back to the first and sends the first one whose pixel count
        // fits the budget; when the list is sorted ascending this is the largest that fits.
        // Example: with 2000000 available, 1920x1080 (2073600) is logged and skipped, and 1600x900
        // (1440000) is sent. If none fit, nothing is sent.
        for (int i = list.count - 1; i >= 0; i--) {
            int width = list.entries[i].width;
            int height = list.entries[i].height;
            if (width * height > GlobalState.getAvailablePixels()) {
                Logger.log("setAdjustResolution width : " + list.entries[i].width
                        + "setAdjustResolution height : " + list.entries[i].height);
            } else {
                sendResolution(width, height);
                return;
            }
        }
    }

    private void fitMatrixToView(Matrix matrix) {
        // The base scale is the smaller of the two ratios, capped at MAX_ZOOM: a 1080x1920 view
        // over a 1920x1080 bitmap gives min(0.5625, 1.78) = 0.5625.
        float viewW = getWidth();
        float viewH = getHeight();
        float imgW = sourceBitmap.getWidth();
        float imgH = sourceBitmap.getHeight();

        matrix.reset();

        float scaleX = viewW / imgW;
        float scaleY = viewH / imgH;

        float scale = Math.min(scaleX, scaleY);
        scale = Math.min(scale, MAX_ZOOM);

        // The matrix is built as a shift by minus half the bitmap (integer halves) and plus half
        // the view, then a scale about the origin, then a further shift by half the space the
        // scaled bitmap leaves in the view.
        Matrix centerMatrix = new Matrix();
        centerMatrix.preTranslate(
                -(sourceBitmap.getWidth() >> 1),
                -(sourceBitmap.getHeight() >> 1)
        );
        centerMatrix.postTranslate(
                (getWidth() / 2),
                (getHeight() / 2)
        );
        matrix.postConcat(centerMatrix);
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewW - imgW * scale) / 2F, (viewH - imgH * scale) / 2F);
    }

    static void access$1800(ScreenCanvasSingle single, int i, int i1) {
        // Static entry point that forwards to scrollClamped.
        single.scrollClamped(i, i1);
    }

    private void setFitToScreen(boolean fit) {
        fitToScreen = fit;
    }

    private static void parseResolutionList(byte[] entry) {
        // Parsed once until GlobalState.resolutionLoaded is cleared; ResolutionList.save reads the
        // bytes from offset 0. The loop is the same exchange sort as sortResolutions, keeping
        // selected on the same entry, and the result becomes AppState.resolutionList.
        if (!GlobalState.resolutionLoaded) {
            ResolutionList resolutionlist = new ResolutionList();
            resolutionlist.save(entry, 0);
            for (int i = 0; i < resolutionlist.count - 1; i++) {
                for (int j = i + 1; j < resolutionlist.count; j++) {
                    ResolutionEntry entry1 = resolutionlist.entries[i];
                    ResolutionEntry entry2 = resolutionlist.entries[j];
                    int position = 0;
                    if ((entry1.width != 0) || (entry2.width != 0)) {
                        if ((entry1.width == 0) && (entry2.width != 0)) {
                            position = 1;
                        } else if ((entry1.width != 0) && (entry2.width == 0)) {
                            position = -1;
                        } else if (entry1.width > entry2.width) {
                            position = 1;
                        } else if ((entry1.width == entry2.width)
                                && (entry1.height > entry2.height)) {
                            position = 1;
                        } else if ((entry1.width == entry2.width)
                                && (entry1.height == entry2.height)
                                && (entry1.colorBits > entry2.colorBits)) {
                            position = 1;
                        } else if (entry1.width < entry2.width) {
                            position = -1;
                        } else if ((entry1.width == entry2.width)
                                && (entry1.height < entry2.height)) {
                            position = -1;
                        } else if ((entry1.width == entry2.width)
                                && (entry1.height == entry2.height)
                                && (entry1.colorBits < entry2.colorBits)) {
                            position = -1;
                        }
                    }
                    if (position == 0) {
                        if (resolutionlist.selected == j) {
                            resolutionlist.selected = i;
                        }
                    } else if (position > 0) {
                        ResolutionEntry resolutionentry2 = resolutionlist.entries[i];
                        resolutionlist.entries[i] = resolutionlist.entries[j];
                        resolutionlist.entries[j] = resolutionentry2;
                        if (resolutionlist.selected == i) {
                            resolutionlist.selected = j;
                        } else if (resolutionlist.selected == j) {
                            resolutionlist.selected = i;
                        }
                    }
                }
            }
            AppState.getInstance().resolutionList = resolutionlist;

            GlobalState.resolutionLoaded = true;
        }
    }

    private void parseSystemInfo(byte dataBytes[], int length) {
        // Reads int-tagged records while more than four bytes remain. Type 0 skips four ints and
        // one length-prefixed string. Type 1 skips an int, reads column names, then name/value
        // cells, storing known system names through setSystemInfoValue. Any other tag only
        // advances four bytes. The bound tests use a strict less-than, so a field ending exactly
        // at length is not read.
        int offset = 0;
        while (offset + 4 < length) {
            int type = readInt(dataBytes, offset);
            offset += 4;
            if (type == 0) {
                if (offset + 4 < length) {
                    readInt(dataBytes, offset);
                    offset += 4;
                    if (offset + 4 < length) {
                        readInt(dataBytes, offset);
                        offset += 4;
                        if (offset + 4 < length) {
                            readInt(dataBytes, offset);
                            offset += 4;
                            if (offset + 4 < length) {
                                readInt(dataBytes, offset);
                                offset += 4;
                                if (offset + 4 < length) {
                                    int textLength = readInt(dataBytes, offset);
                                    offset += 4;
                                    if (offset + textLength < length) {
                                        // The decoded text is discarded; only the offset advance
                                        // affects parsing.
                                        decodeEucKr(dataBytes, offset, textLength);
                                        offset += textLength;
                                    }
                                }
                            }
                        }
                    }
                }
                continue;
            }
            if (type == 1 && offset + 4 < length) {
                readInt(dataBytes, offset);
                offset += 4;
                if (offset + 4 < length) {
                    int columnCount = readInt(dataBytes, offset);
                    offset += 4;
                    int columnLength;
                    // Column headers are decoded and dropped; a header that would reach length
                    // stops the loop.
                    for (int k = 0; k < columnCount && offset + 4 < length; k++, offset = columnLength + offset) {
                        columnLength = readInt(dataBytes, offset);
                        offset += 4;
                        if (offset + columnLength >= length)
                            break;
                        decodeEucKr(dataBytes, offset, columnLength);
                    }

                    if (offset + 4 < length) {
                        int rowCount = readInt(dataBytes, offset);
                        offset += 4;
                        boolean lastKey = false;
                        // rowCount times columnCount cells are walked, and a recognised name
                        // consumes its value as the next cell, so l advances twice. Example: 2
                        // columns and 19 rows allow 38 cells, that is 19 name/value pairs.
                        for (int l = 0; l < rowCount * columnCount && offset + 4 < length; l++) {
                            int nameLength = readInt(dataBytes, offset);
                            offset += 4;
                            if (offset + nameLength >= length)
                                break;
                            String name = decodeEucKr(dataBytes, offset, nameLength);
                            offset += nameLength;
                            if (name.equals("WinSock Description"))
                                lastKey = true;
                            if (isSystemInfoKey(name)) {
                                l++;
                                int valueLength = readInt(dataBytes, offset);
                                offset += 4;
                                String value = decodeEucKr(dataBytes, offset, valueLength);
                                offset += valueLength;
                                setSystemInfoValue(name, value);
                            }
                            // WinSock Description ends parsing: sessionDone is set, touchEndTask
                            // is posted, and the method returns before the RefreshThread start
                            // that follows the loop.
                            if (lastKey) {
                                sessionDone = true;
                                postRedrawTask();
                                return;
                            }
                        }
                    }
                }
            }
        }
        (new RefreshThread(this)).start();
    }

    private boolean isFlingGesture(MotionEvent ev) {
        System.currentTimeMillis();
        // True when the release comes within 380 ms of the down and moved more than 100 px on
        // either axis, for example after 200 ms and 150 px to the left.
        return System.currentTimeMillis() - touchDownTime < 380L
                && (Math.abs(ev.getX() - touchDownX) > 100.0F || Math.abs(ev.getY() - touchDownY) > 100.0F);
    }

    static boolean access$1900(ScreenCanvasSingle single) {
        // Marks the press as a long press, so isClick then reports no click.
        single.justLongPress = true;
        return true;
    }

    private static byte[] copyBytes(byte[] source, int start, int length) {
        byte[] buffer = new byte[length];
        System.arraycopy(source, start, buffer, 0, length);
        return buffer;
    }

    private void zoomOut(float scale) {
        // Skips when the given scale is below 1. The step is tried on a copy first: if it would
        // drop below 1 the zoom is reset to exactly 1 about the centre, so 1.2, which would become
        // 0.8, is set to 1 instead; otherwise the zoom is divided by 1.5.
        if (!(scale < 1.0F)) {
            float pivotX = (float) getWidth() / 2.0F;
            float pivotY = (float) getHeight() / 2.0F;
            Matrix temp = new Matrix(zoomMatrix);
            temp.postScale(0.6666667F, 0.6666667F, pivotX, pivotY);
            if (getMatrixScale(temp) < 1.0F) {
                zoomMatrix.setScale(1.0F, 1.0F, pivotX, pivotY);
            } else {
                zoomMatrix.postScale(0.6666667F, 0.6666667F, pivotX,
                        pivotY);
            }
            setImageMatrix(getDisplayMatrix());
            centerImage();
        }
    }

    private void sendClickAt(int x, int y) {
        // Same pair as sendMouseMove, except that sendTouch gets true.
        inputSender.sendTouch(x, y, true);
        inputSender.sendTouchPoint(x, y);
    }

    private void startDragTask(MotionEvent ev) {
        // The delta is down minus current position, so a swipe to the left gives a positive x; the
        // id is recorded in pendingTasks before the thread starts, and the counter advances only
        // afterwards.
        pendingTasks.put(nextTaskId, true);
        FlingTask task = new FlingTask(nextTaskId, (int) (touchDownX - ev.getX()),
                (int) (touchDownY - ev.getY()), touchHandler, pendingTasks);
        new Thread(task).start();
        nextTaskId += 1L;
    }

    private void setClipboard(String cliptext) {
        // Empty text sends nothing. The text goes as UTF-16LE followed by two zero bytes, the new
        // array's default values, as type 215 with 5; encoding errors are ignored.
        if (cliptext.length() > 0) {
            try {
                byte[] utf16 = cliptext.getBytes("UTF-16LE");
                int utf16Length = utf16.length;

                byte pack[] = new byte[utf16Length + 2];
                System.arraycopy(utf16, 0, pack, 0, utf16Length);
                inputSender.server.send(215, 5, pack, pack.length);
            } catch (Exception e) {

            }
        }
    }

    // Reads past three length-prefixed fields to the color depth word.
    private static void parseHeader(byte aByte[]) {
        try {
            // Field one's length sits at offset 11, so its data ends at 15 + length; each further
            // field is a four-byte length and its data. Example: lengths 5, 3 and 8 give 20, then
            // 27, then 39, where the colour word is read.
            byte buffer_2_[] = new byte[4];
            System.arraycopy(aByte, 11, buffer_2_, 0, 4);
            int j = 15 + Converter.readIntLittleEndian(buffer_2_);

            System.arraycopy(aByte, j, buffer_2_, 0, 4);
            j += 4 + Converter.readIntLittleEndian(buffer_2_);

            System.arraycopy(aByte, j, buffer_2_, 0, 4);
            j += 4 + Converter.readIntLittleEndian(buffer_2_);
            byte buffer_3_[] = new byte[4];
            System.arraycopy(aByte, j, buffer_3_, 0, 4);
            // Only the low ten bits of the two-byte word count; 17 and 18 are stored, and any
            // other value leaves GlobalState.colorDepthMode unchanged. A short array ends in the
            // catch, which prints the trace.
            int m = Converter.read2BytesToIntLittleEndian(buffer_3_) & 0x3ff;
            switch (m) {
                case 17:
                    GlobalState.colorDepthMode = 17;
                    break;

                case 18:
                    GlobalState.colorDepthMode = 18;
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgressDialog(byte data[], int length) {
        // The text "1" picks the lock message; any other text picks the unlock message.
        String s = decodeEucKr(data, 0, length);

        if (s.equals("1"))
            activity.showProgressDialog(appContext
                    .getString(raltetix.AndroidViewer.R.string.msg_screen_lock), 1);
        else
            activity.showProgressDialog(appContext
                    .getString(raltetix.AndroidViewer.R.string.msg_screen_unlock), 1);
    }

    // Keeps vertical scrolling within 200px of the content edge while the keyboard is shown.
    private boolean canKeyboardScroll(int scrollY) {
        int limit;
        int target;
        // When scrolled down, the limit is the scaled content height less 200, otherwise the view
        // height less 200. Example: content 2000, scroll 300 and step 50 give 350, which is at
        // most 1800, so the scroll is allowed; a negative target is compared by magnitude.
        if (getScrollY() > 0) {
            limit = toScreenPx(framebufferHeight) - 200;
            target = getScrollY() + scrollY;
        } else {
            limit = getHeight() - 200;
            target = getScrollY() + scrollY;
        }
        return limit >= Math.abs(target);
    }

    // Returns false and asks the server for a smaller resolution when this one does not fit.
    private boolean checkResolution(int width, int height, int colorBits) {
        Logger.log("screenResolutionProc");
        boolean fits;
        // Fits when the budget covers width times height. Otherwise it requests the resolution
        // list or picks from the stored one, records the requested size and depth as shorts along
        // with the request time, and tells the activity.
        if (GlobalState.getAvailablePixels() >= width * height) {
            fits = true;
        } else {
            if (AppState.getInstance().resolutionList == null)
                requestResolutionList();
            else {
                adjustResolution(AppState.getInstance().resolutionList);
            }
            GlobalState.reqWidth = (short) width;
            GlobalState.reqHeight = (short) height;
            GlobalState.reqColorBits = (short) colorBits;
            GlobalState.lastResolutionTime = System.currentTimeMillis();
            activity.onResolutionRequested();
            fits = false;
        }
        return fits;
    }

    static boolean access$2000(ScreenCanvasSingle single) {
        single.longPressPending = true;
        return true;
    }

    private static int tenthOf(int x) {
        // Truncates toward zero: 57 gives 5 and -57 gives -5.
        float f = 0.1F * (float) x;
        return (int) f;
    }

    private int toFramebufferIndex(int x, int y) {
        // Row-major index, width times y plus x: (5, 3) on a 1920-wide screen is 5765.
        return (framebufferWidth * y) + x;
    }

    private void applyScreenSize(int width, int height, int colorBits) {
        // Same sequence as setScreenSize after its field assignments: the stored framebufferWidth
        // and framebufferHeight, not the arguments, size the bitmap and the pixel budget.
        inputSender.server = AppState.getInstance().server;
        if (GlobalState.resolutionEnabled) {
            Logger.log("setScreenSize before screenResolutionProc");
            if (!checkResolution(width, height, colorBits))
                return;
        } else {
            Logger.log("setScreenSize before screenStretchProc");
            if (!requestStretch(width, height))
                return;
        }
        GlobalState.lastResolutionTime = 0L;
        GlobalState.stretchWidth = 0;
        GlobalState.stretchHeight = 0;
        storeScreenBounds(width, height);
        createFramebuffer();
        if (GlobalState.sourcePixels == null) {
            Logger.log("setScreenSize sourceBitmapPixels allocate : framebufferwidth : " + framebufferWidth);
            GlobalState.sourcePixels = new int[getMaxPixelBudget()];
        }
        activity.resetLoading();
        inputSender.server = AppState.getInstance().server;
        inputSender.reset();
        updateConnectionStatus();
        if (AppState.getInstance().screenInfo == null)
            requestScreenInfo();
        if (AppSession.getInstance().connection.isActive())
            sendRefreshRequest();
        else if (GlobalState.needsCursor)
            sendRefreshRequest();
    }

    private void sendTextInput(String inputtext) {
        // Same encoding as setClipboard, sent as type 208 with 2.
        if (inputtext.length() > 0) {
            try {
                byte[] utf16 = inputtext.getBytes("UTF-16LE");
                int utf16Length = utf16.length;

                byte pack[] = new byte[utf16Length + 2];
                System.arraycopy(utf16, 0, pack, 0, utf16Length);
                inputSender.server.send(208, 2, pack, pack.length);
            } catch (Exception e) {

            }
        }
    }

    // Layout: 16-byte header record, entry count, then 24-byte entries (int, 16-byte record, int).
    private static void parseScreenInfo(byte[] data) {
        // Parsed only while no ScreenInfo is stored. Entry i starts at 20 + 24i, so three entries
        // need 92 bytes. Bytes are copied first and decoded in a second pass, and the fields are
        // assigned together at the end.
        if (AppState.getInstance().screenInfo == null) {
            if (AppState.getInstance().screenInfo == null) {
                AppState.getInstance().screenInfo = new ScreenInfo();
            }
            byte[] headerBytes = new byte[16];
            byte[] countBytes = new byte[4];
            System.arraycopy(data, 0, headerBytes, 0, 16);
            System.arraycopy(data, 16, countBytes, 0, 4);
            ModelRecord header = new ModelRecord();
            header.save(headerBytes, 0);
            int count = Converter.readIntLittleEndian(countBytes);
            byte[][] idBytes = new byte[count][4];
            byte[][] recordBytes = new byte[count][16];
            byte[][] valueBytes = new byte[count][4];
            int offset = 20;
            for (int i = 0; i < count; i++) {
                System.arraycopy(data, offset, idBytes[i], 0, 4);
                System.arraycopy(data, offset + 4, recordBytes[i], 0, 16);
                System.arraycopy(data, offset + 20, valueBytes[i], 0, 4);
                offset += 24;
            }
            int[] ids = new int[count];
            ModelRecord[] records = new ModelRecord[count];
            int[] values = new int[count];
            for (int i = 0; i < count; i++) {
                ids[i] = Converter.readIntLittleEndian(idBytes[i]);
                records[i] = new ModelRecord();
                records[i].save(recordBytes[i], 0);
                values[i] = Converter.readIntLittleEndian(valueBytes[i]);
            }
            AppState.getInstance().screenInfo.header = header;
            AppState.getInstance().screenInfo.count = count;
            AppState.getInstance().screenInfo.ids = ids;
            AppState.getInstance().screenInfo.records = records;
            AppState.getInstance().screenInfo.values = values;
        }
    }

    private boolean updateTouchCell(MotionEvent ev) {
        // Same mapping and send pair as touchWithIcon, without the icon.
        touchColumn = getImageXAt((int) ev.getX());
        touchRow = getImageYAt((int) ev.getY());
        inputSender.sendTouch(touchColumn, touchRow, false);
        boolean result = inputSender.sendTouchPoint(touchColumn, touchRow);
        return result;
    }

    private static int scaleToPixels(int zoom, int size) {
        // Size times zoom percent, truncated: 1080 at 150 gives 1620.
        return (int) ((float) size * ((float) zoom / 100F));
    }

    private Bitmap getBitmap() {
        return sourceBitmap;
    }

    // Keeps the view centre steady after the zoom grew from previousZoom.
    private void scrollForZoomIn(int previousZoom) {
        // Example: going from zoom 100 to 110 on a 1920-wide screen in a 1080 px view with scroll
        // 0 gives wDiff = 2112 - 1920 = 192; the view centre, 540, is 25 percent of 2112 after
        // truncation, so the view scrolls 48 px right. Content that still fits the view scrolls by
        // half the growth instead.
        if (previousZoom != zoomPercent) {
            if (Math.abs(zoomPercent - previousZoom) != 5) {
                Math.abs(zoomPercent - previousZoom);
            }
            int wDiff = scaleToPixels(zoomPercent, framebufferWidth) - scaleToPixels(previousZoom, framebufferWidth);
            int scrollX = Math.abs(getWidth() >= scaleToPixels(zoomPercent, framebufferWidth) ? wDiff / 2
                    : (int) (wDiff * ((int) ((float) (getWidth() / 2 + getScrollX()) / toScreenPx(framebufferWidth) * 100.0F) / 100.0F)));
            int hDiff = scaleToPixels(zoomPercent, framebufferHeight) - scaleToPixels(previousZoom, framebufferHeight);
            scrollBy(scrollX,
                    Math.abs(getHeight() >= scaleToPixels(zoomPercent, framebufferHeight) ? hDiff / 2
                    : (int) (hDiff * ((int) ((float) (getHeight() / 2 + getScrollY()) / toScreenPx(framebufferHeight) * 100.0F) / 100.0F))));
        }
    }

    private void changeScreenSize(int width, int height, int colorbit) {
        // On rejection the bitmap is recycled, so onDraw shows nothing until a later call fits. A
        // fitting call of the same size keeps the existing bitmap; a new size recycles, collects
        // and allocates.
        if (width >= 0 && height >= 0) {
            if (GlobalState.resolutionEnabled) {
                if (!checkReResolution(width, height)) {
                    recycleFramebuffer();
                    return;
                }
            } else if (!requestStretch(width, height)) {
                recycleFramebuffer();
                return;
            }
            GlobalState.lastResolutionTime = 0L;
            GlobalState.stretchWidth = 0;
            GlobalState.stretchHeight = 0;
            storeScreenBounds(width, height);
            if (framebufferWidth != width || framebufferHeight != height) {
                framebufferWidth = width;
                framebufferHeight = height;
                // colorBits is updated only here, when the size changes.
                colorBits = colorbit;
                recycleFramebuffer();
                collectGarbage();
                createFramebuffer();
                if (GlobalState.sourcePixels == null) {
                    GlobalState.sourcePixels = new int[getMaxPixelBudget()];
                }
            }
            activity.resetLoading();
            inputSender.server = AppState.getInstance().server;
            inputSender.reset();
            updateConnectionStatus();
            if (AppState.getInstance().screenInfo == null)
                requestScreenInfo();
            // Unlike setScreenSize, a refresh is requested only when GlobalState.needsCursor is
            // set.
            if (GlobalState.needsCursor)
                sendRefreshRequest();
        }
    }

    private void sendDoubleTap(MotionEvent ev) {
        // Sends the same touch and touch-point pair twice at the mapped position.
        inputSender.sendTouch(getImageXAt((int) ev.getX()), getImageYAt((int) ev.getY()), false);
        inputSender.sendTouchPoint(getImageXAt((int) ev.getX()), getImageYAt((int) ev.getY()));
        inputSender.sendTouch(getImageXAt((int) ev.getX()), getImageYAt((int) ev.getY()), false);
        inputSender.sendTouchPoint(getImageXAt((int) ev.getX()), getImageYAt((int) ev.getY()));
    }

    private static void addFileEntry(String path) {
        // Same entry construction as in parseFileList.
        FileEntry entry = new FileEntry();
        entry.name = path.substring(path.lastIndexOf("\\") + 1);
        entry.path = path;
        AppState.getInstance().fileEntries.add(entry);
    }

    private void resetTouchState() {
        // Called on every ACTION_DOWN, right after beginTouch.
        clickAreaOnly = true;
        multiTouch = false;
        lastPointer0X = 0;
        lastPointer0Y = 0;
        lastPointer1X = 0;
        lastPointer1Y = 0;
    }

    // Scrolls back after the zoom shrank from previousZoom, staying inside the content.
    private void scrollForZoomOut(int previousZoom) {
        if (previousZoom != zoomPercent) {
            if (Math.abs(zoomPercent - previousZoom) != 5) {
                Math.abs(zoomPercent - previousZoom);
            }
            // Mirror of scrollForZoomIn with negative steps. The step is then clamped: past offset
            // 0 it only undoes the current scroll, and if the right or bottom edge would run past
            // the content it becomes minus the whole size change.
            int wDiff = scaleToPixels(previousZoom, framebufferWidth) - scaleToPixels(zoomPercent, framebufferWidth);
            int scrollX = -Math.abs(getWidth() >= scaleToPixels(zoomPercent, framebufferWidth) ? wDiff / 2
                    : (int) ((int) ((float) (getWidth() / 2 + getScrollX()) / toScreenPx(framebufferWidth) * 100.0F) / 100.0F * wDiff));
            int hDiff = scaleToPixels(previousZoom, framebufferHeight) - scaleToPixels(zoomPercent, framebufferHeight);
            int scrollY = -Math.abs(getHeight() >= scaleToPixels(zoomPercent, framebufferHeight) ? hDiff / 2
                    : (int) ((int) ((float) (getHeight() / 2 + getScrollY()) / toScreenPx(framebufferHeight) * 100.0F) / 100.0F * hDiff));
            if (getWidth() + scrollX < toScreenPx(framebufferWidth)) {
                if (getScrollX() + scrollX < 0)
                    scrollX = -getScrollX();
                else if (getWidth() + getScrollX() + scrollX > toScreenPx(framebufferWidth))
                    scrollX = -wDiff;
            }
            if (getHeight() + scrollY < scaleToPixels(zoomPercent, framebufferHeight)) {
                if (getScrollY() + scrollY < 0)
                    scrollY = -getScrollY();
                else if (getHeight() + getScrollY() + scrollY > toScreenPx(framebufferHeight))
                    scrollY = -hDiff;
            }
            scrollBy(scrollX, scrollY);
        }
    }

    private boolean checkReResolution(int width, int height) {
        // Like checkResolution, but in screen modes above 1 it only reports an unsupported
        // resolution, and it does not record the requested size.
        boolean fits = true;
        Logger.log("screenReResolutionProc");
        if (GlobalState.getAvailablePixels() < width * height) {
            if (GlobalState.screenMode > 1) {
                activity.onResolutionUnsupported();
                fits = false;
            } else {
                if (AppState.getInstance().resolutionList == null)
                    requestResolutionList();
                else
                    adjustResolution(AppState.getInstance().resolutionList);
                GlobalState.lastResolutionTime = System.currentTimeMillis();
                activity.onResolutionRequested();
                fits = false;
            }
        }
        return fits;
    }

    private boolean sendTouchSync(MotionEvent ev) {
        // Same double pair as sendDoubleTap, always returning false.
        inputSender.sendTouch(getImageXAt((int) ev.getX()), getImageYAt((int) ev.getY()), false);
        inputSender.sendTouchPoint(getImageXAt((int) ev.getX()), getImageYAt((int) ev.getY()));
        inputSender.sendTouch(getImageXAt((int) ev.getX()), getImageYAt((int) ev.getY()), false);
        inputSender.sendTouchPoint(getImageXAt((int) ev.getX()), getImageYAt((int) ev.getY()));
        return false;
    }

    private static boolean isSystemInfoKey(String name) {
        // Nineteen exact names, the same set that setSystemInfoValue assigns.
        return name.equals("Machine Name") || name.equals("System Model") || name.equals("System Manufacturer")
                || name.equals("CPU") || name.equals("CPU Architecture") || name.equals("Memory")
                || name.equals("Product Name") || name.equals("Product Version") || name.equals("Product ID")
                || name.equals("WinPlatform") || name.equals("Local Address") || name.equals("MAC Address")
                || name.equals("IE Version") || name.equals("Register UserName") || name.equals("Register OrgName")
                || name.equals("System-Up Time") || name.equals("Boot-Up Time") || name.equals("WinSock Version")
                || name.equals("WinSock Description");
    }

    static int access$2400(ScreenCanvasSingle single) {
        // Sets touchStartX to -1, the value ACTION_UP reads as no pending click, and returns it.
        single.touchStartX = -1;
        return -1;
    }

    private void setColorBits(int colorbit) {
        this.colorBits = colorbit;
    }

    private void sendResolution(int w, int h) {
        // The depth is always sent as 16, whatever colorBits holds; the entry goes as type 223
        // with 2 and the entry's size.
        ResolutionEntry entry = new ResolutionEntry();
        entry.width = w;
        entry.height = h;
        entry.colorBits = 16;
        Logger.log((new StringBuilder("sendResolution(width)    : ")).append(entry.width).toString());
        Logger.log((new StringBuilder("sendResolution(height)   : ")).append(entry.height).toString());
        Logger.log((new StringBuilder("sendResolution(colorBit) : ")).append(entry.colorBits).toString());
        inputSender.server.send(223, 2, entry, entry.size());
    }

    private boolean isSimplePress() {
        return !screenMoveMode && !zoomMode && !multiTouch && isStarted;
    }

    // Pinch handling: the finger distance change steps the zoom percentage up or down.
    private boolean handleMultiTouch(MotionEvent ev) {
        // Computes minZoomPercent once, before any zoom step.
        initScaleLimits();
        ev.getAction();
        int pointerCount = ev.getPointerCount();
        this.multiTouch = true;
        // Pointer down and pointer up actions carry a pointer index and match no case; only plain
        // down, up and move are handled.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastDistance = -1F;
                break;
            case MotionEvent.ACTION_UP:
                lastDistance = -1F;
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.log("MT ACTION_MOVE");
                pointer0X = ev.getX(0);
                pointer0Y = ev.getY(0);
                if (pointerCount > 1) {
                    pointer1X = ev.getX(1);
                    pointer1Y = ev.getY(1);
                    // The 25 px test needs a previous sample; any coordinate jumping further
                    // clears clickAreaOnly.
                    if (lastPointer0X != 0) {
                        if (Math.abs(lastPointer0X - pointer0X) > 25F) {
                            clickAreaOnly = false;
                        }
                        if (Math.abs(lastPointer0Y - pointer0Y) > 25F) {
                            clickAreaOnly = false;
                        }
                        if (Math.abs(lastPointer1X - pointer1X) > 25F) {
                            clickAreaOnly = false;
                        }
                        if (Math.abs(lastPointer1Y - pointer1Y) > 25F) {
                            clickAreaOnly = false;
                        }
                    }

                    lastPointer0X = (short) (int) pointer0X;
                    lastPointer0Y = (short) (int) pointer0Y;
                    lastPointer1X = (short) (int) pointer1X;
                    lastPointer1Y = (short) (int) pointer1Y;

                    fingerDistance = (float) Math.sqrt(Math.pow(pointer1X - pointer0X, 2.0)
                            + Math.pow(pointer1Y - pointer0Y, 2.0));
                    // A delta exists only when a previous distance was recorded; the first move
                    // after a reset gives 0.
                    if (lastDistance > -1F)
                        distanceDelta = fingerDistance - lastDistance;
                    else {
                        distanceDelta = 0.0F;
                    }
                    Logger.log((new StringBuilder("distCur   : ")).append(
                            fingerDistance).toString());
                    Logger.log((new StringBuilder("distDelta : ")).append(
                            Math.abs(distanceDelta)).toString());
                    // Steps start once more than five moves have been seen, or when one move
                    // changes the distance by more than 10 px.
                    if (moveCount <= 5)
                        moveCount++;
                    if (moveCount > 5 || Math.abs(distanceDelta) > 10F) {
                        if (Math.abs(distanceDelta) > (float) touchSlop)
                            zoomStepPercent = 10;
                        else if (Math.abs(distanceDelta) > 0.0F)
                            zoomStepPercent = 2;
                        int zoomDirection;
                        // Spreading zooms in, an unchanged distance does nothing, and any other
                        // change zooms out. Example: 300 to 330 px is +30, and if that exceeds
                        // touchSlop the zoom goes from 150 to 160 percent.
                        if (distanceDelta > 0.0F)
                            zoomDirection = 0;
                        else if (fingerDistance == lastDistance)
                            zoomDirection = 2;
                        else {
                            zoomDirection = 1;
                        }

                        Logger.log("MT ZOOM");
                        zoomMode = true;
                        switch (zoomDirection) {
                            case 0:
                                zoomInStep();
                                lastZoomTime = System.currentTimeMillis();
                                break;

                            case 1:
                                zoomOutStep();
                                lastZoomTime = System.currentTimeMillis();
                                break;

                            default:
                                break;
                        }
                    }
                }
                prevPointer0X = pointer0X;
                prevPointer0Y = pointer0Y;
                lastDistance = fingerDistance;
                break;
            default:
                break;
        }
        return true;
    }

    static int access$2500(ScreenCanvasSingle single) {
        // Sets touchStartY to -1, the value ACTION_UP reads as no pending click, and returns it.
        single.touchStartY = -1;
        return -1;
    }

    private void beginTouch() {
        isStarted = true;
        longPressPending = false;
        dragging = false;
        screenMoveMode = false;
        zoomMode = false;
        justLongPress = false;
    }

    private void setColorBitsValue(int value) {
        colorBitsValue = value;
    }

    // Asks the server to stretch the screen down to the available pixel budget, keeping the aspect ratio.
    private boolean requestStretch(int width, int height) {
        int available = GlobalState.getAvailablePixels();
        boolean fits;
        if (available >= width * height) {
            fits = true;
        } else {
            // Keeps the height-to-width ratio and solves width squared times ratio = available:
            // 1000000 pixels for a 1920x1080 screen gives ratio 0.5625, width 1333 and height 750,
            // 999750 pixels. The size is stored in GlobalState and sent as a screen request.
            float ratio = (float) height / width;
            float stretchedWidth = (float) Math.sqrt(available / ratio);
            GlobalState.stretchWidth = (int) stretchedWidth;
            GlobalState.stretchHeight = (int) (stretchedWidth * ratio);
            sendScreenRequest((int) stretchedWidth, (int) (stretchedWidth * ratio));
            fits = false;
        }
        return fits;
    }

    static float access$2600(ScreenCanvasSingle single) {
        // Moves the touch icon's x to -50, off the view edge, and returns that value.
        single.touchIconX = -50.0F;
        return -50.0F;
    }

    private int toScreenPx(int framebufferSize) {
        // Framebuffer size times zoom percent, truncated: 1920 at 177 gives 3398; the result is 0
        // while zoomPercent is unset.
        float scaleRatio = zoomPercent / 100F;
        float fFramebufferSize = framebufferSize;
        return (int) (scaleRatio * fFramebufferSize);
    }

    private void endTouch() {
        isStarted = false;
    }

    private static void storeScreenBounds(int width, int height) {
        // Bounds are stored only in resolution mode with screenMode 1.
        if (GlobalState.resolutionEnabled && GlobalState.screenMode == 1) {
            GlobalState.boundWidth = (short) width;
            GlobalState.boundHeight = (short) height;
        }
    }

    static float access$2700(ScreenCanvasSingle single) {
        // Moves the touch icon's y to -50, off the view edge, and returns that value.
        single.touchIconY = -50.0F;
        return -50.0F;
    }

    private int toImageX(int screenX) {
        // Inverse of toScreenPx, further divided by GlobalState.hScaleFactor as a percent when it
        // is non-zero: 540 at zoom 150 gives 360, and with hScaleFactor 50 it gives 720.
        if (GlobalState.hScaleFactor != 0.0F)
            return (int) (screenX / (zoomPercent / 100F) / (GlobalState.hScaleFactor / 100F));
        else
            return (int) (screenX / (zoomPercent / 100F));
    }

    private void sendResolution2(int w, int h) {
        // Identical to sendResolution.
        ResolutionEntry entry = new ResolutionEntry();
        entry.width = w;
        entry.height = h;
        entry.colorBits = 16;
        Logger.log((new StringBuilder("sendResolution(width)    : ")).append(entry.width).toString());
        Logger.log((new StringBuilder("sendResolution(height)   : ")).append(entry.height).toString());
        Logger.log((new StringBuilder("sendResolution(colorBit) : ")).append(entry.colorBits).toString());
        inputSender.server.send(223, 2, entry, entry.size());
    }

    private boolean isClick() {
        Logger.log((new StringBuilder("m_isClickArea      : ")).append(clickAreaOnly).toString());
        Logger.log((new StringBuilder("m_isMultiPoint     : ")).append(multiTouch).toString());
        Logger.log((new StringBuilder("m_isZoomMode       : ")).append(zoomMode).toString());
        Logger.log((new StringBuilder("m_isScreenMoveMode : ")).append(screenMoveMode).toString());
        Logger.log((new StringBuilder("m_isJustLong       : ")).append(justLongPress).toString());
        // A click needs clickAreaOnly and multiTouch set, with no zoom, screen move or long press
        // in this gesture.
        return clickAreaOnly && multiTouch && !zoomMode && !screenMoveMode && !justLongPress;
    }

    private int toImageY(int screenY) {
        // Vertical counterpart of toImageX, using GlobalState.vScaleFactor.
        if (GlobalState.vScaleFactor != 0.0F)
            return (int) (screenY / (zoomPercent / 100F) / (GlobalState.vScaleFactor / 100F));
        else
            return (int) (screenY / (zoomPercent / 100F));
    }

    private static ModelPacket createScreenPacket(int width, int height) {
        // Bit 0x20 is set in the body flags alongside the size; sendScreenRequest builds the same
        // packet inline.
        ModelPacket packet = new ModelPacket();
        packet.header.info = new ModelRecord();
        packet.body.flags |= 0x20L;
        packet.body.screen.width = width;
        packet.body.screen.height = height;
        return packet;
    }

    private void postScrollCheck() {
        // A zoom step under 100 ms ago, a screen move, a zoom or a drag sets
        // activity.sessionStarting, which this method never clears; a ScrollThread is started
        // every time.
        if (System.currentTimeMillis() - lastZoomTime < 100)
            activity.sessionStarting = true;
        if (screenMoveMode)
            activity.sessionStarting = true;
        if (zoomMode)
            activity.sessionStarting = true;
        if (dragging)
            activity.sessionStarting = true;
        new ScrollThread(this).start();
    }

    static boolean access$2800(ScreenCanvasSingle single) {
        // Hides the touch icon and returns false.
        single.showTouchIcon = false;
        return false;
    }

    private void startScrollThread() {
        new ScrollThread(this).start();
    }

    private void sendColorDepth(int colorBit) {
        // The depth goes as four bytes from Converter.getBytesFromIntLE, as type 205 with 2.
        byte bytes[] = new byte[4];
        System.arraycopy(Converter.getBytesFromIntLE(colorBit), 0, bytes, 0, 4);
        inputSender.server.send(205, 2, bytes, 4);
    }

    private void sendScreenRequest(int width, int height) {
        ModelPacket packet = new ModelPacket();
        packet.header.info = new ModelRecord();
        packet.body.flags |= 0x20L;
        packet.body.screen.width = width;
        packet.body.screen.height = height;
        // Sent as type 217 with 4, with the size taken from ModelPacket.size().
        inputSender.server.send(217, 4, packet, packet.size());
    }

    private void refreshActivityView() {
        activity.refreshView();
    }

    private void sendTouchCellClick() {
        // Uses the stored cell, not a fresh mapping of the release point.
        inputSender.sendTouch(touchColumn, touchRow, true);
        inputSender.sendTouchPoint(touchColumn, touchRow);
    }

    private void startTouchIconThread() {
        new TouchIconThread(this).start();
    }

    private boolean isMultiTouch() {
        return multiTouch;
    }

    static boolean access$3300(ScreenCanvasSingle single) {
        single.sessionDone = true;
        return true;
    }

    private void zoomInStep() {
        // No upper bound is applied; the new value is saved to GlobalState.savedZoom and the
        // scroll is adjusted to keep the centre.
        int previousZoom = zoomPercent;
        zoomPercent = zoomPercent + zoomStepPercent;
        GlobalState.savedZoom = (short) zoomPercent;
        scrollForZoomIn(previousZoom);
    }

    private void zoomOutStep() {
        int previousZoom = zoomPercent;
        // Clamped at minZoomPercent before the scroll adjustment.
        zoomPercent = zoomPercent - zoomStepPercent;
        GlobalState.savedZoom = (short) zoomPercent;
        if (zoomPercent < minZoomPercent) {
            zoomPercent = minZoomPercent;
        }
        scrollForZoomOut(previousZoom);
    }

    // Centres content smaller than the view, otherwise pulls the scroll back inside the content.
    private void recenterScroll() {
        int dy = 0;
        int dx;
        // Narrow content is centred with a negative scroll: a 1080 px view over 800 px at scroll 0
        // gives dx = -140. Wider content is pulled back when scrolled before 0 or past its far
        // edge. The vertical axis works the same way, except that a visible keyboard means no
        // vertical correction.
        if (getWidth() > toScreenPx(framebufferWidth)) {
            dx = -((getWidth() - toScreenPx(framebufferWidth)) / 2) - getScrollX();
        } else {
            dx = getScrollX() < 0 ? -getScrollX() : 0;
            if (getScrollX() > toScreenPx(framebufferWidth) - getWidth()) {
                dx = toScreenPx(framebufferWidth) - getWidth() - getScrollX();
            }
        }
        int targetDy;
        if (!activity.isKeyboardVisible()) {
            if (getHeight() > toScreenPx(framebufferHeight)) {
                targetDy = -((getHeight() - toScreenPx(framebufferHeight)) / 2) - getScrollY();
            } else {
                targetDy = getScrollY() < 0 ? -getScrollY() : 0;
                if (getScrollY() > toScreenPx(framebufferHeight) - getHeight()) {
                    targetDy = toScreenPx(framebufferHeight) - getHeight() - getScrollY();
                }
            }
        } else {
            targetDy = 0;
        }
        // With fitToScreen set both corrections are dropped, so nothing scrolls; otherwise both
        // are applied.
        if (fitToScreen) {
            dx = 0;
        } else {
            dy = targetDy;
        }
        scrollBy(dx, dy);
    }

    private int getFramebufferWidth() {
        return framebufferWidth;
    }

    private int getFramebufferHeight() {
        return framebufferHeight;
    }

    private void initScaleLimits() {
        // The floor is the smaller ratio, so the whole framebuffer can fit: a 1080x1920 view over
        // a 1920x1080 screen gives min(56, 177) = 56.
        if (!scaleLimitsSet) {
            scaleLimitsSet = true;
            getWidth();
            int widthPercent = (int) (((float) getWidth() / (float) framebufferWidth) * 100F);
            getHeight();
            minZoomPercent = Math.min(widthPercent, (int) (((float) getHeight() / (float) framebufferHeight) * 100F));
        }
    }

    private void loadTouchIcon() {
        touchIconBitmap = BitmapFactory.decodeResource(appContext.getResources(), raltetix.AndroidViewer.R.drawable.touch);
    }

    private float getTouchBitmapWidth() {
        return touchIconBitmap.getWidth();
    }

    private float getTouchBitmapHeight() {
        return touchIconBitmap.getHeight();
    }

    private static int[] getSourcePixels() {
        return GlobalState.sourcePixels;
    }

    public final int getImageXAt(int screenX) {
        // Content narrower than the view is centred, so that margin is removed first; a positive
        // scroll is converted to image units and added, while a negative one is ignored because
        // the margin already covers it. Example: zoom 50 on a 1920-wide screen in a 1080 px view
        // leaves a 60 px margin, and x 600 maps to 1080.
        int imageXAt = toImageX(getScrollX());
        int screenDx = getWidth() > toScreenPx(framebufferWidth) ?
                (getWidth() - toScreenPx(framebufferWidth)) / 2
                : 0;
        int i = toImageX(screenX - screenDx);
        return imageXAt > 0 ? i + imageXAt : i;
    }

    public final void postScrollUpdate() {
        uiHandler.post(redrawTask);
    }

    public final boolean sendMouseWheel(boolean isUp) {
        Logger.log("sendMouseWheel : x : 0");
        // Sends the wheel at the last stored cell.
        return inputSender.sendWheel(touchColumn, touchRow, isUp);
    }

    public final int getImageYAt(int screenY) {
        // Like getImageXAt, except that with the keyboard up and the view scrolled above 0, the
        // negative scroll itself is used as the margin.
        int scrollOffset = 0;
        int imageScrollY = toImageY(getScrollY());
        int screenDy = getHeight() > toScreenPx(framebufferHeight)
                ? (getHeight() - toScreenPx(framebufferHeight)) / 2 : 0;
        if (activity.isKeyboardVisible() && getScrollY() < 0)
            screenDy = -getScrollY();
        else
            scrollOffset = imageScrollY;
        int i = toImageY(screenY - screenDy);
        return scrollOffset > 0 ? i + scrollOffset : i;
    }

    public final void postRedrawTask() {
        // Posts touchEndTask, not redrawTask.
        uiHandler.post(touchEndTask);
    }

    public final void clearFileSend() {
        // Clearing fileListLoaded lets parseFileList accept the next list; then type 208 with 0 is
        // sent.
        ready = false;
        GlobalState.fileListLoaded = false;
        inputSender.server.send(208, 0);
    }

    public final void stopSend() {
        // Clears sessionDone and sends type 207 with 2.
        sessionDone = false;
        inputSender.server.send(207, 2);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The GlobalState-independent GestureDetector callbacks here do nothing and report each
        // event unconsumed.
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn without a bitmap, or before the framebuffer and the view have a width.
        if (AppState.getInstance() == null
                || AppState.getInstance().pixelBuffer == null
                || framebufferWidth <= 0
                || getWidth() <= 0) {
            return;
        }

        // Same lazy zoom set-up as initZoomIfNeeded.
        if (zoomPercent == 0) {
            int ticksA = (int) (((float) getWidth() / (float) framebufferWidth) * 100F);
            int ticksB = (int) (((float) getHeight() / (float) framebufferHeight) * 100F);
            zoomPercent = Math.max(ticksA, ticksB);
            if (GlobalState.savedZoom > zoomPercent) {
                zoomPercent = GlobalState.savedZoom;
            }
            GlobalState.savedZoom = (short) zoomPercent;
            paint = new Paint();
            paint.setSubpixelText(true);
            paint.setFilterBitmap(true);
            paint.setAntiAlias(true);
        }
        new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // The whole bitmap is stretched into a rectangle of the zoomed size at the origin; the
        // view's scroll offset, applied to the canvas, pans it.
        Rect rect2 = new Rect(0, 0, toScreenPx(framebufferWidth), toScreenPx(framebufferHeight));
        canvas.drawBitmap(AppState.getInstance().pixelBuffer, null, rect2, paint);

        // The icon is centred on touchIconX/Y in content coordinates.
        if (showTouchIcon) {
            canvas.drawBitmap(touchIconBitmap, touchIconX - touchIconBitmap.getWidth() / 2.0F,
                    touchIconY - touchIconBitmap.getHeight() / 2.0F,
                    null);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Rebuilds the base matrix for the new size only when a source bitmap is set, then
        // reapplies the combined matrix.
        layoutWidth = right - left;
        layoutHeight = bottom - top;

        if (this.sourceBitmap != null) {
            fitMatrixToView(imageBaseMatrix);
            setImageMatrix(getDisplayMatrix());
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    /**
     * Empty override, so scroll changes trigger nothing here.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}

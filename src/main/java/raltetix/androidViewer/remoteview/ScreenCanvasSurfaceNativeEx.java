/*
 * A SurfaceView that shows a remote desktop stream and turns local touches, keys and text into
 * messages sent over the shared connection. Incoming video packets go to the native RsMedia
 * decoder, which draws onto this view's surface once surfaceCreated and surfaceChanged have set it
 * up. setScreen, checkResolutionLimit and the resolution-list methods settle a frame size within
 * the GlobalState pixel limit, then allocate the shared frame bitmap in AppState and the shared
 * pixel buffer. Zoom is held as a percentage in zoomRatio and mirrored to GlobalState.zoomRatio,
 * while scrollBarX/scrollBarY hold the scroll offset in frame pixels; toScreenValue and
 * toFrameUnits convert between the two, and toRemoteX/toRemoteY map touch points to remote
 * coordinates. inputSender.connection must be bound by setScreen, initScreen or setFrameSize
 * before any sending method runs.
 */
package raltetix.androidViewer.remoteview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioTrack;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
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

import com.raltetix.data.ConnectedData;
import com.raltetix.jni.RsMedia;

import control.Converter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;

import decorder.model.MonitorId;
import app.core.DataBuffer;
import app.core.IntLeCodec;
import decorder.model.ScreenMessage;

import app.core.AppSession;
import unnamed.AppState;
import app.core.SpeexDecoder;
import app.core.DeviceUtils;
import unnamed.FramePacket;
import unnamed.GlobalState;
import unnamed.InputSender;
import app.core.Logger;
import app.core.ResolutionEntry;
import app.core.ResolutionInfoMessage;
import unnamed.ScreenInfo;

/**
 * The GestureDetector callbacks further down do nothing and return false, so touch handling
 * happens in the multi-touch, drag and scroll helpers. Those helpers share their state through the
 * gesture flag fields with the helper thread classes they start.
 */
public class ScreenCanvasSurfaceNativeEx extends SurfaceView implements GestureDetector.OnGestureListener,
		SurfaceHolder.Callback, Runnable, ScreenCanvasControl
{
	/**
	 * The 4.0 cap in fitMatrixToView is written as a literal, not as MAX_SCALE, so changing these
	 * constants does not change that cap.
	 */
	public static final int MODE_DEFAULT = 0;
	public static final int MODE_ALTERNATE = 1;
	public static final int NONE = 0;
	public static final float MIN_SCALE = 1.0f;
	public static final float MAX_SCALE = 4.0f;
	public static final float MID_SCALE = 1.5f;

	/**
	 * playAudio divides by a literal 8000 rather than this constant when it derives the decoder
	 * mode.
	 */
	static final int AUDIO_BASE_RATE = 8000;
	static final int PROTOCOL_ID = 62;
	static final int PROTOCOL_VERSION = 1;

	/**
	 * Static, so every instance shares these rectangles; drawFrame replaces both on every draw.
	 */
	private static Rect srcRect;
	private static Rect dstRect;
	/**
	 * Maps a drag id to an active flag. Each ClipboardTask gets a reference to this map, and
	 * recordTouchDown clears it at the start of each touch.
	 */
	private static HashMap dragStates = new HashMap<>();
	/**
	 * Reset to 0 by init and incremented by startLongPressDrag, so each long-press drag within a
	 * view's life gets a distinct key in dragStates.
	 */
	private static long dragId = 0L;

	ScreenCanvasMobileActivity activity;
	InputSender inputSender;
	private Context ownerContext;
	GestureDetector gestureDetector;

	/**
	 * Always the same object as this; helper classes can reach the view through it.
	 */
	ScreenCanvasSurfaceNativeEx self;

	MessageHandler messageHandler;

	/**
	 * Created on the thread that builds the view, so the runnables posted to it (InitThread,
	 * ResizeRunnable, refreshRunnable) run on that thread's looper.
	 */
	public Handler handler = new Handler();

	/**
	 * This instance field is separate from AppState.getInstance().frameBitmap. drawFrame paints
	 * the AppState one, while onLayout and fitMatrixToView size the base matrix from this one.
	 */
	Bitmap frameBitmap;

	Canvas offscreenCanvas;
	int[] pixels;
	int[] scaledPixels;

	private final short clickInterval = 150;
	private boolean isTwoPoint = false;
	private boolean isPressed = false;
	private boolean isMultiPoint = false;
	public boolean isTouching = false;
	boolean isLongPress = false;
	public boolean isVeryLongPress = false;
	boolean longPressHandled = false;
	boolean isDragMode = false;
	private boolean isScreenMoveMode = false;
	private boolean isZoomMode = false;
	private boolean isDoubleTouchScroll = false;
	/**
	 * Top-left of the visible area, in frame pixels. It becomes negative when centerScreen centres
	 * a frame that is smaller than the view.
	 */
	private int scrollBarX = 0;
	private int scrollBarY = 0;

	private int rotation;
	private int colorBit;
	/**
	 * Zoom in percent; 0 means not yet computed, and the first drawFrame or initZoomLevel fills it
	 * in. toFrameUnits and getRealVal divide by it, so conversions only give finite results after
	 * it is set.
	 */
	int zoomRatio = 0;
	private int zoomRatioX = 0;
	private int zoomRatioY = 0;
	int moveCount = 0;
	public int overlayX;
	public int overlayY;

	/**
	 * Receives the messages that ClipboardTask threads post back to this view.
	 */
	private Handler dragHandler = new DragHandler(this);

	private MotionEvent lastEvent;
	private int zoomMoveCount;
	private long lastZoomTime;
	private RsMedia rsMedia;

	SurfaceHolder surfaceHolder;
	private int touchStartX;
	private int touchStartY;
	private int touchEndX;
	private int touchEndY;

	private Bitmap touchIcon;
	private Paint framePaint;
	int frameWidth;
	int frameHeight;
	int screenWidth;
	int screenHeight;
	int originWidth = 0;
	int originHeight = 0;
	int flingX;
	int flingY;
	/**
	 * Volatile so that writes from a helper thread are visible to the UI thread; updateAnimation
	 * bounces these between 0 and the display metrics.
	 */
	volatile int animX;
	volatile int animY;
	volatile int animStepX = 1;
	volatile int animStepY = 1;
	private long lastTouchTime;
	private long touchDownTime;
	private float downX;
	private float edgeMarginX;
	private float edgeMarginY;
	private float downY;
	private float downSize;
	private long lastScrollTime;
	float touchIconX;
	float touchIconY;
	private int savedScrollX = 0;
	private int savedScrollY = 0;
	private int savedZoom = 0;
	private Thread renderThread;
	private boolean refreshPending = false;
	/**
	 * Posted to handler by postRefresh.
	 */
	private Runnable refreshRunnable = new RefreshRunnable(this);
	/**
	 * Scratch space reused by every readInt call so that it need not allocate.
	 */
	private byte[] intBuffer = new byte[4];
	/**
	 * decodeEucKr replaces this with an array of exactly len bytes whenever a string longer than
	 * 200 bytes arrives.
	 */
	private byte[] stringBuffer = new byte[200];
	private View overlayView = null;

	/**
	 * Tracks whether the native layer has been given the current surface; surfaceDestroyed clears
	 * it, and surfaceChanged uses it to choose between a full init and an angle update.
	 */
	boolean surfaceInitialized = false;
	String tag = "ScreenCanvasSurface";
	IntLeCodec soundCodec;
	SpeexDecoder audioDecoder = null;
	AudioTrack audioTrack;
	private boolean soundEnabled = false;
	/**
	 * 1-based index of the monitor being shown. changeMonitor ignores a request for the monitor
	 * that is already current.
	 */
	private int currentMonitor = 1;
	private float lastScrollX = 0.0f;
	private float lastScrollY = 0.0f;
	private float pinchStartX = 0.0f;
	private float pinchStartY = 0.0f;
	private float pinchEndX = 0.0f;
	private float pinchEndY = 0.0f;
	private boolean pinching = false;
	/**
	 * True from init and after closeDecoder; surfaceCreated only initialises the native media
	 * while it is true, and the next surfaceChanged clears it.
	 */
	private boolean surfacePending = true;
	private boolean dragging = false;
	private int dragCount = 0;

	/**
	 * The timing and distance finals match the literals that checkLongTap, isLongPressMove and
	 * getDiagonalPixels actually use; those methods do not read these fields.
	 */
	final int longPressTime = 500;
	final int veryLongPressTime = 2000;
	final int tapTime = 200;
	boolean scrollActive = false;
	private boolean touchIconMode = false;
	final float diagonalDivisor = 5.5f;
	final int flingDistance = 400;
	final int flingTime = 1000;
	final int swipeThreshold = 10;
	int twoFingerMoveCount = 0;
	int twoFingerDeltaX = 0;
	int twoFingerDeltaY = 0;
	private boolean released = false;

	int frameCount = 0;
	Matrix baseMatrix = new Matrix();
	Matrix suppMatrix = new Matrix();
	Matrix displayMatrix = new Matrix();
	float curX1;
	float curY1;
	float lastX;
	float lastY;
	float curX2;
	float curY2;
	float curX3;
	float curY3;
	float distDelta;
	float distCur;
	/**
	 * -1 means no previous pinch distance, so the next distance sample computes a delta of 0
	 * instead of a jump from a stale value.
	 */
	float distPrev = -1.0f;
	float scrollAccum;
	int viewWidth;
	int viewHeight;
	int touchState;
	/**
	 * Percentage points added or removed per zoom step; the pinch handlers set it back to 7 before
	 * they zoom.
	 */
	int zoomStep = 7;
	/**
	 * sendPendingClick sends a right click only while both counters are non-negative and sets both
	 * to -1 afterwards.
	 */
	int pendingRightClicks;
	int pendingLeftClicks;
	int mouseX;
	int mouseY;
	int protocolVersion;
	private long swipeStartTime = 0L;
	private int swipeStartX = 0;
	private int swipeStartY = 0;
	/**
	 * Same values as the 250 ms and 100 px literals in isLongPressMove.
	 */
	private final int swipeTimeout = 250;
	private final int swipeDistance = 100;
	private int previousZoom = 0;
	int strokePadding;
	int metricsHeight;
	int metricsWidth;
	float density;
	Paint borderPaint;
	int touchSlop;
	/**
	 * Running total of video payload bytes; onVideoPacket posts it to the activity after each
	 * packet.
	 */
	int receivedBytes = 0;
	/**
	 * Set by setOrientation and passed to the native layer on the next surfaceChanged.
	 */
	int frameAngle = 0;

	boolean showTouchIcon = false;
	private short oldPosX1 = 0;
	private short oldPosY1 = 0;
	private short oldPosX2 = 0;
	private short oldPosY2 = 0;
	private short oldPosX3 = 0;
	private short oldPosY3 = 0;
	/**
	 * Starts true for each gesture and is cleared once any tracked finger moves more than 25 px
	 * from its recorded position.
	 */
	private boolean isClickArea = true;
	private final short clickTolerance = 25;
	/**
	 * 1 means next monitor, 2 means previous monitor, 0 means idle; the three-finger handlers
	 * reset it to 0 after acting.
	 */
	private short monitorSwitchDirection = 0;
	private boolean threeFingerMode = false;
	/**
	 * The larger of the width and height fit percentages, so the frame fills the view. It is
	 * computed together with the first zoomRatio, and resetZoom returns to it.
	 */
	int fitZoom = 0;
	/**
	 * minZoom is the smaller fit percentage, so the whole frame is visible. updateMinZoom computes
	 * it once per cleared flag, and fitToScreen clears the flag to force a new value. 50 is only
	 * the value before the first computation.
	 */
	boolean minZoomComputed = false;
	private int zoomUpperLimit = 100;
	int minZoom = 50;

	/**
	 * Both constructors cast the context to ScreenCanvasMobileActivity, so any other context fails
	 * with ClassCastException before init runs.
	 */
	private ScreenCanvasSurfaceNativeEx(Context context) {
		super(context);
		activity = (ScreenCanvasMobileActivity) context;
		self = this;

		init(context);
	}

	/**
	 * Used when the view is inflated from a layout with attributes; it follows the same path as
	 * the private constructor.
	 */
	public ScreenCanvasSurfaceNativeEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (ScreenCanvasMobileActivity) context;
		self = this;

		init(context);
	}

	private Bitmap getFrameBitmap() {
		return frameBitmap;
	}

	/**
	 * In touch-icon mode one click lands at the icon's position, converted to remote coordinates;
	 * otherwise two down/up pairs are sent at the tap point. Either way a DoubleTapThread starts
	 * afterwards, and returning false leaves the event unconsumed.
	 */
	@Override
	public final boolean handleDoubleTap(MotionEvent e) {
		Logger.debug("Event double Tap");
		if (touchIconMode) {
			int _x = (int) touchIconX;
			int _y = (int) touchIconY;
			sendMouseClickAt(_x, _y);
		} else
		{
			sendMouseDoubleClick(e);
		}
		startDoubleTapTask();

		return false;
	}

	/**
	 * Both singleTapUp overloads only log and report the tap as consumed.
	 */
	@Override
	public final boolean singleTapUp(MotionEvent e, int xOffset, int yOffset) {
		Logger.debug("singleTapUp 1");
		return true;
	}

	@Override
	public final boolean singleTapUp(MotionEvent e, boolean edge) {
		Logger.debug("singleTapUp 2");
		return true;
	}

	/**
	 * Uses mouseX/mouseY, the remote position stored by the last sendMouseClick or
	 * sendMouseClickAt, so the wheel acts at the last clicked point and not at the current finger.
	 */
	@Override
	public final boolean sendMouseWheel(boolean positive) {
		Logger.debug("sendMouseWheel : x : 0");
		return inputSender.sendMouseWheel(mouseX, mouseY, positive);
	}

	/**
	 * Clears all per-gesture multi-touch tracking. A recorded position of 0 counts as not recorded
	 * in checkTapMove and in handleMultiTouch's click-area test.
	 */
	private void resetTouchState()
	{
		isClickArea = true;
		isMultiPoint = false;
		oldPosX1 = 0;
		oldPosY1 = 0;
		oldPosX2 = 0;
		oldPosY2 = 0;
		oldPosX3 = 0;
		oldPosY3 = 0;
		monitorSwitchDirection = 0;
		isTwoPoint = false;
		monitorSwitchDirection = 0;

		scrollAccum = 0.0f;

		twoFingerMoveCount = 0;
		twoFingerDeltaX = 0;
		twoFingerDeltaY = 0;
	}

	/**
	 * Ignores the button flags and offsets and defers to SurfaceView's default touch handling.
	 */
	@Override
	public final boolean onCustomTouchEvent(MotionEvent e, boolean isTouchEvent, boolean isLeftButton, boolean isRightButton, int xOffset, int yOffset)
	{
		return super.onTouchEvent(e);
	}
	
	/**
	 * Clears every mode flag at the start of a touch, so a long press or drag from the previous
	 * gesture does not carry over.
	 */
	private void beginTouch() {
		isTouching = true;
		isLongPress = false;
		isDragMode = false;
		isScreenMoveMode = false;
		isZoomMode = false;
		longPressHandled = false;
		isVeryLongPress = false;
	}
	
	private void endTouch() {
		isTouching = false;
	}
	
	/**
	 * Decides whether the finished gesture counts as a click action. Any active drag, zoom, move
	 * or two-finger scroll returns false. Otherwise it returns true for a one-finger long press,
	 * or for a two-finger tap that stayed inside the click area without a long press. Example:
	 * isTwoPoint true, isClickArea true, isLongPress false and no modes gives true.
	 */
	private boolean isMultiTouchAction() {
		boolean bFlag = false;
		Logger.debug("m_-----------------------------------------------");
		Logger.debug("m_isClickArea      : " + isClickArea);
		Logger.debug("m_isLongPress      : " + isLongPress);
		Logger.debug("m_isMultiPoint     : " + isMultiPoint);
		Logger.debug("m_isDragMode       : " + isDragMode);
		Logger.debug("m_isZoomMode       : " + isZoomMode);
		Logger.debug("m_isScreenMoveMode : " + isScreenMoveMode);
		Logger.debug("m_isTwoPoint       : " + isTwoPoint);
		Logger.debug("m_isDoubleTouchScroll       : " + isDoubleTouchScroll);

		// Active modes take priority, so a pinch that also passed the long-press time is not
		// reported as a click.
		if (isDragMode || isZoomMode || isScreenMoveMode || isDoubleTouchScroll) return bFlag;

		if (!isTwoPoint && isLongPress) bFlag = true;

		if (!isLongPress && isClickArea && isTwoPoint) bFlag = true;

		return bFlag;
	}
	
	/**
	 * Marks the touch as handled in the activity when a zoom step happened less than 100 ms ago or
	 * a move, zoom or drag mode is active, then always starts a MoveThread.
	 */
	private void finishTouch() {
		// a zoom gesture that just ended or an active mode means the touch was already handled
		if (System.currentTimeMillis() - lastZoomTime < 100L) {
			activity.gestureHandled = true;
		}
		if (isScreenMoveMode) {
			activity.gestureHandled = true;
		}

		if (isZoomMode) {
			activity.gestureHandled = true;
		}

		if (isDragMode) {
			activity.gestureHandled = true;
		}

		new MoveThread(this).start();
	}
	
	/**
	 * Starts a MoveThread without touching activity.gestureHandled, unlike finishTouch.
	 */
	private void startTask() {
		MoveThread moveThread = new MoveThread(this);
		moveThread.start();
	}
	
	private static void noop() {
	}

	/**
	 * Passes true as the button flag, as sendRightClick does, at the last stored remote mouse
	 * position.
	 */
	private void sendClickAtPoint() {
		inputSender.sendMouseDown(mouseX, mouseY, true);
		inputSender.sendMouseUp(mouseX, mouseY);
	}
	
	private void startDoubleTapTask() {
		DoubleTapThread t = new DoubleTapThread(this);
		t.start();
	}
	
	/**
	 * Saves the old zoom for adjustScrollForZoom, which shifts the scroll to keep the view centre
	 * in place. No upper bound is applied here.
	 */
	private void zoomIn() {
		previousZoom = zoomRatio;
		zoomRatio += zoomStep;

		// The global copy is written before any later clamping, so other readers see the newly
		// stepped value.
		GlobalState.zoomRatio = (short) zoomRatio;

		adjustScrollForZoom(previousZoom);
	}
	
	/**
	 * The global copy receives the unclamped value; the clamp to minZoom then applies only to
	 * zoomRatio. Example: at zoomRatio 52 with minZoom 50, GlobalState gets 45 and zoomRatio
	 * becomes 50. The scroll then shifts by the change from the previous zoom to the clamped zoom.
	 */
	private void zoomOut() {
		previousZoom = zoomRatio;
		zoomRatio -= zoomStep;

		GlobalState.zoomRatio = (short) zoomRatio;

		if (zoomRatio < minZoom) {
			zoomRatio = minZoom;
		}

		adjustScrollForZoomOut(previousZoom);
	}
	
	/**
	 * Index 0 of Matrix.getValues is the X scale entry (MSCALE_X).
	 */
	private static float getMatrixScale(Matrix mat) {
		float[] matrixValues = new float[9];

		mat.getValues(matrixValues);

		return (float)matrixValues[0];
	}
	
	/**
	 * 'P' selects the first constant and any other char selects the second; shortToCode and both
	 * settings-message builders use the same pair, comparing against 80, the code point of 'P'.
	 */
	private static int charToCode(char type) {
		return (type == 'P') ? 1215328108 : 1214538857;
	}
	
	/**
	 * Sort order for resolution entries: entries with width 0 go after non-zero ones, and the rest
	 * ascend by width, then height, then colorBit. Returns 1 when r1 belongs after r2, -1 when
	 * before, 0 when equal or both widths are 0. Example: (1280,720,16) against (1280,1024,16) has
	 * equal widths and a smaller height, so the result is -1.
	 */
	private static int compareResolution(ResolutionEntry r1, ResolutionEntry r2) {
		int bFlag = 0;

		// When both widths are 0 the whole chain is skipped and the entries compare as equal.
		if (!(r1.width == 0 && r2.width == 0)) {
			if (r1.width == 0 && r2.width != 0) {
				bFlag = 1;
			} else if (r1.width != 0 && r2.width == 0) {
				bFlag = -1;
			} else if (r1.width > r2.width) {
				bFlag = 1;
			} else if (r1.width == r2.width && r1.height > r2.height) {
				bFlag = 1;
			} else if (r1.width == r2.width && r1.height == r2.height && r1.colorBit > r2.colorBit) {
				bFlag = 1;
			} else {
				if (r1.width < r2.width) {
					bFlag = -1;
				} else if (r1.width == r2.width && r1.height < r2.height) {
					bFlag = -1;
				} else if (r1.width == r2.width && r1.height == r2.height && r1.colorBit < r2.colorBit) {
					bFlag = -1;
				} else {
					bFlag = 0;
				}
			}
		}

		return bFlag;
	}
	
	private static int shortToCode(short sCode) {
		return (sCode == 80) ? 1215328108 : 1214538857;
	}
	
	/**
	 * Exchange-sorts the entries in place with compareResolution, and after each swap moves
	 * selectedIndex so it still points at the same entry. The sorted list is published to
	 * AppState, which setAdjustResolution later scans from the end.
	 */
	private static ResolutionInfoMessage sortResolutions(ResolutionInfoMessage list) {
		ResolutionEntry r1, r2;
		int bFlag;
		for (int x1 = 0; x1 < list.count - 1; x1++) {
			for (int x2 = x1 + 1; x2 < list.count; x2++) {
				r1 = list.mResolution[x1];
				r2 = list.mResolution[x2];
				bFlag = compareResolution(r1, r2);
				// For equal entries the selection moves to the earlier duplicate. Example: entries
				// 1 and 3 equal with selectedIndex 3 leaves selectedIndex 1.
				if (bFlag == 0) {
					if (list.selectedIndex == x2) {
						list.selectedIndex = x1;
					}
				} else if (bFlag > 0) {
					ResolutionEntry tempEntry = list.mResolution[x1];
					list.mResolution[x1] = list.mResolution[x2];
					list.mResolution[x2] = tempEntry;
					// Follows the selected entry to its new slot after the swap.
					if (list.selectedIndex == x1) {
						list.selectedIndex = x2;
					} else if (list.selectedIndex == x2) {
						list.selectedIndex = x1;
					}
				}
			}
		}
		// Publishing here lets checkResolution and checkReResolution use the list without asking
		// the remote side again.
		AppState.getInstance().resolutionList = list;
		return list;
	}

	/**
	 * Allocates exactly length bytes; offset+length must lie inside src or System.arraycopy
	 * throws.
	 */
	private static byte[] copyBytes(byte src[], int offset, int length) {
		byte[] b;
		b = new byte[length];
		System.arraycopy(src, offset, b, 0, length);
		return b;
	}

	/**
	 * Copies the bytes into the reusable stringBuffer and decodes them as EUC-KR. Returns null if
	 * the charset is unsupported; len up to 200 reuses the existing array.
	 */
	private String decodeEucKr(byte[] data, int off, int len) {
		if (len > 200) {
			stringBuffer = new byte[len];
		}
		System.arraycopy(data, off, stringBuffer, 0, len);
		String result = null;
		try {
			result = new String(stringBuffer, 0, len, "EUC-KR");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Each call builds a new GestureView tied to this surface; createView is the public entry
	 * point to it.
	 */
	private GestureView createGestureView(Context context) {
		return new GestureView(this, context);
	}

	@Override
	public final View createView(Context context) {
		return createGestureView(context);
	}
	
	/**
	 * Sends a press and release of key 65516 when an upward swipe starts within 40 px of the
	 * bottom and ends more than 44 dp above it. Example: height 1000 px, 44 dp = 132 px, down at
	 * 980 and up at 800 gives 800 < 980, 980 > 960 and 800 < 868, so the key is sent.
	 */
	private void showMetroUi(float y) {
		Logger.debug("motionMetroUIShow yAtUp : " + y);
		Logger.debug("motionMetroUIShow yAtDown : " + downY);
		Logger.debug("motionMetroUIShow getHeight() - 15 : " + (getHeight() - 15));
		Logger.debug("motionMetroUIShow height : " + DeviceUtils.dpToPx(activity, 44.0f));
		if (y < downY
				&& downY > getHeight() - 40
				&& y < getHeight() - DeviceUtils.dpToPx(activity, 44.0f)) {
			sendKey(65516, true);
			sendKey(65516, false);
		}
	}

	/**
	 * Records the swipe start that isLongPressMove and startLongPressDrag measure from, and clears
	 * every drag entry.
	 */
	private void recordTouchDown(MotionEvent e) {
		swipeStartTime = System.currentTimeMillis();
		swipeStartX = (int) e.getX();
		swipeStartY = (int) e.getY();

		dragStates.clear();
	}
	
	/**
	 * Scrolls by the first pointer's movement since the last sample. The delta is negated unless
	 * touchedEdge, so the content follows the finger. Example: at zoom 150 the finger moves 30 px
	 * right, giving -30 → -20 frame px, so the view scrolls 20 frame px left, clamped by
	 * moveScreen.
	 */
	private void procScrollMove(MotionEvent e, boolean touchedEdge) {
		float newX = e.getX(0);
		float newY = e.getY(0);

		float offsetX = newX - lastScrollX;
		float offsetY = newY - lastScrollY;
		lastScrollX = newX;
		lastScrollY = newY;

		if (!touchedEdge) {
			offsetX = -offsetX;
			offsetY = -offsetY;
		}

		// The delta is converted to frame units because moveScreen and scrollByEx work on
		// scrollBarX/Y, which are frame pixels.
		moveScreen(toFrameUnits((int) offsetX), toFrameUnits((int) offsetY));
	}

	private void checkBottomEdge(float y) {
		if (y > downY) {
			getHeight();
			DeviceUtils.dpToPx(activity, 44.0f);
		}
	}

	@Override
	public final int getFrameWidth() {
		return frameWidth;
	}

	@Override
	public final int getFrameHeight() {
		return frameHeight;
	}

	/**
	 * Maps a view X to a remote X. With a positive scroll, the touch converted to frame units is
	 * added to scrollBarX; otherwise the negative on-screen offset is folded in before conversion.
	 * Examples at zoom 200: scrollBarX 40, touch 300 → 40 + 150 = 190; scrollBarX -50 (visible
	 * -100), touch 300 → (300 - 100) / 2 = 100.
	 */
	@Override
	public final int toRemoteX(int x) {
		int xx;
		if (getScrollBarX() > 0)
			xx = getScrollBarX() + getRealVal(x);
		else
			xx = getRealVal(x - -getVisibleScrollBarX());
		return xx;
	}

	@Override
	public final int toRemoteY(int y) {
		int yy;
		if (getScrollBarY() > 0)
			yy = getScrollBarY() + getRealVal(y);
		else
			yy = getRealVal(y - -getVisibleScrollBarY());
		return yy;
	}

	/**
	 * Forwards to InputSender, which needs a bound connection.
	 */
	@Override
	public final void sendKey(int keyOpt, boolean bPressed) {
		inputSender.sendKey(keyOpt, bPressed);
	}

	/**
	 * Same as sendKey but passes the extra value 8 to InputSender.
	 */
	@Override
	public final void sendKeyWithMask(int keyOpt, boolean bPressed) {
		inputSender.sendKey(keyOpt, bPressed, 8);
	}

	/**
	 * Payload is one type byte, the UTF-16LE text, then two trailing zero bytes that stay zero
	 * because Java arrays start zeroed. An empty string sends nothing, and nothing is sent unless
	 * the connection reports connected. Encoding or send exceptions are swallowed.
	 */
	@Override
	public final void sendTypedText(int type, String str) {
		int length = str.length();
		if (length > 0)
			try {
				byte strByte[] = str.getBytes("UTF-16LE");
				int strLength = strByte.length;
				byte sendBytes[] = new byte[1 + strLength + 2];
				System.arraycopy(new byte[] { (byte) type }, 0, sendBytes, 0, 1);
				System.arraycopy(strByte, 0, sendBytes, 1, strLength);
				if (inputSender != null && inputSender.connection != null && inputSender.connection.isConnected()) {
					inputSender.connection.send(215, 7, sendBytes, sendBytes.length);
				}
			} catch (Exception e) {
			}
	}
	
	/**
	 * A leftward swipe that starts within 15 px of the right edge sends key 67 pressed and
	 * released while key 65516 is held.
	 */
	private void checkRightEdge(float x) {
		if (x < downX) {
			if (downX > getWidth() - 15) {
				sendKey(65516, true);
				sendKey(67, true);
				sendKey(67, false);
				sendKey(65516, false);
			}
		}
	}
	
	/**
	 * Synchronized on the view so that concurrent translations of suppMatrix do not interleave.
	 */
	private synchronized void translateScrollMatrix(float touchMoveX, float touchMoveY) {
		suppMatrix.postTranslate(touchMoveX, touchMoveY);
	}
	
	private void setFrameBitmap(Bitmap bitmap) {
		frameBitmap = bitmap;
	}

	/**
	 * Pinch step for the first two pointers, so the event must carry at least two. After more than
	 * five samples, or a single change over 5 px, it zooms in when the finger distance grew and
	 * out when it shrank. Example: distPrev 200 and distCur 212 give delta 12 > 5, so zoomIn runs
	 * and lastZoomTime is stamped.
	 */
	private void handleZoomStart(MotionEvent e) {
		updateMinZoom();
		curX1 = e.getX(0);
		curY1 = e.getY(0);
		curX2 = e.getX(1);
		curY2 = e.getY(1);
		distCur = (float) Math
				.sqrt(Math.pow(curX2 - curX1, 2) + Math.pow(curY2 - curY1, 2));
		// The -1 sentinel from a pointer down makes the first sample a zero delta.
		if (distPrev > -1) {
			distDelta = distCur - distPrev;
		}
		else
		{
			distDelta = 0;
		}
		Logger.debug("distCur   : " + distCur);
		Logger.debug("distDelta : " + Math.abs(distDelta));
		if (zoomMoveCount <= 5) {
			zoomMoveCount++;
		}
		// zoomMoveCount saturates at 6, so after the first few samples every later move reaches
		// the mode choice below.
		if ((zoomMoveCount > 5) || Math.abs(distDelta) > 5) {
			zoomStep = 7;
			int mode = 2;
			// Mode 0 zooms in, 1 zooms out, 2 leaves the zoom alone.
			if (Math.abs(distCur - distPrev) > 5) {
				if (distDelta > 0) {
					mode = 0;
				} else if (distCur == distPrev) {
					mode = 2;
				} else {
					mode = 1;
				}
			}

			Logger.debug("MT ZOOM");
			isZoomMode = true;

			switch (mode) {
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
			lastX = curX1;
			lastY = curY1;
			distPrev = distCur;
			moveCount = 0;
		}
	}

	/**
	 * Paints the visible slice of the shared AppState frame bitmap, scaled to fill the view, then
	 * the touch icon on top. It returns without drawing while the bitmap, canvas, frame width or
	 * view width is missing or zero.
	 */
	private void drawFrame(Canvas canvas) {

		if (AppState.getInstance() == null || AppState.getInstance().frameBitmap == null || canvas == null || frameWidth <= 0 || getWidth() <= 0) {
			return;
		}

		// On the first draw the zoom is the larger fit percentage, so the frame fills the view.
		// Example: view 1080x1920 and frame 1920x1080 give scaleW 56 and scaleH 177, so zoomRatio
		// and fitZoom become 177. A larger zoom already in GlobalState wins.
		if (zoomRatio == 0) {
			int scaleW = (int) ((float) getWidth() / (float) frameWidth * 100.0f);
			int scaleH = (int) ((float) getHeight() / (float) frameHeight * 100.0f);
			zoomRatio = Math.max(scaleW, scaleH);
			fitZoom = Math.max(scaleW, scaleH);

			if (GlobalState.zoomRatio > zoomRatio) {
				zoomRatio = GlobalState.zoomRatio;
			}

			GlobalState.zoomRatio = (short) zoomRatio;

			framePaint = new Paint();
			framePaint.setSubpixelText(true);
			framePaint.setFilterBitmap(true);
			framePaint.setAntiAlias(true);
		}

		// The source rectangle is the view size converted to frame pixels, starting at the scroll
		// offset. With the example above, toFrameUnits(1080) = 1080 / 1.77 = 610 frame px wide. A
		// negative scroll leaves black margins from drawColor.
		srcRect = new Rect(scrollBarX, scrollBarY, scrollBarX + toFrameUnits(getWidth()), scrollBarY
				+ toFrameUnits((getHeight())));
		dstRect = new Rect(0, 0, getWidth(), getHeight());

		canvas.drawColor(Color.BLACK);

		try {
			canvas.drawBitmap(AppState.getInstance().frameBitmap, srcRect, dstRect, framePaint);
		}
		catch (java.lang.NullPointerException ex)
		{
			ex.printStackTrace();
		}

		// The icon is centred on touchIconX/touchIconY by subtracting half its size.
		if (showTouchIcon) {
			canvas.drawBitmap(touchIcon, touchIconX - touchIcon.getWidth() / 2.0f, touchIconY
					- touchIcon.getHeight() / 2.0f, null);
		}
	}
	
	/**
	 * Each call starts a new ScrollThread with the edge flag, direction and offset.
	 */
	private void startScrollTask(boolean bTouchedEdge, int direction, int offsetY) {
		ScrollThread t = new ScrollThread(this, bTouchedEdge, direction, offsetY);
		t.start();
	}

	/**
	 * Sends a right click only when both pending counters are non-negative: at the edge point
	 * converted to remote coordinates when bTouchedEdge, otherwise at the given remote
	 * coordinates. Both counters are set to -1 afterwards in every case.
	 */
	private void sendPendingClick(boolean bTouchedEdge, int nScrollX, int nScrollY, int clickX, int clickY) {
		if (pendingLeftClicks >= 0 && pendingRightClicks >= 0) {
			if (bTouchedEdge) {
				sendRightClick(toRemoteX(nScrollX), toRemoteY(nScrollY));
			} else {
				sendRightClick(clickX, clickY);
			}
		}
		pendingLeftClicks = -1;
		pendingRightClicks = -1;
	}

	/**
	 * Returns true when the move was consumed here, false when the caller should treat it as a
	 * scroll. A long press turns into drag mode with a mouse down. Without one, a large screen
	 * moves the remote pointer and returns early, recording the scroll anchor, unless
	 * dragMoveTriggered. Example: no drag mode, no long press and not large screen returns false.
	 */
	private boolean handleDragMove(MotionEvent paramMotionEvent, boolean largeScreen, boolean dragMoveTriggered, int x, int y) {
		boolean handled = true;
		// Once drag mode is set, every later move sends another mouse down at the current point
		// instead of a move.
		if (!isDragMode) {
			// The first long-press move both enters drag mode and presses the button at the touch
			// point.
			if (isLongPress) {
				isDragMode = true;

				if (largeScreen) {
					inputSender.sendMouseDown(toRemoteX(x), toRemoteY(y),
							false);
				} else {
					inputSender.sendMouseDown(toRemoteX((int) paramMotionEvent.getX()),
							toRemoteY((int) paramMotionEvent.getY()), false);
				}

			} else {
				// On large screens x and y are passed in from the caller; otherwise the event's
				// own first pointer is used.
				if (largeScreen) {
					inputSender.sendMouseMove(toRemoteX(x), toRemoteY(y));

					// Anchoring lastScrollX/Y here gives the next procScrollMove a zero starting
					// delta.
					if (!dragMoveTriggered) {
						lastScrollX = paramMotionEvent.getX(0);
						lastScrollY = paramMotionEvent.getY(0);
						return handled;
					}
				}
				// Small screens without a long press, and large screens whose drag move was
				// triggered, fall through to scrolling.
				handled = false;
			}
		} else if (largeScreen) {
			// In drag mode the button is pressed again at the new point, which carries the drag
			// forward.
			inputSender.sendMouseDown(toRemoteX(x), toRemoteY(y),
					false);
		} else {
			inputSender.sendMouseDown(toRemoteX((int) paramMotionEvent.getX()),
					toRemoteY((int) paramMotionEvent.getY()), false);
		}
		return handled;
	}

	/**
	 * Idle means no screen move, zoom or multi-finger gesture is in progress; checkLongTap only
	 * counts press time while this holds.
	 */
	final boolean isIdle()
	{
		return !isScreenMoveMode && !isZoomMode && !isMultiPoint;
	}

	/**
	 * Classifies press time from touchDownTime while idle: over 2000 ms sets isVeryLongPress, over
	 * 500 ms sets isLongPress. Example: 800 ms sets only isLongPress. It only sets flags;
	 * beginTouch clears them.
	 */
	private void checkLongTap() {
		long currentTime = System.currentTimeMillis() - touchDownTime;
		if (isIdle()) {
			if (currentTime > 2000) {
				isVeryLongPress = true;
			} else if (currentTime > 500) {
				isLongPress = true;
			}
		}
	}

	/**
	 * Clears isClickArea when any coordinate of the first two fingers moved more than 25 px. It is
	 * skipped while oldPosX1 is 0, meaning no position was recorded.
	 */
	private void checkTapMove() {
		if (oldPosX1 != 0) {
			if (Math.abs(oldPosX1 - curX1) > 25)
				isClickArea = false;
			if (Math.abs(oldPosY1 - curY1) > 25)
				isClickArea = false;
			if (Math.abs(oldPosX2 - curX2) > 25)
				isClickArea = false;
			if (Math.abs(oldPosY2 - curY2) > 25)
				isClickArea = false;
		}
	}

	/**
	 * Each of these start methods launches a new thread of the named helper class bound to this
	 * view.
	 */
	private void startFlingTask() {
		FlingThread t = new FlingThread(this);
		t.start();
	}

	private void startTouchResetTask() {
		TouchResetThread t = new TouchResetThread(this);
		t.start();
	}
	
	private void startLongPressTask(boolean largeScreen, int x, int y) {
		LongPressThread t = new LongPressThread(this, largeScreen, x, y);
		t.start();
	}
	
	private void resetTwoFingerFlags() {
		touchIconMode = false;
		isDoubleTouchScroll = false;
	}

	/**
	 * Returns the view diagonal divided by 5.5. Example: 1080x1920 → sqrt gives 2202 → 2202 / 5.5
	 * = 400.
	 */
	private int getDiagonalPixels() {
		return (int) ((int) Math.sqrt(Math.pow(getWidth(), 2) + Math.pow(getHeight(), 2)) / 5.5f);
	}
	
	/**
	 * A swipe needs both accumulated two-finger deltas to exceed 10 px in magnitude.
	 */
	private boolean isSwipeGesture()
	{
		System.currentTimeMillis();

		return Math.abs(twoFingerDeltaX) > 10 && Math.abs(twoFingerDeltaY) > 10;
	}

	/**
	 * Wheel up when both deltas are positive, down when both are negative; mixed signs send
	 * nothing.
	 */
	private void handleSwipe() {
		if (twoFingerDeltaX > 0 && twoFingerDeltaY > 0) {
			sendMouseWheel(true);
		} else if (twoFingerDeltaX < 0 && twoFingerDeltaY < 0) {
			sendMouseWheel(false);
		}
	}
	
	/**
	 * Handles events with more than one finger: three-finger horizontal swipes switch monitors,
	 * two-finger vertical drags send wheel steps, and on large screens two-finger pinches zoom.
	 * Returns false only when a wheel step was sent, which tells the caller the move was consumed
	 * as a scroll.
	 */
	private boolean handleMultiTouch(MotionEvent paramMotionEvent, boolean isLarge) {
		boolean multiTouchTriggered = true;

		// The minimum zoom is computed before any pinch so that zoomOut can clamp to it.
		updateMinZoom();
		paramMotionEvent.getAction();
		
		int fingerCount = paramMotionEvent.getPointerCount();

		isMultiPoint = true;

		// getAction is not masked, so the pointer index stays in the high byte and each case value
		// matches one exact action.
		switch (paramMotionEvent.getAction())
		{
			// 0x205 is ACTION_POINTER_DOWN for pointer index 2, so this case fires when a third
			// finger lands and records the start positions for the monitor swipe.
			case MotionEvent.ACTION_DOWN:
			// Resetting distPrev on every finger change stops a pinch from jumping by the distance
			// between two different pointer pairs.
			case 0x205:
				distPrev = -1;
				if (fingerCount == 3) {
					curX1 = paramMotionEvent.getX(0);
					curY1 = paramMotionEvent.getY(0);
					curX2 = paramMotionEvent.getX(1);
					curY2 = paramMotionEvent.getY(1);
					curX3 = paramMotionEvent.getX(2);
					curY3 = paramMotionEvent.getY(2);
					oldPosX1 = (short) curX1;
					oldPosY1 = (short) curY1;
					oldPosX2 = (short) curX2;
					oldPosY2 = (short) curY2;
					oldPosX3 = (short) curX3;
					oldPosY3 = (short) curY3;
					Logger.debug("Three Finger Down ");
				}
				break;
			// 0x206 is ACTION_POINTER_UP for pointer index 2. With three pointers it compares
			// their start and end X: all three moved left means next monitor, anything else means
			// previous.
			case MotionEvent.ACTION_POINTER_UP:
			case 0x206:
				if (fingerCount == 3) {
					Logger.debug("Three Finger Up " + (int) monitorSwitchDirection);
					curX1 = paramMotionEvent.getX(0);
					curY1 = paramMotionEvent.getY(0);
					curX2 = paramMotionEvent.getX(1);
					curY2 = paramMotionEvent.getY(1);
					curX3 = paramMotionEvent.getX(2);
					curY3 = paramMotionEvent.getY(2);
					// The direction test is strict, so if any finger moved right or stayed still
					// the previous monitor is chosen.
					if ((oldPosX1 - curX1 > 0) && (oldPosX2 - curX2 > 0) && (oldPosX3 - curX3 > 0)) {
						monitorSwitchDirection = 1;
					} else {
						monitorSwitchDirection = 2;
					}

					if (monitorSwitchDirection == 1) {
						changeMonitor(1, false);
					} else if (monitorSwitchDirection == 2) {
						changeMonitor(-1, false);
					}
					monitorSwitchDirection = 0;
				}
				
				distPrev = -1;
				break;
			// Only the two-finger branch below acts on moves; other finger counts just update the
			// first pointer and distPrev.
			case MotionEvent.ACTION_MOVE:
				Logger.debug("MT ACTION_MOVE");
				curX1 = paramMotionEvent.getX(0);
				curY1 = paramMotionEvent.getY(0);
				
				if (fingerCount == 2) {
					curX2 = paramMotionEvent.getX(1);
					curY2 = paramMotionEvent.getY(1);

					// Same 25 px click tolerance as checkTapMove.
					if (oldPosX1 != 0) {
						if (Math.abs(oldPosX1 - curX1) > 25) {
							isClickArea = false;
						}
						if (Math.abs(oldPosY1 - curY1) > 25) {
							isClickArea = false;
						}
						if (Math.abs(oldPosX2 - curX2) > 25) {
							isClickArea = false;
						}
						if (Math.abs(oldPosY2 - curY2) > 25) {
							isClickArea = false;
						}
					}
					Logger.debug("Math.abs(m_oldPosX1-xCur)   : "
							+ Math.abs(oldPosX1 - curX1));
					Logger.debug("Math.abs(m_oldPosX2-xCur)   : "
							+ Math.abs(oldPosX2 - curX2));
					Logger.debug("Math.abs(m_oldPosY1-yCur)   : "
							+ Math.abs(oldPosY1 - curY1));
					Logger.debug("Math.abs(m_oldPosY2-ySec)   : "
							+ Math.abs(oldPosY2 - curY2));
					Logger.debug("Math.abs-------------------------------------------------- "
							+ (Math.abs(oldPosY1 - curY1) > 10 && Math.abs(oldPosY2 - curY2) > 10));
					// When both fingers moved more than 10 px vertically and no pinch is active,
					// the gesture becomes a wheel scroll. Example: both fingers moved up by 15 px
					// gives a positive wheel step.
					if (oldPosY1 != 0 && oldPosY2 != 0 && Math.abs(oldPosY1 - curY1) > 10
							&& Math.abs(oldPosY2 - curY2) > 10
							&& !isZoomMode) {
						Logger.debug("scroll event start");
						isDoubleTouchScroll = true;

						if ((oldPosY1 - curY1 > 0) && (oldPosY2 - curY2 > 0)) {
							sendMouseWheel(true);
						} else {
							sendMouseWheel(false);
						}
						// Re-anchoring means each further 10 px of travel produces another wheel
						// step.
						oldPosX1 = (short) curX1;
						oldPosY1 = (short) curY1;
						oldPosX2 = (short) curX2;
						oldPosY2 = (short) curY2;
						// Leaving through break skips the distPrev update at the end of the case,
						// so the last pinch distance is kept.
						multiTouchTriggered = false;
						break;
					}

					// Once a two-finger scroll has started in this gesture, pinch zoom stays
					// disabled until resetTwoFingerFlags.
					if (!isDoubleTouchScroll) {
						if (isLarge) {
							oldPosX1 = (short) curX1;
							oldPosY1 = (short) curY1;
							oldPosX2 = (short) curX2;
							oldPosY2 = (short) curY2;
							distCur = (float) Math
									.sqrt(Math
											.pow(curX2 - curX1, 2)
											+ Math.pow(curY2 - curY1, 2));
							if (distPrev > -1) {
								distDelta = distCur - distPrev;
							} else {
								distDelta = 0;
							}
							Logger.debug("distCur   : " + distCur);
							Logger.debug("distDelta : " + Math.abs(distDelta));
							if (zoomMoveCount <= 5) {
								zoomMoveCount++;
							}
							// Same rule as handleZoomStart, except that a single jump must exceed
							// 10 px instead of 5.
							if ((zoomMoveCount > 5) || Math.abs(distDelta) > 10) {
								zoomStep = 7;
								int mode = 2;
								if (Math.abs(distCur - distPrev) > 5) {
									if (distDelta > 0) {
										mode = 0;
									} else if (distCur == distPrev) {
										mode = 2;
									} else {
										mode = 1;
									}
								}

								Logger.debug("MT ZOOM");
								isZoomMode = true;

								switch (mode) {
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
							}
						}
					}
				}
				
				// Every move that did not turn into a wheel scroll stores the current distance as
				// the baseline for the next delta.
				lastX = curX1;
				lastY = curY1;
				distPrev = distCur;
				break;
			default:
				break;
		}
		return multiTouchTriggered;
	}
	
	/**
	 * Sets minZoom to the smaller fit percentage, at which the whole frame is visible, and does it
	 * only once until minZoomComputed is cleared. Example: view 1080x1920 and frame 1920x1080 give
	 * min(56, 177) = 56.
	 */
	final void updateMinZoom()
	{
		if (!minZoomComputed)
		{
			minZoomComputed = true;
			int scaleW = (int) ((float) getWidth()/ (float) frameWidth * 100.0f);
			int scaleH = (int) ((float) getHeight()/ (float) frameHeight * 100.0f);
			minZoom = Math.min(scaleW, scaleH);
		}
	}
		
    /**
     * Decodes the touch drawable once through the owner context's resources; drawFrame draws it
     * when showTouchIcon is set.
     */
    private void loadTouchIcon()
    {
        touchIcon = BitmapFactory.decodeResource(ownerContext.getResources(), R.drawable.touch);
    }
    
    private float getTouchIconWidth()
    {
    	return touchIcon.getWidth();
    }
    
    private float getTouchIconHeight()
    {
    	return touchIcon.getHeight();
    }
    
	private int getAngle()
	{
		return colorBit;
	}
	
    private int getRotationValue()
    {
    	return rotation;
    }
    
    /**
     * Same first-time zoom rule as drawFrame: the fill percentage, unless GlobalState already
     * holds a larger zoom.
     */
    private void initZoomLevel()
    {
        if (zoomRatio == 0)
        {
            int scaleW = (int) (((float) getWidth() / (float) frameWidth) * 100);
            int scaleH = (int) (((float) getHeight() / (float) frameHeight) * 100);
            zoomRatio = Math.max(scaleW, scaleH);
            fitZoom = Math.max(scaleW, scaleH);

            if (GlobalState.zoomRatio > zoomRatio)
                zoomRatio = GlobalState.zoomRatio;

            GlobalState.zoomRatio = (short) zoomRatio;
            framePaint = new Paint();
            framePaint.setSubpixelText(true);
            framePaint.setFilterBitmap(true);
            framePaint.setAntiAlias(true);
        }
    }
    
    /**
     * True when scroll or zoom differ from the snapshot taken by setSavedState.
     */
    private boolean hasScrollChanged()
    {
    	return savedScrollX != scrollBarX || savedScrollY != scrollBarY || savedZoom != zoomRatio;
    }
    
    /**
     * Caches the display size and density. strokePadding is 20 dp rounded, e.g. density 2.625 →
     * 52.5 → 53 px, and the border paint is a 10 px green stroke.
     */
    private void initDisplayMetrics()
    {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        
        metricsHeight = metrics.heightPixels;
        metricsWidth = metrics.widthPixels;
        
        density = metrics.density;
        strokePadding = Math.round(20 * density);
        
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.GREEN);
        borderPaint.setStrokeWidth(10f);
    }
    
    /**
     * Moves the point one step and reverses direction once it passes a bound, so each value can go
     * one step beyond its bound before turning back.
     */
    private void updateAnimation()
    {
        animX += animStepX;
        animY += animStepY;
        
        if (animY > metricsHeight)
            animStepY = -1;
        else if (animY < 0)
            animStepY = 1;
        
        if (animX > metricsWidth)
            animStepX = -1;
        else if (animX < 0)
            animStepX = 1;
    }
    
    /**
     * Requests a collection and then sleeps 100 ms on the calling thread; any exception, including
     * interruption, is ignored.
     */
    private static void runGc()
    {
        try
        {
            System.gc();
            Thread.sleep(100);
        }
        catch (Exception ex)
        {
        }
    }
    
    /**
     * Returns the global pixel limit, lowered to 2,457,600 when the limit is higher and the
     * current frame fits under that value. Example: limit 3,000,000 with a 1920x1080 frame
     * (2,073,600) returns 2,457,600; the limit is returned unchanged when the frame is larger.
     */
    private int getMaxPixels()
    {
        int maxPixels = GlobalState.getMaxPixelCount();
        if (maxPixels > 2457600 && frameWidth * frameHeight <= 2457600)
        {
            maxPixels = 2457600;
        }
        return maxPixels;
    }

    private void sendKeyCombo1()
    {
    	sendKey(65516, true);
        sendKey(76, true);
        sendKey(76, false);
        sendKey(65516, false);
    }
    
	/**
	 * Binds the shared connection before notifying the activity, so that handlers reacting to the
	 * notification can already send.
	 */
	private void bindFramebuffer()
	{
	        this.inputSender.connection = AppState.getInstance().connection;
	        this.activity.onScreenInitialized();
	}
    
    private void sendKeyCombo2()
    {
    	sendKey(65516, true);
        sendKey(76, true);
        sendKey(76, false);
        sendKey(65516, false);
    }
    
    private void sendKeyCombo3()
    {
    	sendKey(65516, true);
    	sendKey(65516, false);
        sendKey(85, true);
        sendKey(85, false);
        sendKey(82, true);
        sendKey(82, false);
    }

    private void sendKeyCombo4()
    {
    	sendKey(65516, true);
    	sendKey(65516, false);
        sendKey(85, true);
        sendKey(85, false);
        sendKey(85, true);
        sendKey(85, false);
    }
    
    /**
     * Static because the bitmap lives in AppState; after this call createFrameBitmap allocates a
     * new one.
     */
    private static void recycleFrame()
    {
        if (AppState.getInstance().frameBitmap != null)
        {
            AppState.getInstance().frameBitmap.recycle();
            AppState.getInstance().frameBitmap = null;
        }
    }
    
    /**
     * Labels the session by connection type: 43001 as a gateway connection and 43002 or 43003 as
     * peer-to-peer, each with the address. Other types, or no connected data, leave the label
     * unchanged.
     */
    private void updateConnectionLabel()
    {
        ConnectedData connectedData = AppSession.getInstance().connectionManager.connectedData;
        if (connectedData != null)
        {
            switch (inputSender.connection.getConnectionType())
            {
            case 43001:
                AppState.getInstance().sessionInfo.connectionLabel = "Gateway (" + connectedData.address + ")";
                break;
            case 43002:
            case 43003:
                AppState.getInstance().sessionInfo.connectionLabel = "P2P (" + connectedData.address + ")";
                break;
            default:
                break;
            }
        }
    }
    
    /**
     * Allocates an RGB_565 bitmap of the current frame size only when none exists. If allocation
     * throws IllegalArgumentException, as Bitmap.createBitmap does for a non-positive size, the
     * activity is told and the bitmap stays null.
     */
    private void createFrameBitmap()
    {
        if (AppState.getInstance().frameBitmap == null)
        {
            Logger.debug("createImage allocate : framebufferwidth " + frameWidth);
            Logger.debug("createImage allocate : framebufferheight " + frameHeight);
            try
            {
                AppState.getInstance().frameBitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.RGB_565);
            }
            catch (IllegalArgumentException ex)
            {
                ex.printStackTrace();
                activity.onBitmapAllocFailed();
            }
            Logger.debug("createImage allocate end");
        }
    }

    /**
     * Draws a fixed string at (100,100) with a default Paint.
     */
    private static void drawWatermark(Canvas canvas)
    {
    	canvas.drawText("jane roe", 100, 100, new Paint());
    }
    
	/**
	 * Combines the base matrix, which fits the bitmap to the view, with the user's pan and zoom in
	 * suppMatrix. The returned matrix is the reused displayMatrix field, so the next call
	 * overwrites it.
	 */
	private Matrix getDisplayMatrix()
	{
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		
		return displayMatrix;
	}
	
	/**
	 * Reads only the user scale held in suppMatrix, not the base fit scale.
	 */
	private float getMatrixScaleX()
	{
		float[] values = new float[9]; 
		suppMatrix.getValues(values); 
		
		return values[Matrix.MSCALE_X];
	}
		
    private boolean isAudioEnabled()
    {
    	return soundEnabled;
    }
    
    /**
     * Stops and frees the track; playAudio creates a new one on its next call if sound is still
     * enabled.
     */
    private void releaseAudio()
    {
        if (audioTrack != null)
        {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
    }
    
    /**
     * Writes minZoom into GlobalState and scrolls back by half the change in visible extent
     * between minZoom and the current zoomRatio. zoomRatio itself is left unchanged.
     */
    private void resetZoomToOriginal()
    {
        previousZoom = minZoom;
        GlobalState.zoomRatio = (short) minZoom;
        adjustScrollForZoomOut(minZoom);
    }
    
    /**
     * Expects the list in sortResolutions order and requests the first entry, counting from the
     * end, whose pixel count is within the global limit. Oversized entries are only logged.
     */
    private void setAdjustResolution(ResolutionInfoMessage list)
    {
        // pick the largest offered resolution that fits the pixel limit
        for (int i = list.count - 1; i >= 0; i--)
        {
            int width = list.mResolution[i].width;
            int height = list.mResolution[i].height;
            if (width * height <= GlobalState.getMaxPixelCount())
            {
                setResolution(width, height);
                break;
            }
            else
            {
                Logger.debug("setAdjustResolution width : " + list.mResolution[i].width + "setAdjustResolution height : " + list.mResolution[i].height);
            }
        }
    }

    /**
     * Order matters: the display size, gesture detector and shared InputSender come first, then
     * the icon and metrics, and the surface callback is registered last so the surface methods
     * find rsMedia ready.
     */
    private void init(Context context) {
        this.ownerContext = context;
        Display display = ((ScreenCanvasMobileActivity) getContext()).getWindowManager().getDefaultDisplay();

        dragId = 0;

        originWidth = screenWidth = display.getWidth();
        originHeight = screenHeight = display.getHeight();
        gestureDetector = new GestureDetector(this);
        touchSlop = ViewConfiguration.getTouchSlop();

        // One InputSender is kept in AppState and reused, so a recreated view keeps the same
        // sender.
        if (AppState.getInstance().inputSender == null) {
            AppState.getInstance().inputSender = inputSender = new InputSender();
        } else {
            inputSender = AppState.getInstance().inputSender;
        }

        loadTouchIcon();
        initDisplayMetrics();

        rsMedia = new RsMedia();

        // Format 1 is PixelFormat.RGBA_8888.
        getHolder().setFormat(1);
        getHolder().addCallback(this);
        // Setting pending here lets the first surfaceCreated run the full native init.
        surfacePending = true;
        surfaceInitialized = false;
    }
	
	/**
	 * Resets the matrix to one that shows the bitmap scaled by the smaller of the two fit ratios,
	 * capped at 4.0. Example: view 1080x1920 with a 1920x1080 bitmap gives min(0.5625, 1.78) =
	 * 0.5625. frameBitmap must be non-null.
	 */
	private void fitMatrixToView(final Matrix matrix)
    {
        final float frameWidthPx = getWidth();
        final float frameHeightPx = getHeight();
        
        final float bitmapWidth = frameBitmap.getWidth();
        final float bitmapHeight = frameBitmap.getHeight();
        
        matrix.reset();

        final float widthScale = Math.min(frameWidthPx / bitmapWidth, 4.0f);
        final float heightScale = Math.min(frameHeightPx / bitmapHeight, 4.0f);

        final float scale = Math.min(widthScale, heightScale);

        final Matrix mTempMatrix = new Matrix();
        // Together these two translations move the bitmap centre onto the view centre before
        // scaling.
        mTempMatrix.preTranslate(-(frameBitmap.getWidth() >> 1), -(frameBitmap.getHeight() >> 1));
        mTempMatrix.postTranslate((getWidth()) / 2, (getHeight()) / 2);
        matrix.postConcat(mTempMatrix);
        matrix.postScale(scale, scale);
        // The final translation adds half of the space left over after scaling to each axis.
        matrix.postTranslate((frameWidthPx - bitmapWidth * scale) / 2F, (frameHeightPx - bitmapHeight * scale) / 2F);
    }

	/**
	 * Encodes as UTF-16LE, adds two zero bytes, then builds a String from those bytes using the
	 * platform default charset, not UTF-16LE.
	 */
	private static String toUtf16Terminated(String str)
	{
		byte[] bytes = null;
		try {
			int length = str.getBytes("UTF-16LE").length;
			bytes = new byte[length + 2];
			System.arraycopy(str.getBytes("UTF-16LE"), 0, bytes, 0, length);
			bytes[length] = 0;
			bytes[length + 1] = 0;
		} catch (Exception e) {
		}
		return new String(bytes);
	}
	
	private void setAudioEnabled(boolean enabled)
	{
		soundEnabled = enabled;
	}

	/**
	 * True when, within 250 ms of the touch down, the finger moved more than 100 px on either
	 * axis. Example: 200 ms and 150 px horizontally gives true.
	 */
	private boolean isLongPressMove(MotionEvent event)
	{
		System.currentTimeMillis();
		long moveTime = System.currentTimeMillis() - swipeStartTime;

		return (moveTime < 250 && (Math.abs(event.getX() - swipeStartX) > 100 || Math.abs((event.getY() - swipeStartY)) > 100));
	}

	/**
	 * Returns the part after the last backslash; a path without a backslash comes back whole,
	 * because lastIndexOf returns -1 and -1 + 1 = 0.
	 */
	private static String baseName(String path)
	{
		return path.substring(path.lastIndexOf("\\") + 1);
	}
	
	/**
	 * Starts a ClipboardTask for the current drag id with its flag set in dragStates. The deltas
	 * are positive when the finger moved left or up from the swipe start. The id is then advanced,
	 * so the next drag uses a new key.
	 */
	private void startLongPressDrag(MotionEvent e)
	{
		dragStates.put(dragId, true);

		int dragDelta = (int)(swipeStartX - e.getX());
		int dragDeltaY = (int)(swipeStartY - e.getY());

		ClipboardTask clipboardTask = new ClipboardTask(dragId, dragDelta, dragDeltaY, dragHandler, dragStates);
		Thread thread = new Thread(clipboardTask);
		thread.start();

		dragId++;
	}
	
	/**
	 * Stores the remote point in mouseX/mouseY before clicking, so a later sendMouseWheel or
	 * sendClickAtPoint acts at the same spot.
	 */
	private boolean sendMouseClick(MotionEvent e)
	{
		Logger.debug("sendMouseClick");
		mouseX = toRemoteX((int) e.getX());
		mouseY = toRemoteY((int) e.getY());
		inputSender.sendMouseDown(mouseX, mouseY, false);

		return inputSender.sendMouseUp(mouseX, mouseY);
	}

	/**
	 * Same as sendMouseClick but takes explicit view coordinates instead of an event.
	 */
	private boolean sendMouseClickAt(int x, int y)
	{
		Logger.debug("sendMouseClick");
		mouseX = toRemoteX(x);
		mouseY = toRemoteY(y);
		inputSender.sendMouseDown(mouseX, mouseY, false);

		return inputSender.sendMouseUp(mouseX, mouseY);
	}
	
    /**
     * Applies the offset without clamping; moveScreen clamps before calling it, while centerScreen
     * and the zoom-adjust helpers call it directly.
     */
    private void scrollByEx(int x, int y)
    {
        scrollBarX += x;
        scrollBarY += y;
        Logger.debug("scrollByEx1 : " + scrollBarX + "/" + scrollBarY);
        Logger.debug("scrollByEx2 : " + toScreenValue(scrollBarX) + "/" + toScreenValue(scrollBarY));
        Logger.debug("scrollByEx3 : " + toScreenValue(frameHeight));
        
        invalidate();
    }
    
    /**
     * Snapshot compared by hasScrollChanged.
     */
    private void setSavedState(int x, int y, int z)
    {
        savedScrollX = x;
        savedScrollY = y;
        savedZoom = z;
    }
	
    /**
     * Two left down/up pairs at the same converted point, with no delay between them.
     */
    private void sendMouseDoubleClick(MotionEvent e)
    {
        inputSender.sendMouseDown(toRemoteX((int) e.getX()), toRemoteY((int) e.getY()), false);
        inputSender.sendMouseUp(toRemoteX((int) e.getX()), toRemoteY((int) e.getY()));
        inputSender.sendMouseDown(toRemoteX((int) e.getX()), toRemoteY((int) e.getY()), false);
        inputSender.sendMouseUp(toRemoteX((int) e.getX()), toRemoteY((int) e.getY()));
    }
    
    // clamps the requested scroll so the view stays inside the zoomed frame
    final void moveScreen(int x, int y)
    {
        // Only the vertical result is kept in tempY; the horizontal result overwrites x directly.
        int tempY = 0;

        // Horizontal scrolling only happens when the zoomed frame is wider than the view;
        // otherwise x becomes 0.
        if (getWidth() < toScreenValue(frameWidth))
        {
            // Leftward moves are limited to the current scroll so that scrollBarX stops at 0; with
            // a scroll at or below 0, leftward moves are dropped.
            if (x < 0)
            {
                if (scrollBarX > 0)
                {
                    int tempX = scrollBarX;
                    if (tempX <= -x)
                        x = -tempX;
                }
                else
                    x = 0;
            }
            else if (toScreenValue(frameWidth) > getWidth() + getVisibleScrollBarX())
            {
                // Rightward moves are limited to the frame left beyond the right edge. Example:
                // frame 1920 at zoom 100, view 1080, scrollBarX 800 leaves 40 px, so x = 100 is
                // cut to 40.
                int tempX = toFrameUnits(toScreenValue(frameWidth) - getWidth() - getVisibleScrollBarX());

                if (tempX <= x)
                    x = tempX;
            }
            else
                x = 0;
        }
        else
            x = 0;
                    
        // Same limits vertically, except that tempY starts at 0, so an upward move with a scroll
        // at or below 0 does nothing.
        if (getHeight() < toScreenValue(frameHeight))
        {
            if (y < 0)
            {
                if (scrollBarY > 0)
                {
                    int scrollY = scrollBarY;
                    if (scrollY > -y)
                        tempY = y;
                    else
                        tempY = -scrollY;
                }
            }
            else if (toScreenValue(frameHeight) > getHeight() + getVisibleScrollBarY())
            {
                tempY = toFrameUnits(toScreenValue(frameHeight) - getHeight() - getVisibleScrollBarY());
                if (tempY > y)
                    tempY = y;
            }
        }
        
        // scrollByEx runs only when at least one axis still has room to move, which avoids a
        // redraw for a move with no effect.
        if (x != 0 || tempY != 0)
            scrollByEx(x, tempY);
    }
    
	/**
	 * Same three-finger rule as the pointer-up case in handleMultiTouch: all three fingers moved
	 * left means next monitor, otherwise previous.
	 */
	private void handleThreeFingerSwitch(MotionEvent e)
	{
		if (e.getPointerCount() == 3)
		{
			curX1 = e.getX(0);
			curY1 = e.getY(0);
			curX2 = e.getX(1);
			curY2 = e.getY(1);
			curX3 = e.getX(2);
			curY3 = e.getY(2);
			if ((oldPosX1 - curX1 > 0) && (oldPosX2 - curX2 > 0) && (oldPosX3 - curX3 > 0))
			{
				monitorSwitchDirection = 1;
			}
			else
			{
				monitorSwitchDirection = 2;
			}

			Logger.debug("------ MonitorSwitch " + (int) monitorSwitchDirection);
			if (monitorSwitchDirection == 1)
			{
				changeMonitor(1, false);
			}
			else if (monitorSwitchDirection == 2)
			{
				changeMonitor(-1, false);
			}
			monitorSwitchDirection = 0;
		}
	}
    
    /**
     * Allows a vertical scroll only while the resulting on-screen offset stays at least 200 px
     * inside the zoomed frame height, or the view height when scrolled at or above the top.
     */
    private boolean canScrollY(int scrollY)
    {
    	boolean result;
    	
		if (getVisibleScrollBarY() > 0)
		{
			result = (toScreenValue(frameHeight) - 200) >= Math.abs(getVisibleScrollBarY() + scrollY);
		}
		else
		{
			result = (getHeight() - 200) >= Math.abs(getVisibleScrollBarY() + scrollY);
		}

		return result;
    }

    /**
     * Returns false when the requested size exceeds the pixel limit. In that case it asks for the
     * resolution list, or picks from it if already known, records the pending size and request
     * time in GlobalState, and notifies the activity. It returns true when the size fits.
     */
    private boolean checkResolution(int width, int height, int colorBit)
    {
    	Logger.debug("screenResolutionProc");
        boolean result = true;
        if (GlobalState.getMaxPixelCount() < (width * height))
        {
            if (AppState.getInstance().resolutionList == null)
            {
                requestResolutionList();
            }
            else
            {
                setAdjustResolution(AppState.getInstance().resolutionList);
            }

            result = false;
            GlobalState.pendingWidth = (short)width;
            GlobalState.pendingHeight = (short)height;
            GlobalState.pendingColorBit = (short)colorBit;
            GlobalState.resolutionRequestTime = System.currentTimeMillis();
            activity.onResolutionRequested();
        }
        
        return result;
    }
    
    /**
     * Integer tenth, truncated: 57 → 5.
     */
    private static int scaleTenth(int val)
    {
    	return (int)(val * 0.1f);
    }
    
    /**
     * Sends one resolution entry as message 223/2. If no connection is bound, the
     * NullPointerException is caught and nothing is sent.
     */
    private void sendResolution(int width, int height, int colorBit)
    {
        try
        {
        	ResolutionEntry entry = new ResolutionEntry();
            entry.width = width;
            entry.height = height;
            entry.colorBit = colorBit;
            
            Log.d("sendResolution", "resolutionMsg.width : " + entry.width);
            Log.d("sendResolution", "resolutionMsg.height : " + entry.height);
            Log.d("sendResolution", "resolutionMsg.colorBit : " + entry.colorBit);
                
            inputSender.connection.send(223, 2, entry, entry.size());
        }
        catch (java.lang.NullPointerException ex)
        {
        }
    }

    /**
     * Fixes the colour depth at 16 bits.
     */
    private void requestResolution(int width, int height)
    {
        sendResolution(width, height, 16);
    }

    /**
     * Like checkResolution, but when the size exceeds the limit on a monitor other than the first,
     * the activity is told the size is not supported and no new size is requested.
     */
    private boolean checkReResolution(int width, int height)
    {
    	boolean result = true;
        Logger.debug("screenReResolutionProc");
        if (GlobalState.getMaxPixelCount() < (width * height))
        {
            if (GlobalState.currentMonitorIndex > 1)
            {
                activity.onResolutionNotSupported();
                result = false;
            }
            else
            {
                if (AppState.getInstance().resolutionList == null)
                {
                    requestResolutionList();
                }
                else
                {
                    setAdjustResolution(AppState.getInstance().resolutionList);
                }
                GlobalState.resolutionRequestTime = System.currentTimeMillis();
                activity.onResolutionRequested();
                result = false;
            }
        }
        
        return result;
    }

    /**
     * Converts view pixels to frame pixels by dividing by the zoom fraction: 300 px at zoom 150 →
     * 200.
     */
    private int toFrameUnits(int value)
    {
        return (int) (value / (zoomRatio / 100.0f));
    }

    /**
     * Same conversion as toFrameUnits, with a debug log.
     */
    private int getRealVal(int sx)
    {
        float realVal = sx / (zoomRatio / 100.0f);
        Logger.debug("getRealVal : " + realVal);
        return (int) realVal;
    }

    private int getRealValX(int rValue)
    {
        float realVal = rValue / (zoomRatioX / 100.0f);
        Logger.debug("getRealValX : " + realVal);
        return (int) realVal;
    }

    private int getRealValY(int sx)
    {
        float realVal = sx / (zoomRatioY / 100.0f);
        Logger.debug("getRealValY : " + realVal);
        return (int) realVal;
    }

    /**
     * Remembers the primary monitor's size only in re-resolution mode while monitor 1 is shown;
     * restorePrimaryResolution sends it back later.
     */
    private static void storeScreenSize(int width, int height)
    {
        if (GlobalState.reResolutionMode && GlobalState.currentMonitorIndex == 1)
        {
            GlobalState.primaryWidth = (short) width;
            GlobalState.primaryHeight = (short) height;
        }
    }

    /**
     * Builds a ScreenMessage with mask bit 32 set and x, y written to region width and height.
     * checkResolutionLimit and restorePrimaryResolution send this same message to request a screen
     * size.
     */
    private static ScreenMessage buildMouseMessage(int x, int y)
    {
        ScreenMessage message = new ScreenMessage();
        message.header.monitorId = new MonitorId();

        message.param.mask |= 32L;
        message.param.region.width = x;
        message.param.region.height = y;

        return message;
    }

    /**
     * Sends the message from buildMouseMessage as 217/4; it needs a bound connection.
     */
    private void sendMouseMove(int x, int y)
    {
        ScreenMessage message = buildMouseMessage(x, y);
        inputSender.connection.send(217, 4, message, message.size());
    }
    
    /**
     * Builds the same screen settings message as sendScreenSettings, but for the given monitor
     * index.
     */
    private static ScreenMessage buildSettingsMessage(int monitorIndex)
    {
        ScreenMessage message = new ScreenMessage();
        message.header.monitorId = new MonitorId();
        if (AppSession.getInstance().appProperty.isEnabled())
            message.header.options = message.header.options | 0x01;
        message.header.agentCode = GlobalState.getAgentModeType() == 80 ? 1215328108 : 1214538857;
        message.header.reserved = 0x00;

        message.param.mask = message.param.mask | 0x02;
        message.param.mask = message.param.mask | 0x01;
        message.param.quality = 90;
        message.param.mask = message.param.mask | 0x08;
        message.param.codec = 0;
        message.param.monitorIndex = monitorIndex;

        message.param.colorMode = 0;
        message.param.level = 70;

        message.param.scaleMode = 0;
        message.param.region.start.x = 0;
        message.param.region.start.y = 0;
        message.param.region.end.x = 0;
        message.param.region.end.y = 0;
        message.param.region.width = 0;
        message.param.region.height = 0;

        return message;
    }

    /**
     * While sound is enabled, lazily creates a streaming mono 16-bit PCM music track at the
     * codec's sample rate, 16000 by default, together with a matching Speex decoder. Each packet
     * is then decoded and written to the track while it is playing. Any exception is printed and
     * the packet is dropped.
     */
    private void playAudio(byte[] data)
    {
        try
        {
            if (soundEnabled)
            {
                // The constants are the AudioTrack values STREAM_MUSIC (3), CHANNEL_OUT_MONO (4),
                // ENCODING_PCM_16BIT (2) and MODE_STREAM (1).
                if (audioTrack == null)
                {
                    int sampleRate = 16000;
                    if (soundCodec != null)
                    {
                        sampleRate = soundCodec.sampleRate;
                    }
                    int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, 4, 2);
                    audioTrack = new AudioTrack(3, sampleRate, 4, 2, minBufferSize, 1);
                    audioTrack.play();
                    audioDecoder = new SpeexDecoder();
                    // Decoder mode from the rate: 8000 → 0, 16000 → 1, 32000 → 2 through the
                    // special case, since 32000 / 8000 - 1 would give 3.
                    audioDecoder.init(sampleRate / 8000 == 4 ? 2 : sampleRate / 8000 - 1, sampleRate, 1, false);
                }
                // Play state 3 is PLAYSTATE_PLAYING.
                if (audioTrack != null && audioTrack.getPlayState() == 3)
                {
                    audioDecoder.processPacket(data, 0, data.length);
                    byte[] decoded = new byte[audioDecoder.getAvailableBytes()];
                    int size = audioDecoder.readBytes(decoded, 0);
                    audioTrack.write(decoded, 0, size);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Adds each packet's length to the running total, posts that total to the activity's handler,
     * then passes the payload to the native decoder.
     */
    @Override
    public final void onVideoPacket(DataBuffer packet)
    {
        byte[] data = ((FramePacket) packet).data;
        int dataSize = ((FramePacket) packet).length;

        receivedBytes += dataSize;

        Message msg = activity.receivedBytesHandler.obtainMessage();

        msg.arg1 = receivedBytes;

        activity.receivedBytesHandler.sendMessage(msg);

        rsMedia.writeSDecoder(data, dataSize);
    }

    @Override
    public final void redraw()
    {
    }

    /**
     * Parses six consecutive 4-byte fields starting at offset 0, so data must hold at least 24
     * bytes.
     */
    @Override
    public final void setSessionInfo(byte[] data)
    {
        AppState.getInstance().sessionData.parse(data, 0);
        AppState.getInstance().sessionData.parse(data, 4);
        AppState.getInstance().sessionData.parse(data, 8);
        AppState.getInstance().sessionData.parse(data, 12);
        AppState.getInstance().sessionData.parse(data, 16);
        AppState.getInstance().sessionData.parse(data, 20);
    }

    /**
     * Sends a bare 205/0 request with no payload.
     */
    @Override
    public final void requestMonitorInfo()
    {
        inputSender.connection.send(205, 0);
    }

    /**
     * Setting surfacePending makes the next surfaceCreated run the full native init again.
     */
    @Override
    public final void closeDecoder()
    {
        rsMedia.closeSDecoder();

    	surfacePending = true;
    }

    /**
     * Negative sizes are ignored. The decoder is closed, InitThread is posted, and after a 300 ms
     * sleep the screen is set up at 16 bits. agentModeType is not used. If this runs on the
     * handler's own thread, the posted InitThread only runs after this method returns.
     */
    @Override
    public final void setInitScreen(int width, int height, int agentModeType)
    {
		if (width < 0 || height < 0) {
			return;
		}

		Logger.info("setInitScreen call ");
		closeDecoder();
		handler.post(new InitThread(this));
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		initScreen(width, height, 16);
    }

    @Override
    public final void sendRotation(int screenOrientation)
    {
        inputSender.sendRotation(screenOrientation);
    }

    /**
     * Checks the size against the pixel limit. A rejected size recycles the shared bitmap and
     * returns, leaving the size request pending. An accepted size clears the pending request,
     * reallocates the bitmap and pixel buffer on a size change, binds the connection, initialises
     * input and posts a resize. Negative sizes are ignored.
     */
    @Override
    public final void setScreen(int width, int height, int colorBit)
    {
        if (width < 0 || height < 0)
        {
            return;
        }
        
        // Re-resolution mode uses checkReResolution; otherwise an oversized frame triggers a
        // scaled-down size request through checkResolutionLimit.
        if (GlobalState.reResolutionMode)
        {
            if (!checkReResolution(width, height))
            {
                recycleFrame();
                return;
            }
        }
        else
        {
            if (!checkResolutionLimit(width, height))
            {
                recycleFrame();
                return;
            }
        }

        // Clearing these marks that the requested size has arrived.
        GlobalState.resolutionRequestTime = 0L;
        GlobalState.adjustedWidth = 0;
        GlobalState.adjustedHeight = 0;
        
        storeScreenSize(width, height);

        // The bitmap is only rebuilt when the size changes, so a repeated setScreen with the same
        // size keeps the current pixels.
        if ((frameWidth != width) || (frameHeight != height))
        {
            frameWidth = width;
            frameHeight = height;
            this.colorBit = colorBit;
            
            if (AppState.getInstance().frameBitmap != null)
            {
                // The old bitmap is recycled and the new one created while holding the old
                // bitmap's lock.
                synchronized (AppState.getInstance().frameBitmap)
                {
                	recycleFrame();
                    createFrameBitmap();
                }
            }
            else
            {
                createFrameBitmap();
            }
 
        	resetAnimation();
            
            // The pixel buffer is allocated at the maximum size, and later allowed frame sizes
            // reuse it unless a frame no longer fits, which allocates it again.
            if (GlobalState.pixelBuffer == null || GlobalState.pixelBuffer.length < frameWidth * frameHeight)
                GlobalState.pixelBuffer = new int[getMaxPixels()];
        }
        
        // The activity is notified before the connection is bound here.
        activity.onScreenInitialized();
        
        this.inputSender.connection = AppState.getInstance().connection;
        
        inputSender.initialize();
        updateConnectionLabel();

        // Monitor info is requested only while none is stored; setMonitorInfo keeps the first
        // answer.
        if (AppState.getInstance().screenInfo == null)
        {
            requestMonitorInfo();
        }

        // Re-applies the monitor lock on every setScreen while the global option is on.
        if (GlobalState.monitorLockEnabled)
        {
            lockMonitor(true);
        }

        handler.post(new ResizeRunnable(this));
    }

    /**
     * Copies a rectangle from the shared pixel buffer into the frame bitmap, using frameWidth as
     * the row stride and y*frameWidth+x as the start. Example: x 10, y 2, width 1920 gives offset
     * 3850. The rectangle must lie inside the bitmap, or Bitmap.setPixels throws.
     */
    @Override
    public final void updateFrameRegion(int xPos, int yPos, int width, int height)
    {
        if (AppState.getInstance().frameBitmap != null && GlobalState.pixelBuffer != null && xPos >= 0 && yPos >= 0 && width > 0 && height > 0)
        {
            int pos = frameIndex(xPos, yPos);
            AppState.getInstance().frameBitmap.setPixels(GlobalState.pixelBuffer, pos, frameWidth, xPos, yPos, width, height);
        }
    }

    /**
     * Row-major index into the pixel buffer.
     */
    private int frameIndex(int targetX, int targetY)
    {
        return (targetY * frameWidth) + targetX;
    }

    @Override
    public final void pauseRendering()
    {
    }

    /**
     * Records the laid-out size and, when a bitmap is set, refits the base matrix to it.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = right - left;
        viewHeight = bottom - top;
        if (frameBitmap != null) {
            fitMatrixToView(baseMatrix);
        }
    }

    /**
     * These GestureDetector callbacks are empty and return false, so the detector consumes
     * nothing.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        return false;
    }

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

    /**
     * Right and left clicks differ only in the boolean passed to sendMouseDown: true for right,
     * false for left.
     */
    @Override
    public final void sendRightClick(int x, int y)
    {
        inputSender.sendMouseDown(x, y, true);
        inputSender.sendMouseUp(x, y);
    }

    @Override
    public final void sendLeftClick(int x, int y)
    {
        inputSender.sendMouseDown(x, y, false);
        inputSender.sendMouseUp(x, y);
    }

    /**
     * Puts the bouncing point back at the origin moving down-right; setScreen calls it after a
     * frame size change.
     */
    @Override
    public final void resetAnimation()
    {
        animStepX = 1;
        animStepY = 1;
        animX = 0;
        animY = 0;
    }

    /**
     * Sends a bare 223/1 request; setResolutionList handles a list that arrives.
     */
    @Override
    public final void requestResolutionList()
    {
        inputSender.connection.send(223, 1);
    }

    /**
     * The first call after a pending init only clears surfacePending. Later calls either send the
     * new angle to an already initialised surface or, after surfaceDestroyed, initialise the new
     * surface with the angle.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        // While surfacePending is set, surfaceCreated has just done the full init, so nothing is
        // repeated here.
        if (!surfacePending)
        {
            if (surfaceInitialized)
            {
                rsMedia.setFrameAngle(frameAngle);
            }
            else
            {
                // This path runs when a surface comes back while nothing is pending, because
                // surfaceCreated skipped the init in that case.
                rsMedia.initSurfaceEx(holder.getSurface(), frameAngle);
                surfaceInitialized = true;
            }
        }
        surfacePending = false;
    }

    /**
     * Full native setup runs only when the activity is not paused and an init is pending; the
     * decoder starts with size 0x0.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        if (!activity.isSurfacePaused())
        {
            if (surfacePending)
            {
                rsMedia.initRsMedia(1);
                rsMedia.initSurface(holder.getSurface());
                rsMedia.initSDecoder(0, 0);
                surfaceInitialized = true;
            }
        }
    }

    /**
     * The native side is not closed here; only the flag is cleared, so the next surfaceChanged
     * re-initialises.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        surfaceInitialized = false;
    }

	/**
	 * Sends the event through InputSender without coordinate conversion.
	 */
	@Override
	public final void sendTouchEvent(MotionEvent event)
	{
		inputSender.sendTouch(event);
	}

	/**
	 * Forwards raw view coordinates cast to short: one pointer sends its point twice, two pointers
	 * send both. Three or more pointers send nothing here. Default view handling still runs.
	 */
	@Override
	public final boolean onCustomTouchEventEx(MotionEvent event, boolean z1, boolean z2, boolean z3, int x, int y) {
		
		if( event.getPointerCount() == 1)		
		{
			inputSender.sendTouch(event, (short)(int)event.getX(), (short)(int)event.getY(), (short)(int)event.getX(), (short)(int)event.getY());
		}
		else if( event.getPointerCount() == 2)
		{
			Logger.debug("onCustomTouchEventEx");
			inputSender.sendTouch(event, (short)(int)event.getX(0), (short)(int)event.getY(0), (short)(int)event.getX(1), (short)(int)event.getY(1));
		}		
		
		return super.onTouchEvent(event);
	}

	@Override
	public final void sendUrlText(String str) {
		if (str.length() > 0)
		{
			try
			{
				byte[] strByte = str.getBytes("UTF-16LE");
				int strLength = strByte.length;
				byte target[] = new byte[strLength + 2];
				System.arraycopy(strByte, 0, target, 0, strLength);
				inputSender.connection.send(215, 6, target, target.length);
			}
			catch (Exception e)
			{
			}
		}
	}
	
	/**
	 * Called as percentOf(zoom, size), it returns size divided by the zoom fraction, i.e. the view
	 * extent in frame pixels. Example: width 1080 at zoom 150 → 720.
	 */
	private static int percentOf(int dimension, int zoom)
	{
		return (int) (zoom / (dimension / 100.0f));
	}
	
	/**
	 * Stores the start positions that the click-area and scroll tests compare against;
	 * three-finger positions are recorded in handleMultiTouch instead.
	 */
	private void recordTouchPoints(MotionEvent event)
	{
        if (event.getPointerCount() == 1)
        {
            oldPosX1 = (short) event.getX(0);
            oldPosY1 = (short) event.getY(0);
        }
        else if (event.getPointerCount() == 2)
        {
            oldPosX1 = (short) event.getX(0);
            oldPosY1 = (short) event.getY(0);
            oldPosX2 = (short) event.getX(1);
            oldPosY2 = (short) event.getY(1);
        }
	}
	
	/**
	 * After zooming in, the visible frame extent shrinks; scrolling forward by half the shrinkage
	 * keeps the view centre in place. Example: width 1080, zoom 100 → 107: extent 1080 → 1009,
	 * difference 71, integer half 35.
	 */
	private void adjustScrollForZoom(int originalZoom)
    {
        if (originalZoom != zoomRatio)
        {
            scrollByEx((int) Math.abs((percentOf(zoomRatio, getWidth()) 
            		- percentOf(originalZoom, getWidth())) / 2),
                    (int) Math.abs((percentOf(zoomRatio, getHeight()) 
                    		- percentOf(originalZoom,
                            getHeight())) / 2));
        }
    }
	
	/**
	 * After zooming out, scrolls back by half the growth in visible extent, measured against the
	 * already-clamped zoomRatio.
	 */
	private void adjustScrollForZoomOut(int originalZoom)
    {
        if (originalZoom != zoomRatio)
        {
            scrollByEx((int) -Math.abs((percentOf(originalZoom, getWidth()) 
            		- percentOf(zoomRatio, getWidth())) / 2), 
            		(int) -Math.abs((percentOf(originalZoom, getHeight()) 
            				- percentOf(zoomRatio, getHeight())) / 2));
        }
    }
	
    /**
     * Percentage of a size, truncated: 56 of 1080 → 604.
     */
    private static int scaledBy(int viewport, int mRatioMinValue)
    {
    	return (int) (mRatioMinValue * (viewport / 100.0f));
    }
    
    private void setAngle(int angle)
    {
    	colorBit = angle;
    }

	/**
	 * Scroll offset in frame pixels; getVisibleScrollBarX/Y return the same offset in view pixels.
	 */
	@Override
	public final int getScrollBarX() {
		return scrollBarX;
	}

	@Override
	public final int getScrollBarY() {
		return scrollBarY;
	}

	@Override
	public final int getVisibleScrollBarX() {
		return toScreenValue(scrollBarX);
	}

	@Override
	public final int getVisibleScrollBarY() {
		return toScreenValue(scrollBarY);
	}

	/**
	 * Frame pixels to view pixels: 200 at zoom 150 → 300. It also runs with zoomRatio still 0,
	 * which then gives 0.
	 */
	@Override
	public final int toScreenValue(int value) {
		return (int) (value * (zoomRatio / 100.0f));
	}
	
	/**
	 * Negative sizes are ignored. The frame size is set, the native decoder is initialised at the
	 * global video size, and auto-rotation is turned off by writing 0 to the system
	 * accelerometer_rotation setting, which needs write-settings permission. The connection is
	 * bound before the activity is notified.
	 */
	@Override
	public final void initScreen(int width, int height, int bit) {
		if (width >= 0 && height >= 0) {
			frameWidth = width;
			frameHeight = height;
			colorBit = bit;

			rsMedia.initSDecoder(GlobalState.videoSize.getWidth(),
					GlobalState.videoSize.getHeight());
			Settings.System.putInt(ownerContext.getContentResolver(),
					"accelerometer_rotation", 0);

			inputSender.connection = AppState.getInstance().connection;

			activity.onScreenInitialized();
		}
	}

	@Override
	public final void setResolution(int x, int y, int mode) {
		sendResolution(x, y, mode);
	}

    @Override
    public final void setResolution(int width, int height) {
    	sendResolution(width, height, 16);
    }

    @Override
    public final void moveMouse(int x, int y) {
    	inputSender.sendMouseMove(x, y);
    }
    
    /**
     * Only records the size and binds the connection; no bitmap or decoder work is done.
     */
    @Override
	public final void setFrameSize(int x, int y, int z) {
		if (x < 0 || y < 0) {
			return;
		}

		frameWidth = x;
		frameHeight = y;
		colorBit = z;

		inputSender.connection = AppState.getInstance().connection;
	}
    
	/**
	 * Reads 4 bytes at off as a little-endian int through the shared scratch buffer.
	 */
	@Override
	public final int readInt(byte[] buf, int off) {
		System.arraycopy(buf, off, intBuffer, 0, 4);

		int ret = Converter.readIntLittleEndian(intBuffer);

		return ret;
	}

	/**
	 * Parses the monitor list once: a 16-byte mode block, a 4-byte little-endian count, then one
	 * 24-byte record per monitor holding a version, a 16-byte id and a type. If the count is
	 * negative or too large for the buffer, the method returns with screenInfo already allocated
	 * but unfilled, and later calls then return at the first check.
	 */
	@Override
	public final void setMonitorInfo(byte[] buffer) {
		if (AppState.getInstance().screenInfo != null) {
			return;
		}

		if (AppState.getInstance().screenInfo == null) {
			AppState.getInstance().screenInfo = new ScreenInfo();
		}

		byte[] monitorModeParam = new byte[16];
		byte[] tempInt = new byte[4];
		int monCount;
		byte[][] numMon_byteMonVersion;
		byte[][] numMon_byteMonId;
		byte[][] numMon_byteMonType;

		System.arraycopy(buffer, 0, monitorModeParam, 0, 16);
		System.arraycopy(buffer, 16, tempInt, 0, 4);

		MonitorId modeParam = new MonitorId();
		modeParam.save(monitorModeParam, 0);

		monCount = Converter.readIntLittleEndian(tempInt);
		// Limits the count to the records that fit: a 68-byte buffer allows (68 - 20) / 24 = 2
		// monitors.
		if (monCount < 0 || monCount > (buffer.length - 20) / 24) {
			return;
		}

		numMon_byteMonVersion = new byte[monCount][4];
		numMon_byteMonId = new byte[monCount][16];
		numMon_byteMonType = new byte[monCount][4];

		// each monitor record is 24 bytes: version, 16-byte id, type
		for (int mCount = 0, startPt = 20; mCount < monCount; mCount++, startPt += 24) {
			System.arraycopy(buffer, startPt, numMon_byteMonVersion[mCount], 0,
					4);
			System.arraycopy(buffer, startPt + 4, numMon_byteMonId[mCount], 0,
					16);
			System.arraycopy(buffer, startPt + 4 + 16,
					numMon_byteMonType[mCount], 0, 4);
		}

		int[] intMonVersion = new int[monCount];
		MonitorId[] monitorIdNumMon = new MonitorId[monCount];
		int[] iMonType = new int[monCount];

		for (int mCount = 0; mCount < monCount; mCount++) {
			intMonVersion[mCount] = Converter
					.readIntLittleEndian(numMon_byteMonVersion[mCount]);
			monitorIdNumMon[mCount] = new MonitorId();
			monitorIdNumMon[mCount].save(numMon_byteMonId[mCount], 0);
			iMonType[mCount] = Converter
					.readIntLittleEndian(numMon_byteMonType[mCount]);
			// The first monitor's size is handed to the activity.
			if (mCount == 0) {
				activity.firstMonitorWidth = monitorIdNumMon[0].width;
				activity.firstMonitorHeight = monitorIdNumMon[0].height;
			}
		}

		AppState.getInstance().screenInfo.modeParam = modeParam;
		AppState.getInstance().screenInfo.monitorCount = monCount;
		AppState.getInstance().screenInfo.versions = intMonVersion;
		AppState.getInstance().screenInfo.monitorIds = monitorIdNumMon;
		AppState.getInstance().screenInfo.types = iMonType;
	}

	/**
	 * Virtual PCs only get a toast; otherwise subcode 50 locks and 51 unlocks.
	 */
	@Override
	public final void lockMonitor(boolean lock)
	{
		Logger.debug("GlobalStatic.g_agentInfo.type : "
				+ AppSession.getInstance().agentInfo.type);

		if (AppSession.getInstance().agentInfo.isVirtualPc()) {
			activity.showToast(activity.getString(R.string.virtualpc_monitor_not_lock),
					1);
		} else if (lock) {
			inputSender.connection.send(222, 50);
		} else {
			inputSender.connection.send(222, 51);
		}
	}

	/**
	 * Moves relative to the current global monitor index, or to an absolute index when bExit is
	 * set. The target must be within 1..monitorCount and differ from currentMonitor. screenInfo
	 * must already be stored. Example: current index 2 with monitorIndex 1 → 3, applied only if
	 * there are at least three monitors.
	 */
	@Override
	public final void changeMonitor(int monitorIndex, boolean bExit) {
		if (AppState.getInstance().screenInfo.monitorCount > 1) {
			if (!bExit) {
				monitorIndex += GlobalState.currentMonitorIndex;
			}

			if (monitorIndex > 0 && monitorIndex <= AppState.getInstance().screenInfo.monitorCount
					&& currentMonitor != monitorIndex) {
				// Before switching back to monitor 1, the primary resolution stored by
				// storeScreenSize is requested again.
				if (monitorIndex == 1) {
					restorePrimaryResolution();
				}

				switchMonitor(monitorIndex);
				String msg = activity.getString(R.string.msg_screen_monitor_switch);
				String str = String.format(msg, String.valueOf(monitorIndex));

				activity.showToast(str, 1);

				currentMonitor = monitorIndex;
			}
		}
	}

	/**
	 * Sends the index as 4 little-endian bytes in message 205/2.
	 */
	@Override
	public final void switchMonitor(int monitorIndex) {
		byte[] dataBuf = new byte[4];
		System.arraycopy(Converter.getBytesFromIntLE(monitorIndex), 0, dataBuf, 0, 4);

		inputSender.connection.send(205, 2, dataBuf, 4);
	}

    /**
     * Does nothing until a primary width has been stored.
     */
    @Override
    public final void restorePrimaryResolution() {
        if (GlobalState.primaryWidth != 0) {
            ScreenMessage message = buildMouseMessage(GlobalState.primaryWidth, GlobalState.primaryHeight);
            inputSender.connection.send(217, 4, message, message.size());
        }
    }
 
    @Override
    public final void setDisplayRotation(int rotation) {
        this.rotation = rotation;
    }

    @Override
    public final void setCurrentMonitor(int monitor) {
        currentMonitor = monitor;
    }
    
	@Override
    public final void setPaused(boolean paused)
    {
    }

    @Override
    public final void setOverlayView(View view, int x, int y)
    {
        this.overlayView = view;
        this.overlayX = x;
        this.overlayY = y;
    }

    /**
     * Releasing the track makes the next playAudio build a track at the new codec's rate, but
     * sound stays off until it is enabled again.
     */
    @Override
    public final void setSoundCodec(IntLeCodec codec)
    {
        this.soundCodec = codec;
        Logger.debug("devSound : stop !! data : truesoundCodec : " + codec);
        if (audioTrack != null)
        {
            audioTrack.stop();
            audioTrack.release();
            audioTrack = null;
        }
        soundEnabled = false;
    }

    /**
     * Returns true when width*height fits the limit. Otherwise it requests a smaller size with the
     * same aspect ratio and returns false. Example: limit 2,000,000, request 2560x1440 → ratio
     * 0.5625 → width sqrt(2,000,000 / 0.5625) = 1885, height 1060, i.e. 1,998,100 pixels.
     */
    @Override
    public final boolean checkResolutionLimit(int width, int height)
    {
        int maxPixels = GlobalState.getMaxPixelCount();
        boolean result;
        if (maxPixels >= width * height)
        {
            result = true;
        }
        else
        {
            // keep the aspect ratio while shrinking to the pixel limit
            float ratio = (float) height / width;
            float adjustedWidth = (float) Math.sqrt(maxPixels / ratio);
            GlobalState.adjustedWidth = (int) adjustedWidth;
            GlobalState.adjustedHeight = (int) (adjustedWidth * ratio);
            ScreenMessage message = buildMouseMessage((int) adjustedWidth, (int) (adjustedWidth * ratio));
            inputSender.connection.send(217, 4, message, message.size());
            result = false;
        }
        return result;
    }

    /**
     * Centres the frame on any axis where the zoomed frame is smaller than the view. On other axes
     * it pulls the edge back: a negative scroll goes to 0, and a gap left past the far edge is
     * closed. Example: view 1080, frame 1000 at zoom 100 gives a gap of 80, so scrollBarX ends at
     * -40 and drawFrame leaves 40 px of black on each side.
     */
    @Override
    public final void centerScreen()
    {
        int offsetY = 0;
        int offsetX;
        if (getWidth() > toScreenValue(frameWidth))
        {
            int gap = getWidth() - toScreenValue(frameWidth);
            // The offset is relative, so subtracting the current scroll first lands exactly on
            // -gap/2 in frame units.
            offsetX = -scrollBarX - toFrameUnits(gap / 2);
        }
        else
        {
            // For a frame wider than the view, a negative scroll goes back to 0; otherwise any gap
            // between the frame's right edge and the view edge is closed.
            offsetX = scrollBarX < 0 ? -scrollBarX
                    : getWidth() - (toScreenValue(frameWidth) - getVisibleScrollBarX()) > 0
                            ? -toFrameUnits(getWidth() - (toScreenValue(frameWidth) - getVisibleScrollBarX())) : 0;
        }
        if (getHeight() > toScreenValue(frameHeight))
        {
            int gap = getHeight() - toScreenValue(frameHeight);
            offsetY = -scrollBarY - toFrameUnits(gap / 2);
        }
        else if (scrollBarY < 0)
        {
            offsetY = -scrollBarY;
        }
        else if (getHeight() - (toScreenValue(frameHeight) - getVisibleScrollBarY()) > 0)
        {
            offsetY = -toFrameUnits(getHeight() - (toScreenValue(frameHeight) - getVisibleScrollBarY()));
        }
        scrollByEx(offsetX, offsetY);
    }

    /**
     * Runs refreshRunnable later on the handler's thread rather than on the caller's.
     */
    @Override
    public final void postRefresh()
    {
        handler.post(refreshRunnable);
    }
    
    /**
     * Moves the zoom to fitZoom from either side, clamping a zoom-out to minZoom, then centres the
     * frame. If zoomRatio already equals fitZoom, only centring runs.
     */
    @Override
    public final void resetZoom()
    {
	if (fitZoom > zoomRatio)
	{
	    previousZoom = zoomRatio;
	    zoomRatio = fitZoom;

	    GlobalState.zoomRatio = (short) zoomRatio;

	    adjustScrollForZoom(previousZoom);
	} else if (fitZoom < zoomRatio)
	{
	    previousZoom = zoomRatio;
	    zoomRatio = fitZoom;

	    GlobalState.zoomRatio = (short) zoomRatio;

	    if (zoomRatio < minZoom)
	    {
		zoomRatio = minZoom;
	    }

	    adjustScrollForZoomOut(previousZoom);
	}

	centerScreen();
    }

    /**
     * Recomputes minZoom, then zooms to the smaller fit percentage so the whole frame is visible,
     * and adjusts the scroll in the matching direction before centring.
     */
    @Override
    public final void fitToScreen()
    {
	minZoomComputed = false;
	updateMinZoom();

	boolean isReducing = false;

	int scaleW = (int) ((float) getWidth() / (float) frameWidth * 100.0f);
	int scaleH = (int) ((float) getHeight() / (float) frameHeight * 100.0f);

	previousZoom = zoomRatio;
	if (scaleW < scaleH)
	    zoomRatio = scaleW;
	else
	    zoomRatio = scaleH;

	if (previousZoom > zoomRatio)
	    isReducing = true;

	GlobalState.zoomRatio = (short) zoomRatio;

	if (zoomRatio < minZoom)
	{
	    zoomRatio = minZoom;
	}

	// The direction decides the scroll sign: zooming out shifts back and zooming in shifts
	// forward, each by half the change in visible extent.
	if (isReducing)
	{
	    adjustScrollForZoomOut(previousZoom);
	}
	else
	{
	    adjustScrollForZoom(previousZoom);
	}

	centerScreen();
    }

    @Override
    public final boolean isMultiPointMode()
    {
    	return isMultiPoint;
    }

    /**
     * Sends the display settings for the configured monitor index: quality 90, level 70, codec 0,
     * mask bits 1, 2 and 8, and an empty region.
     */
    @Override
    public final void sendScreenSettings()
    {
	short monitorIndex = AppSession.getInstance().appProperty.getDisplay().getMonitorIndex();

	ScreenMessage message = new ScreenMessage();
	message.header.monitorId = new MonitorId();
	if (AppSession.getInstance().appProperty.isEnabled())
	    message.header.options = message.header.options | 0x01;
	// GlobalState's agent mode type 80 selects the same constant that shortToCode returns for 80.
	message.header.agentCode = GlobalState.getAgentModeType() == 80 ? 1215328108 : 1214538857;
	message.header.reserved = 0x00;

	message.param.mask = message.param.mask | 0x02;
	message.param.mask = message.param.mask | 0x01;
	message.param.quality = 90;
	message.param.mask = message.param.mask | 0x08;
	message.param.codec = 0;
	message.param.monitorIndex = monitorIndex;

	message.param.colorMode = 0;
	message.param.level = 70;

	message.param.scaleMode = 0;
	message.param.region.start.x = 0;
	message.param.region.start.y = 0;
	message.param.region.end.x = 0;
	message.param.region.end.y = 0;
	message.param.region.width = 0;
	message.param.region.height = 0;

	inputSender.connection.send(217, 4, message, message.size());
    }

    @Override
    public final void showCursor()
    {
    }

    @Override
    public final void hideCursor()
    {
    }

    @Override
    public void run()
    {
    }

    @Override
    public final void beginSession()
    {
    }

    @Override
    public final void endSession()
    {
    }

    @Override
    public final void startRendering()
    {
    }

    @Override
    public final void stopRendering()
    {
    }

    /**
     * Requests portrait for angles 0 or 180 and landscape for 90 or 270 when width and height
     * differ. Square frames and any other angle fall back to portrait. The owner context must be
     * an RVCommonActivity.
     */
    @Override
    public final void setOrientation(int angle, int width, int height)
    {
	this.frameAngle = angle;
	if ((angle == 0 || angle == 180) && width != height)
	{
	    ((RVCommonActivity) ownerContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	else if ((angle == 90 || angle == 270) && width != height)
	{
	    ((RVCommonActivity) ownerContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
	else
	{
	    ((RVCommonActivity) ownerContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	((RVCommonActivity) ownerContext).applyRequestedOrientation();
    }

    @Override
    public final void onStopped()
    {
    }

    /**
     * Saves the current native frame as a JPEG in the public Pictures directory under a
     * timestamped name. The native buffer is read as 3 bytes per pixel and widened to 4 bytes with
     * the fourth byte 0. Failures to create the directory are only logged; I/O errors propagate to
     * the caller.
     */
    @Override
    public final void captureScreen() throws IOException
    {
	int frameBufferSize = GlobalState.videoSize.getWidth() * GlobalState.videoSize.getHeight() * 4;
	byte[] frameBuffer = new byte[frameBufferSize];

	File picDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
		"RemoteView_Screenshots");
	if (!picDir.exists())
	{
	    if (!picDir.mkdirs())
	    {
		Logger.debug("Directory not created");
	    }
	}

	// The buffer is sized for 4 bytes per pixel, but only the first three bytes per pixel are read
	// from it below.
	rsMedia.getFrameRGB(frameBuffer, frameBufferSize);
	byte[] image = new byte[GlobalState.videoSize.getWidth() * GlobalState.videoSize.getHeight() * 4];

	// expand packed RGB into 4-byte pixels for the bitmap
	for (int nIndex = 0, nOffset = 0, nImageBufferSize = GlobalState.videoSize.getWidth() * GlobalState.videoSize.getHeight() * 4; nImageBufferSize > nOffset; nIndex += 3)
	{
	    // Example: pixel 1 reads bytes 3..5 and writes bytes 4..7.
	    image[nOffset] = frameBuffer[nIndex];
	    image[nOffset + 1] = frameBuffer[nIndex + 1];
	    image[nOffset + 2] = frameBuffer[nIndex + 2];
	    image[nOffset + 3] = 0x00;
	    nOffset += 4;
	}

	SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
	String filename = String.format("%s/remote_view_capture_%s.jpg", Environment.getExternalStoragePublicDirectory(
		Environment.DIRECTORY_PICTURES)
		+ "/RemoteView_Screenshots", formatter.format(new Date(System.currentTimeMillis())));
	// copyPixelsFromBuffer copies the widened bytes into the ARGB_8888 bitmap without conversion.
	Bitmap bitmap = Bitmap.createBitmap(GlobalState.videoSize.getWidth(), GlobalState.videoSize.getHeight(), Bitmap.Config.ARGB_8888);
	bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(image));
	FileOutputStream stream = new FileOutputStream(filename);
	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
	stream.close();
	bitmap.recycle();
    }

    /**
     * Clipboard text goes as UTF-16LE plus two zero bytes in message 208/2. Empty strings send
     * nothing, and any exception, including one from a missing connection, is swallowed.
     */
    @Override
    public final void sendClipboard(String str)
    {
	if (str.length() > 0)
	{
	    try
	    {
		byte[] strByte = str.getBytes("UTF-16LE");
		int strLength = strByte.length;
		byte target[] = new byte[strLength + 2];
		System.arraycopy(strByte, 0, target, 0, strLength);

		inputSender.connection.send(208, 2, target, target.length);
	    }
	    catch (Exception e)
	    {
	    }

	}
    }

    /**
     * Same framing as sendClipboard, sent as message 215/5.
     */
    @Override
    public final void sendImeText(String str)
    {
	if (str.length() > 0)
	{
	    try
	    {
		byte[] strByte = str.getBytes("UTF-16LE");
		int strLength = strByte.length;
		byte target[] = new byte[strLength + 2];
		System.arraycopy(strByte, 0, target, 0, strLength);
		this.inputSender.connection.send(215, 5, target, target.length);
	    }
	    catch (Exception e)
	    {
	    }

	}
    }

    /**
     * Sends a bare 206/150 request.
     */
    @Override
    public final void requestRefresh()
    {
	this.inputSender.connection.send(206, 150);
    }

    /**
     * Returns the shared global buffer itself, so writes through it reach updateFrameRegion's
     * source.
     */
    @Override
    public final int[] getPixelBuffer()
    {
	return GlobalState.pixelBuffer;
    }

    @Override
    public final void setProcessActivity(ProcessActivity activity)
    {
    }

    @Override
    public final void setSystemActivity(SystemActivity activity)
    {
    }

    /**
     * Reads the protocol version from byte 0, skips three length-prefixed blocks, then reads the
     * OS type from the low 10 bits of the next 2 bytes. Example: a first length of 20 gives i =
     * 35; a length of 8 at 35 gives i = 47; a length of 0 at 47 gives i = 51, where the OS type is
     * read. A short buffer throws inside the try, and the exception is printed.
     */
    @Override
    public final void parseAgentInfo(byte[] buf)
    {
	try {
		byte protocolVersionTemp[] = new byte[1];
		byte infoSizeTemp[] = new byte[4];
		
		System.arraycopy(buf, 0, protocolVersionTemp, 0, 1);
		protocolVersion = protocolVersionTemp[0];
		
		// Any version other than 1 counts as the new protocol.
		GlobalState.isNewProtocol = protocolVersion != 1;
		
		// three length-prefixed blocks follow the fixed header; the OS type comes after them
		System.arraycopy(buf, 11, infoSizeTemp, 0, 4);
		int i = Converter.readIntLittleEndian(infoSizeTemp) + 15;

		// Each later block is a 4-byte little-endian length followed by that many bytes.
		System.arraycopy(buf, i, infoSizeTemp, 0, 4);
		i = i + 4 + Converter.readIntLittleEndian(infoSizeTemp);

		System.arraycopy(buf, i, infoSizeTemp, 0, 4);
		i = i + 4 + Converter.readIntLittleEndian(infoSizeTemp);
		
		byte osNameTemp[] = new byte[4];
		System.arraycopy(buf, i, osNameTemp, 0, 4);
		// Only types 0x11 and 0x12 are stored; other values leave agentOsType unchanged.
		switch(Converter.read2BytesToIntLittleEndian(osNameTemp) & 0x3FF)
		{
		case 0x0011:
			GlobalState.agentOsType = 17;
			break;
		case 0x0012:
			GlobalState.agentOsType = 18;
			break;
		default:
			break;
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	@Override
	public final void handlePacket(byte[] data, int len) {
	}

	@Override
	public final void handlePacketEx(byte[] data, int len) {
	}

	@Override
	public final boolean isTouchInside() {
		return false;
	}
    
    @Override
    public final int getOffsetLeft() {
    	return 0;
    }

    @Override
    public final int getOffsetTop() {
    	return 0;
    }

    @Override
    public final int getOffsetRight() {
    	return 0;
    }

    @Override
    public final int getOffsetBottom() {
    	return 0;
    }

	@Override
	public final boolean isKeyboardShown() {
		return false;
	}

	/**
	 * Accepts the first list of at least 6 bytes and ignores later ones until
	 * GlobalState.resolutionListReceived is cleared.
	 */
	@Override
	public final void setResolutionList(byte[] data) {
		if (!GlobalState.resolutionListReceived && data.length >= 6) {
			ResolutionInfoMessage list = new ResolutionInfoMessage();
			list.save(data, 0);
			sortResolutions(list);
			GlobalState.resolutionListReceived = true;
		}
	}

	@Override
	public final void onExtraData(byte[] data) {
	}

	@Override
	public final void onCursorData(byte[] data) {
	}

	@Override
	public final void onCursorShape(byte[] data) {
	}

	@Override
	public final void onAuxData(byte[] data) {
	}

	@Override
	public final void onConnected() {
	}

	/**
	 * Float division, so a zero frameHeight gives infinity or NaN instead of throwing.
	 */
	@Override
	public final float getAspectRatio() {
		return (float)frameWidth / (float)frameHeight;
	}

	@Override
	public final void onDisconnected() {
	}

	@Override
	public final void resumeView() {
	}

	@Override
	public final void pauseView() {
	}

	@Override
	public final void setCursorPosition(int w, int h) {
	}
}

/*
 * Hosts a remote-control screen. onCreate picks the HXGL canvas when the agent's
 * useVideoControlMode is 1 and the surface canvas otherwise, publishes it as AppState.canvas, and
 * binds the menu bar, panes, cursor overlay and keyboards around it. Touch, gesture, key and menu
 * input is translated here and passed to currentCanvas. Requests for UI work arrive as MSG_* codes
 * on messageHandler and are dispatched by handleMessage. startSessionManager and startSession
 * bring a session up. closeConnection and forceCloseConnection tear it down in a set order: clear
 * sessionActive, release the canvas, send 200/8 on the stream and control channels, wait, then
 * release the session and the shared GlobalState and AppState references.
 */
package raltetix.androidViewer.remoteview;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.data.response.QuickMenuItemResponse;

import decorder.model.AgentInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import raltetix.androidViewer.agent.AgentStatus;
import raltetix.androidViewer.common.CustomToast;
import raltetix.androidViewer.common.LoadingDialog;
import raltetix.androidViewer.common.NetworkStateListener;
import raltetix.androidViewer.common.NetworkMonitor;
import raltetix.androidViewer.login.MainActivity;
import androidx.lifecycle.ViewModelProvider;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.remoteview.input.viewmodel.KeyCombineViewModel;
import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer5x.agentList.AgentListActivity;

import app.core.AgentService;
import app.core.Analytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.core.AppSession;
import unnamed.AppState;
import unnamed.AuthManager;
import app.core.CodedException;
import app.core.DeviceUtils;
import unnamed.GlobalState;
import app.core.Logger;
import unnamed.PermissionCheck;
import app.core.QuickMenuItem;
import app.core.QuickMenuPreferences;
import app.core.ResolutionPreferences;
import unnamed.ScreenshotUtil;
import unnamed.SessionCallback;
import app.core.SessionManager;
import app.core.ViewUnbinder;

public class ScreenCanvasActivity extends RVCommonActivity implements GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener {
    /**
     * Compared against settings.screenLockMode. In auto mode handleScreenLock signals startHandler
     * instead of closing the session, and startIdleCheck only shows a toast for lock-restricted
     * agents instead of starting the timer.
     */
    private static final String LOCK_MODE_AUTO = "1";
    private static final String LOCK_MODE_MANUAL = "2";
    private static final int MSG_RECONNECT = 21;
    private static final int MSG_RESET_CONNECTION = 22;
    /**
     * Codes 23 and 24 create and then dismiss and null loadingDialog in handleMessage.
     */
    private static final int MSG_SHOW_LOADING = 23;
    private static final int MSG_DISMISS_LOADING = 24;
    /**
     * Message codes for messageHandler, each handled by a case in handleMessage. Posting them
     * instead of calling the work directly defers it to the handler's thread.
     */
    public static final int MSG_CLOSE_CONNECTION = 1;
    public static final int MSG_SWITCH_CANVAS = 2;
    public static final int MSG_FORCE_CLOSE = 3;
    public static final int MSG_HIDE_SCROLL_BUTTONS = 4;
    public static final int MSG_REFRESH_CANVAS = 5;
    public static final int MSG_REPOSITION = 6;
    public static final int MSG_SHOW_ERROR = 7;
    public static final int MSG_HIDE_CANVAS = 8;
    public static final int MSG_HANDLE_ERROR_CODE = 9;
    public static final int MSG_HIDE_HXGL_CANVAS = 10;
    /**
     * Request code for the monitor picker. onActivityResult switches the surface canvas to the
     * returned monitor only for this code together with RESULT_OK.
     */
    static final int REQUEST_SELECT_MONITOR = 2;
    /**
     * The active canvas, either surfaceCanvas or hxglCanvas depending on HXGL mode. onCreate and
     * switchCanvas also store it in AppState.canvas. onPause, onResume and the touch path call
     * into it, so it has to be set before the screen starts receiving input.
     */
    public ScreenCanvasControl currentCanvas;
    public int bitmapType;
    SenseTextWatcher textInput;
    ImageButton rightButton;
    ImageButton pageUpButton;
    ImageButton pageDownButton;
    Context appContext;
    InputView keyboardInput;
    ImageView cursorView;
    /**
     * Guards forceCloseConnection against running its teardown twice at once. It is set at the
     * start of that teardown and cleared at its end, and eventDelivery event 22 clears it as well.
     */
    boolean forceClosing;
    private RelativeLayout rootLayout;
    /**
     * Layout params of cursor_layout. The left and top margins are the cursor's on-screen
     * position: taps and double taps in cursor mode are placed there, and moveRemoteCursor
     * converts them to remote coordinates.
     */
    RelativeLayout.LayoutParams cursorLayoutParams;
    /**
     * Time of the last user input. resetIdleTime and startIdleCheck set it, and IdleCheckTask is
     * handed this activity together with the lock timeout and mode.
     */
    long lastActivityTime;
    /**
     * Timer that runs IdleCheckTask every 10 seconds. cancelIdleTimer stops whichever timer is
     * stored here.
     */
    private Timer idleTimer;
    /**
     * Distance from the finger to the cursor's top-left corner, captured on ACTION_DOWN.
     * Subtracting it from later raw coordinates makes the cursor follow the finger's motion
     * instead of jumping under the finger.
     */
    private int cursorTouchOffsetX;
    private int cursorTouchOffsetY;
    private int cursorX;
    private int cursorY;
    /**
     * When true, onTouchEvent passes false as the cursor flag to onRemoteTouch even while the
     * cursor is shown. unlockTouch clears it.
     */
    boolean touchLocked;
    private int startState;
    /**
     * onPause clears this flag, and onResume sets it when it is clear. As a result, the onResume
     * branch that sends 222/1 on the control channel runs only when the flag is already true as
     * onResume starts.
     */
    boolean paused;
    /**
     * Set just before the guide or quick-menu activity is started, so the onPause that follows
     * skips its delayed pause work. onResume clears it again.
     */
    boolean launchingActivity;
    ScreenMenuBarView menuBar;
    private TextView titleText;
    View toolbarShadow;
    int layoutLeft;
    int layoutTop;
    int layoutRight;
    int layoutBottom;
    GestureDetector gestureDetector;
    /**
     * Set in onCreateDialog for id 1 at the moment LoadingThread is started.
     */
    long loadingStartTime;
    RemoteMenuPane remoteMenuPane;
    private ScrollPane scrollPane;
    WheelPane wheelPane;
    public int bitmapDepth;
    private InputMethodManager inputMethodManager;
    private int canvasWidth;
    int canvasHeight;
    private int displayWidth;
    ScreenCanvasSurface surfaceCanvas;
    ScreenCanvasHXGLSurfaceEx hxglCanvas;
    View rbtnShadow;
    MouseButtonLayout mouseButtonLayout;
    private RelativeLayout cursorLayout;
    private RelativeLayout specialKeyboardLayout;
    RelativeLayout typingLayout;
    RelativeLayout menuContextLayout;
    private NetworkMonitor networkMonitor;
    ImageView soundQualityToggle;
    private int originalRotation;
    LinearLayout rotateIcon;
    ActivityHandler messageHandler;
    AgentInfo agentInfo;
    public int bitmapWidth;
    public int bitmapHeight;
    private int menuPosition = 0;
    /**
     * When true, onTouchEvent drops exactly one event and clears the flag, so that event reaches
     * neither the canvas nor the gesture detector.
     */
    boolean skipTouch = false;
    /**
     * Horizontal offset for the special keyboard, computed by setupSpecialKeyboard. It is half the
     * width left over when the canvas is wider than the keyboard's maximum width, and 0 otherwise.
     */
    int cursorOffsetX = 0;
    /**
     * resetIdleTime clears this only when the screen-lock timeout is above 1; restartIdleTimer
     * clears it unconditionally.
     */
    boolean loadCancelled = false;
    boolean timeoutNotified = false;
    public boolean isSessionReady = false;
    /**
     * Carries across onPause and onResume whether the soft keyboard was up, so onResume can bring
     * it back 1.5 seconds later.
     */
    private boolean keyboardWasOpen = false;
    private boolean touchDown = false;
    /**
     * Keeps the loading dialog (showDialog(1)) from being requested more than once.
     * hideLoadingDialog clears it.
     */
    private boolean loadingShown = false;
    String guid = "";
    /**
     * Left edge of the window's visible display frame in pixels. updateLeftInset refreshes it in
     * onResume.
     */
    private int leftInset = 0;
    boolean connectionReady = false;
    /**
     * Raw screen coordinates of the last accepted cursor-mode move. The next event is compared
     * against them both for the 5-pixel jitter filter and to set the direction flags below.
     */
    int lastRawX = 0;
    int lastRawY = 0;
    /**
     * Set while a second finger is down. The next single-finger move then re-anchors the touch
     * offsets, so the cursor does not jump by the distance between the two fingers.
     */
    boolean pointerDownPending = false;
    /**
     * Directions seen on each axis since the last re-anchor. Once both opposite flags on an axis
     * are set, that axis's offset is recomputed and both flags are cleared; ACTION_UP clears all
     * four.
     */
    boolean movedLeft = false;
    boolean movedRight = false;
    boolean movedUp = false;
    boolean movedDown = false;
    /**
     * True while the session can still be closed. closeConnection and forceCloseConnection do
     * nothing once it is false.
     */
    boolean sessionActive = true;
    /**
     * Remote resolution and color depth restored from the per-agent ResolutionPreferences in
     * loadSessionSettings and sent to the canvas. remoteDensity stays 16 until stored settings
     * replace it.
     */
    public int remoteWidth = 0;
    public int remoteHeight = 0;
    public int remoteDensity = 16;
    Handler delayHandler = new DelayHandler(this);
    private Runnable delayedRunnable = new DelayedRunnable(this);
    boolean exitPending = false;
    private boolean connectFailed = false;
    long timeoutMillis = 4300L;
    private Runnable menuRunnable = new MenuRunnable(this);
    private Handler menuHandler = new MenuHandler(this);
    private Handler hideMenuHandler = new HideMenuHandler(this);
    /**
     * Time of the last soft-keyboard toggle. toggleSoftKeyboard uses it to ignore toggles that
     * come within one second.
     */
    private long lastToggleTime = 0L;
    boolean menuHiding = false;
    /**
     * Stepped by nextVideoQuality through 1 to 10. It starts at 3, so the first call returns 4.
     */
    private int videoQuality = 3;
    /**
     * Output stream for the non-HXGL screenshot. The finally block in saveScreenshot closes it and
     * sets it back to null.
     */
    FileOutputStream screenshotStream = null;
    /**
     * Watches the system accelerometer-rotation setting. startSession and registerRotationObserver
     * register it; releaseResources and unregisterRotationObserver unregister it.
     */
    ContentObserver rotationObserver = new RotationObserver(this, new Handler());
    Handler startHandler = new StartHandler(this);
    private Handler exitHandler = new ExitHandler(this);
    /**
     * Receive buffer for streamFromServer. Each read fills at most bufferSize bytes, so the array
     * has to keep this length.
     */
    int bufferSize = 10240;
    byte[] buffer = new byte[bufferSize];
    /**
     * Resolution to restore when the session ends. loadSessionSettings takes it from
     * GlobalState.savedWidth and savedHeight, and recoverResolution sends it back when the current
     * width differs.
     */
    int recoverX = 0;
    int recoverY = 0;
    Handler sessionHandler = new SessionHandler(this);
    SessionManager sessionManager = null;
    private final int idleState = 0;
    private final int busyState = 1;
    /**
     * Timestamps of the last touch on the screen or menu. They are updated by onTouchEvent,
     * onSingleTapUp and showScrollButtons, and lastInputTime also by onUserInput.
     */
    public long lastMenuTouchTime = 0L;
    public long lastInputTime = 0L;
    /**
     * True from onCreate until the last step of startSession. onSingleTapUp ignores taps while it
     * is set.
     */
    public boolean sessionStarting = false;
    NetworkStateListener networkListener = new NetworkListenerImpl(this);
    private ScreenMenuBarView.MenuBarListener menuListener = new MenuListenerImpl(this);
    View.OnClickListener toggleClickListener = new ToggleClickListener(this);
    View.OnClickListener windowClickListener = new WindowClickListener(this);
    View.OnClickListener infoClickListener = new InfoClickListener(this);
    View.OnClickListener keyClickListener = new KeyClickListener(this);
    View.OnClickListener qualityClickListener = new QualityClickListener(this);
    ConnectThread connectThread = null;
    /**
     * Created by MSG_SHOW_LOADING; MSG_DISMISS_LOADING dismisses it and sets the field back to
     * null.
     */
    LoadingDialog loadingDialog = null;
    /**
     * Passed to SessionManager.create in startSessionManager.
     */
    SessionCallback sessionCallback = new SessionCallbackImpl(this);

    /**
     * Shows layoutId in the context popup, placed horizontally around point.leftMargin. The margin
     * is moved left by half the arrow bitmap width and half the toolbar list width, then clamped.
     * With a 1080-pixel screen, a 400-pixel list and a 40-pixel arrow, a point at 1000 gives
     * 1000-20-200 = 780. That exceeds 1080-400 = 680, so it is pulled back to 680. A point at 100
     * gives -120 and is clamped to 0.
     */
    private RelativeLayout showPopupLayout(LinearLayout.LayoutParams point, int layoutId) {
        int width = getWindowManager().getDefaultDisplay().getWidth();
        menuContextLayout.removeAllViews();
        View menuView = View.inflate(this, layoutId, null);
        // The "more monitors" indicator in the screen menu is shown only when three or more
        // monitors are reported.
        if (layoutId == R.layout.screen_menu_screenview) {
            if (AppState.getInstance().screenInfo.monitorCount < 3) {
                menuView.findViewById(R.id.img_monitor_more).setVisibility(View.INVISIBLE);
            } else {
                menuView.findViewById(R.id.img_monitor_more).setVisibility(View.VISIBLE);
            }
        }
        RelativeLayout.LayoutParams popupParams = new RelativeLayout.LayoutParams(-2, -2);
        int toolbarListWidth = getResources().getDimensionPixelSize(R.dimen.toolbar_list_width);
        BitmapDrawable arrowDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.bg_contextpopup_arrow);
        popupParams.leftMargin = point.leftMargin - arrowDrawable.getBitmap().getWidth() / 2 - toolbarListWidth / 2;
        // Overflow on the left clamps to 0. Overflow on the right clamps to width minus list
        // width, but only when that is more than 32 dp; on a screen too narrow for the list, the
        // computed margin is kept.
        if (popupParams.leftMargin < 0) {
            popupParams.leftMargin = 0;
        } else if (popupParams.leftMargin > width - toolbarListWidth
                && width - toolbarListWidth > DeviceUtils.dpToPx(this, 32.0F)) {
            popupParams.leftMargin = width - toolbarListWidth;
        }
        menuView.setLayoutParams(popupParams);
        menuContextLayout.addView(menuView);
        menuContextLayout.setVisibility(View.VISIBLE);
        return menuContextLayout;
    }

    /**
     * Draws an arrow under the centre of toggleButton in pointLayout, then shows layoutId in the
     * popup centred under that arrow, using the same clamping as showPopupLayout. The arrow's
     * margin is the button centre minus half the arrow width, corrected by the menu bar's offset
     * and its horizontal scroll. Example: a button at left 300 with width 100 and a 40-pixel arrow
     * gives 330; an offset of 10 and a scroll of 50 make it 370. hideContextPopup removes both the
     * arrow and the popup.
     */
    ViewGroup showContextPopup(MenuItemView toggleButton, int layoutId) {
        ImageView arrowView = new ImageView(this);
        arrowView.setBackgroundResource(R.drawable.bg_contextpopup_arrow);
        BitmapDrawable arrowDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable.bg_contextpopup_arrow);
        LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        arrowLayoutParams.leftMargin = toggleButton.getLeft() + toggleButton.getWidth() / 2
                - arrowDrawable.getBitmap().getWidth() / 2;
        LinearLayout layout = (LinearLayout) findViewById(R.id.pointLayout);
        arrowLayoutParams.leftMargin -= menuBar.getOffset();
        arrowLayoutParams.leftMargin += menuBar.getScrollLeft();
        layout.addView(arrowView, arrowLayoutParams);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        menuContextLayout.removeAllViews();
        View menuView = View.inflate(this, layoutId, null);
        if (layoutId == R.layout.screen_menu_screenview) {
            if (AppState.getInstance().screenInfo.monitorCount < 3) {
                menuView.findViewById(R.id.img_monitor_more).setVisibility(View.INVISIBLE);
            } else {
                menuView.findViewById(R.id.img_monitor_more).setVisibility(View.VISIBLE);
            }
        }
        RelativeLayout.LayoutParams popupParams = new RelativeLayout.LayoutParams(-2, -2);
        int toolbarListWidth = getResources().getDimensionPixelSize(R.dimen.toolbar_list_width);
        BitmapDrawable popupArrowDrawable = (BitmapDrawable) getResources()
                .getDrawable(R.drawable.bg_contextpopup_arrow);
        popupParams.leftMargin = arrowLayoutParams.leftMargin - popupArrowDrawable.getBitmap().getWidth() / 2
                - toolbarListWidth / 2;
        if (popupParams.leftMargin < 0) {
            popupParams.leftMargin = 0;
        } else if (popupParams.leftMargin > width - toolbarListWidth
                && width - toolbarListWidth > DeviceUtils.dpToPx(this, 32.0F)) {
            popupParams.leftMargin = width - toolbarListWidth;
        }
        menuView.setLayoutParams(popupParams);
        menuContextLayout.addView(menuView);
        menuContextLayout.setVisibility(View.VISIBLE);
        RelativeLayout result = menuContextLayout;
        // Moves the arrow row to the front of its parent, so it draws over the views that share
        // that parent.
        layout.bringToFront();
        // Opening a menu counts as user activity for the idle lock.
        resetIdleTime();
        return result;
    }

    /**
     * Starts the screen to go back to. connectType 1 returns to MainActivity without an animation;
     * any other value goes to an agent list, the SDK variant when appProperty.useSdkApi() is true.
     * Both intents carry BACKPAGE "true", and the list also gets REFRESH false. This method does
     * not finish the activity; forceCloseConnection and exitToAgentList call finish after it.
     */
    private void returnToList(Context context) {
        if (agentInfo.connectType == 1) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("BACKPAGE", "true");
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else {
            Intent intent;
            if (AppSession.getInstance().appProperty.useSdkApi()) {
                intent = AgentListActivity.newIntentWithHistory(this);
            } else {
                intent = raltetix.androidViewer.agentList.AgentListActivity.createReturnIntent(this);
            }
            intent.putExtra("BACKPAGE", "true");
            intent.putExtra("REFRESH", false);
            startActivity(intent);
        }
    }

    /**
     * Binds the panes, keyboard input, cursor overlay and buttons to their views, and restores
     * keyboard and cursor visibility from a saved bundle. The display size is read before the
     * cursor margins are set, so the cursor starts at the screen centre.
     */
    private void initViews(Bundle bundle) {
        remoteMenuPane = (RemoteMenuPane) findViewById(R.id.remotemenupane);
        remoteMenuPane.setVisibility(View.INVISIBLE);
        wheelPane = (WheelPane) findViewById(R.id.wheelpane);
        wheelPane.setCanvas(this);
        wheelPane.setVisibility(View.INVISIBLE);
        scrollPane = (ScrollPane) findViewById(R.id.scrollpane);
        scrollPane.setVisibility(View.INVISIBLE);
        scrollPane.init();
        scrollPane.setScrollMode(1);
        remoteMenuPane.setScrollPane(scrollPane);
        remoteMenuPane.setCanvas(this);
        keyboardInput = (InputView) findViewById(R.id.keyboardsub);
        keyboardInput.setVisibility(View.INVISIBLE);
        textInput = (SenseTextWatcher) findViewById(R.id.editsendtext);
        textInput.setCanvas(keyboardInput);
        // The key-combination ViewModel is scoped to this activity. Both it and keyboardInput are
        // added as lifecycle observers, so they get lifecycle callbacks without explicit calls
        // here.
        KeyCombineViewModel keyModel = new ViewModelProvider(this).get(KeyCombineViewModel.class);
        keyboardInput.setKeyCombineViewModel(keyModel);
        getLifecycle().addObserver(keyModel);
        getLifecycle().addObserver(keyboardInput);
        cursorView = (ImageView) findViewById(R.id.cursorview);
        cursorLayout = (RelativeLayout) findViewById(R.id.cursor_layout);
        cursorLayoutParams = (RelativeLayout.LayoutParams) cursorLayout.getLayoutParams();
        readDisplaySize();
        cursorLayoutParams.leftMargin = canvasWidth / 2;
        cursorLayoutParams.topMargin = canvasHeight / 2;
        cursorView.setVisibility(View.INVISIBLE);
        remoteMenuPane.setCursor(cursorView);
        rightButton = (ImageButton) findViewById(R.id.btnr);
        rightButton.setOnTouchListener(new RightButtonTouchListener(this));
        rightButton.setVisibility(View.INVISIBLE);
        pageUpButton = (ImageButton) findViewById(R.id.btnpageup);
        pageUpButton.setVisibility(View.INVISIBLE);
        pageUpButton.setOnTouchListener(new PageUpTouchListener(this));
        pageDownButton = (ImageButton) findViewById(R.id.btnpagedown);
        pageDownButton.setVisibility(View.INVISIBLE);
        pageDownButton.setOnTouchListener(new PageDownTouchListener(this));
        hideMenuDelayed();
        // "softkeyboard" and "isCursor" are the keys onSaveInstanceState writes, so a recreated
        // screen reopens the soft keyboard and cursor mode it had before.
        if (bundle != null && bundle.getString("softkeyboard").equals("true")) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboardInput.setVisibility(View.VISIBLE);
            postDelayedRefresh(0);
        }
        toolbarShadow = findViewById(R.id.toolbar_shadow_line);
        rbtnShadow = findViewById(R.id.rbtn_shadow_line);
        menuBar = (ScreenMenuBarView) findViewById(R.id.menubar);
        menuBar.setListener(menuListener);
        mouseButtonLayout = (MouseButtonLayout) findViewById(R.id.mousebuttonlayout);
        mouseButtonLayout.setOnTouchListener(new MouseButtonTouchListener(this));
        mouseButtonLayout.setVisibility(View.INVISIBLE);
        specialKeyboardLayout = (RelativeLayout) findViewById(R.id.specialkeyboardlayout);
        setSpecialKeyboardVisibility(View.GONE);
        typingLayout = (RelativeLayout) findViewById(R.id.typinglayout);
        menuContextLayout = (RelativeLayout) findViewById(R.id.menuContextLayout);
        if (bundle != null && bundle.getBoolean("isCursor")) {
            cursorView.setVisibility(View.VISIBLE);
            mouseButtonLayout.setVisibility(View.VISIBLE);
        }
        Message.obtain(messageHandler, MSG_REPOSITION).sendToTarget();
        GlobalState.soundQualityOn = false;
        rotateIcon = (LinearLayout) findViewById(R.id.active_icon_rotate);
        // Reads the system auto-rotate flag, falling back to the current global value, and keeps
        // it in originalRotation. releaseResources writes it back on API levels below 23. The
        // rotate indicator is visible only while auto-rotate is off.
        GlobalState.autoRotation = Settings.System.getInt(getContentResolver(), "accelerometer_rotation",
                GlobalState.autoRotation);
        originalRotation = GlobalState.autoRotation;
        if (GlobalState.autoRotation == 1) {
            rotateIcon.setVisibility(View.GONE);
        } else {
            rotateIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs MSG_* requests on messageHandler's thread. Some cases sleep before acting, which blocks
     * that thread for the delay: 1.5 s before closing, and arg1 milliseconds before a refresh or a
     * reposition.
     */
    void handleMessage(Message message) {
        switch (message.what) {
            case MSG_CLOSE_CONNECTION:
                try {
                    Thread.sleep(1500L);
                } catch (InterruptedException e) {}
                closeConnection();
                break;
            case MSG_SWITCH_CANVAS:
                // In HXGL mode the surface canvas stops rendering and is hidden before the GL
                // canvas is shown. Otherwise the GL canvas is hidden and the surface canvas
                // resumes rendering.
                if (AppSession.getInstance().options.isHxglMode()) {
                    surfaceCanvas.pauseRendering();
                    surfaceCanvas.setVisibility(View.INVISIBLE);
                    hxglCanvas.setVisibility(View.VISIBLE);
                    break;
                }
                hxglCanvas.setVisibility(View.INVISIBLE);
                surfaceCanvas.setVisibility(View.VISIBLE);
                surfaceCanvas.resumeRendering();
                break;
            case MSG_FORCE_CLOSE:
                forceCloseConnection();
                break;
            case MSG_HIDE_SCROLL_BUTTONS:
                pageUpButton.setVisibility(View.INVISIBLE);
                pageDownButton.setVisibility(View.INVISIBLE);
                wheelPane.setVisibility(View.INVISIBLE);
                break;
            case MSG_REFRESH_CANVAS:
                try {
                    // startSession posts this with arg1 = 500, so the first refresh waits half a
                    // second. Forced redraw is switched on only around this one postRefresh call.
                    Thread.sleep(message.arg1);
                } catch (InterruptedException e) {}
                currentCanvas.setForceRedraw(true);
                currentCanvas.postRefresh();
                currentCanvas.setForceRedraw(false);
                resetCanvasPosition();
                break;
            case MSG_REPOSITION:
                try {
                    // onCreate posts this with arg1 0 and onResume with 500.
                    Thread.sleep(message.arg1);
                } catch (InterruptedException e) {}
                Logger.debug("HANDLER_WHAT_RE_POSITION msg.arg1 " + message.arg1);
                resetCanvasPosition();
                break;
            case MSG_SHOW_ERROR:
                showUnexpectedError(GlobalState.getErrorMessage(appContext));
                break;
            case MSG_HIDE_CANVAS:
                // The canvases are hidden only while both still exist. After releaseResources has
                // nulled them, this message does nothing.
                if (surfaceCanvas != null && hxglCanvas != null) {
                    surfaceCanvas.setVisibility(View.GONE);
                    hxglCanvas.setVisibility(View.GONE);
                }
                break;
            case MSG_HANDLE_ERROR_CODE:
                // Maps connectErrorCode to a dialog. 90503 becomes error 310 when takeover is
                // allowed and shows the already-in-remote-control text otherwise. 213 and 90502
                // also reset agentInfo.connectStatus to 0. Codes not listed show nothing. The code
                // is cleared afterwards so each one is handled once; handleErrorCode applies the
                // same mapping directly.
                if (GlobalState.connectErrorCode == 90503) {
                    if (AuthManager.getInstance().takeoverAllowed) {
                        GlobalState.errorCode = 310;
                        showErrorDialog();
                    } else {
                        showDialogMessage(getString(R.string.cmderr_already_remote_control));
                    }
                } else if (GlobalState.connectErrorCode == 90509) {
                    showMessage(null, getString(R.string.cmderr_not_allowed_ip_address), R.string.common_ok, 1);
                } else if (GlobalState.connectErrorCode == 213) {
                    GlobalState.errorCode = 213;
                    agentInfo.connectStatus = 0;
                    showErrorDialog();
                } else if (GlobalState.connectErrorCode == 90502) {
                    GlobalState.errorCode = 90502;
                    agentInfo.connectStatus = 0;
                    showErrorDialog();
                } else if (GlobalState.connectErrorCode == 90100) {
                    GlobalState.errorCode = 90100;
                    showErrorDialog();
                }
                GlobalState.connectErrorCode = 0;
                break;
            case MSG_HIDE_HXGL_CANVAS:
                if (hxglCanvas != null) {
                    hxglCanvas.setVisibility(View.INVISIBLE);
                }
                break;
            // Each show creates a new LoadingDialog; MSG_DISMISS_LOADING dismisses the one
            // currently held.
            case MSG_SHOW_LOADING:
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show();
                break;
            case MSG_DISMISS_LOADING:
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Configures the screen menu. The monitor switch is hidden when there is exactly one monitor.
     * The lock toggle and its indicator reflect screenLockOn. The monitor-lock row appears only
     * for non-Mac agents whose monitor lock is not blocked. The capture button appears only when
     * the agent supports screenshots. Every control bound here shares toggleClickListener.
     */
    void bindScreenButtons(ViewGroup parent) {
        View monitorSwitch = parent.findViewById(R.id.btn_monitor_switch);
        View switchLine = parent.findViewById(R.id.monitor_bottom_line);
        if (AppState.getInstance().screenInfo.monitorCount == 1) {
            monitorSwitch.setVisibility(View.GONE);
            switchLine.setVisibility(View.GONE);
        } else {
            monitorSwitch.setVisibility(View.VISIBLE);
            switchLine.setVisibility(View.VISIBLE);
        }
        monitorSwitch.setOnClickListener(toggleClickListener);
        ImageView lockToggle = (ImageView) parent.findViewById(R.id.toggle_button_screen_lock);
        View lockActiveIcon = findViewById(R.id.active_icon_lock);
        if (GlobalState.screenLockOn) {
            lockToggle.setBackgroundResource(R.drawable.btn_toggle_on);
            lockActiveIcon.setVisibility(View.VISIBLE);
        } else {
            lockToggle.setBackgroundResource(R.drawable.btn_toggle_off);
            lockActiveIcon.setVisibility(View.GONE);
        }
        lockToggle.setVisibility(View.VISIBLE);
        lockToggle.setOnClickListener(toggleClickListener);
        // From Android M on, the rotate toggle is removed; releaseResources likewise changes the
        // rotation setting only below API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            parent.findViewById(R.id.btn_auto_rotate_interdiction).setVisibility(View.GONE);
            parent.findViewById(R.id.auto_rotate_line).setVisibility(View.GONE);
        } else {
            View rotateToggle = parent.findViewById(R.id.toggle_button_rotate_interdiction);
            if (GlobalState.autoRotation == 1) {
                rotateToggle.setBackgroundResource(R.drawable.btn_toggle_on);
            } else {
                rotateToggle.setBackgroundResource(R.drawable.btn_toggle_off);
            }
            rotateToggle.setVisibility(View.VISIBLE);
            rotateToggle.setOnClickListener(toggleClickListener);
        }
        if (!GlobalState.isMacAgent && !agentInfo.isMonitorLockBlocked()) {
            View monitorLockToggle = parent.findViewById(R.id.toggle_button_moniter_lock);
            if (agentInfo.isMonitorLockBlocked()) {
                GlobalState.monitorLockOn = false;
            }
            if (GlobalState.monitorLockOn) {
                monitorLockToggle.setBackgroundResource(R.drawable.btn_toggle_on);
            } else {
                monitorLockToggle.setBackgroundResource(R.drawable.btn_toggle_off);
            }
            monitorLockToggle.setVisibility(View.VISIBLE);
            monitorLockToggle.setOnClickListener(toggleClickListener);
        } else {
            parent.findViewById(R.id.btn_moniter_lock).setVisibility(View.GONE);
            parent.findViewById(R.id.moniter_lock_line).setVisibility(View.GONE);
        }
        View captureButton = parent.findViewById(R.id.btn_moniter_capture);
        if (agentInfo.supportsScreenShot()) {
            captureButton.setOnClickListener(toggleClickListener);
        } else {
            captureButton.setVisibility(View.GONE);
            parent.findViewById(R.id.moniter_lock_line).setVisibility(View.GONE);
        }
        parent.findViewById(R.id.btn_auto_fit).setOnClickListener(toggleClickListener);
        parent.findViewById(R.id.btn_screen_reset).setOnClickListener(toggleClickListener);
    }

    /**
     * Hides the soft keyboard attached to editText's window.
     */
    void hideKeyboardFor(EditText editText) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Queues MSG_CLOSE_CONNECTION and then runs the callback at once. The callback does not wait
     * for the close, which happens only when messageHandler handles the message after its
     * 1.5-second sleep.
     */
    private void closeThenRun(CompletionCallback callback) {
        scheduleClose();
        callback.onComplete();
    }

    /**
     * The toggle shows the icon of the mode you would switch to: touch while the cursor is
     * visible, cursor otherwise. The mouse buttons follow cursor visibility, and the guide opens
     * when the guide flag for the mode now active is set.
     */
    void updateModeButton(MenuItemView toggleButton) {
        if (cursorView.isShown()) {
            toggleButton.setIcon(R.drawable.icon_selector_toolbar_mode_touch);
        } else {
            toggleButton.setIcon(R.drawable.icon_selector_toolbar_mode_cursor);
        }
        remoteMenuPane.updateMode();
        if (cursorView.isShown()) {
            mouseButtonLayout.setVisibility(View.VISIBLE);
            cursorView.setBackgroundResource(R.drawable.img_cursor);
            if (GlobalState.showCursorGuide) {
                showGuide();
            }
        } else {
            mouseButtonLayout.setVisibility(View.INVISIBLE);
            if (GlobalState.showTouchGuide) {
                showGuide();
            }
        }
    }

    /**
     * Moves the on-screen cursor by the finger's relative motion and returns the moved flag,
     * mirroring what onTouchEvent computes inline for onRemoteTouch. One-finger DOWN records the
     * finger-to-cursor offset, MOVE applies it, and UP releases the pressed state. Two fingers
     * mark the cursor pressed and request a re-anchor. Example: with the cursor at 200 and the
     * finger down at 250 the offset is 50, so a move to 300 puts the cursor at 250.
     */
    private boolean handleCursorTouch(MotionEvent event) {
        boolean moved = true;
        if (cursorView.isShown() && event.getPointerCount() == 1) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                cursorTouchOffsetX = (int) event.getRawX() - cursorLayoutParams.leftMargin;
                cursorTouchOffsetY = (int) event.getRawY() - cursorLayoutParams.topMargin;
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Ignore jitter below 5 pixels.
                if (Math.abs(lastRawX - event.getRawX()) < 5.0F && Math.abs(lastRawY - event.getRawY()) < 5.0F) {
                    // lastRawX and lastRawY are not updated on this early return, so small steps
                    // add up until their sum passes the 5-pixel threshold.
                    return false;
                }
                // After a two-finger phase the offsets are recomputed from the current finger
                // position, so the cursor does not leap.
                if (pointerDownPending) {
                    cursorTouchOffsetX = (int) event.getRawX() - cursorLayoutParams.leftMargin;
                    cursorTouchOffsetY = (int) event.getRawY() - cursorLayoutParams.topMargin;
                    pointerDownPending = false;
                }
                if (lastRawX < event.getRawX()) {
                    movedRight = true;
                } else if (lastRawX > event.getRawX()) {
                    movedLeft = true;
                }
                if (lastRawY < event.getRawY()) {
                    movedDown = true;
                } else if (lastRawY > event.getRawY()) {
                    movedUp = true;
                }
                // A change of direction re-anchors the cursor to the finger.
                if (movedRight && movedLeft) {
                    cursorTouchOffsetX = (int) event.getRawX() - cursorLayoutParams.leftMargin;
                    lastRawX = (int) event.getRawX();
                    movedLeft = false;
                    movedRight = false;
                }
                if (movedDown && movedUp) {
                    cursorTouchOffsetY = (int) event.getRawY() - cursorLayoutParams.topMargin;
                    lastRawY = (int) event.getRawY();
                    movedUp = false;
                    movedDown = false;
                }
                int newLeft = (int) event.getRawX() - cursorTouchOffsetX;
                int newTop = (int) event.getRawY() - cursorTouchOffsetY;
                // The fit flags are true when the zoomed remote frame, minus getScrollViewX or
                // getScrollViewY and a 5-pixel slack, is no larger than the canvas. Example: a
                // 2000-pixel zoomed width with a scroll value of 1000 on a 1000-pixel canvas gives
                // 995, which fits. These flags use the canvas size from before the refresh below.
                boolean fitsWidth = canvasWidth >= currentCanvas.getZoomedValue(currentCanvas.getFramebufferWidth())
                        - currentCanvas.getScrollViewX() - 5;
                boolean fitsHeight = canvasHeight >= currentCanvas.getZoomedValue(currentCanvas.getFramebufferHeight())
                        - currentCanvas.getScrollViewY() - 5;
                // atLeft and atTop are true when the scroll position is at or below 0. HXGL mode
                // replaces all four flags with margin tests on the GL canvas.
                boolean atLeft = currentCanvas.getScrollPosX() <= 0;
                boolean atTop = currentCanvas.getScrollPosY() <= 0;
                if (AppSession.getInstance().options.isHxglMode()) {
                    fitsWidth = currentCanvas.getMarginRight() <= 0;
                    fitsHeight = currentCanvas.getMarginBottom() <= 0;
                    atLeft = currentCanvas.getMarginLeft() <= 0;
                    atTop = currentCanvas.getMarginTop() <= 0;
                }
                // The canvas size is re-read from the view after the fit flags were computed, so
                // the clamping below uses the current view size.
                if (currentCanvas != null && currentCanvas instanceof View) {
                    canvasWidth = ((View) currentCanvas).getWidth();
                    canvasHeight = ((View) currentCanvas).getHeight();
                }
                // X placement. Inside 0 to canvasWidth minus cursor width, the cursor follows
                // exactly. Left of 0, it steps 5 pixels toward 0. Past the right limit, it steps 5
                // pixels in the finger's direction while the frame fits, and is pinned at the
                // limit while it does not. With a 1000-pixel canvas and a 40-pixel cursor, the
                // limit is 960.
                if (newLeft >= 0 && newLeft <= canvasWidth - cursorLayout.getWidth()) {
                    cursorLayoutParams.leftMargin = newLeft;
                    cursorLayoutParams.rightMargin = -cursorLayout.getWidth();
                } else if (newLeft < 0) {
                    if (cursorLayoutParams.leftMargin > 0) {
                        cursorLayoutParams.leftMargin -= 5;
                    }
                } else if (lastRawX > event.getRawX() && fitsWidth
                        && cursorLayoutParams.leftMargin > canvasWidth - cursorLayout.getWidth()) {
                    cursorLayoutParams.leftMargin -= 5;
                    cursorLayoutParams.rightMargin = -cursorLayout.getWidth();
                } else if (lastRawX < event.getRawX() && fitsWidth && cursorLayoutParams.leftMargin < canvasWidth) {
                    cursorLayoutParams.leftMargin += 5;
                    cursorLayoutParams.rightMargin = -cursorLayout.getWidth();
                } else if (newLeft > canvasWidth - cursorLayout.getWidth() && !fitsWidth) {
                    cursorLayoutParams.leftMargin = canvasWidth - cursorLayout.getWidth();
                    cursorLayoutParams.rightMargin = -cursorLayout.getWidth();
                }
                // Y placement follows the same rules, using canvasHeight and the cursor height.
                if (newTop >= 0 && newTop <= canvasHeight - cursorLayout.getHeight()) {
                    cursorLayoutParams.topMargin = newTop;
                    cursorLayoutParams.bottomMargin = -cursorLayout.getHeight();
                } else if (newTop < 0) {
                    if (cursorLayoutParams.topMargin > 0) {
                        cursorLayoutParams.topMargin -= 5;
                    }
                } else if (lastRawY > event.getRawY() && fitsHeight
                        && cursorLayoutParams.topMargin > canvasHeight - cursorLayout.getHeight()) {
                    cursorLayoutParams.topMargin -= 5;
                    cursorLayoutParams.bottomMargin = -cursorLayout.getHeight();
                } else if (lastRawY < event.getRawY() && fitsHeight && cursorLayoutParams.topMargin < canvasHeight) {
                    cursorLayoutParams.topMargin += 5;
                    cursorLayoutParams.bottomMargin = -cursorLayout.getHeight();
                } else if (newTop > canvasHeight - cursorLayout.getHeight() && !fitsHeight) {
                    cursorLayoutParams.topMargin = canvasHeight - cursorLayout.getHeight();
                    cursorLayoutParams.bottomMargin = -cursorLayout.getHeight();
                }
                cursorLayout.setLayoutParams(cursorLayoutParams);
                cursorLayout.invalidate();
                // atEdgeX is false in two cases: the view is at its left origin and the cursor is
                // below the right limit, or the frame fits and the cursor is past the limit.
                // Otherwise it is true unless the cursor lies strictly between 1 and the limit.
                // Example with limit 960: a cursor at 500 on a scrolled view gives false, and one
                // at 0 on a scrolled view gives true.
                boolean atEdgeX = (atLeft && cursorLayout.getLeft() < canvasWidth - cursorLayout.getWidth())
                        || (fitsWidth && cursorLayout.getLeft() > canvasWidth - cursorLayout.getWidth())
                        ? false
                        : !(cursorLayout.getLeft() > 1 && cursorLayout.getLeft() < canvasWidth - cursorLayout.getWidth());
                boolean atEdgeY = (atTop && cursorLayout.getTop() < canvasHeight - cursorLayout.getHeight())
                        || (fitsHeight && cursorLayout.getTop() > canvasHeight - cursorLayout.getHeight())
                        ? false
                        : !(cursorLayout.getTop() > 1 && cursorLayout.getTop() < canvasHeight - cursorLayout.getHeight());
                Logger.debug("calculateCursorPosition getRealMousePosX : " + currentCanvas.toScreenX(newLeft));
                // moved stays true only when the cursor sits at an edge on at least one axis;
                // moves in the interior report false.
                if (!atEdgeX && !atEdgeY) {
                    moved = false;
                }
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                cursorX = newLeft;
                cursorY = newTop;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                cursorView.setPressed(false);
                mouseButtonLayout.setPressed(false);
                mouseButtonLayout.setBackgroundResource(R.drawable.button_cursor_right);
                movedUp = false;
                movedDown = false;
                movedLeft = false;
                movedRight = false;
            }
        } else if (cursorView.isShown() && event.getPointerCount() == 2) {
            pointerDownPending = true;
            if (event.getAction() == 261) {
                cursorView.setPressed(true);
                mouseButtonLayout.setPressed(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                cursorView.setPressed(false);
                mouseButtonLayout.setPressed(false);
            }
        } else {
            mouseButtonLayout.setBackgroundResource(R.drawable.button_cursor_right);
        }
        return moved;
    }

    /**
     * Asks AuthManager to connect this agent's guid using the license key, group, user id, connect
     * mode and the given address. The server message goes into a local array that is then dropped;
     * errorCode is passed straight through to connect.
     */
    boolean connectSession(String ip, String port, String[] errorCode) {
        String[] serverMessage = new String[1];
        return AuthManager.getInstance().connect(guid, AppState.getInstance().settings.licenseKey, ip, port,
                GlobalState.connectMode, AppState.getInstance().settings.groupName,
                AppSession.getInstance().userInfo.userId, "0", serverMessage, errorCode);
    }

    /**
     * Mac agents get option and command key images in place of alt and Windows. Each key view gets
     * its own SpecialKeyTouchListener carrying its id. setupSpecialKeyboard calls this after
     * inflating, because the freshly inflated views have no listeners.
     */
    private void bindSpecialKeys() {
        int[] ids = {R.id.key_esc, R.id.key_f1, R.id.key_f2, R.id.key_f3, R.id.key_f4, R.id.key_f5, R.id.key_f6,
                R.id.key_f7, R.id.key_f8, R.id.key_f9, R.id.key_f10, R.id.key_f11, R.id.key_f12, R.id.key_tab,
                R.id.key_insert, R.id.key_home, R.id.key_pgup, R.id.key_prtsc, R.id.key_up, R.id.key_shift,
                R.id.key_del, R.id.key_end, R.id.key_pgdn, R.id.key_left, R.id.key_down, R.id.key_right,
                R.id.key_ctrl, R.id.key_win, R.id.key_alt, R.id.key_scroll, R.id.key_ctrl_right, R.id.key_enter};
        if (GlobalState.isMacAgent) {
            specialKeyboardLayout.findViewById(R.id.img_alt).setVisibility(View.GONE);
            specialKeyboardLayout.findViewById(R.id.img_option).setVisibility(View.VISIBLE);
            specialKeyboardLayout.findViewById(R.id.img_win).setVisibility(View.GONE);
            specialKeyboardLayout.findViewById(R.id.img_command).setVisibility(View.VISIBLE);
        } else {
            specialKeyboardLayout.findViewById(R.id.img_alt).setVisibility(View.VISIBLE);
            specialKeyboardLayout.findViewById(R.id.img_option).setVisibility(View.GONE);
            specialKeyboardLayout.findViewById(R.id.img_win).setVisibility(View.VISIBLE);
            specialKeyboardLayout.findViewById(R.id.img_command).setVisibility(View.GONE);
        }
        for (int i = 0; i < ids.length; i++) {
            int id = ids[i];
            specialKeyboardLayout.findViewById(id).setOnTouchListener(new SpecialKeyTouchListener(this, id));
        }
    }

    /**
     * Advances videoQuality by one and wraps past 10 back to 1: 9 gives 10, and 10 gives 1.
     */
    private int nextVideoQuality() {
        this.videoQuality++;
        if (this.videoQuality > 10) {
            this.videoQuality = 1;
        }
        int value = this.videoQuality;
        Logger.debug("-------------------------------- getIncreaseVideoQulity : " + value);
        return value;
    }

    private void touchActivity() {
        resetIdleTime();
    }

    /**
     * Saves the canvas capture and shows a success toast. An IOException is printed, and no toast
     * appears.
     */
    private void captureScreen() {
        try {
            currentCanvas.saveCapture();
            showToast(getString(R.string.msg_screen_capture_success), 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * In HXGL mode the file path and a ScreenshotSaveCallback are handed to the GL canvas.
     * Otherwise the shared frame bitmap is written as a quality-100 JPEG, and
     * ScreenshotUtil.notifySaved runs only when compress reports success. The finally block closes
     * and clears screenshotStream when it is open, including after the catch block returns.
     */
    @SuppressLint("NewApi")
    final void saveScreenshot() {
        String path = ScreenshotUtil.createFilePath();
        try {
            if (AppSession.getInstance().options.isHxglMode()) {
                ((ScreenCanvasHXGLSurfaceEx) currentCanvas).captureToFile(path, new ScreenshotSaveCallback(this));
            } else {
                screenshotStream = new FileOutputStream(path);
                if (AppState.getInstance().frameBitmap.compress(Bitmap.CompressFormat.JPEG, 100, screenshotStream)) {
                    ScreenshotUtil.notifySaved(this, path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            if (screenshotStream != null) {
                try {
                    screenshotStream.close();
                } catch (IOException e) {}
                screenshotStream = null;
            }
        }
    }

    /**
     * notifyForDescendants is true, so changes under that settings URI are reported as well.
     */
    private void registerRotationObserver() {
        getContentResolver().registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), true,
                rotationObserver);
    }

    private void unregisterRotationObserver() {
        getContentResolver().unregisterContentObserver(rotationObserver);
    }

    private static void emptyStep() {}

    /**
     * Starts idle checking only when the lock timeout is positive. In auto mode on a
     * lock-restricted agent it only shows a toast. Otherwise it stamps lastActivityTime and
     * schedules IdleCheckTask to run immediately and then every 10 seconds, passing the timeout,
     * the mode and the time this call began.
     */
    final void startIdleCheck() {
        long startTime = System.currentTimeMillis();
        long lockTimeout = AppState.getInstance().settings.screenLockTimeout;
        String lockMode = AppState.getInstance().settings.screenLockMode;
        if (lockTimeout > 0L) {
            if (agentInfo.isLockRestricted() && LOCK_MODE_AUTO.equals(lockMode)) {
                showToast(getString(R.string.screen_lock_auto_cannot_use), 1);
            } else {
                lastActivityTime = System.currentTimeMillis();
                idleTimer = new Timer();
                idleTimer.schedule(new IdleCheckTask(this, lockTimeout, lockMode, startTime), 0L, 10000L);
            }
        }
    }

    final void cancelIdleTimer() {
        if (idleTimer != null) {
            idleTimer.cancel();
        }
    }

    /**
     * Cancels the idle timer first so no further checks run. Then it signals startHandler (auto
     * mode, agent not restricted), shows a toast (auto mode, restricted agent), or closes the
     * session (any other mode).
     */
    void handleScreenLock() {
        cancelIdleTimer();
        if (LOCK_MODE_AUTO.equals(AppState.getInstance().settings.screenLockMode)) {
            if (agentInfo.isLockRestricted()) {
                showToast(getString(R.string.screen_lock_auto_cannot_use), 1);
            } else {
                startHandler.sendEmptyMessage(0);
            }
        } else {
            scheduleClose();
        }
    }

    void startConnectThread() {
        new Thread(new ConnectRunnable(this)).start();
    }

    /**
     * Initialises a 1920x1080, depth-16 surface on the GL canvas, then reads a socket stream into
     * buffer and passes each chunk to decodeFrame as it arrives. The loop ends when read returns a
     * negative count, and the socket is then closed. GlobalState.isStreaming is set before reading
     * starts, and isConnected reports that flag.
     */
    private void streamFromServer() throws IOException {
        InetAddress address = InetAddress.getByName("172.16.104.19");
        Socket socket = new Socket(address, 4200);
        socket.setReuseAddress(true);
        BufferedInputStream stream = new BufferedInputStream(socket.getInputStream());
        hxglCanvas.initSurface(1920, 1080, 16);
        GlobalState.isStreaming = true;
        while (true) {
            int read = stream.read(buffer, 0, bufferSize);
            if (read < 0) {
                break;
            }
            hxglCanvas.decodeFrame(buffer, read);
        }
        socket.close();
    }

    private void startLogoff() {
        new Thread(new LogoffRunnable(this)).start();
    }

    private void startReboot() {
        new Thread(new RebootRunnable(this)).start();
    }

    private void startRemoteClose() {
        new Thread(new RemoteCloseRunnable(this)).start();
    }

    /**
     * Records the session status text and time, plus the agent's name, local IP and MAC, in
     * AppState.sessionInfo; startSession writes the same fields.
     */
    private void fillSessionInfo() {
        AppState.getInstance().sessionInfo.status = "In Remote Control";
        AppState.getInstance().sessionInfo.statusTime = GlobalState.getCurrentTime();
        AppState.getInstance().sessionInfo.startTime = System.currentTimeMillis();
        AppState.getInstance().sessionInfo.agentName = agentInfo.agentName;
        AppState.getInstance().sessionInfo.agentIp = agentInfo.localIp;
        AppState.getInstance().sessionInfo.agentMac = agentInfo.macAddr;
    }

    /**
     * The streaming flag serves as the connection test in onCreate and onPause.
     */
    private static boolean isConnected() {
        return GlobalState.isStreaming;
    }

    private void startSessionWorker() {
        new InitThread(this).start();
    }

    /**
     * Brings a connected session up in a fixed order. It records session info, clears the
     * connecting flag, copies the bitmap geometry from GlobalState, requests a screenshot, starts
     * idle checking, signals the session handler and queues a canvas refresh 500 ms out. Stored
     * resolution settings may then block for 500 ms before the rotation observer, auto-fit and
     * SessionStartThread start. sessionStarting is cleared last, so taps are ignored until all of
     * this has run.
     */
    void startSession() {
        AppState.getInstance().sessionInfo.status = "In Remote Control";
        AppState.getInstance().sessionInfo.statusTime = GlobalState.getCurrentTime();
        AppState.getInstance().sessionInfo.startTime = System.currentTimeMillis();
        AppState.getInstance().sessionInfo.agentName = agentInfo.agentName;
        AppState.getInstance().sessionInfo.agentIp = agentInfo.localIp;
        AppState.getInstance().sessionInfo.agentMac = agentInfo.macAddr;
        GlobalState.isConnectingSession = false;
        bitmapDepth = GlobalState.bitmapDepth;
        bitmapType = GlobalState.bitmapType;
        bitmapWidth = GlobalState.bitmapWidth;
        bitmapHeight = GlobalState.bitmapHeight;
        AppState.getInstance().canvas.requestScreenshot();
        startIdleCheck();
        sessionHandler.sendEmptyMessage(0);
        Message.obtain(messageHandler, MSG_REFRESH_CANVAS, 500, 0).sendToTarget();
        GlobalState.soundOn = false;
        loadSessionSettings();
        getContentResolver().registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), true,
                rotationObserver);
        if (AppSession.getInstance().options.isAutoFitOn()) {
            currentCanvas.setAutoFit(true);
        }
        new SessionStartThread(this).start();
        menuBar.setQuickmenuVisible(true);
        if (QuickMenuPreferences.getInstance(this, guid).isEnabled()) {
            showQuickMenu();
        }
        sessionStarting = false;
    }

    /**
     * When ResolutionPreferences for this guid has its guid flag set, the current resolution is
     * saved through AgentStatus, the stored width, height and color bits are sent to the canvas,
     * and the thread sleeps 500 ms. In either case GlobalState.savedWidth and savedHeight become
     * the size recoverResolution restores. Returns true in every case.
     */
    final boolean loadSessionSettings() {
        ResolutionPreferences.Settings2 resolutionInfo = ResolutionPreferences.load(this, guid);
        if (resolutionInfo.guid) {
            AgentStatus.saveResolution(GlobalState.resolutionWidth, GlobalState.resolutionHeight,
                    GlobalState.resolutionDepth);
            remoteWidth = resolutionInfo.width;
            remoteHeight = resolutionInfo.height;
            remoteDensity = resolutionInfo.colorBit;
            AppState.getInstance().canvas.sendResolutionWith(remoteWidth, remoteHeight, remoteDensity);
            try {
                Thread.sleep(500L);
            } catch (Exception e) {}
        }
        recoverX = GlobalState.savedWidth;
        recoverY = GlobalState.savedHeight;
        return true;
    }

    /**
     * Requests dialog 1 only on the first call; after that, only once hideLoadingDialog has
     * cleared loadingShown.
     */
    private void showLoadingOnce() {
        if (!loadingShown) {
            showDialog(1);
        }
        loadingShown = true;
    }

    private static void emptyHook() {}

    private boolean isPaused() {
        return paused;
    }

    private void startLoadingThread() {
        new LoadingThread(this).start();
    }

    void sendHideButtons() {
        Message.obtain(messageHandler, MSG_HIDE_SCROLL_BUTTONS).sendToTarget();
    }

    private static void emptyAction() {}

    private void startRetryThread() {
        new RetryThread(this).start();
    }

    /**
     * Announces the close with 200/8 on the stream and control channels, waits one second,
     * releases the session and shared state, and ends the process with System.exit(0).
     * handlePendingAction performs the same steps inline when pendingAppExit is set.
     */
    private void forceCloseApp() {
        Logger.debug("forceCloseApp1");
        if (AppState.getInstance().streamChannel != null) {
            AppState.getInstance().streamChannel.send(200, 8);
        }
        Logger.debug("forceCloseApp2");
        if (AppState.getInstance().controlChannel != null) {
            AppState.getInstance().controlChannel.send(200, 8);
        }
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        releaseRemote();
        releaseResources();
        sessionActive = false;
        cancelIdleTimer();
        finish();
        System.exit(0);
    }

    /**
     * Stopping the manager and setting the field to null makes a second call do nothing.
     */
    final void releaseRemote() {
        if (sessionManager != null) {
            sessionManager.stop();
            sessionManager = null;
        }
    }

    private void startReleaseThread() {
        new ReleaseThread(this).start();
    }

    /**
     * Same release and exit as forceCloseApp, without notifying the channels or waiting.
     */
    private void exitApp() {
        releaseRemote();
        releaseResources();
        sessionActive = false;
        cancelIdleTimer();
        finish();
        System.exit(0);
    }

    /**
     * Only the width is compared. Example: with a saved 1920x1080 and a current width of 1280, the
     * saved size is sent with the current color bits, a progress message appears, the change time
     * is stamped and RecoverThread starts. If the width already equals recoverX, nothing is sent
     * even when the heights differ. Returns false in every case.
     */
    private boolean recoverResolution() {
        Logger.debug("recoverResolution : " + recoverX + " / " + (int) GlobalState.resolutionWidth);
        if (GlobalState.resolutionWidth != recoverX) {
            currentCanvas.sendResolutionWith(recoverX, recoverY, GlobalState.colorBits);
            showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
            GlobalState.resolutionChangeTime = System.currentTimeMillis();
            new RecoverThread(this).start();
            short autoResolutionMode = GlobalState.autoResolutionMode;
        }
        return false;
    }

    private void startWaitThread() {
        new WaitThread(this).start();
    }

    /**
     * The close goes through messageHandler, so closeConnection runs on the handler's thread after
     * the 1.5-second sleep in the MSG_CLOSE_CONNECTION case.
     */
    final void scheduleClose() {
        Message.obtain(messageHandler, MSG_CLOSE_CONNECTION).sendToTarget();
    }

    private void startRecoverThread() {
        new RecoverThread(this).start();
    }

    final void scheduleForceCloseConnection() {
        Message.obtain(messageHandler, MSG_FORCE_CLOSE).sendToTarget();
    }

    /**
     * Synchronized and guarded by sessionActive and forceClosing, so calls made during or after a
     * run do nothing while sessionActive stays false. A NullPointerException from hiding or
     * releasing the canvas marks the canvas missing, and the teardown then ends with
     * restartApplication instead of the agent list. Unlike closeConnection, it does not restore
     * the resolution, waits 500 ms instead of 1000, and releases shared resources before the
     * remote session.
     */
    final synchronized void forceCloseConnection() {
        boolean canvasMissing = false;
        Logger.debug("forceCloseConnection");
        if (sessionActive && !forceClosing && AppState.getInstance() != null) {
            forceClosing = true;
            sessionActive = false;
            new ForceCloseThread(this).start();
            try {
                hideCanvas();
                currentCanvas.release();
            } catch (NullPointerException e) {
                canvasMissing = true;
            }
            Logger.debug("forceCloseConnection2");
            if (AppState.getInstance().streamChannel != null) {
                AppState.getInstance().streamChannel.send(200, 8);
            }
            Logger.debug("forceCloseConnection3");
            if (AppState.getInstance().controlChannel != null) {
                AppState.getInstance().controlChannel.send(200, 8);
            }
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            releaseResources();
            releaseRemote();
            cancelIdleTimer();
            System.gc();
            if (canvasMissing) {
                restartApplication();
            } else {
                returnToList(appContext);
                finish();
            }
            forceClosing = false;
        }
    }

    private void hideCanvas() {
        Message.obtain(messageHandler, MSG_HIDE_CANVAS).sendToTarget();
    }

    /**
     * Tears down without checking sessionActive. It restores the resolution, releases the AppState
     * canvas, waits 500 ms, and releases the session and resources. It then moves the task to the
     * back, finishes and kills its own process. If the canvas is missing (NullPointerException),
     * it restarts the application instead.
     */
    private void exitProcess() {
        boolean canvasMissing = false;
        sessionActive = false;
        recoverResolution();
        try {
            AppState.getInstance().canvas.release();
        } catch (NullPointerException e) {
            canvasMissing = true;
        }
        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        releaseRemote();
        releaseResources();
        cancelIdleTimer();
        if (canvasMissing) {
            restartApplication();
        } else {
            moveTaskToBack(true);
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Hides the progress and returns to the list. closeConnection and eventDelivery event 16 end
     * here.
     */
    private void exitToAgentList() {
        System.gc();
        hideProgressHandler();
        returnToList(appContext);
        finish();
    }

    /**
     * Releases both canvases and clears the shared state: the streaming and connecting flags, the
     * frame bitmap (recycled first), the source pixels, the AppState canvas, activity, listener
     * and channel references, the screen info and the monitor state. Callers send their final
     * channel messages before calling this, because the channel references are nulled here.
     * wheelPane and remoteMenuPane must still be bound, since their canvases are reset without a
     * null check.
     */
    final void releaseResources() {
        hideMenuDelayed();
        if (surfaceCanvas != null) {
            surfaceCanvas.release();
            surfaceCanvas = null;
        }
        if (hxglCanvas != null) {
            hxglCanvas.release();
            hxglCanvas = null;
        }
        wheelPane.setCanvas(null);
        remoteMenuPane.setCanvas(null);
        GlobalState.isConnectingSession = false;
        GlobalState.isStreaming = false;
        GlobalState.connectionStep = 0;
        if (AppState.getInstance().frameBitmap != null) {
            AppState.getInstance().frameBitmap.recycle();
            AppState.getInstance().frameBitmap = null;
        }
        GlobalState.sourceBitmapPixels = null;
        AppState.getInstance().canvas = null;
        AppState.getInstance().canvasActivity = null;
        AppState.getInstance().canvasListener = null;
        AppState.getInstance().sessionChannel = null;
        AppState.getInstance().controlChannel = null;
        AppState.getInstance().streamChannel = null;
        GlobalState.screenReady = false;
        AppState.getInstance().screenInfo = null;
        GlobalState.monitorIndex = 0;
        GlobalState.monitorLockOn = false;
        // Below API 23, the auto-rotate value captured at creation is written back to the system
        // setting.
        if (Build.VERSION.SDK_INT < 23) {
            Settings.System.putInt(getContentResolver(), "accelerometer_rotation", originalRotation);
        }
        getContentResolver().unregisterContentObserver(rotationObserver);
        sessionActive = false;
        GlobalState.idleCount = 0;
        AppState.getInstance().currentActivity = null;
    }

    final void showErrorDialog() {
        Message.obtain(messageHandler, MSG_SHOW_ERROR).sendToTarget();
    }

    private boolean isRunning() {
        return sessionActive;
    }

    /**
     * Same mapping as the MSG_HANDLE_ERROR_CODE case, but run on the calling thread. Returns false
     * in every case.
     */
    private boolean handleErrorCode() {
        if (GlobalState.connectErrorCode == 90503) {
            if (AuthManager.getInstance().takeoverAllowed) {
                GlobalState.errorCode = 310;
                showErrorDialog();
            } else {
                showDialogMessage(getString(R.string.cmderr_already_remote_control));
            }
        } else if (GlobalState.connectErrorCode == 90509) {
            showMessage(null, getString(R.string.cmderr_not_allowed_ip_address), R.string.common_ok, 1);
        } else if (GlobalState.connectErrorCode == 213) {
            GlobalState.errorCode = 213;
            agentInfo.connectStatus = 0;
            showErrorDialog();
        } else if (GlobalState.connectErrorCode == 90502) {
            GlobalState.errorCode = 90502;
            agentInfo.connectStatus = 0;
            showErrorDialog();
        } else if (GlobalState.connectErrorCode == 90100) {
            GlobalState.errorCode = 90100;
            showErrorDialog();
        }
        GlobalState.connectErrorCode = 0;
        return false;
    }

    /**
     * Sends empty message 0 to hideMenuHandler with no delay.
     */
    private void hideMenuDelayed() {
        hideMenuHandler.sendEmptyMessage(0);
    }

    /**
     * Ignores calls within one second of the last toggle. Example: after a toggle at 0 ms, a call
     * at 600 ms is dropped and one at 1200 ms toggles again.
     */
    void toggleSoftKeyboard() {
        if (System.currentTimeMillis() - lastToggleTime > 1000L) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            lastToggleTime = System.currentTimeMillis();
        }
    }

    /**
     * Clears the connect error code and discards the menu pane; remoteMenuPane must be bound again
     * before any later use.
     */
    private void clearMenu() {
        GlobalState.connectErrorCode = 0;
        remoteMenuPane.removeAllViews();
        remoteMenuPane = null;
        System.gc();
    }

    private void toggleMenuPane() {
        if (remoteMenuPane.getVisibility() == View.VISIBLE) {
            remoteMenuPane.setVisibility(View.INVISIBLE);
            scrollPane.setVisibility(View.INVISIBLE);
        } else {
            showMenuBar();
        }
    }

    private EditText getInputText() {
        return textInput;
    }

    /**
     * Replaces the display-based size from readDisplaySize with the canvas view's measured size.
     */
    void updateCanvasSize() {
        if (currentCanvas != null && currentCanvas instanceof View) {
            canvasWidth = ((View) currentCanvas).getWidth();
            canvasHeight = ((View) currentCanvas).getHeight();
        }
    }

    /**
     * Uses the default display's size rather than the canvas view's size.
     */
    private void readDisplaySize() {
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        canvasWidth = display.getWidth();
        canvasHeight = display.getHeight();
    }

    // Returns the top of the special keyboard row that holds the given key.
    private int getKeyRowTop(int id, int itemHeight) {
        // The portrait arrays list the five rows of the phone portrait keyboard from top to
        // bottom; the land arrays list the three rows used otherwise.
        int[] firstRowKeys = {R.id.key_esc, R.id.key_f1, R.id.key_f2, R.id.key_f3, R.id.key_f4, R.id.key_f5,
                R.id.key_f6};
        int[] secondRowKeys = {R.id.key_f7, R.id.key_f8, R.id.key_f9, R.id.key_f10, R.id.key_f11, R.id.key_f12};
        int[] thirdRowKeys = {R.id.key_tab, R.id.key_insert, R.id.key_home, R.id.key_pgup, R.id.key_prtsc,
                R.id.key_enter};
        int[] fourthRowKeys = {R.id.key_shift, R.id.key_del, R.id.key_end, R.id.key_pgdn, R.id.key_up};
        int[] fifthRowKeys = {R.id.key_ctrl, R.id.key_win, R.id.key_alt, R.id.key_scroll, R.id.key_ctrl_right,
                R.id.key_left, R.id.key_down, R.id.key_right};
        int[] landPart1 = {R.id.key_esc, R.id.key_f1, R.id.key_f2, R.id.key_f3, R.id.key_f4, R.id.key_f5,
                R.id.key_f6, R.id.key_insert, R.id.key_del, R.id.key_home, R.id.key_pgup};
        int[] landPart2 = {R.id.key_f7, R.id.key_f8, R.id.key_f9, R.id.key_f10, R.id.key_f11, R.id.key_f12,
                R.id.key_enter, R.id.key_up, R.id.key_end, R.id.key_pgdn};
        int[] landPart3 = {R.id.key_tab, R.id.key_shift, R.id.key_ctrl, R.id.key_win, R.id.key_alt,
                R.id.key_ctrl_right, R.id.key_scroll, R.id.key_left, R.id.key_down, R.id.key_right, R.id.key_prtsc};
        // On tablets only the order of scroll and right ctrl in the third landscape row differs,
        // so the lookup gives the same results.
        if (DeviceUtils.isTablet(this)) {
            landPart1 = new int[]{R.id.key_esc, R.id.key_f1, R.id.key_f2, R.id.key_f3, R.id.key_f4, R.id.key_f5,
                    R.id.key_f6, R.id.key_insert, R.id.key_del, R.id.key_home, R.id.key_pgup};
            landPart2 = new int[]{R.id.key_f7, R.id.key_f8, R.id.key_f9, R.id.key_f10, R.id.key_f11, R.id.key_f12,
                    R.id.key_enter, R.id.key_up, R.id.key_end, R.id.key_pgdn};
            landPart3 = new int[]{R.id.key_tab, R.id.key_shift, R.id.key_ctrl, R.id.key_win, R.id.key_alt,
                    R.id.key_scroll, R.id.key_ctrl_right, R.id.key_left, R.id.key_down, R.id.key_right,
                    R.id.key_prtsc};
        }
        // Phones in portrait use five rows; everything else uses three. Each row takes itemHeight
        // plus a 4 dp gap, counted upward from canvasHeight. Example: with canvasHeight 1920,
        // itemHeight 100 and 4 dp = 12 px, the first portrait row starts at 1920 - 112*5 = 1360
        // and the fifth at 1808. An id in no row returns 0.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                && !DeviceUtils.isTablet(this)) {
            // The loop bounds are literals equal to each array's length (7, 6, 6, 5 and 8 here;
            // 11, 10 and 11 below). Changing a row means changing its bound too.
            for (int i = 0; i < 7; i++) {
                if (firstRowKeys[i] == id) {
                    return canvasHeight - (DeviceUtils.dpToPx(this, 4.0F) + itemHeight) * 5;
                }
            }
            for (int i = 0; i < 6; i++) {
                if (secondRowKeys[i] == id) {
                    return canvasHeight - (DeviceUtils.dpToPx(this, 4.0F) + itemHeight) * 4;
                }
            }
            for (int i = 0; i < 6; i++) {
                if (thirdRowKeys[i] == id) {
                    return canvasHeight - (DeviceUtils.dpToPx(this, 4.0F) + itemHeight) * 3;
                }
            }
            for (int i = 0; i < 5; i++) {
                if (fourthRowKeys[i] == id) {
                    return canvasHeight - (DeviceUtils.dpToPx(this, 4.0F) + itemHeight) * 2;
                }
            }
            for (int i = 0; i < 8; i++) {
                if (fifthRowKeys[i] == id) {
                    return canvasHeight - (DeviceUtils.dpToPx(this, 4.0F) + itemHeight);
                }
            }
        } else {
            for (int i = 0; i < 11; i++) {
                if (landPart1[i] == id) {
                    return canvasHeight - (DeviceUtils.dpToPx(this, 4.0F) + itemHeight) * 3;
                }
            }
            for (int i = 0; i < 10; i++) {
                if (landPart2[i] == id) {
                    return canvasHeight - (DeviceUtils.dpToPx(this, 4.0F) + itemHeight) * 2;
                }
            }
            for (int i = 0; i < 11; i++) {
                if (landPart3[i] == id) {
                    return canvasHeight - (DeviceUtils.dpToPx(this, 4.0F) + itemHeight);
                }
            }
        }
        return 0;
    }

    /**
     * Adds up each frame's duration: frames of 100, 100 and 200 ms give 400.
     */
    private static int totalAnimationDuration(AnimationDrawable animationDrawable) {
        int duration = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            duration += animationDrawable.getDuration(i);
        }
        return duration;
    }

    /**
     * Commands 0 to 6 map to the logoff, restart, remote close, end session, shutdown, disconnect
     * and resolution-restriction texts. Any other value gives an empty string.
     */
    private String getCommandMessage(short command) {
        String message = "";
        switch (command) {
            case 0:
                message = getString(R.string.msg_logoff);
                break;
            case 1:
                message = getString(R.string.msg_restart);
                break;
            case 2:
                message = getString(R.string.msg_remoteclose);
                break;
            case 3:
                message = getString(R.string.msg_endsession);
                break;
            case 4:
                message = getString(R.string.msg_shotdown);
                break;
            case 5:
                message = getString(R.string.msg_menu_disconnect);
                break;
            case 6:
                message = getString(R.string.msg_display_resolution_restriction);
                break;
            default:
                break;
        }
        return message;
    }

    void openMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("BACKPAGE", "true");
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    /**
     * In cursor mode the event is moved to the cursor view's top-left before the normal touch
     * handling, so the remote side acts at the cursor rather than at the finger.
     */
    void forwardTouchEvent(MotionEvent event) {
        if (cursorView.isShown()) {
            event.setLocation(cursorView.getLeft(), cursorView.getTop());
        }
        onTouchEvent(event);
    }

    void bindWindowButtons(ViewGroup panel) {
        panel.findViewById(R.id.btn_window_close).setOnClickListener(windowClickListener);
        panel.findViewById(R.id.btn_window_min).setOnClickListener(windowClickListener);
        panel.findViewById(R.id.btn_window_max).setOnClickListener(windowClickListener);
        panel.findViewById(R.id.btn_window_change).setOnClickListener(windowClickListener);
        panel.findViewById(R.id.btn_desktop_move).setOnClickListener(windowClickListener);
    }

    /**
     * Same re-centring as onConfigurationChanged performs; it is skipped until the cursor views
     * are bound.
     */
    void resetCursorCenter() {
        readDisplaySize();
        if (cursorLayoutParams != null && cursorLayout != null) {
            cursorLayoutParams.leftMargin = canvasWidth / 2;
            cursorLayoutParams.topMargin = canvasHeight / 2;
            cursorLayout.setLayoutParams(cursorLayoutParams);
            cursorLayout.invalidate();
        }
    }

    private boolean isCursorShown() {
        return cursorView.isShown();
    }

    /**
     * Scrolls the menu bar to (1, 0). Rendering resumes only outside HXGL mode, in line with
     * onConfigurationChanged, which pauses only outside it.
     */
    final void resetCanvasPosition() {
        menuBar.scrollTo(1, 0);
        if (!AppSession.getInstance().options.isHxglMode()) {
            currentCanvas.resumeRendering();
        }
    }

    /**
     * Saves at once when both storage permissions are granted. Otherwise it requests both under
     * code 1, and onRequestPermissionsResult saves when both come back granted.
     */
    void requestStoragePermission() {
        if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0
                && checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == 0) {
            saveScreenshot();
        } else {
            shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE");
            shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE");
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        }
    }

    /**
     * A NullPointerException is reported to Crashlytics and logged, and leftInset keeps its
     * previous value.
     */
    final void updateLeftInset() {
        try {
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            leftInset = rect.left;
        } catch (NullPointerException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Logger.trace(e);
        }
    }

    /**
     * Puts the keyboard back to TYPE_UNIT_CODE, clears the typed text and resets the menu pane.
     */
    private void hideInputView() {
        keyboardInput.setType(keyboardInput.TYPE_UNIT_CODE);
        textInput.resetInput();
        remoteMenuPane.reset();
    }

    /**
     * Asks PermissionCheck about the current login type. startSessionManager loads quick-menu
     * items only when this returns true.
     */
    static boolean isStoragePermitted() {
        return PermissionCheck.isPermitted(AppSession.getInstance().appProperty.loginType());
    }

    private boolean isConnectThreadAlive() {
        return connectThread != null && connectThread.isAlive();
    }

    /**
     * Connection info and the last four commands are bound unconditionally. Process info is
     * removed for Mac agents. System info is bound only for non-Mac agents while sound quality is
     * off.
     */
    void bindInfoButtons(ViewGroup panel) {
        panel.findViewById(R.id.btn_connection_info).setOnClickListener(infoClickListener);
        View processInfo = panel.findViewById(R.id.btn_process_info);
        if (GlobalState.isMacAgent) {
            processInfo.setVisibility(View.GONE);
            panel.findViewById(R.id.process_info_line).setVisibility(View.GONE);
        } else {
            processInfo.setOnClickListener(infoClickListener);
        }
        View systemInfo = panel.findViewById(R.id.btn_system_info);
        if (!GlobalState.isMacAgent && !GlobalState.soundQualityOn) {
            systemInfo.setOnClickListener(infoClickListener);
        } else {
            systemInfo.setVisibility(View.GONE);
            panel.findViewById(R.id.system_info_line).setVisibility(View.GONE);
        }
        panel.findViewById(R.id.btn_program_execution).setOnClickListener(infoClickListener);
        panel.findViewById(R.id.btn_pc_logoff).setOnClickListener(infoClickListener);
        panel.findViewById(R.id.btn_pc_reboot).setOnClickListener(infoClickListener);
        panel.findViewById(R.id.btn_pc_shutdown).setOnClickListener(infoClickListener);
    }

    /**
     * Removes every colon: "AA:BB:CC" becomes "AABBCC". Null or empty input gives "".
     */
    private static String stripColons(String value) {
        return value != null && value.length() > 0 ? value.replace(":", "") : "";
    }

    /**
     * The first eight shortcuts must exist in the panel. Win+E, Win+R, Ctrl+Space and Cmd+Space
     * are bound only when the inflated panel contains them.
     */
    void bindKeyButtons(ViewGroup panel) {
        panel.findViewById(R.id.btn_ctrl_alt_del).setOnClickListener(keyClickListener);
        panel.findViewById(R.id.btn_ctrl_c).setOnClickListener(keyClickListener);
        panel.findViewById(R.id.btn_ctrl_v).setOnClickListener(keyClickListener);
        panel.findViewById(R.id.btn_ctrl_x).setOnClickListener(keyClickListener);
        panel.findViewById(R.id.btn_ctrl_a).setOnClickListener(keyClickListener);
        panel.findViewById(R.id.btn_alt_f4).setOnClickListener(keyClickListener);
        panel.findViewById(R.id.btn_win_d).setOnClickListener(keyClickListener);
        panel.findViewById(R.id.btn_win_l).setOnClickListener(keyClickListener);
        View winE = panel.findViewById(R.id.btn_win_e);
        if (winE != null) {
            winE.setOnClickListener(keyClickListener);
        }
        View winR = panel.findViewById(R.id.btn_win_r);
        if (winR != null) {
            winR.setOnClickListener(keyClickListener);
        }
        View ctrlSpace = panel.findViewById(R.id.btn_ctrl_space);
        if (ctrlSpace != null) {
            ctrlSpace.setOnClickListener(keyClickListener);
        }
        View cmdSpace = panel.findViewById(R.id.btn_cmd_space);
        if (cmdSpace != null) {
            cmdSpace.setOnClickListener(keyClickListener);
        }
    }

    /**
     * The first label reads bitrate in HXGL mode and color quality otherwise. The resolution and
     * sound rows are removed for Mac agents; otherwise the sound toggle reflects soundQualityOn
     * and stays reachable through getSoundQualityToggle. The scroll-wheel toggle reflects
     * scrollWheelOn.
     */
    void bindQualityButtons(ViewGroup panel) {
        panel.findViewById(R.id.btn_control_quality).setOnClickListener(qualityClickListener);
        TextView controlSettingText = (TextView) panel.findViewById(R.id.txt_menu_setting_control);
        if (AppSession.getInstance().options.isHxglMode()) {
            controlSettingText.setText(R.string.menu_setting_control_bitrate);
        } else {
            controlSettingText.setText(R.string.menu_setting_color_quality);
        }
        panel.findViewById(R.id.btn_color_quality).setOnClickListener(qualityClickListener);
        panel.findViewById(R.id.btn_fps_quality).setOnClickListener(qualityClickListener);
        View btnResolutionQuality = panel.findViewById(R.id.btn_resolution_quality);
        if (GlobalState.isMacAgent) {
            btnResolutionQuality.setVisibility(View.GONE);
            panel.findViewById(R.id.resolution_quality_line).setVisibility(View.GONE);
        } else {
            btnResolutionQuality.setOnClickListener(qualityClickListener);
        }
        View btnSoundQuality = panel.findViewById(R.id.btn_sound_quality);
        soundQualityToggle = (ImageView) panel.findViewById(R.id.toggle_button_sound_quality);
        if (GlobalState.isMacAgent) {
            btnSoundQuality.setVisibility(View.GONE);
            panel.findViewById(R.id.sound_quality_line).setVisibility(View.GONE);
        } else {
            if (GlobalState.soundQualityOn) {
                soundQualityToggle.setBackgroundResource(R.drawable.btn_toggle_on);
            } else {
                soundQualityToggle.setBackgroundResource(R.drawable.btn_toggle_off);
            }
            soundQualityToggle.setOnClickListener(qualityClickListener);
        }
        View scrollWheelToggle = panel.findViewById(R.id.toggle_button_scroll_wheel);
        if (GlobalState.scrollWheelOn) {
            scrollWheelToggle.setBackgroundResource(R.drawable.btn_toggle_on);
        } else {
            scrollWheelToggle.setBackgroundResource(R.drawable.btn_toggle_off);
        }
        scrollWheelToggle.setOnClickListener(qualityClickListener);
        panel.findViewById(R.id.btn_show_guide).setOnClickListener(qualityClickListener);
    }

    /**
     * A null message, or one shorter than two characters, falls back to a fixed English text.
     */
    private void showUnexpectedError(String errorMessage) {
        showMessage(null, errorMessage == null || errorMessage.length() < 2 ? "Occur unexpected error!" : errorMessage,
                R.string.common_ok, 3);
    }

    /**
     * Replaces the special keyboard with the portrait or landscape layout and computes
     * cursorOffsetX from the maximum keyboard width. On tablets that width is chosen by comparing
     * canvasWidth with canvasHeight. Example: a 1920-pixel-wide canvas with a 1200-pixel limit
     * gives an offset of 360; the offset is 0 when the limit reaches the canvas width. Keys are
     * bound again afterwards because the views are new.
     */
    private void setupSpecialKeyboard(boolean portrait) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        specialKeyboardLayout.removeAllViews();
        View buttons = portrait ? inflater.inflate(R.layout.special_keyboard_port, null)
                : inflater.inflate(R.layout.special_keyboard_land, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        specialKeyboardLayout.addView(buttons, params);
        specialKeyboardLayout.setBackgroundResource(R.color.color15);
        int limit;
        if (DeviceUtils.isTablet(this)) {
            if (canvasWidth > canvasHeight) {
                limit = getResources().getDimensionPixelSize(R.dimen.special_keyboard_land_max_width);
            } else {
                limit = getResources().getDimensionPixelSize(R.dimen.special_keyboard_port_max_width);
            }
        } else {
            limit = getResources().getDimensionPixelSize(R.dimen.special_keyboard_max_width);
        }
        if (limit < canvasWidth) {
            cursorOffsetX = (canvasWidth - limit) / 2;
        } else {
            cursorOffsetX = 0;
        }
        bindSpecialKeys();
    }

    private void showNotice(String message) {
        showMessage(null, message, R.string.common_ok, 1);
    }

    /**
     * Sends message 0 to menuHandler after delay milliseconds. showKeyboard uses 0, and onResume
     * uses 1500 to bring the keyboard back.
     */
    private void postDelayedRefresh(int delay) {
        menuHandler.sendEmptyMessageDelayed(0, delay);
    }

    /**
     * 1 and 3 are event ids that eventDelivery handles: 1 dismisses the dialog and starts
     * ResumeRunnable, and 3 dismisses it and schedules a close.
     */
    private void showDialogMessage(String message) {
        showAlertDialog(null, message, 0, R.string.common_ok, 1, R.string.rv_cancel, 3);
    }

    /**
     * Event 15 falls into the default branch of eventDelivery, which dismisses the dialog and
     * hides the context popup.
     */
    private void showDialogResId(int resId) {
        showMessage(null, getResources().getString(resId), R.string.common_ok, 15);
    }

    /**
     * Asks the media scanner to index the file at path; ScanCompletedListener is notified when the
     * scan finishes.
     */
    private void openImage(String path) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        File file = new File(path);
        intent.setDataAndType(Uri.fromFile(file), "image/*");
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new ScanCompletedListener(this));
    }

    /**
     * Rebuilds the custom quick-menu list from the server, in response order, with indexes
     * starting at 1. A CodedException from the fetch propagates after the list has already been
     * cleared.
     */
    private static void addQuickMenuItems(String userId) throws CodedException {
        QuickMenuItem.clearCustom();
        int index = 1;
        for (QuickMenuItemResponse item
                : AgentService.fetchQuickMenus(userId).items) {
            QuickMenuItem.addCustom(item.menuItemId, item.programPath, item.programName, index);
            Logger.debug("Add user quickmenu item : " + item.programName + " / " + item.menuItemId + " / "
                    + item.programPath);
            index++;
        }
    }

    /**
     * Shows the menu bar and hides the right button, the menu pane and the shadow.
     * MenuUpAnimationListener is attached to the menu-up animation.
     */
    public final void showMenuBar() {
        rightButton.setVisibility(View.INVISIBLE);
        remoteMenuPane.setVisibility(View.INVISIBLE);
        menuBar.setVisibility(View.VISIBLE);
        rbtnShadow.setVisibility(View.INVISIBLE);
        Animation animationScrollLeft = AnimationUtils.loadAnimation(appContext, R.anim.scroll_left_in);
        Animation animationMenuUp = AnimationUtils.loadAnimation(appContext, R.anim.menu_up);
        menuBar.startAnimation(animationScrollLeft);
        menuBar.startAnimation(animationMenuUp);
        animationMenuUp.setAnimationListener(new MenuUpAnimationListener(this));
    }

    /**
     * Closes any context popup, then animates the bar away unless the right button is visible or
     * menuHiding is already set; menuHiding blocks repeat calls.
     */
    public final void hideMenuBar() {
        hideContextPopup();
        if (rightButton.getVisibility() != View.VISIBLE && !menuHiding) {
            menuHiding = true;
            toolbarShadow.setVisibility(View.INVISIBLE);
            menuBar.setVisibility(View.VISIBLE);
            Animation animationScrollLeft = AnimationUtils.loadAnimation(appContext, R.anim.scroll_left_out);
            Animation animationMenuDown = AnimationUtils.loadAnimation(appContext, R.anim.menu_down);
            menuBar.startAnimation(animationScrollLeft);
            menuBar.startAnimation(animationMenuDown);
            animationMenuDown.setAnimationListener(new MenuDownAnimationListener(this));
        }
    }

    public final void refreshKeyboard() {
        if (keyboardInput != null) {
            keyboardInput.refreshKeys();
        }
    }

    public final void resetKeyboard() {
        if (keyboardInput != null) {
            keyboardInput.clearKeys();
            keyboardInput.refreshKeys();
        }
    }

    public final short getKeyboardModifier() {
        return keyboardInput.getType();
    }

    public final void resetKeyboardModifier() {
        keyboardInput.setType((short) 1);
    }

    public final void clearTextInput() {
        if (textInput != null && textInput.getText().length() > 0) {
            textInput.setText("");
        }
    }

    public final void restartInput() {
        if (inputMethodManager != null) {
            inputMethodManager.restartInput(textInput);
        }
    }

    public final void hideMenus() {
        if (remoteMenuPane.getVisibility() == View.VISIBLE) {
            remoteMenuPane.setVisibility(View.INVISIBLE);
            scrollPane.setVisibility(View.INVISIBLE);
        }
        setSpecialKeyboardVisibility(View.INVISIBLE);
        hideMenuDelayed();
    }

    /**
     * Converts the cursor's on-screen margins to remote coordinates with toScreenX and toScreenY
     * and sends them through sendKeyPair.
     */
    public final void moveRemoteCursor() {
        currentCanvas.sendKeyPair(currentCanvas.toScreenX(cursorLayoutParams.leftMargin),
                currentCanvas.toScreenY(cursorLayoutParams.topMargin));
    }

    /**
     * Clears both the arrow row that showContextPopup fills and the popup itself. Does nothing
     * before those views are bound.
     */
    public final void hideContextPopup() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.pointLayout);
        if (layout != null && menuContextLayout != null) {
            layout.removeAllViews();
            menuContextLayout.removeAllViews();
            menuContextLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Zeroes the global idle count and stamps lastActivityTime. loadCancelled is cleared only when
     * the lock timeout is above 1.
     */
    public final void resetIdleTime() {
        GlobalState.idleCount = 0;
        if (AppState.getInstance().settings.screenLockTimeout > 1L) {
            loadCancelled = false;
        }
        lastActivityTime = System.currentTimeMillis();
    }

    /**
     * Unlike resetIdleTime, clears loadCancelled regardless of the timeout, then starts a new idle
     * check.
     */
    public final void restartIdleTimer() {
        resetIdleTime();
        loadCancelled = false;
        startIdleCheck();
    }

    public final View getScrollPane() {
        return scrollPane;
    }

    /**
     * Needs a running SessionManager, that is, after startSessionManager and before releaseRemote.
     */
    public final void requestSessionUpdate() {
        sessionManager.requestUpdate();
    }

    /**
     * Marks the session as connecting, then creates and starts a SessionManager with
     * sessionCallback. For a permitted, logged-in user it refills the custom quick-menu items from
     * the server on the calling thread. A failed fetch is logged and startup continues; InitThread
     * starts either way.
     */
    public final void startSessionManager() {
        GlobalState.isConnectingSession = true;
        connectionReady = false;
        sessionManager = SessionManager.create("0", sessionCallback);
        sessionManager.start();
        if (isStoragePermitted()) {
            try {
                if (PermissionCheck.isLoggedIn(AppSession.getInstance().appProperty.loginType())) {
                    String userId = AppSession.getInstance().userInfo.userId;
                    QuickMenuItem.clearCustom();
                    Iterator iterator = AgentService.fetchQuickMenus(userId).items.iterator();
                    int index = 1;
                    while (iterator.hasNext()) {
                        QuickMenuItemResponse item = (QuickMenuItemResponse) iterator.next();
                        QuickMenuItem.addCustom(item.menuItemId, item.programPath, item.programName, index);
                        Logger.debug("Add user quickmenu item : " + item.programName + " / " + item.menuItemId + " / "
                                + item.programPath);
                        index++;
                    }
                }
            } catch (CodedException e) {
                Logger.error("QuickMenu list query failed");
                Logger.exception(e);
            }
        }
        new InitThread(this).start();
    }

    public final void hideLoadingDialog() {
        hideProgressHandler();
        loadingShown = false;
    }

    /**
     * launchingActivity stops onPause from doing its pause work while the guide is in front.
     */
    public final void showGuide() {
        launchingActivity = true;
        startActivity(new Intent(appContext, GuideBoardActivity.class));
    }

    /**
     * Opens the quick menu for this agent's guid and sets launchingActivity, as showGuide does.
     */
    public final void showQuickMenu() {
        launchingActivity = true;
        Intent intent = new Intent(this, QuickMenuActivity.class);
        intent.putExtra("extra_guid", guid);
        startActivity(intent);
    }

    /**
     * Refreshes the input timestamps and, when the scroll-wheel option is on, shows the page
     * buttons and the wheel. The menu timestamp is updated only while the menu pane is hidden.
     */
    public final void showScrollButtons() {
        if (remoteMenuPane.getVisibility() != View.VISIBLE) {
            lastMenuTouchTime = System.currentTimeMillis();
        }
        lastInputTime = System.currentTimeMillis();
        if (GlobalState.scrollWheelOn) {
            pageUpButton.setVisibility(View.VISIBLE);
            pageDownButton.setVisibility(View.VISIBLE);
            wheelPane.setVisibility(View.VISIBLE);
        }
    }

    /** The pane switched between touch and cursor mode: the mouse button and the guide follow. */
    public final void setCursorMode(boolean cursor) {
        // inputMode and guideMode become 1 in cursor mode and 0 in touch mode.
        GlobalState.inputMode = cursor ? 1 : 0;
        GlobalState.guideMode = GlobalState.inputMode;
        mouseButtonLayout.setVisibility(cursor ? View.VISIBLE : View.INVISIBLE);
    }

    public final void unlockTouch() {
        touchLocked = false;
    }

    /**
     * Under a lock on the AppState canvas object, which must be non-null, selects currentCanvas
     * again for the current mode and publishes it. It then binds the panes and text input to it
     * again and sets render mode 1. soundOn is saved and restored around the swap. The visibility
     * changes are posted as MSG_SWITCH_CANVAS.
     */
    public final void switchCanvas() {
        synchronized (AppState.getInstance().canvas) {
            boolean soundOn = GlobalState.soundOn;
            if (AppSession.getInstance().options.isHxglMode()) {
                currentCanvas = hxglCanvas;
            } else {
                currentCanvas = surfaceCanvas;
            }
            AppState.getInstance().canvas = currentCanvas;
            GlobalState.soundOn = soundOn;
            wheelPane.setCanvas(this);
            remoteMenuPane.setCanvas(this);
            textInput.setCanvas(keyboardInput);
            currentCanvas.setRenderMode(1);
        }
        Message.obtain(messageHandler, MSG_SWITCH_CANVAS).sendToTarget();
    }

    public final ImageView getSoundQualityToggle() {
        return soundQualityToggle;
    }

    public final int getLeftInset() {
        return leftInset;
    }

    /**
     * Posts MainLooperRunnable to the main looper, so it runs on the UI thread whichever thread
     * calls this.
     */
    public final void runOnMainLooper() {
        new Handler(Looper.getMainLooper()).post(new MainLooperRunnable(this));
    }

    /**
     * Counts as activity for the idle lock and stamps the last input time.
     */
    public final void onUserInput() {
        resetIdleTime();
        lastInputTime = System.currentTimeMillis();
    }

    /**
     * Handles dialog events by id. 1 and 3 resume or close after the dialog. 10, 11 and 12 restore
     * the resolution, then log off, reboot or close the remote side on a worker thread. 13 and 14
     * start an update, and 16 returns to the agent list. 21 retries the connection with
     * ReconnectThread. 22 marks the connection failed and starts SettingThread. 9001 returns to
     * the list, and any other id dismisses the dialog and hides the popup.
     */
    @Override
    public final void eventDelivery(int event) {
        Logger.info("eventDelivery event : " + event);
        switch (event) {
            case 1:
                if (dialog != null) {
                    dialog.dismiss();
                    new Thread(new ResumeRunnable(this)).start();
                }
                // The error code is cleared for events 1 and 3 whether or not a dialog was
                // showing.
                GlobalState.errorCode = 0;
                break;
            case 3:
                if (dialog != null) {
                    dialog.dismiss();
                    scheduleClose();
                }
                GlobalState.errorCode = 0;
                break;
            case 10:
                showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
                if (dialog != null) {
                    dialog.dismiss();
                }
                recoverResolution();
                startLogoff();
                break;
            case 11:
                if (dialog != null) {
                    dialog.dismiss();
                }
                recoverResolution();
                showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
                startReboot();
                break;
            case 12:
                if (dialog != null) {
                    dialog.dismiss();
                }
                recoverResolution();
                showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
                startRemoteClose();
                break;
            case 13:
                if (dialog != null) {
                    dialog.dismiss();
                }
                startUpdate();
                break;
            case 14:
                if (dialog != null) {
                    dialog.dismiss();
                }
                startUpdate();
                break;
            case 16:
                if (dialog != null) {
                    dialog.dismiss();
                }
                exitToAgentList();
                break;
            case 18:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case 21:
                exitPending = false;
                connectFailed = false;
                if (dialog != null) {
                    dialog.dismiss();
                }
                showProgressHandler();
                new ReconnectThread(this).start();
                break;
            case 22:
                forceClosing = false;
                connectFailed = true;
                startSettingThread();
                break;
            case 9001:
                if (dialog != null) {
                    dialog.dismiss();
                }
                returnToList(this);
                break;
            default:
                if (dialog != null) {
                    dialog.dismiss();
                }
                hideContextPopup();
                break;
        }
    }

    /**
     * menuHandler receives the view as the message's obj.
     */
    public final void postMenuMessage(View view) {
        Message message = Message.obtain();
        message.obj = view;
        menuHandler.sendMessage(message);
    }

    /**
     * Picks the confirm event for a command: 0 to 10, 1 to 11, 2 to 12, 3 to 13; 4 and 5 keep 14,
     * and any other value gives 15. The cancel label is paired with 15. Command 6 only shows its
     * message with event 18. The back key sends command 4, so confirming it leads to event 14 and
     * startUpdate.
     */
    public final void confirmRemoteCommand(short command) {
        int eventId = 14;
        switch (command) {
            case 0:
                eventId = 10;
                break;
            case 1:
                eventId = 11;
                break;
            case 2:
                eventId = 12;
                break;
            case 3:
                eventId = 13;
                break;
            case 4:
            case 5:
                break;
            case 6:
                showMessage(null, getCommandMessage(command), R.string.common_ok, 18);
                return;
            default:
                eventId = 15;
                break;
        }
        showAlertDialog(null, getCommandMessage(command), 0, R.string.common_ok, eventId, R.string.rv_cancel, 15);
    }

    /**
     * The waiting progress is shown before UpdateThread starts.
     */
    public final void startUpdate() {
        showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
        new UpdateThread(this).start();
    }

    public final void setSpecialKeyboardVisibility(int visibility) {
        if (specialKeyboardLayout != null) {
            specialKeyboardLayout.setVisibility(visibility);
        }
    }

    public final void setMouseButtonPressed(boolean pressed) {
        mouseButtonLayout.setPressed(pressed);
    }

    public final void startDisabledThread() {
        new DisabledThread(this).start();
    }

    public final void runCommand(String command) {
        new Thread(new TextThread(this, command)).start();
    }

    public final void setCursorPressed(boolean pressed) {
        cursorView.setPressed(pressed);
    }

    public final void startSettingThread() {
        new SettingThread(this).start();
    }

    public final void setScrollButtonsEnabled(boolean enabled) {
        pageUpButton.setEnabled(enabled);
        pageDownButton.setEnabled(enabled);
        wheelPane.setEnabled(enabled);
    }

    /**
     * Shows a failure toast. In auto-resolution mode 1 it also clears the saved size. It then
     * resizes the canvas to the current global bitmap geometry.
     */
    public final void onAutoResolutionFailed() {
        showToast(getString(R.string.msg_cannotautoresolution), 1);
        if (GlobalState.autoResolutionMode == 1) {
            GlobalState.savedWidth = 0;
            GlobalState.savedHeight = 0;
        }
        currentCanvas.setScreenSizeResize(GlobalState.bitmapWidth, GlobalState.bitmapHeight, GlobalState.bitmapDepth);
    }

    /**
     * Pauses surface rendering, re-centres the cursor on the new display size and rebuilds the
     * special keyboard for the new orientation. A visible progress is hidden and shown again.
     * Three runnables follow at 400, 700 and 1000 ms. The context popup is closed, since its
     * margins were computed from the old width.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (!AppSession.getInstance().options.isHxglMode()) {
            currentCanvas.pauseRendering();
        }
        super.onConfigurationChanged(newConfig);
        readDisplaySize();
        if (cursorLayoutParams != null && cursorLayout != null) {
            cursorLayoutParams.leftMargin = canvasWidth / 2;
            cursorLayoutParams.topMargin = canvasHeight / 2;
            cursorLayout.setLayoutParams(cursorLayoutParams);
            cursorLayout.invalidate();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setupSpecialKeyboard(true);
        } else {
            setupSpecialKeyboard(false);
        }
        if (isProgressShowing()) {
            hideProgressHandler();
            showProgressHandler();
        }
        messageHandler.postDelayed(new ConfigDelayRunnable1(this), 400L);
        messageHandler.postDelayed(new ConfigDelayRunnable2(this), 700L);
        hideContextPopup();
        messageHandler.postDelayed(new ConfigDelayRunnable3(this), 1000L);
    }

    /**
     * Sets up the window and session state, publishes the chosen canvas and this activity in
     * AppState, binds the views once (only while remoteMenuPane is null), and chooses a start
     * path. HXGL mode is fixed here from agentInfo.useVideoControlMode == 1, before the canvas is
     * chosen. A missing canvas finishes the activity without further setup.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        appContext = getApplicationContext();
        sessionStarting = true;
        System.gc();
        Logger.debug("ScreenCanvasActivity : onCreate");
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        getWindow().addFlags(128);
        gestureDetector = new GestureDetector(this);
        // guid is read before the layout is set, so later per-agent lookups (quick menu,
        // resolution settings, saved options) use it.
        guid = AppSession.getInstance().agentInfo.guid;
        Logger.debug("Starting ScreenCanvasActivity GUID:" + guid);
        setContentView(R.layout.canvas);
        hideTitle();
        hideShadowLine();
        Logger.debug("ScreenCanvasActivity : onCreate : step 0.5");
        AppState.getInstance().currentActivity = this;
        GlobalState.screenLockOn = false;
        agentInfo = AppSession.getInstance().agentInfo;
        AppSession.getInstance().options.setHxglMode(agentInfo.useVideoControlMode == 1);
        Analytics.INSTANCE.init(this);
        messageHandler = new ActivityHandler(this);
        // The receiver registered here is unregistered in onDestroy.
        networkMonitor = NetworkMonitor.register(this, networkListener);
        setProgressBarVisibility(true);
        hideProgressHandler();
        displayWidth = getWindowManager().getDefaultDisplay().getWidth();
        // The saved width and height start at 0 for each new screen.
        GlobalState.savedWidth = 0;
        GlobalState.savedHeight = 0;
        surfaceCanvas = (ScreenCanvasSurface) findViewById(R.id.canvasSurface);
        hxglCanvas = (ScreenCanvasHXGLSurfaceEx) findViewById(R.id.canvasHXGL);
        if (AppSession.getInstance().options.isHxglMode()) {
            currentCanvas = (ScreenCanvasHXGLSurfaceEx) findViewById(R.id.canvasHXGL);
            surfaceCanvas.setVisibility(View.INVISIBLE);
        } else {
            currentCanvas = (ScreenCanvasSurface) findViewById(R.id.canvasSurface);
            hxglCanvas.setVisibility(View.INVISIBLE);
        }
        if (currentCanvas == null) {
            Logger.debug("ScreenCanvasActivity : onCreate : canvas is null");
            finish();
        } else {
            AppState.getInstance().canvas = currentCanvas;
            AppState.getInstance().canvasActivity = this;
            if (remoteMenuPane == null) {
                remoteMenuPane = (RemoteMenuPane) findViewById(R.id.remotemenupane);
                remoteMenuPane.setVisibility(View.INVISIBLE);
                wheelPane = (WheelPane) findViewById(R.id.wheelpane);
                wheelPane.setCanvas(this);
                wheelPane.setVisibility(View.INVISIBLE);
                scrollPane = (ScrollPane) findViewById(R.id.scrollpane);
                scrollPane.setVisibility(View.INVISIBLE);
                scrollPane.init();
                scrollPane.setScrollMode(1);
                remoteMenuPane.setScrollPane(scrollPane);
                remoteMenuPane.setCanvas(this);
                keyboardInput = (InputView) findViewById(R.id.keyboardsub);
                keyboardInput.setVisibility(View.INVISIBLE);
                textInput = (SenseTextWatcher) findViewById(R.id.editsendtext);
                textInput.setCanvas(keyboardInput);
                KeyCombineViewModel keyModel = new ViewModelProvider(this).get(KeyCombineViewModel.class);
                keyboardInput.setKeyCombineViewModel(keyModel);
                getLifecycle().addObserver(keyModel);
                getLifecycle().addObserver(keyboardInput);
                cursorView = (ImageView) findViewById(R.id.cursorview);
                cursorLayout = (RelativeLayout) findViewById(R.id.cursor_layout);
                cursorLayoutParams = (RelativeLayout.LayoutParams) cursorLayout.getLayoutParams();
                readDisplaySize();
                cursorLayoutParams.leftMargin = canvasWidth / 2;
                cursorLayoutParams.topMargin = canvasHeight / 2;
                cursorView.setVisibility(View.INVISIBLE);
                remoteMenuPane.setCursor(cursorView);
                rightButton = (ImageButton) findViewById(R.id.btnr);
                rightButton.setOnTouchListener(new RightButtonTouchListener(this));
                rightButton.setVisibility(View.INVISIBLE);
                pageUpButton = (ImageButton) findViewById(R.id.btnpageup);
                pageUpButton.setVisibility(View.INVISIBLE);
                pageUpButton.setOnTouchListener(new PageUpTouchListener(this));
                pageDownButton = (ImageButton) findViewById(R.id.btnpagedown);
                pageDownButton.setVisibility(View.INVISIBLE);
                pageDownButton.setOnTouchListener(new PageDownTouchListener(this));
                hideMenuDelayed();
                if (bundle != null && bundle.getString("softkeyboard").equals("true")) {
                    inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboardInput.setVisibility(View.VISIBLE);
                    postDelayedRefresh(0);
                }
                toolbarShadow = findViewById(R.id.toolbar_shadow_line);
                rbtnShadow = findViewById(R.id.rbtn_shadow_line);
                menuBar = (ScreenMenuBarView) findViewById(R.id.menubar);
                menuBar.setListener(menuListener);
                mouseButtonLayout = (MouseButtonLayout) findViewById(R.id.mousebuttonlayout);
                mouseButtonLayout.setOnTouchListener(new MouseButtonTouchListener(this));
                mouseButtonLayout.setVisibility(View.INVISIBLE);
                specialKeyboardLayout = (RelativeLayout) findViewById(R.id.specialkeyboardlayout);
                // The special keyboard is inflated here for the current orientation and then
                // hidden.
                setupSpecialKeyboard(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
                setSpecialKeyboardVisibility(View.GONE);
                typingLayout = (RelativeLayout) findViewById(R.id.typinglayout);
                menuContextLayout = (RelativeLayout) findViewById(R.id.menuContextLayout);
                if (bundle != null && bundle.getBoolean("isCursor")) {
                    cursorView.setVisibility(View.VISIBLE);
                    mouseButtonLayout.setVisibility(View.VISIBLE);
                }
                Message.obtain(messageHandler, MSG_REPOSITION).sendToTarget();
                GlobalState.soundQualityOn = false;
                rotateIcon = (LinearLayout) findViewById(R.id.active_icon_rotate);
                GlobalState.autoRotation = Settings.System.getInt(getContentResolver(), "accelerometer_rotation",
                        GlobalState.autoRotation);
                originalRotation = GlobalState.autoRotation;
                if (GlobalState.autoRotation == 1) {
                    rotateIcon.setVisibility(View.GONE);
                } else {
                    rotateIcon.setVisibility(View.VISIBLE);
                }
            }
            // With no pixels, no connection in progress and no stream, PrepareThread starts a new
            // session. If a stream is already running, the canvas is sized from the global bitmap
            // geometry instead. RetryThread starts either way.
            if (GlobalState.sourceBitmapPixels == null && !GlobalState.isConnectingSession
                    && !GlobalState.isStreaming) {
                new PrepareThread(this).start();
            } else if (isConnected()) {
                if (GlobalState.sourceBitmapPixels == null) {
                    Logger.debug("Global.g_sourceBitmapPixels is null");
                }
                if (!GlobalState.isConnectingSession) {
                    Logger.debug("Global.G_ISCONNECTINGSESSION is false");
                }
                bitmapDepth = GlobalState.bitmapDepth;
                bitmapType = GlobalState.bitmapType;
                bitmapWidth = GlobalState.bitmapWidth;
                bitmapHeight = GlobalState.bitmapHeight;
                Logger.debug("------------------------- m_bitmapWidth : " + bitmapWidth);
                Logger.debug("------------------------- m_bitmapHeight : " + bitmapHeight);
                currentCanvas.setScreenType(bitmapType);
                currentCanvas.setScreenSizeFull(bitmapWidth, bitmapHeight, bitmapDepth);
                currentCanvas.setFramebufferSize(bitmapWidth, bitmapHeight, bitmapDepth);
            }
            new RetryThread(this).start();
            cursorView.setOnClickListener(new CursorClickListener(this));
        }
    }

    /**
     * Id 0 builds an indeterminate progress dialog. Id 1 returns no dialog; when not streaming, it
     * records loadingStartTime, starts LoadingThread and shows the progress handler.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        ProgressDialog dialog = null;
        switch (id) {
            case 0:
                dialog = new ProgressDialog(appContext);
                dialog.setTitle("Indeterminate");
                dialog.setMessage("Please wait while loading...");
                dialog.setIndeterminate(true);
                dialog.setCancelable(true);
                break;
            case 1:
                if (!GlobalState.isStreaming) {
                    loadingStartTime = System.currentTimeMillis();
                    new LoadingThread(this).start();
                    showProgressHandler();
                }
                break;
            default:
                break;
        }
        return dialog;
    }

    /**
     * Clears the error code, unregisters the network receiver, discards the menu pane, unbinds the
     * view tree and dismisses any open dialog before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        GlobalState.connectErrorCode = 0;
        unregisterReceiver(networkMonitor);
        remoteMenuPane.removeAllViews();
        remoteMenuPane = null;
        System.gc();
        ViewUnbinder.unbind(getWindow().getDecorView());
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    /**
     * In cursor mode the double tap is moved to the cursor position before the canvas sees it.
     * Returns false in every case.
     */
    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        if (cursorView.isShown()) {
            motionEvent.setLocation(cursorLayoutParams.leftMargin, cursorLayoutParams.topMargin);
        }
        if (currentCanvas != null) {
            currentCanvas.onDoubleTap(motionEvent);
        }
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }

    /**
     * touchDown marks a fresh gesture; onFling or onScroll consumes it once.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        Logger.debug("Touch onDown");
        touchDown = true;
        return false;
    }

    /**
     * Touch mode only. A fling whose start and end differ by less than 20 pixels on both axes is
     * treated as a tap: 12 by 8 pixels goes to onSingleTapUp, while 25 by 0 does not.
     */
    @Override
    public boolean onFling(MotionEvent firstEvent, MotionEvent secondEvent, float velocityX, float velocityY) {
        boolean handled = false;
        if (touchDown && !cursorView.isShown()) {
            touchDown = false;
            float deltaX = Math.abs(firstEvent.getX() - secondEvent.getX());
            float deltaY = Math.abs(firstEvent.getY() - secondEvent.getY());
            Logger.debug("Touch onFling x : " + deltaX + "/" + deltaY);
            if (deltaX < 20.0F && deltaY < 20.0F) {
                handled = onSingleTapUp(secondEvent);
            }
        }
        return handled;
    }

    /**
     * Back closes the special keyboard first, then the menu pane, and otherwise asks to confirm
     * command 4. For back, the method returns false without calling super. Menu toggles the menu
     * pane and then falls through to super, like any other key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (specialKeyboardLayout.getVisibility() == View.VISIBLE) {
                setSpecialKeyboardVisibility(View.GONE);
            } else if (remoteMenuPane.getVisibility() == View.VISIBLE) {
                remoteMenuPane.setVisibility(View.INVISIBLE);
                scrollPane.setVisibility(View.INVISIBLE);
            } else {
                confirmRemoteCommand((short) 4);
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                if (remoteMenuPane.getVisibility() == View.VISIBLE) {
                    remoteMenuPane.setVisibility(View.INVISIBLE);
                    scrollPane.setVisibility(View.INVISIBLE);
                } else {
                    showMenuBar();
                }
            }
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {}

    /**
     * Remembers the keyboard state and pauses rendering. For a streaming session that is not
     * covered by the guide or quick menu, it schedules PauseRunnable in 10 seconds, hides the
     * menus and turns sound off.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (inputMethodManager != null) {
            keyboardWasOpen = inputMethodManager.isAcceptingText();
        }
        if (keyboardInput.getVisibility() != View.VISIBLE) {
            keyboardWasOpen = false;
        }
        paused = false;
        currentCanvas.pauseRendering();
        if (!paused && !launchingActivity && AppState.getInstance() != null && isConnected()) {
            messageHandler.postDelayed(new PauseRunnable(this), 10000L);
            hideMenuDelayed();
            hideContextPopup();
            GlobalState.soundOn = false;
        }
    }

    /** The monitor chosen in MonitorSelectActivity is shown. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The surface canvas switches only if it still exists. A missing extra selects monitor 0.
        if (requestCode == REQUEST_SELECT_MONITOR && resultCode == RESULT_OK && surfaceCanvas != null) {
            surfaceCanvas.switchMonitor(data.getIntExtra(MonitorSelectActivity.EXTRA_RETURN_SELECTED_MONITOR_NUMBER, 0), true);
        }
    }

    /**
     * Code 1 comes from requestStoragePermission, which asks for two permissions, so both results
     * must be granted before saving; a denial shows a toast. An empty result array is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length != 0) {
            switch (requestCode) {
                case 1:
                    if (grantResults[0] == 0 && grantResults[1] == 0) {
                        saveScreenshot();
                        break;
                    }
                    CustomToast.make(this, getString(R.string.msg_deny_permission_write_storage), 2750).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Resumes rendering. When paused is true on entry, it resynchronises: the control channel gets
     * 222/1 and a reposition follows after 500 ms. Sound follows the sound-quality setting. The
     * loading dialog is requested when no frame or stream exists yet. A keyboard that was open
     * before the pause is reopened after 1.5 s.
     */
    @Override
    public void onResume() {
        super.onResume();
        currentCanvas.resumeRendering();
        launchingActivity = false;
        if (paused && AppState.getInstance() != null) {
            if (AppState.getInstance().controlChannel != null) {
                AppState.getInstance().controlChannel.send(222, 1);
                Message.obtain(messageHandler, MSG_REPOSITION, 500, 0).sendToTarget();
            }
            paused = false;
        } else {
            paused = true;
        }
        GlobalState.soundOn = GlobalState.soundQualityOn;
        Logger.debug("TEST2 onResume : " + paused + " GlobalStatic.g_errNumber : " + GlobalState.errorCode);
        if (GlobalState.sourceBitmapPixels == null && !GlobalState.isStreaming) {
            if (!loadingShown) {
                showDialog(1);
            }
            loadingShown = true;
        }
        // A pending 90503 error shows the already-in-remote-control message on every resume.
        if (GlobalState.errorCode == 90503) {
            showDialogMessage(getString(R.string.cmderr_already_remote_control));
        }
        updateLeftInset();
        if (keyboardWasOpen) {
            postDelayedRefresh(1500);
            keyboardWasOpen = false;
        }
    }

    /**
     * Saves the keys that onCreate reads back (softkeyboard as a string, and isCursor) plus
     * loadingdialog, then hides the loading dialog.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("softkeyboard", keyboardInput.getVisibility() == View.VISIBLE ? "true" : "false");
        outState.putBoolean("loadingdialog", loadingShown);
        outState.putBoolean("isCursor", cursorView.isShown());
        hideLoadingDialog();
        System.gc();
    }

    /**
     * Works like onFling, but tests this callback's scroll distance: a step under 20 pixels on
     * both axes counts as a tap.
     */
    @Override
    public boolean onScroll(MotionEvent firstEvent, MotionEvent secondEvent, float distanceX, float distanceY) {
        boolean handled = false;
        if (touchDown && !cursorView.isShown()) {
            touchDown = false;
            float deltaX = Math.abs(distanceX);
            float deltaY = Math.abs(distanceY);
            Logger.debug("Touch onScroll x : " + deltaX + "/" + deltaY);
            if (deltaX < 20.0F && deltaY < 20.0F) {
                handled = onSingleTapUp(secondEvent);
            }
        }
        return handled;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {}

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Accepts a tap only after the session has started, while the canvas is idle, and on
     * ACTION_UP. It shows the page buttons and wheel when scrolling is on. It then taps at the
     * cursor in cursor mode, or at the finger otherwise; a refused tap starts DisabledThread. The
     * menu pane closes afterwards.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        Logger.debug("Touch onSingleTapUp");
        if (!sessionStarting && currentCanvas.isIdle() && motionEvent.getAction() == MotionEvent.ACTION_UP
                && currentCanvas != null) {
            Logger.debug("TEST m_rButton " + rightButton.isShown());
            remoteMenuPane.isShown();
            lastMenuTouchTime = System.currentTimeMillis();
            if (!pageUpButton.isShown() && GlobalState.scrollWheelOn) {
                lastInputTime = System.currentTimeMillis();
                pageUpButton.setVisibility(View.VISIBLE);
                pageDownButton.setVisibility(View.VISIBLE);
                wheelPane.setVisibility(View.VISIBLE);
            } else {
                lastInputTime = System.currentTimeMillis();
            }
            if (cursorView.isShown()) {
                motionEvent.setLocation(cursorLayoutParams.leftMargin, cursorLayoutParams.topMargin);
                if (!currentCanvas.onTapDownAt(motionEvent, cursorLayoutParams.leftMargin,
                        cursorLayoutParams.topMargin)) {
                    startDisabledThread();
                }
            } else if (!currentCanvas.onMouseTap(motionEvent, !cursorView.isShown())) {
                startDisabledThread();
            }
            remoteMenuPane.setVisibility(View.INVISIBLE);
            scrollPane.setVisibility(View.INVISIBLE);
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug("TEST onStart : " + startState);
    }

    /**
     * Options are saved under this agent's guid each time the screen stops.
     */
    @Override
    protected void onStop() {
        System.gc();
        AppSession.getInstance().options.saveState(guid);
        super.onStop();
    }

    /**
     * Handles screen touches. It drops one event when skipTouch is set, counts the touch as
     * activity, and shows or hides keyboardInput's keys when there is no physical keyboard. It
     * closes the menu bar and moves the cursor as handleCursorTouch does. It then gives the event
     * to the canvas, and to the gesture detector only if the canvas did not consume it; the return
     * value comes from the gesture detector alone.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean moved = true;
        boolean result = false;
        if (skipTouch) {
            skipTouch = false;
        } else {
            resetIdleTime();
            // Without a physical keyboard, ACTION_UP focuses the edit field and shows
            // keyboardInput's keys, and ACTION_DOWN clears focus and hides them.
            if (!DeviceUtils.hasPhysicalKeyboard(this)) {
                if (keyboardInput != null && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    keyboardInput.requestEditFocus();
                    keyboardInput.showKeys();
                } else if (keyboardInput != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    keyboardInput.clearFocus();
                    keyboardInput.hideKeys();
                }
            }
            hideMenuBar();
            if (cursorView.isShown() && motionEvent.getPointerCount() == 1) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    cursorTouchOffsetX = (int) motionEvent.getRawX() - cursorLayoutParams.leftMargin;
                    cursorTouchOffsetY = (int) motionEvent.getRawY() - cursorLayoutParams.topMargin;
                    lastRawX = (int) motionEvent.getRawX();
                    lastRawY = (int) motionEvent.getRawY();
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    // Jitter under 5 pixels on both axes only sets moved to false. Unlike in
                    // handleCursorTouch, the event still goes to the canvas.
                    if (Math.abs(lastRawX - motionEvent.getRawX()) < 5.0F
                            && Math.abs(lastRawY - motionEvent.getRawY()) < 5.0F) {
                        moved = false;
                    } else {
                        if (pointerDownPending) {
                            cursorTouchOffsetX = (int) motionEvent.getRawX() - cursorLayoutParams.leftMargin;
                            cursorTouchOffsetY = (int) motionEvent.getRawY() - cursorLayoutParams.topMargin;
                            pointerDownPending = false;
                        }
                        if (lastRawX < motionEvent.getRawX()) {
                            movedRight = true;
                        } else if (lastRawX > motionEvent.getRawX()) {
                            movedLeft = true;
                        }
                        if (lastRawY < motionEvent.getRawY()) {
                            movedDown = true;
                        } else if (lastRawY > motionEvent.getRawY()) {
                            movedUp = true;
                        }
                        if (movedRight && movedLeft) {
                            cursorTouchOffsetX = (int) motionEvent.getRawX() - cursorLayoutParams.leftMargin;
                            lastRawX = (int) motionEvent.getRawX();
                            movedLeft = false;
                            movedRight = false;
                        }
                        if (movedDown && movedUp) {
                            cursorTouchOffsetY = (int) motionEvent.getRawY() - cursorLayoutParams.topMargin;
                            lastRawY = (int) motionEvent.getRawY();
                            movedUp = false;
                            movedDown = false;
                        }
                        int newLeft = (int) motionEvent.getRawX() - cursorTouchOffsetX;
                        int newTop = (int) motionEvent.getRawY() - cursorTouchOffsetY;
                        boolean fitsWidth = canvasWidth >= currentCanvas.getZoomedValue(currentCanvas.getFramebufferWidth())
                                - currentCanvas.getScrollViewX() - 5;
                        boolean fitsHeight = canvasHeight >= currentCanvas.getZoomedValue(currentCanvas.getFramebufferHeight())
                                - currentCanvas.getScrollViewY() - 5;
                        boolean atLeft = currentCanvas.getScrollPosX() <= 0;
                        boolean atTop = currentCanvas.getScrollPosY() <= 0;
                        if (AppSession.getInstance().options.isHxglMode()) {
                            fitsWidth = currentCanvas.getMarginRight() <= 0;
                            fitsHeight = currentCanvas.getMarginBottom() <= 0;
                            atLeft = currentCanvas.getMarginLeft() <= 0;
                            atTop = currentCanvas.getMarginTop() <= 0;
                        }
                        if (currentCanvas != null && currentCanvas instanceof View) {
                            canvasWidth = ((View) currentCanvas).getWidth();
                            canvasHeight = ((View) currentCanvas).getHeight();
                        }
                        if (newLeft >= 0 && newLeft <= canvasWidth - cursorLayout.getWidth()) {
                            cursorLayoutParams.leftMargin = newLeft;
                            cursorLayoutParams.rightMargin = -cursorLayout.getWidth();
                        } else if (newLeft < 0) {
                            if (cursorLayoutParams.leftMargin > 0) {
                                cursorLayoutParams.leftMargin -= 5;
                            }
                        } else if (lastRawX > motionEvent.getRawX() && fitsWidth
                                && cursorLayoutParams.leftMargin > canvasWidth - cursorLayout.getWidth()) {
                            cursorLayoutParams.leftMargin -= 5;
                            cursorLayoutParams.rightMargin = -cursorLayout.getWidth();
                        } else if (lastRawX < motionEvent.getRawX() && fitsWidth
                                && cursorLayoutParams.leftMargin < canvasWidth) {
                            cursorLayoutParams.leftMargin += 5;
                            cursorLayoutParams.rightMargin = -cursorLayout.getWidth();
                        } else if (newLeft > canvasWidth - cursorLayout.getWidth() && !fitsWidth) {
                            cursorLayoutParams.leftMargin = canvasWidth - cursorLayout.getWidth();
                            cursorLayoutParams.rightMargin = -cursorLayout.getWidth();
                        }
                        if (newTop >= 0 && newTop <= canvasHeight - cursorLayout.getHeight()) {
                            cursorLayoutParams.topMargin = newTop;
                            cursorLayoutParams.bottomMargin = -cursorLayout.getHeight();
                        } else if (newTop < 0) {
                            if (cursorLayoutParams.topMargin > 0) {
                                cursorLayoutParams.topMargin -= 5;
                            }
                        } else if (lastRawY > motionEvent.getRawY() && fitsHeight
                                && cursorLayoutParams.topMargin > canvasHeight - cursorLayout.getHeight()) {
                            cursorLayoutParams.topMargin -= 5;
                            cursorLayoutParams.bottomMargin = -cursorLayout.getHeight();
                        } else if (lastRawY < motionEvent.getRawY() && fitsHeight
                                && cursorLayoutParams.topMargin < canvasHeight) {
                            cursorLayoutParams.topMargin += 5;
                            cursorLayoutParams.bottomMargin = -cursorLayout.getHeight();
                        } else if (newTop > canvasHeight - cursorLayout.getHeight() && !fitsHeight) {
                            cursorLayoutParams.topMargin = canvasHeight - cursorLayout.getHeight();
                            cursorLayoutParams.bottomMargin = -cursorLayout.getHeight();
                        }
                        cursorLayout.setLayoutParams(cursorLayoutParams);
                        cursorLayout.invalidate();
                        boolean atEdgeX = (atLeft && cursorLayout.getLeft() < canvasWidth - cursorLayout.getWidth())
                                || (fitsWidth && cursorLayout.getLeft() > canvasWidth - cursorLayout.getWidth())
                                ? false
                                : !(cursorLayout.getLeft() > 1
                                        && cursorLayout.getLeft() < canvasWidth - cursorLayout.getWidth());
                        boolean atEdgeY = (atTop && cursorLayout.getTop() < canvasHeight - cursorLayout.getHeight())
                                || (fitsHeight && cursorLayout.getTop() > canvasHeight - cursorLayout.getHeight())
                                ? false
                                : !(cursorLayout.getTop() > 1
                                        && cursorLayout.getTop() < canvasHeight - cursorLayout.getHeight());
                        Logger.debug("calculateCursorPosition getRealMousePosX : " + currentCanvas.toScreenX(newLeft));
                        if (!atEdgeX && !atEdgeY) {
                            moved = false;
                        }
                        lastRawX = (int) motionEvent.getRawX();
                        lastRawY = (int) motionEvent.getRawY();
                        cursorX = newLeft;
                        cursorY = newTop;
                    }
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    cursorView.setPressed(false);
                    mouseButtonLayout.setPressed(false);
                    mouseButtonLayout.setBackgroundResource(R.drawable.button_cursor_right);
                    movedUp = false;
                    movedDown = false;
                    movedLeft = false;
                    movedRight = false;
                }
            } else if (cursorView.isShown() && motionEvent.getPointerCount() == 2) {
                pointerDownPending = true;
                if (motionEvent.getAction() == 261) {
                    cursorView.setPressed(true);
                    mouseButtonLayout.setPressed(true);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    cursorView.setPressed(false);
                    mouseButtonLayout.setPressed(false);
                }
            } else {
                mouseButtonLayout.setBackgroundResource(R.drawable.button_cursor_right);
            }
            lastMenuTouchTime = System.currentTimeMillis();
            lastInputTime = System.currentTimeMillis();
            boolean handled;
            // A locked touch still reaches the canvas, but never in cursor mode. moved and the
            // cursor margins are passed in both cases.
            if (touchLocked) {
                if (currentCanvas != null) {
                    handled = currentCanvas.onRemoteTouch(motionEvent, remoteMenuPane.getMenuMode(), false, moved,
                            cursorLayoutParams.leftMargin, cursorLayoutParams.topMargin);
                } else {
                    handled = false;
                }
            } else if (currentCanvas != null) {
                handled = currentCanvas.onRemoteTouch(motionEvent, remoteMenuPane.getMenuMode(), cursorView.isShown(),
                        moved, cursorLayoutParams.leftMargin, cursorLayoutParams.topMargin);
            } else {
                handled = false;
            }
            if (!handled) {
                result = gestureDetector.onTouchEvent(motionEvent);
            }
        }
        return result;
    }

    public final void startScrollThread() {
        new ScrollThread(this).start();
    }

    /**
     * Acts on the first pending flag in priority order: app exit (handled inline, as in
     * forceCloseApp), then force close, logoff, reboot and remote close.
     */
    public final void handlePendingAction() {
        if (GlobalState.pendingAppExit) {
            Logger.debug("forceCloseApp1");
            if (AppState.getInstance().streamChannel != null) {
                AppState.getInstance().streamChannel.send(200, 8);
            }
            Logger.debug("forceCloseApp2");
            if (AppState.getInstance().controlChannel != null) {
                AppState.getInstance().controlChannel.send(200, 8);
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            releaseRemote();
            releaseResources();
            sessionActive = false;
            cancelIdleTimer();
            finish();
            System.exit(0);
        } else if (GlobalState.pendingForceClose) {
            scheduleForceCloseConnection();
        } else if (GlobalState.pendingLogoff) {
            startLogoff();
        } else if (GlobalState.pendingReboot) {
            startReboot();
        } else if (GlobalState.pendingRemoteClose) {
            startRemoteClose();
        }
    }

    /**
     * Synchronized and guarded by sessionActive. Unlike forceCloseConnection, it restores the
     * resolution before releasing the canvas, waits a full second after the 200/8 messages, and
     * releases the remote session before the shared resources. At the end, connectType 1 hands off
     * to exitHandler, a missing canvas restarts the application, and otherwise the agent list is
     * shown.
     */
    public final synchronized void closeConnection() {
        boolean canvasMissing = false;
        Logger.debug("closeConnection1");
        if (sessionActive && AppState.getInstance() != null) {
            sessionActive = false;
            new CloseThread(this).start();
            recoverResolution();
            try {
                hideCanvas();
                currentCanvas.release();
            } catch (NullPointerException e) {
                canvasMissing = true;
            }
            Logger.debug("closeConnection2");
            if (AppState.getInstance().streamChannel != null) {
                AppState.getInstance().streamChannel.send(200, 8);
            }
            Logger.debug("closeConnection3");
            if (AppState.getInstance().controlChannel != null) {
                AppState.getInstance().controlChannel.send(200, 8);
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            releaseRemote();
            Logger.debug("closeConnection4");
            releaseResources();
            cancelIdleTimer();
            Logger.debug("closeConnection5");
            if (agentInfo.connectType == 1) {
                exitHandler.sendEmptyMessage(0);
            } else if (canvasMissing) {
                restartApplication();
            } else {
                exitToAgentList();
            }
        }
    }

    /**
     * The error mapping runs when messageHandler handles MSG_HANDLE_ERROR_CODE, not on the
     * caller's thread.
     */
    public final void requestErrorHandling() {
        Message.obtain(messageHandler, MSG_HANDLE_ERROR_CODE).sendToTarget();
    }

    public final void showKeyboard() {
        postDelayedRefresh(0);
    }

    /**
     * Shows the input view, forces the soft keyboard onto textInput and hides the menu bar while
     * typing.
     */
    public final void showSoftKeyboard() {
        keyboardInput.setVisibility(View.VISIBLE);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(textInput, InputMethodManager.SHOW_FORCED);
        menuBar.setVisibility(View.GONE);
        keyboardInput.requestEditFocus();
    }

    /**
     * Reverses showSoftKeyboard, also hiding the right button, and asks the canvas to refresh.
     */
    public final void hideSoftKeyboard() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
        keyboardInput.setVisibility(View.INVISIBLE);
        rightButton.setVisibility(View.GONE);
        menuBar.setVisibility(View.VISIBLE);
        currentCanvas.postRefresh();
    }

    public final boolean isKeyboardVisible() {
        return keyboardInput.getVisibility() == View.VISIBLE;
    }
}

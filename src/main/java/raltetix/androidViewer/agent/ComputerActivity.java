/*
 * Shows one selected remote computer in a view flipper and starts remote access to it. onStart
 * reads an AgentInfo from the launching intent, binds the flipper child at currentIndex and wires
 * the remote-control button. A click either returns the agent to the caller with result code 2 or
 * 12 and closes, or starts connectInBackground, which checks the agent on a worker thread and
 * reports through connectSuccessHandler or connectFailHandler. Network work runs on new threads
 * and UI work comes back through Handlers and uiHandler posts, while the connecting and loading
 * flags stop a second connect or refresh from starting during one in progress.
 */
package raltetix.androidViewer.agent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltetix.data.UserInfoVO;

import decorder.model.AgentInfo;

import java.util.Vector;

import app.core.AgentInfoStore;
import app.core.AgentListManager;
import app.core.AgentService;
import app.core.AppConfig;
import app.core.AppSession;
import app.core.CodedException;
import app.core.ComputerInfoAdapter;
import app.core.Logger2;
import app.core.NetworkUtil;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer5x.agentList.AgentListActivity;
import raltetix.androidViewer.agentLogin.AgentLoginActivity;
import raltetix.androidViewer.common.TitleBarSubCustom;

/**
 * 컴퓨터 정보 입력 관련 Layout
 */
public class ComputerActivity extends RVCommonActivity {

    /**
     * Created in onCreate and reused by the click handler, which puts the AGENTINFO extra on it
     * before passing it to setResult.
     */
    private Intent resultIntent;
    /**
     * The agent shown and acted on; set from the launching intent in onStart and replaced by
     * selectAgent when another index is chosen.
     */
    private AgentInfo agentInfo;
    /**
     * selectAgent reads it with elementAt, so an index outside its size throws.
     */
    public Vector<AgentInfo> agentList = new Vector<AgentInfo>();//컴퓨터의 리스트가 담겨있는 집합

    private TextView titleView;
    private TitleBarSubCustom subTitleBar;

    private View infoLayout;
    private Button remoteControlButton;

    /**
     * Looked up once in onStart; bindCurrentView expects each child to carry a ComputerInfoAdapter
     * in its tag.
     */
    private ComputerViewFlipper flipper;

    /**
     * Static, so it is shared by all instances of this activity; onCreate resets it to 0 and
     * selectAgent moves it.
     */
    private static int currentIndex = 0;

    /**
     * onStart uses it to choose between a full list load and rebinding the current child.
     */
    private boolean initialized;
    /**
     * True while a refresh runs, making fetchAgentsInBackground ignore further requests; cleared
     * on success inside the worker or by refreshHandler on failure.
     */
    private boolean loading;

    /**
     * Coordinates recorded by the flip touch listener on ACTION_DOWN and ACTION_UP and compared on
     * release to decide the swipe direction.
     */
    private float touchDownX;
    private float touchDownY;
    private float touchUpX;
    private float touchUpY;

    /**
     * A list reload is always queued first, even when msg.obj is null. Only extend "52" then
     * shows a power message: powerState 1 reads ON and anything else reads OFF.
     */
    public Handler infoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            requestLoad(ComputerActivity.this);

            AgentInfo currentAgent = (AgentInfo) msg.obj;
            if (currentAgent == null) return;
            if (currentAgent.extend.equals("52")) {
                String connectcheckMsg = getResources().getString(R.string.msg_connectcheck);
                String powerStatus = currentAgent.powerState == 1 ? "ON" : "OFF";
                connectcheckMsg = String.format(connectcheckMsg, powerStatus);

                // The formatted text is queued on messageHandler, which shows it as an alert with
                // a single OK button.
                messageHandler.sendMessage(createMessageFor(ComputerActivity.this, connectcheckMsg));
            } else if (currentAgent.extend.equals("51")) {
            }
        }
    };

    /**
     * Ends a failed refresh on the main thread: hides the progress bar and clears loading so the
     * refresh button can start a new one.
     */
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgress();
            setLoading(ComputerActivity.this, false);
        }
    };

    /**
     * Posted to uiHandler by postLoadComputers so the list load runs on the main thread with
     * reload false.
     */
    private Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            loadComputerList(false);
        }
    };

    /**
     * Shows the text AppConfig builds for the last error with one OK button; postErrorDialog posts
     * it after a failed connect.
     */
    private Runnable errorDialogRunnable = new Runnable() {
        @Override
        public void run() {
            String connectErrorMsg = AppConfig.getErrorMessage(ComputerActivity.this);
            showAlertDialog(null, connectErrorMsg, 0, R.string.common_ok, 0);
        }
    };

    public Handler uiHandler = new Handler();

    /**
     * Picks the dialog from AppConfig.errorCode: 147 and 146 each select their own title and
     * message, and any other code returns without showing anything. The more_settings button is
     * passed index 2, which eventDelivery handles by opening the settings page.
     */
    private Runnable wolErrorRunnable = new Runnable() {
        @Override
        public void run() {
            String title = null;
            String message = null;
            if (AppConfig.errorCode == 147) {
                title = getResources().getString(R.string.agentlist_menu_connectcheck1);
                message = getResources().getString(R.string.weberr_arp_not_found_woldevice);
            } else if (AppConfig.errorCode == 146) {
                title = getResources().getString(R.string.agentlist_menu_wol);
                message = getResources().getString(R.string.weberr_wol_not_found_woldevice);
            } else {
                return;
            }

            showAlertDialog(title, message, 0, R.string.computer_active_ok, 0, R.string.more_settings, 2);
        }
    };

    /**
     * Set at the start of connectInBackground and cleared by both result handlers.
     */
    private boolean connecting = false;                //원격연결 중복 실행을 막기 위해

    /**
     * An empty expired is treated the same as "0". This is the same test updateButtonState
     * uses to enable the button.
     */
    private boolean isWakeable(AgentInfo info) {
        return (info.expired.equals("0") || info.expired.equals("")) && info.status == 1;
    }

    /**
     * Runs on the main thread after a failed connect: hides progress, queues the generic error
     * dialog and clears connecting so the button works again.
     */
    public Handler connectFailHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgress();
            runErrorDialog(ComputerActivity.this);
            setConnecting(ComputerActivity.this, false);
        }
    };

    /**
     * Clears connecting, opens the agent login screen with a negative result so no result is
     * requested, then closes this screen.
     */
    public Handler connectSuccessHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setConnecting(ComputerActivity.this, false);

            //로그인 화면으로 라우팅
            startAgentLogin(ComputerActivity.this, ComputerActivity.this,-1);
            hideProgress();
            finish();
        }

    };

    //에이전트 접속 여부에 대해 실제 접속을 시도하여 성공/실패를 반환하는 부분
    private boolean connectAgent() {
        // Type "52" is added with the session key; every other type is bound with the user id, and
        // a CodedException there is logged, shown and counted as a failure.
        String connectSession = AppSession.getInstance().appProperty.getSessionKey();
        boolean isDone = false;
        if (this.agentInfo.extend.equals("52")) {
            isDone = AgentService.INSTANCE.addAgent(this.agentInfo, this.agentInfo.guid, connectSession);
        } else {
            try {
                isDone = AgentService.INSTANCE.bindAgent(this.agentInfo, AppSession.getInstance().userInfo.userId, this.agentInfo.guid, connectSession);
            } catch (CodedException e) {
                Logger2.error(e);
                showErrorDialog(e);
                isDone = false;
            }
        }

        // A failure from either path posts wolErrorRunnable, which shows a dialog only for error
        // codes 147 and 146.
        if (!isDone) {
            postWolErrorDialog();
        }

        return isDone;
    }

    /**
     * Turns horizontal swipes into flipper navigation: more than 38 pixels rightward shows the
     * previous child, more than 38 leftward shows the next, and either only if vertical drift
     * stays under 100. For example, down at (100, 200) and up at (150, 250) moves 50 right with 50
     * vertical drift, so showPrevious runs and selectAgent is then called with the newly displayed
     * index.
     */
    private void setFlipTouchListener(View view) {
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setTouchDownX(ComputerActivity.this, event.getX());
                    setTouchDownY(ComputerActivity.this, event.getY());
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    setTouchUpX(ComputerActivity.this, event.getX());
                    setTouchUpY(ComputerActivity.this, event.getY());

                    if (getTouchUpX(ComputerActivity.this) - getTouchDownX(ComputerActivity.this) > 38 && Math.abs(getTouchDownY(ComputerActivity.this) - getTouchUpY(ComputerActivity.this)) < 100) {
                        getFlipper(ComputerActivity.this).setInAnimation(AnimationUtils.loadAnimation(ComputerActivity.this, R.anim.push_right_in));
                        getFlipper(ComputerActivity.this).setOutAnimation(AnimationUtils.loadAnimation(ComputerActivity.this, R.anim.push_right_out));
                        Logger2.debug("showPrevious");

                        getFlipper(ComputerActivity.this).showPrevious();
                    } else if (getTouchDownX(ComputerActivity.this) - getTouchUpX(ComputerActivity.this) > 38 && Math.abs(getTouchDownY(ComputerActivity.this) - getTouchUpY(ComputerActivity.this)) < 100) {
                        getFlipper(ComputerActivity.this).setInAnimation(AnimationUtils.loadAnimation(ComputerActivity.this, R.anim.push_left_in));
                        getFlipper(ComputerActivity.this).setOutAnimation(AnimationUtils.loadAnimation(ComputerActivity.this, R.anim.push_left_out));
                        Logger2.debug("showNext");
                        getFlipper(ComputerActivity.this).showNext();
                    } else {
                        // Taps, short drags and mostly vertical drags are not consumed and leave
                        // the selection unchanged.
                        return false;
                    }
                    requestSelect(ComputerActivity.this, getFlipper(ComputerActivity.this).getDisplayedChild());
                    return true;
                }
                return false;
            }
        };
        view.setOnTouchListener(touchListener);
    }

    //pc 원격시작버튼
    private void setRemoteControlClick() {
        if (remoteControlButton == null) return;
        remoteControlButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On a mobile network the agent's retryState must allow the attempt; on other
                // networks that check is skipped.
                if (NetworkUtil.isMobileNetwork(ComputerActivity.this)) {
                    if (!canRetry(ComputerActivity.this)) {
                        return;
                    }
                }
                // A tap while a connect is still running is ignored.
                if (isConnecting(ComputerActivity.this)) {
                    return;
                }

                // Types "52" and "51" do not connect here; they hand the agent back to the caller
                // as result codes 2 and 12 and close this screen.
                if (agentInfo.extend.equals("52")) {
                    setResult(2, getResultIntent(ComputerActivity.this).putExtra("AGENTINFO", agentInfo));
                    finish();
                } else if (agentInfo.extend.equals("51")) {
                    setResult(12, getResultIntent(ComputerActivity.this).putExtra("AGENTINFO", agentInfo));
                    finish();
                } else {//에이전트 원격 접속 시작 부분

                    // Other types connect only when isActive is "1"; otherwise the activation
                    // dialog asks first, and its confirm choice leads to the same connect path.
                    if (agentInfo.isActive.equals("1")) {
                        ComputerActivity.this.showProgress();
                        ComputerActivity.this.connectInBackground();
                    } else {
                        requestActivate(ComputerActivity.this);
                    }
                }
            }
        });
    }

    private void clearFlipper() {
        flipper.removeAllViews();
    }

    /**
     * A missing button is only logged; the enable state is applied only when the button exists.
     */
    private void setButtonEnabled(boolean isEnabled) {
        if (remoteControlButton == null) {
            Log.e("remoteview", "buttons are null");
        }

        if (remoteControlButton != null) {
            remoteControlButton.setEnabled(isEnabled);
        }

    }


    /**
     * Asks AgentService whether this user may access the current agent, sending user id, agent
     * guid, corpId and session key; connectInBackground calls it from its worker thread.
     */
    public boolean isWolPossible() {
        boolean isWolPossible = false;
        UserInfoVO userInfo = AppSession.getInstance().userInfo;
        isWolPossible = AgentService.INSTANCE.checkAgentAccess(userInfo.userId, agentInfo.guid, userInfo.corpId, AppSession.getInstance().appProperty.getSessionKey());

        return isWolPossible;
    }

    /**
     * 컴퓨터 이름을 guid를 사용해서 가져오는 부분
     */
    private String findAgentName(String guid) {
        // Stays empty when AgentListManager has no agent for the guid.
        String agentName = "";
        AgentInfo info = AgentListManager.findAgent(guid);
        if (info != null) {
            agentName = info.agentName;
        }

        return agentName;
    }

    private Message createMessage(Object obj) {
        // Message.obtain reuses a pooled message; the caller's object travels in obj.
        Message msg = Message.obtain();
        msg.obj = obj;
        return msg;
    }

    /**
     * Only retryState "3" allows the attempt. "0" or "2", and "1", each queue their own
     * alert, and any other value refuses without a message.
     */
    private boolean checkRetryAllowed() {
        if (agentInfo.retryState.equals("3"))//해당 에이전트의 접속 제약 여부를 판단하는 부분
            return true;

        if (agentInfo.retryState.equals("0") || agentInfo.retryState.equals("2")) {
            messageHandler.sendMessage(createMessage(getResources().getString(R.string.computer_retry_pc)));
            return false;
        } else if (agentInfo.retryState.equals("1")) {
            messageHandler.sendMessage(createMessage(this.getResources().getString(R.string.computer_retry_iphone)));
            return false;
        }

        return false;
    }

    /**
     * Shows the string carried in msg.obj as an alert with one OK button; the retry checks and
     * infoHandler report to the user through it.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showAlertDialog(null, (String) msg.obj, 0, R.string.common_ok, 0);
        }
    };

    private void postLoadComputers() {
        uiHandler.post(loadRunnable);
    }

    public void loadComputerList(boolean reload) {

    }

    /**
     * 해당 에이전트가 RV Server에 있는지 여부를 판별하는 부분
     */
    public boolean connectToAgent(String agentGuid) {
        boolean result = false;
        AgentInfo targetAgent = AgentListManager.findAgent(agentGuid);
        // The agent's name and pGrpId are saved before the status check, so they are stored even
        // when the check fails.
        AgentInfoStore.getInstance(this).save(targetAgent.agentName, targetAgent.pGrpId);

        UserInfoVO userInfo = AppSession.getInstance().userInfo;
        boolean alive = false;
        try {
            //agent가 RV Server에 붙어있는 체크를 하는 부분
            alive = AgentService.INSTANCE.checkDeviceStatus(userInfo.userId, userInfo.userPass, targetAgent.guid, userInfo.corpId, AppSession.getInstance().appProperty.getSessionKey(), false);
        } catch (CodedException e) {
            AppConfig.errorCode = e.getErrorCode();
            AppConfig.errorMessage = e.getFormattedMessage();
        }

        if (alive) {
            result = true;
        }

        return result;
    }

    /**
     * 에이전트에 접속을 시도하는 부분
     */
    public void connectInBackground() {
        // Set before the thread starts so a second tap is rejected at once rather than after the
        // worker begins.
        connecting = true;
        new Thread() {

            @Override
            public void run() {

                boolean connected;
                // An agent with isActive "0" is tried only when isWolPossible grants access;
                // otherwise it goes straight to the fail handler. Both checks make network calls,
                // which is why they run on this worker.
                if (getAgentInfo(ComputerActivity.this).isActive.equals("0") && !isWolPossible()) {
                    connected = false;
                } else {
                    connected = connectToAgent(getAgentInfo(ComputerActivity.this).guid);
                }

                // The outcome reaches the main thread as an empty message to the matching handler,
                // since those handlers touch views.
                Handler handler = null;
                if (connected) {
                    handler = connectSuccessHandler;
                } else {
                    handler = connectFailHandler;
                }
                handler.sendEmptyMessage(0);
            }

        }.start();
    }

    /**
     * 서버에 접속하라 신호를 보내는 부분
     */
    public boolean connectServer() {
        // Loads the agent list with two empty arguments; a CodedException is shown as an error
        // dialog and yields false.
        boolean result = false;
        try {
            AgentListManager.load("", "");
            result = true;
        } catch (CodedException e) {
            showErrorDialog(e);
        }

        return result;
    }

    /**
     * 현재 뷰의 정보 갱신 및 원격시작버튼의 글자설정
     */
    public boolean bindCurrentView() {
        if (flipper == null) {
            Log.e("remoteview", "mflipper is null");
            return false;
        }

        Log.i("remoteview", "mflipper index:" + currentIndex);

        // getChildAt returns null when currentIndex is outside the flipper's children, which leads
        // to the else branch and false.
        View contentView = flipper.getChildAt(currentIndex);

        //pclist view 부분의 정보들을 갱신하는 부분
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);

            remoteControlButton = (Button) contentView.findViewById(R.id.btnRemoteControl);

            infoLayout = contentView.findViewById(R.id.computerinfo_expandable_layout);
            // The expandable info area is forced visible when Wi-Fi is not connected; on Wi-Fi it
            // keeps its layout default.
            if (!NetworkUtil.isWifiConnected(this)) {
                if (infoLayout != null) {
                    infoLayout.setVisibility(View.VISIBLE);
                }
            }
            // The label follows the agent type: its own text for "52" and for "51", and the
            // remote-control text for every other type.
            if (agentInfo.extend.equals("52")) {
                remoteControlButton.setText(getString(R.string.power_on));
            } else if (agentInfo.extend.equals("51")) {
                remoteControlButton.setText(getString(R.string.power_on_all));
            } else {
                remoteControlButton.setText(getString(R.string.remotecontrol));
            }

            // bindAll refreshes the child's fields from the adapter stored in its tag.
            ComputerInfoAdapter adapter = (ComputerInfoAdapter) contentView.getTag();
            adapter.bindAll(contentView);

            return true;
        } else {
            Log.e("remoteview", "view is null");
            return false;
        }
    }

    /**
     * Makes the agent at selectedIndex current and refreshes everything depending on it.
     * currentIndex must be set before bindCurrentView, which reads it, and bindCurrentView must
     * run before the button steps because it fetches remoteControlButton from the new child.
     */
    private void selectAgent(int selectedIndex) {
        agentInfo = agentList.elementAt(selectedIndex);

        titleView.setText(agentInfo.agentName);
        subTitleBar.setSelectItem(selectedIndex);
        currentIndex = selectedIndex;
        bindCurrentView();

        updateButtonState();

        setRemoteControlClick();
    }

    /**
     * The button is enabled only for agents with control permission that are either type "52" or "51", or have
     * expired "0" or empty with status 1. expired "1", "2" and every other value
     * end disabled.
     */
    private void updateButtonState() {
        // With no agent yet the button is left as it is.
        if (agentInfo == null) return;

        if (!agentInfo.hasControlPermission()) {
            setButtonEnabled(false);
            return;
        }

        if (agentInfo.extend.equals("52") || agentInfo.extend.equals("51")) {
            setButtonEnabled(true);
            return;
        }

        if (agentInfo.expired.equals("0") || agentInfo.expired.equals("")) {
            if (agentInfo.status == 1) {
                setButtonEnabled(true);
                return;
            }
        } else if (agentInfo.expired.equals("1")) {

        } else if (agentInfo.expired.equals("2")) {

        }

        setButtonEnabled(false);
    }

    /**
     * 뒤로가기를 누를 시 보여주는 뒤로가기 애니메이션 부분
     */
    private void playBackAnimation(Context context) {
        Animation backAni = AnimationUtils.loadAnimation(this, R.anim.back_right_in);
        View viewById = this.findViewById(R.id.computerlayout);
        viewById.setAnimation(backAni);
    }

    /**
     * 선택된 PC의 FlipView 상에 progress 숨기는 부분
     */
    public void hideProgress() {
        ProgressBar progress = (ProgressBar) this.findViewById(R.id.progresslarge);
        progress.setVisibility(View.INVISIBLE);
    }

    /**
     * 선택된 PC의 FlipView 상에 progress 표시하는 부분
     */
    public void showProgress() {
        ProgressBar progress = (ProgressBar) this.findViewById(R.id.progresslarge);
        progress.setVisibility(View.VISIBLE);
        // Also switches on the window progress indicator through the Activity API.
        setProgressBarVisibility(true);
    }

    /**
     * 원격접근할 수 있는 권한이 PC에 설정되어 있는지 여부를 물어보는 부분
     */
    private void showActivateDialog() {
        showAlertDialog(null, this.getResources().getString(R.string.computer_active_msg), 0,
                R.string.computer_active_ok,
                1, R.string.computer_active_cancel,
                0);
    }

    private void postErrorDialog() {
        uiHandler.post(errorDialogRunnable);
    }

    private void postWolErrorDialog() {
        uiHandler.post(wolErrorRunnable);
    }

    @Override
    protected boolean backPressed() {
        openAgentList();
        finish();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also opens the agent list and finishes, but the event is still passed to
        // super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger2.debug("onKeyDown back");
            openAgentList();
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * A negative result starts the login screen through the given context with no result expected;
     * zero or more starts it for a result with that request code. BACKPAGE is sent as "false" and
     * FUNCTION_MODE as 0.
     */
    private void openAgentLogin(Context context, int result) {
        Intent intent = new Intent(context, AgentLoginActivity.class);
        intent.putExtra("COMPUTERNAME", agentInfo.agentName);
        intent.putExtra("GUID", agentInfo.guid);
        intent.putExtra("BACKPAGE", "false");
        intent.putExtra("FUNCTION_MODE", 0);
        if(result < 0 ){
            context.startActivity(intent);
        }else{
            startActivityForResult(intent, result);
        }
    }

    private void openAgentList() {
        Intent intent = AgentListActivity.newIntentWithHistory(this);
        startActivity(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }


    @Override
    public void eventDelivery(int index) {
        if (dialog != null) {
            dialog.dismiss();
        }

        switch (index) {
            case 1:
                showProgress();
                connectInBackground();
                break;
            case 2:
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.setData(Uri.parse(AgentService.INSTANCE.makeUrl(getString(R.string.more_settings_remotewol_url))));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected String getScreenName() {
        return "enter_agent_info";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.computer);
        currentIndex = 0;
        resultIntent = new Intent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        hideProgress();

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // BACKPAGE "true" plays the slide-back animation on the root layout.
            if (bundle.getString("BACKPAGE").equals("true")) {
                playBackAnimation(this);
            }

            agentInfo = (AgentInfo) bundle.get("AGENTINFO");
        }

        //컴퓨터 선택 버튼, ReFresh
        ((ImageButton) findViewById(R.id.btnTitleRefresh)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                requestFetch(ComputerActivity.this);
            }
        });

        // Views are looked up only while still null, so later onStart calls keep the first
        // references.
        if (titleView == null) {
            titleView = (TextView) findViewById(R.id.tvTitle);
        }

        if (subTitleBar == null) {
            subTitleBar = (TitleBarSubCustom) findViewById(R.id.computerTitlebarSub);
        }

        if (flipper == null) {
            flipper = (ComputerViewFlipper) findViewById(R.id.computerflipper);
        }

        if (flipper != null) {
            if (!initialized) {
                loadComputerList(true);
                Log.d("remoteview", "finished loadComputerOnList()");
            } else {
                // The button state and listener are refreshed only when binding found a child
                // view.
                if (bindCurrentView()) {
                    updateButtonState();
                    setRemoteControlClick();
                }
            }
        }

    }

    /**
     * These static helpers give the anonymous handlers, listeners and threads access to private
     * members through an explicit instance.
     */
    static AgentInfo getAgentInfo(ComputerActivity activity) {
        return activity.agentInfo;
    }

    static Intent getResultIntent(ComputerActivity activity) {
        return activity.resultIntent;
    }

    static void setLoading(ComputerActivity activity, boolean isLoading) {
        activity.loading = isLoading;
    }

    static boolean isConnecting(ComputerActivity activity) {
        return activity.connecting;
    }

    static Message createMessageFor(ComputerActivity act, Object obj) {
        return act.createMessage(obj);
    }

    static Handler getMessageHandler(ComputerActivity act) {
        return act.messageHandler;
    }

    static void setConnecting(ComputerActivity activity, boolean enable) {
        activity.connecting = enable;
    }

    static boolean tryConnect(ComputerActivity activity) {
        return activity.connectAgent();
    }

    static boolean canRetry(ComputerActivity activity) {
        return activity.checkRetryAllowed();
    }

    static void requestLoad(ComputerActivity activity) {
        activity.postLoadComputers();
    }

    static ComputerViewFlipper getFlipper(ComputerActivity activity) {
        return activity.flipper;
    }

    static void setTouchDownX(ComputerActivity activity, float value) {
        activity.touchDownX = value;
    }

    static void setTouchDownY(ComputerActivity activity, float value) {
        activity.touchDownY = value;
    }

    static void setTouchUpX(ComputerActivity activity, float value) {
        activity.touchUpX = value;
    }

    static void setTouchUpY(ComputerActivity activity, float value) {
        activity.touchUpY = value;
    }

    static float getTouchDownX(ComputerActivity activity) {
        return activity.touchDownX;
    }

    static float getTouchDownY(ComputerActivity activity) {
        return activity.touchDownY;
    }

    static float getTouchUpX(ComputerActivity activity) {
        return activity.touchUpX;
    }

    static float getTouchUpY(ComputerActivity activity) {
        return activity.touchUpY;
    }

    static void requestFetch(ComputerActivity activity) {
        activity.fetchAgentsInBackground();
    }

    static void requestSelect(ComputerActivity activity, int index) {
        activity.selectAgent(index);
    }

    /**
     * Refreshes the list and reconnects the current agent on a worker thread. The loading flag is
     * set on the calling thread, so a second tap is blocked before the worker starts. On success
     * infoHandler receives the current agent, which queues a list reload and for type "52" a power
     * message; either failure goes to refreshHandler.
     */
    private void fetchAgentsInBackground() {
        if (loading) return;
        loading = true;
        Thread thread = new Thread() {

            @Override
            public void run() {
                setLoading(ComputerActivity.this, true);

                if (connectServer()) {
                    if (tryConnect(ComputerActivity.this)) {
                        infoHandler.sendMessage(createMessageFor(ComputerActivity.this, getAgentInfo(ComputerActivity.this)));
                        setLoading(ComputerActivity.this, false);
                    } else {
                        refreshHandler.sendEmptyMessage(0);
                    }
                } else {
                    refreshHandler.sendEmptyMessage(0);
                }

            }
        };
        thread.start();
    }

    static void requestActivate(ComputerActivity activity) {
        activity.showActivateDialog();
    }

    static void runErrorDialog(ComputerActivity activity) {
        activity.postErrorDialog();
    }

    /**
     * Passes straight to openAgentLogin; the success handler calls it with -1 so login starts
     * without a result request.
     */
    static void startAgentLogin(ComputerActivity activity,Context context,int result) {
        activity.openAgentLogin(context,result);
    }
}

/*
 * Shows a login form for one remote agent, where the user enters an agent ID and password. It
 * prefills the form from stored credentials and validates the input. It then posts loginRunnable
 * on uiHandler, which saves the credentials, puts them in the session and hands them to the remote
 * launcher. The loginMode field ties the flow together: it picks the button label, decides whether
 * storage permission must be granted first (mode 4), and decides what requestLogin returns through
 * setResult. The remaining helpers move to other screens (agent list, main screen, standby, screen
 * canvas) and adjust the layout when the soft keyboard appears.
 */
package raltetix.androidViewer.agentLogin;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltetix.data.AppProperty;
import com.raltetix.data.UserInfoVO;

import decorder.model.AgentInfo;

import java.util.Timer;

import app.core.AgentHelper;
import app.core.AgentInfoStore;
import app.core.AgentQueryClient;
import app.core.AgentResponseException;
import app.core.AgentService;
import app.core.Analytics;
import app.core.AppConfig;
import app.core.AppSession;
import app.core.AppSettings;
import app.core.CipherUtil;
import app.core.CodedException;
import app.core.DeviceIdProvider;
import app.core.DeviceUtils;
import app.core.EncodingUtil;
import app.core.Logger2;
import app.core.NetworkUtil;
import app.core.RegionProvider;
import app.core.ServerType;
import app.core.SessionSettings;
import app.core.WebLoginStore;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.SoftKeyboardDectectorView;
import raltetix.androidViewer.agent.AgentInfoActivity;
import raltetix.androidViewer.authentication.AgentAuthBaseActivity;
import raltetix.androidViewer.login.MainActivity;
import raltetix.androidViewer.login.MainActivityForArc;
import raltetix.androidViewer.remoteview.ScreenCanvasActivity;
import raltetix.androidViewer.remoteview.ScreenCanvasMobileActivity;
import raltetix.androidViewer.widget.BasicCheckBox;
import raltetix.androidViewer5x.agentList.AgentListActivity;
import raltetix.explorer.ui.REStandByActivity;

/**
 * Lint's NewApi check is suppressed for the whole class, so calls such as checkSelfPermission and
 * requestPermissions are not flagged against the minimum SDK.
 */
@SuppressLint({"NewApi"})
public class AgentLoginActivity extends AgentAuthBaseActivity {

    // onCreate reads this extra into agentGuid, which keys the stored credentials that are loaded
    // and saved for this agent.
    public static final String EXTRA_AGENT_GUID = "extra_agent_guid";
    // When this boolean extra is true, onCreate sets loginMode to 5, which changes the button
    // label and makes a successful requestLogin return the credentials to the caller.
    public static final String EXTRA_APPLOGIN_DELETE = "extra_applogin_delete";
    private static final int DEFAULT_MODE_CODE = 0;
    private static final int ALTERNATE_MODE_CODE = 1;
    static final String FLAG_FALSE = "0";
    static final String FLAG_TRUE = "1";
    static final String FLAG_NONE = "-1";
    private String agentName;
    private String groupId;
    private String lastUserId;
    private String lastPassword;
    private String lastAgentKey;
    private String credentialGroup;
    private String agentGuid;
    private String groupName;
    private EditText userIdField;
    private EditText passwordField;
    private BasicCheckBox saveCheckBox;
    private ViewGroup buttonLayout;
    // Set to this in onCreate; the runnables use it as a Context and to find this activity in
    // AppConfig.activityStack by toString.
    private AgentLoginActivity selfActivity;
    private TextView commentView;
    Timer timer;
    private AgentInfo agentInfo;
    private final int defaultMode;
    private final int alternateMode;
    private boolean pendingFinish;
    // While true, Click_ButtomTitle ignores taps; requestLogin resets it to false after a failed
    // attempt.
    private boolean loginInProgress;
    private boolean pendingRetry;
    // Starts at 0 and becomes 5 in onCreate when the delete extra is set. It selects the button
    // text (0, 5 or any other value), whether storage permission is requested first (4), and which
    // result requestLogin sets.
    private int loginMode;
    private AgentQueryClient queryClient;
    long startTime;
    private Runnable startupErrorRunnable;
    private Runnable loginRunnable;
    private Runnable errorMessageRunnable;
    // A no-argument Handler binds to the Looper of the thread that builds the activity (the main
    // thread), so every runnable posted through it runs there.
    public Handler uiHandler;
    private Runnable hideLoadingRunnable;
    private Runnable showLoadingRunnable;
    private Runnable toastRunnable;
    // Receives keyboard visibility messages from the detector view: what 0 means shown, what 1
    // means hidden.
    private Handler layoutHandler;

    static {
        // Loads the native jzlib library once, when the class is first initialised; if loading
        // fails, an UnsatisfiedLinkError is thrown before any instance exists.
        System.loadLibrary("jzlib");
    }

    // Posts rather than runs loginRunnable, so the login always happens in a later main-loop turn,
    // whether it is triggered by a tap, by auto-login in onCreate or by the permission callback.
    private void startLogin() {
        this.uiHandler.post(this.loginRunnable);
    }

    // Passes this agent's guid and the two save-blocking flags to WebLoginStore.clearSelected;
    // onCreate calls this only when appProperty.isSecure() is true.
    private void saveAgentGuid() {
        WebLoginStore.clearSelected(this, this.agentGuid, AppSession.getInstance().appProperty.isIdSaveBlocked(), AppSession.getInstance().appProperty.isPasswordSaveBlocked());
    }

    // Goes through uiHandler so that background code can show the progress dialog and disable the
    // button.
    private void showLoadingState() {
        this.uiHandler.post(this.showLoadingRunnable);
    }

    // Goes through uiHandler; onStop uses it so the progress dialog is dismissed when the screen
    // leaves view.
    private void hideLoadingState() {
        this.uiHandler.post(this.hideLoadingRunnable);
    }

    // Opens the agent list without asking it to refresh.
    private void returnToAgentList() {
        int agentStatus = this.agentInfo.status;
        openAgentList(this, false);
    }

    // Mode 5 labels the bottom bar as agent removal, and every other mode labels it as remote
    // control; only the phone layout in onCreate uses this.
    private int getBottomTitleResId() {
        return this.loginMode == 5 ? R.string.agentlist_menu_agentremove : R.string.agentlist_menu_remotecontrol;
    }

    // Uses the field's window token to close the soft keyboard.
    private void hideKeyboard(EditText editText) {
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    // An unchecked box stores empty strings for both values, and each blocked property blanks its
    // own value. For example, with the box checked, ID "a", password "b" and password saving
    // blocked, it saves ("a", "") with the checked flag still true.
    private void saveLoginCredentials() {
        boolean isChecked = this.saveCheckBox.isChecked();
        String obj = isChecked ? this.userIdField.getText().toString() : "";
        String obj2 = isChecked ? this.passwordField.getText().toString() : "";
        AppProperty appProperty = AppSession.getInstance().appProperty;
        String str = appProperty.isIdSaveBlocked() ? "" : obj;
        String str2 = appProperty.isPasswordSaveBlocked() ? "" : obj2;
        WebLoginStore.saveCredentials(this, this.agentGuid, isChecked, str, str2);
    }

    // Attaches the back_right_in slide animation to the root login layout.
    private void playBackAnimation(Context context) {
        Animation loadAnimation = AnimationUtils.loadAnimation(this.selfActivity, R.anim.back_right_in);
        findViewById(R.id.webloginlayout).setAnimation(loadAnimation);
    }

    // Shows the message in an alert with one OK button; unlike showErrorAlert it has no fallback
    // text and passes 0 as the last argument.
    private void showErrorDialog(String str) {
        showAlertDialog(null, str, 0, R.string.common_ok, 0);
    }

    // isInputValid sets AppConfig.errorMessage before calling this, and errorMessageRunnable then
    // shows that message.
    private void postErrorMessage() {
        this.uiHandler.post(this.errorMessageRunnable);
    }

    // Replaces a null message or one shorter than 2 characters with generic text, so "" or "x"
    // both show the fallback.
    private void showErrorAlert(String str) {
        if (str == null || str.length() < 2) {
            str = "Occur unexpected error!";
        }
        showAlertDialog(null, str, 0, R.string.common_ok, 3);
    }

    // requestLogin calls this from its worker thread, so the alert is posted to the UI thread
    // rather than shown directly.
    private void postLoginFailed() {
        this.uiHandler.post(this.startupErrorRunnable);
    }

    // Shows AppConfig.errorMessage as a toast on the UI thread.
    private void postToast() {
        this.uiHandler.post(this.toastRunnable);
    }

    // Computes the current error text and hands it to goToMainScreen, which opens the main
    // activity.
    private void handleFailedConnectionRetry() {
        goToMainScreen(AppConfig.getErrorMessage(this));
    }

    private void goToMainScreen(String str) {
        openMainActivity(this);
    }

    // Chooses between three targets. If AgentHelper.openAgentInfoOnBack is set, it opens the info
    // screen of the session's selected agent. Otherwise it opens the new or the legacy agent list,
    // depending on useNewAgentList, and passes the refresh flag. This activity is not finished
    // here; callers such as eventDelivery do that themselves.
    private void openAgentList(Context context, boolean refresh) {
        AgentInfo selectedAgent = AppSession.getInstance().getAgentInfo();
        Intent intent;
        if (AgentHelper.openAgentInfoOnBack) {
            intent = new Intent(context, AgentInfoActivity.class);
            intent.putExtra("BACKPAGE", "true");
            intent.putExtra("agentguid", selectedAgent.guid);
            // Clearing the static flag makes the info-screen return a one-shot: the next call goes
            // back to the list.
            AgentHelper.openAgentInfoOnBack = false;
        } else {
            if (AppSession.getInstance().appProperty.useNewAgentList()) {
                intent = AgentListActivity.newIntentWithHistory(this);
            } else {
                intent = raltetix.androidViewer.agentList.AgentListActivity.createReturnIntent(this);
            }
            intent.putExtra("BACKPAGE", "true");
            intent.putExtra("REFRESH", refresh);
        }
        context.startActivity(intent);
        startLeftSlideAnimation();
    }

    // ARC sessions get MainActivityForArc in place of MainActivity; both receive the same BACKPAGE
    // extra and flags.
    private void openMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        if (AppSession.getInstance().isArc()) {
            intent = new Intent(context, MainActivityForArc.class);
        }
        intent.putExtra("BACKPAGE", "true");
        intent.addFlags(67174400);
        context.startActivity(intent);
        startLeftSlideAnimation();
    }

    // A null context falls back to this activity. Before starting REStandByActivity, it stores
    // this activity in the static REStandByActivity.currentActivity.
    private void openStandByScreen(Context context) {
        if (context == null) {
            context = this;
        }
        Intent intent = new Intent(context, REStandByActivity.class);
        intent.putExtra("groupname", this.groupName);
        REStandByActivity.currentActivity = this;
        context.startActivity(intent);
    }

    // Picks the mobile or the standard canvas from AppConfig.isMobileMode, then finishes this
    // login screen so Back does not return to it.
    private void openScreenCanvas(Context context) {
        Intent intent;
        if (AppConfig.isMobileMode()) {
            intent = new Intent(context, ScreenCanvasMobileActivity.class);
        } else {
            intent = new Intent(context, ScreenCanvasActivity.class);
        }
        context.startActivity(intent);
        finish();
    }

    // Fills the static AppConfig and the session from stored settings. Server host and port come
    // from AppSettings. Session host, port, secret and user credentials come from the per-agent
    // settings keyed by agentInfo.guid, so agentInfo must already be set. The secret is encoded
    // and the password encrypted before they are stored. The screen-off timeout falls back to
    // 300000 ms when the system setting is absent.
    private void initGlobalState() {
        AppSettings serverInfo = AppSettings.getInstance();
        AppConfig.serverAddress = serverInfo.host;
        AppConfig.serverPort = serverInfo.port;
        AppConfig.deviceName = AppConfig.getDeviceName(this);
        AppSettings.AgentSetting loadAgentSettings = AppSettings.get().loadAgentSettings(this.agentInfo.guid);
        AppConfig.sessionHost = loadAgentSettings.serverHost;
        AppConfig.sessionPort = loadAgentSettings.serverPort;
        SessionSettings sessionSettings = AppSession.getInstance().getSessionSettings();
        sessionSettings.setConnectionKey(EncodingUtil.encode(loadAgentSettings.secret));
        sessionSettings.setCredentials(loadAgentSettings.userId, CipherUtil.encrypt(loadAgentSettings.password));
        AppConfig.region = RegionProvider.getInstance(this).region;
        AppConfig.deviceId = DeviceIdProvider.getDeviceId();
        AppConfig.screenOffTimeout = Settings.System.getInt(getContentResolver(), "screen_off_timeout", 300000);
    }

    // Runs the blocking AgentService.requestAgentLogin call on a new thread, so the network wait
    // never blocks the UI thread. For an AgentResponseException, the error code and response text
    // are copied into AppConfig, where startupErrorRunnable reads them. Any other CodedException
    // just leaves loggedIn false.
    private void requestLogin(final String loginKey) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppSession session = AppSession.getInstance();
                boolean loggedIn = false;
                try {
                    AgentService agentService = AgentService.INSTANCE;
                    String guid = AgentLoginActivity.this.agentInfo.guid;
                    UserInfoVO userInfo = session.userInfo;
                    loggedIn = agentService.requestAgentLogin(guid, userInfo.accountId, userInfo.authToken, loginKey,
                            session.appProperty.getProductCode(), "0", "3",
                            AppConfig.getDeviceName(AgentLoginActivity.this.selfActivity), DeviceIdProvider.getDeviceId(), null,
                            AgentLoginActivity.this.agentInfo.deviceType);
                } catch (CodedException e) {
                    if (e instanceof AgentResponseException) {
                        AgentResponseException responseException = (AgentResponseException) e;
                        AppConfig.errorCode = responseException.getErrorCode();
                        AppConfig.errorMessage = responseException.getResponse().result;
                    }
                }
                // On failure the progress dialog is hidden, the error alert is queued, and
                // loginInProgress is cleared so the next tap is accepted again.
                if (!loggedIn) {
                    AgentLoginActivity.this.hideProgressHandler();
                    AgentLoginActivity.this.postLoginFailed();
                    AgentLoginActivity.this.loginInProgress = false;
                    return;
                }
                int mode = AgentLoginActivity.this.loginMode;
                if (mode == 2 || mode == 12 || mode == 5) {
                    // these modes hand the entered credentials back to the caller
                    Intent intent = new Intent();
                    intent.putExtra("userId", AgentLoginActivity.this.userIdField.getText().toString());
                    intent.putExtra("password", AgentLoginActivity.this.passwordField.getText().toString());
                    AgentLoginActivity.this.setResult(AgentLoginActivity.this.loginMode, intent);
                    AgentLoginActivity.this.finish();
                } else if (mode == 4 || mode == 7 || mode == 8 || mode == 9) {
                    AgentLoginActivity.this.setResult(AgentLoginActivity.this.loginMode);
                    AgentLoginActivity.this.finish();
                }
            }
        }).start();
    }

    // Both fields must be non-empty; a value of only spaces still passes, because only equals("")
    // is checked. On failure it stores the prompt text with error code 0 and posts the error
    // dialog.
    private boolean isInputValid() {
        boolean z;
        if (!this.userIdField.getText().toString().equals("") && !this.passwordField.getText().toString().equals("")) {
            z = true;
        } else {
            z = false;
            AppConfig.errorCode = 0;
            AppConfig.errorMessage = getString(R.string.msg_inputlogininfo);
            postErrorMessage();
        }
        return z;
    }

    // A value of 0 is PERMISSION_GRANTED; when both are granted, login starts at once. Otherwise
    // both permissions are requested under code 1678, and onRequestPermissionsResult continues the
    // flow.
    private void checkStoragePermission() {
        if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0
                && checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == 0) {
            startLogin();
        } else {
            shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE");
            shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE");
            requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"}, 1678);
        }
    }

    // Builds every runnable and both handlers at construction time, so they exist before onCreate
    // or any callback can post them.
    public AgentLoginActivity() {
        this.defaultMode = 0;
        this.alternateMode = 1;
        this.pendingFinish = false;
        this.loginInProgress = false;
        this.pendingRetry = false;
        this.loginMode = 0;
        this.queryClient = null;
        this.startTime = 0L;
        // Reads the error through AppConfig.getErrorMessage and shows it with showErrorAlert's
        // fallback for short text.
        this.startupErrorRunnable = new Runnable() {
            @Override
            public void run() {
                AgentLoginActivity agentLoginActivity = AgentLoginActivity.this;
                agentLoginActivity.showErrorAlert(AppConfig.getErrorMessage(agentLoginActivity.selfActivity));
            }
        };
        // Saves the credentials according to the checkbox, puts them in the session's userInfo,
        // and forwards them to the remote launcher when one exists. It then removes this activity
        // from AppConfig.activityStack.
        this.loginRunnable = new Runnable() {
            @Override
            public void run() {
                String userId = AgentLoginActivity.this.userIdField.getText().toString();
                String password = AgentLoginActivity.this.passwordField.getText().toString();
                AgentLoginActivity.this.saveLoginCredentials();
                AppSession.getInstance().userInfo.setAgentCredentials(userId, password);
                if (AgentLoginActivity.this.getRemoteLauncher() != null) {
                    AgentLoginActivity.this.getRemoteLauncher().login(userId, password);
                }
                // drop this activity from the tracked activity stack
                for (int i = 0; i < AppConfig.activityStack.size(); i++) {
                    // Matches by toString against selfActivity. The break right after
                    // removeElementAt keeps the loop from stepping past the element that shifts
                    // into index i.
                    if (((AgentLoginActivity) AppConfig.activityStack.elementAt(i)).toString()
                            .equals(AgentLoginActivity.this.selfActivity.toString())) {
                        AppConfig.activityStack.removeElementAt(i);
                        break;
                    }
                }
            }
        };
        // Hides any progress dialog first, so the error dialog is not shown beneath it.
        this.errorMessageRunnable = new Runnable() {
            @Override
            public void run() {
                AgentLoginActivity.this.hideProgressHandler();
                AgentLoginActivity.this.showErrorDialog(AppConfig.errorMessage);
            }
        };
        this.uiHandler = new Handler();
        // Re-enables the login button, so the user can try again once loading ends.
        this.hideLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                AgentLoginActivity.this.hideProgressHandler();
                AgentLoginActivity.this.buttonLayout.setEnabled(true);
            }
        };
        // Disables the login button while the wait dialog is shown, so repeated taps cannot start
        // a second login.
        this.showLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                AgentLoginActivity agentLoginActivity = AgentLoginActivity.this;
                agentLoginActivity.showProgressHandler(agentLoginActivity.getString(R.string.remotepc_loading_waiting_message));
                AgentLoginActivity.this.buttonLayout.setEnabled(false);
            }
        };
        this.toastRunnable = new Runnable() {
            @Override
            public void run() {
                AgentLoginActivity.this.showToast(AppConfig.errorMessage);
            }
        };
        // Only tablets in landscape (orientation 2) change the comment's top margin: keyboard
        // shown (what 0) gives margin_1, and keyboard hidden (what 1) gives margin_162. In every
        // other case the unchanged layout params are set back as they were.
        this.layoutHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) AgentLoginActivity.this.commentView.getLayoutParams();
                int i = message.what;
                if (i != 0) {
                    if (i == 1 && DeviceUtils.isTablet(AgentLoginActivity.this) && AgentLoginActivity.this.getResources().getConfiguration().orientation == 2) {
                        layoutParams.topMargin = AgentLoginActivity.this.getResources().getDimensionPixelSize(R.dimen.margin_162);
                    }
                } else if (DeviceUtils.isTablet(AgentLoginActivity.this) && AgentLoginActivity.this.getResources().getConfiguration().orientation == 2) {
                    layoutParams.topMargin = AgentLoginActivity.this.getResources().getDimensionPixelSize(R.dimen.margin_1);
                }
                AgentLoginActivity.this.commentView.setLayoutParams(layoutParams);
            }
        };
    }

    // The analytics event is logged before the in-progress check, so it is recorded even for
    // ignored taps. Both fields lose the keyboard before login, and mode 4 must pass the storage
    // permission check first.
    public void Click_ButtomTitle(View view) {
        Analytics analytics = Analytics.INSTANCE;
        analytics.logEvent("agent_login");
        if (this.loginInProgress) {
            return;
        }
        if (isInputValid()) {
            hideKeyboard(this.userIdField);
            hideKeyboard(this.passwordField);
            if (this.loginMode == 4) {
                checkStoragePermission();
            } else {
                startLogin();
            }
        }
    }

    // Any open dialog is dismissed, and the remote launcher may consume the event first. Code 1
    // reopens the agent list with a refresh and finishes this screen. Code 2 opens the settings
    // URL built by AgentService.makeUrl in a viewer. Code 9001 only hides the progress dialog, and
    // other codes do nothing.
    @Override
    public void eventDelivery(int i2) {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (getRemoteLauncher() != null && getRemoteLauncher().handleEvent(i2)) {
            return;
        }
        if (i2 != 1) {
            if (i2 != 2) {
                if (i2 == 9001) {
                    hideProgressHandler();
                }
            } else {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(AgentService.INSTANCE.makeUrl(getString(R.string.more_settings_url))));
                startActivity(intent);
            }
        } else {
            openAgentList(this, true);
            finish();
        }
    }

    @Override
    protected String getScreenName() {
        // The fixed screen identifier this activity reports to its base class.
        return "sc_agent_login";
    }

    // The order of steps matters here. The delete extra must set loginMode before the button label
    // is chosen, and agentInfo must be read from the session before its deviceType is checked. The
    // title comes from getRemoteLauncher(), so a launcher must already exist. Auto-login runs
    // last, after the fields have been filled.
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.selfActivity = this;
        AgentInfoStore agentInfoStore = AgentInfoStore.getInstance(this);
        this.agentName = agentInfoStore.agentName;
        this.groupId = agentInfoStore.groupId;
        AppConfig.deviceId = DeviceIdProvider.getDeviceId();
        System.gc();
        this.agentInfo = AppSession.getInstance().getAgentInfo();
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(EXTRA_AGENT_GUID)) {
                this.agentGuid = getIntent().getStringExtra(EXTRA_AGENT_GUID);
            } else {
                // A missing guid is only logged; agentGuid stays null, and credentials are then
                // loaded and saved under a null key.
                Logger2.logError("No agent guid passed!!!");
            }
            if (intent.getBooleanExtra(EXTRA_APPLOGIN_DELETE, false)) {
                this.loginMode = 5;
            }
        }
        this.queryClient = new AgentQueryClient(this);
        setContentView(R.layout.agentlogin, R.layout.layout_common_bg_margin);
        setBackgroundColorRes(R.color.color07);
        setTitle(getRemoteLauncher().getAgent().agentName, true, false);
        setLeftButtonBackground(R.drawable.button_headerback);
        ((ImageButton) findViewById(R.id.left_button)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AgentLoginActivity.this.returnToList();
            }
        });
        this.commentView = (TextView) findViewById(R.id.agentLoginComment);
        // Tablets show a dedicated button group, while phones reuse the bottom title bar; either
        // way buttonLayout ends up as the view that is enabled and disabled during loading.
        if (DeviceUtils.isTablet(this)) {
            ViewGroup viewGroup = (ViewGroup) findViewById(R.id.btn_agent_login);
            this.buttonLayout = viewGroup;
            viewGroup.setVisibility(0);
        } else {
            setBottomTitle(getBottomTitleResId(), null);
            this.buttonLayout = (ViewGroup) findViewById(R.id.bottom_title_layout);
        }
        // Mode 0 reads "connection", mode 5 reads agent removal, and any other mode reads the
        // confirm text.
        int i2 = this.loginMode;
        if (i2 == 0) {
            ((TextView) this.buttonLayout.findViewById(R.id.bottom_title_text)).setText(R.string.connection);
        } else if (i2 == 5) {
            ((TextView) this.buttonLayout.findViewById(R.id.bottom_title_text)).setText(R.string.agentlist_menu_agentremove);
        } else {
            ((TextView) this.buttonLayout.findViewById(R.id.bottom_title_text)).setText(R.string.computer_active_ok);
        }
        // deviceType "2" gets the Windows-specific remote access text.
        if ("2".equals(this.agentInfo.deviceType)) {
            this.commentView.setText(getString(R.string.remote_access_info_windows));
        }
        if (AppSession.getInstance().appProperty.isSecure()) {
            saveAgentGuid();
        }
        this.saveCheckBox = (BasicCheckBox) findViewById(R.id.saveCheckbox);
        // Stored credentials are looked up by the standard server address, credentialGroup and
        // agentGuid; the checkbox takes the saved-password flag.
        WebLoginStore.LoginCredentials loadLegacyCredentials = WebLoginStore.loadLegacyCredentials(this, NetworkUtil.getServerAddress(this, ServerType.ServerTypeValue.STANDARD), this.credentialGroup, this.agentGuid);
        this.saveCheckBox.setChecked(loadLegacyCredentials.savePassword);
        this.userIdField = (EditText) findViewById(R.id.webuserid);
        this.passwordField = (EditText) findViewById(R.id.webuserpasswd);
        this.userIdField.setText(loadLegacyCredentials.userId);
        this.userIdField.setHint(getString(R.string.msg_inputagentid));
        this.userIdField.setHintTextColor(-7829368);
        this.passwordField.setText(loadLegacyCredentials.password);
        this.passwordField.setHint(getString(R.string.msg_inputagentpwd));
        this.passwordField.setHintTextColor(-7829368);
        AppConfig.setupInputField(this.userIdField);
        AppConfig.setupInputField(this.passwordField);
        // A full-size detector view is added over the content; its shown and hidden callbacks send
        // messages 0 and 1 to layoutHandler.
        SoftKeyboardDectectorView softKeyboardDectectorView = new SoftKeyboardDectectorView(this);
        addContentView(softKeyboardDectectorView, new LinearLayout.LayoutParams(-1, -1));
        softKeyboardDectectorView.setOnShownKeyboard(new SoftKeyboardDectectorView.OnShownKeyboardListener() {
            @Override
            public void onKeyboardShown() {
                AgentLoginActivity.this.layoutHandler.sendEmptyMessage(0);
            }
        });
        softKeyboardDectectorView.setOnHiddenKeyboard(new SoftKeyboardDectectorView.OnHiddenKeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                AgentLoginActivity.this.layoutHandler.sendEmptyMessage(1);
            }
        });
        // Auto-login uses the prefilled credentials directly and skips isInputValid, but mode 4
        // still goes through the permission check.
        if (AppConfig.autoLogin) {
            if (this.loginMode == 4) {
                checkStoragePermission();
            } else {
                startLogin();
            }
        }
    }

    // Ids 0 and 1 both give an indeterminate, cancelable progress dialog; only id 0 has a title,
    // and any other id returns null.
    @Override
    protected Dialog onCreateDialog(int i2) {
        if (i2 == 0) {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("Indeterminate");
            progressDialog.setMessage("Please wait while loading...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            return progressDialog;
        } else if (i2 != 1) {
            return null;
        } else {
            ProgressDialog progressDialog2 = new ProgressDialog(this);
            progressDialog2.setMessage("Please wait while loading...");
            progressDialog2.setIndeterminate(true);
            progressDialog2.setCancelable(true);
            progressDialog2.cancel();
            return progressDialog2;
        }
    }

    @Override
    public void onRequestPermissionsResult(int i2, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i2, strArr, iArr);
        // An empty result array returns early, before the request code is checked.
        if (iArr.length == 0) {
            return;
        }
        if (i2 == 1678) {
            // isExternalStorageManager only exists from API 30 on
            if (Build.VERSION.SDK_INT >= 30 ? Environment.isExternalStorageManager() : iArr[0] == 0 && iArr[1] == 0) {
                startLogin();
            } else {
                showToast(getString(R.string.msg_deny_permission_write_storage));
                // Denial opens the agent list without a refresh and leaves this activity
                // unfinished.
                openAgentList(this, false);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // This runs after onCreate, so restored input replaces the stored credentials that
        // onCreate prefilled.
        this.userIdField.setText(bundle.getString("inputAgentID"));
        this.passwordField.setText(bundle.getString("inputAgentPw"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Undoes the disable applied by showLoadingRunnable, in case the screen was left mid-load.
        this.buttonLayout.setEnabled(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Uses the same keys that onRestoreInstanceState reads back.
        bundle.putString("inputAgentID", this.userIdField.getText().toString());
        bundle.putString("inputAgentPw", this.passwordField.getText().toString());
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onStop() {
        Logger2.debug("onStop");
        // The hide is posted, so the dialog is dismissed on the next main-loop turn, after
        // super.onStop has run.
        hideLoadingState();
        super.onStop();
    }
}

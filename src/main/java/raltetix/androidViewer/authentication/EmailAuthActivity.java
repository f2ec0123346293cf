/*
 * Runs an email-code authentication screen for the agent held in AppSession, then sends the user
 * on to the agent list, the login screen, a remote screen or the remote explorer. onCreate builds
 * the UI, registers the activity with AgentHolder, and wires the confirm button so the typed code
 * goes to the remote launcher. The AuthEventListener callbacks eventDelivery and onAuthSuccess
 * handle the outcome, and messageHandler applies UI changes on the main looper. After the storage
 * permission result, authState picks the next step. For state 1 a background thread registers the
 * device, and when AppConfig.remoteAgreeTime is non-zero a Timer polls the agent's approval status
 * until it is approved, denied or times out.
 */
package raltetix.androidViewer.authentication;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import decorder.model.AgentInfo;

import java.util.Timer;
import java.util.TimerTask;

import app.core.AgentHelper;
import app.core.AgentHolder;
import app.core.AgentQueryClient;
import app.core.AgentResponseException;
import app.core.AgentService;
import app.core.AppConfig;
import app.core.AppSession;
import app.core.Analytics;
import app.core.AuthEventListener;
import app.core.CodedException;
import app.core.DeviceIdProvider;
import app.core.Logger2;
import app.core.TextUtils2;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.agentList.AgentListActivity;
import raltetix.androidViewer.login.MainActivity;
import raltetix.androidViewer.login.MainActivityForArc;
import raltetix.androidViewer.remoteview.ScreenCanvasActivity;
import raltetix.androidViewer.remoteview.ScreenCanvasMobileActivity;
import raltetix.explorer.ui.REStandByActivity;

public class EmailAuthActivity extends AgentAuthBaseActivity implements AuthEventListener {
    /**
     * These status strings are compared with the result of getCredential during approval polling:
     * "0" ends polling with a failure message, "1" opens the target view, and "-1" keeps waiting.
     */
    static final String STATUS_DENIED = "0";
    static final String STATUS_APPROVED = "1";
    static final String STATUS_PENDING = "-1";
    private String userEmail;
    private String groupName;
    /**
     * Set to this in onCreate, and used as the Context for AppConfig.getDeviceName in the
     * background registration.
     */
    private EmailAuthActivity selfActivity;
    private AgentInfo agentInfo;
    private EditText emailInput;
    private Button confirmButton;
    private EditText codeInput;
    private TextView timerView;
    /**
     * Created by startAgreePolling and cancelled by cancelWaiting. It stays null until polling has
     * started at least once.
     */
    Timer timer;
    private final int TYPE_OTP = 1;
    private final int TYPE_SECOND = 2;
    private final int RESULT_THIRD = 3;
    private final int RESULT_FOURTH = 4;
    private final int RESULT_FIFTH = 5;
    /**
     * MODE_REMOTE is passed to AgentHelper.AgentAlertThreadSecond when authState is 0.
     */
    private final int MODE_REMOTE = 0;
    private final int MODE_EXPLORER = 1;
    private boolean isCancelled = false;
    private boolean isResumed = false;
    /**
     * Decides routing: -1 leads to the agent list or the login screen, 0 to the remote-screen
     * path, 1 to device registration, and other values become activity result codes in
     * verifyAuthInBackground.
     */
    private int authState = -1;
    private AgentQueryClient helper = null;
    private long lastTime = 0L;
    /**
     * Read only by eventDelivery. Tag 0 navigates back only while this is true.
     */
    private boolean backPending = false;
    /**
     * Wall-clock start of approval polling. Each timer tick measures elapsed time from it against
     * AppConfig.remoteAgreeTime.
     */
    long startTimeMillis = 0;
    /**
     * Created in the instance initializer at the end of the class, so it exists before onCreate
     * and before any thread can post to it.
     */
    private Handler messageHandler;

    /**
     * The context argument is not read; the intent and navigation use this activity. The activity
     * finishes so that it leaves the back stack.
     */
    private void goToAgentList(Context context) {
        startActivity(AgentListActivity.createReturnIntent(this));
        finish();
    }

    /**
     * With authState -1 the user goes to the login screen; otherwise the agent list is started
     * through the given context. The left-slide animation is played in both cases.
     */
    private void goBackToList(Context context, boolean isLogin) {
        if (authState == -1) {
            goToLogin(this);
        } else {
            context.startActivity(AgentListActivity.createReturnIntent(this));
        }
        startLeftSlideAnimation();
    }

    /**
     * Picks MainActivityForArc when the session reports Arc. CLEAR_TOP removes activities stacked
     * above an existing login screen, and the BACKPAGE extra is set to "true".
     */
    private void goToLogin(Context context) {
        Intent loginIntent = new Intent(context, MainActivity.class);
        if (AppSession.getInstance().isArc()) {
            loginIntent = new Intent(context, MainActivityForArc.class);
        }
        loginIntent.putExtra("BACKPAGE", "true");
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(loginIntent);
        startLeftSlideAnimation();
    }

    /**
     * Runs on a new thread so the registration call does not block the UI thread. The waiting
     * progress is shown first, and only the failure branches below hide it explicitly.
     */
    private void verifyAuthInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                showProgressHandler(getString(R.string.remotepc_loading_waiting_message));

                // State 1 registers this device for the agent using the session user's id,
                // password and server address, the device name and the device id.
                if (getAuthState(EmailAuthActivity.this) == 1) {
                    AppSession session = AppSession.getInstance();

                    try {
                        if (!AgentService.INSTANCE.registerDevice(
                                getAgentInfo(EmailAuthActivity.this).guid, session.userInfo.userId, session.userInfo.userPass, "REMOTEEXPLOREROTP", session.serverInfo.address,
                                "0",
                                "3",
                                AppConfig.getDeviceName(getSelfActivity(EmailAuthActivity.this)),
                                DeviceIdProvider.getDeviceId(),
                                null,
                                getAgentInfo(EmailAuthActivity.this).accessAuthType)) {
                            // A false return from registerDevice is treated like an exception:
                            // progress is hidden, the error dialog is shown, and the thread stops.
                            hideProgressHandler();
                            showErrorDialogHandler();
                            return;
                        }
                    } catch (CodedException e) {
                        // The error code and message are kept in AppConfig only for agent
                        // responses. Every failure still hides progress and shows the error
                        // dialog.
                        if (e instanceof AgentResponseException) {
                            AgentResponseException agentException = (AgentResponseException) e;
                            AppConfig.errorCode = agentException.getErrorCode();
                            AppConfig.errorMessage = agentException.getResponse().errorMessage;
                        }

                        hideProgressHandler();
                        showErrorDialogHandler();
                        return;
                    }

                    // A non-zero remoteAgreeTime means the agent must approve the access first, so
                    // polling starts. Zero skips approval and opens the explorer at once.
                    if (AppConfig.remoteAgreeTime != 0) {
                        runAgreePolling(EmailAuthActivity.this);
                    } else {
                        startRemoteExplorerFrom(EmailAuthActivity.this, getSelfActivity(EmailAuthActivity.this));
                    }
                } else {
                    // States 9, 8, 7 and 4 are returned to the caller as bare result codes with no
                    // data, and then the activity finishes.
                    if (getAuthState(EmailAuthActivity.this) == 9 || getAuthState(EmailAuthActivity.this) == 8 || getAuthState(EmailAuthActivity.this) == 7 || getAuthState(EmailAuthActivity.this) == 4) {
                        setResult(getAuthState(EmailAuthActivity.this));
                    } else {
                        // States 5, 2 and 12 return an intent marking the result as OTP, with
                        // empty userId and password. Any other state returns at the check below
                        // without setting a result or finishing.
                        Intent intent;
                        if (getAuthState(EmailAuthActivity.this) == 5) {
                            intent = new Intent();
                        } else if (getAuthState(EmailAuthActivity.this) == 2) {
                            intent = new Intent();
                        } else {
                            if (getAuthState(EmailAuthActivity.this) != 12) {
                                return;
                            }

                            intent = new Intent();
                        }

                        intent.putExtra("isOtp", true);
                        intent.putExtra("userId", "");
                        intent.putExtra("password", "");
                        setResult(getAuthState(EmailAuthActivity.this), intent);
                    }

                    finish();
                }
            }
        }).start();
    }

    /**
     * A null context falls back to this activity. The activity is stored in
     * REStandByActivity.currentActivity before the standby screen is started with the group name.
     */
    private void startRemoteExplorerView(Context context) {
        if (context == null) {
            context = this;
        }

        Logger2.log("startRemoteExplorerView : " + authState);
        Intent intent = new Intent(context, REStandByActivity.class);
        intent.putExtra("groupname", groupName);
        REStandByActivity.currentActivity = this;
        context.startActivity(intent);
    }

    /**
     * AppConfig.isMobileMode selects the mobile canvas. This activity finishes after the launch,
     * so the canvas replaces it.
     */
    private void startScreenCanvasView(Context context) {
        if (AppConfig.isMobileMode()) {
            context.startActivity(new Intent(context, ScreenCanvasMobileActivity.class));
        } else {
            context.startActivity(new Intent(context, ScreenCanvasActivity.class));
        }

        finish();
    }

    /**
     * The null check is needed because timer exists only after startAgreePolling has run.
     */
    private void cancelWaiting() {
        hideProgressHandler();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * These static helpers take the activity explicitly. The Runnable, TimerTask and Handler code
     * in this class reaches fields and methods through them.
     */
    static Button getConfirmButton(EmailAuthActivity emailAuthActivity) {
        return emailAuthActivity.confirmButton;
    }

    static AgentInfo getAgentInfo(EmailAuthActivity emailAuthActivity) {
        return emailAuthActivity.agentInfo;
    }

    static int getAuthState(EmailAuthActivity emailAuthActivity) {
        return emailAuthActivity.authState;
    }

    static EmailAuthActivity getSelfActivity(EmailAuthActivity emailAuthActivity) {
        return emailAuthActivity.selfActivity;
    }

    static TextView getTimerView(EmailAuthActivity emailAuthActivity) {
        return emailAuthActivity.timerView;
    }

    static EditText getEmailInput(EmailAuthActivity emailAuthActivity) {
        return emailAuthActivity.emailInput;
    }

    static void runAgreePolling(EmailAuthActivity emailAuthActivity) {
        emailAuthActivity.startAgreePolling();
    }

    static void showMessage(EmailAuthActivity emailAuthActivity, String expMessage) {
        emailAuthActivity.showAlert(expMessage);
    }

    static void startRemoteExplorerFrom(EmailAuthActivity emailAuthActivity, Context context) {
        emailAuthActivity.startRemoteExplorerView(context);
    }

    static void startScreenCanvasFrom(EmailAuthActivity emailAuthActivity, Context context) {
        emailAuthActivity.startScreenCanvasView(context);
    }

    /**
     * Despite the name, it delegates to cancelWaiting, which hides progress and cancels the timer.
     */
    static void stopAgreePolling(EmailAuthActivity emailAuthActivity) {
        emailAuthActivity.cancelWaiting();
    }

    /**
     * The toast and progress text depend on authState: 0 uses the remote-screen strings and
     * anything else the explorer strings. The first check runs after 500 ms, then every
     * remoteAgreeCheckTime seconds. For example, with a check time of 3 and an agree time of 60,
     * checks run at about 0.5 s, 3.5 s, 6.5 s and so on until 60 s have passed.
     */
    private void startAgreePolling() {
        hideProgressHandler();
        int desc;
        if (authState == 0) {
            showToast(getString(R.string.msg_remote_agree_request));
            desc = R.string.msg_remote_agree_loading;
        } else {
            showToast(getString(R.string.msg_explorer_agree_request));
            desc = R.string.msg_explorer_agree_loading;
        }

        showProgressHandler(getString(desc));
        final EmailAuthActivity activity = this;
        startTimeMillis = System.currentTimeMillis();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The limit is converted from seconds to milliseconds, so an agree time of 60
                // gives 60000 ms.
                long timeout = (long) (AppConfig.remoteAgreeTime * 1000);
                long terms = System.currentTimeMillis();
                // The agent is still queried only while the elapsed time is strictly below the
                // limit. At 60000 ms elapsed with a 60000 ms limit, the time-over branch runs
                // instead.
                if (timeout > terms - startTimeMillis) {
                    // The status is read for the agent currently in AppSession, not the agentInfo
                    // field captured in onCreate.
                    String result = AgentService.INSTANCE.getCredential(
                            AppSession.getInstance().getAgentInfo().guid);
                    // On denial the failure message is shown and execution falls through to
                    // stopAgreePolling, so no further ticks run. The activity stays open.
                    if (result.equals(EmailAuthActivity.STATUS_DENIED)) {
                        int desc;
                        if (getAuthState(EmailAuthActivity.this) == 0) {
                            desc = R.string.weberr_remote_agree_fail;
                        } else {
                            desc = R.string.weberr_explorer_agree_fail;
                        }

                        showMessage(EmailAuthActivity.this, getString(desc));
                    } else if (!result.equals(EmailAuthActivity.STATUS_PENDING) && result.equals(EmailAuthActivity.STATUS_APPROVED)) {
                        // On approval, state 0 opens the screen canvas and other states open the
                        // explorer. Polling then stops and the activity finishes.
                        if (getAuthState(EmailAuthActivity.this) == 0) {
                            startScreenCanvasFrom(EmailAuthActivity.this, EmailAuthActivity.this);
                        } else {
                            startRemoteExplorerFrom(EmailAuthActivity.this, EmailAuthActivity.this);
                        }

                        stopAgreePolling(EmailAuthActivity.this);
                        finish();
                        return;
                    } else {
                        // still waiting for the answer, keep polling
                        return;
                    }
                } else {
                    // Time over shows its message and falls through to the same stop call as a
                    // denial.
                    showMessage(activity, getString(R.string.weberr_remote_agree_timeover));
                }

                stopAgreePolling(EmailAuthActivity.this);
            }
        }, 500L, (long) (AppConfig.remoteAgreeCheckTime * 1000));
    }

    /**
     * Returns true only when both permissions are already granted. Otherwise it requests READ and
     * then WRITE under code 1678 and returns false. The outcome arrives later in
     * onRequestPermissionsResult.
     */
    private boolean checkStoragePermission() {
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1678);
        return false;
    }

    /**
     * An empty token only raises an alert. A non-empty token is handed to the remote launcher, and
     * nothing happens if there is no launcher.
     */
    private void submitCode() {
        String token = codeInput.getText().toString();
        if (TextUtils2.isEmpty(token)) {
            showAlert(getString(R.string.msg_input_not_token_number));
        } else if (getRemoteLauncher() != null) {
            getRemoteLauncher().submitAuthCode(token);
        }
    }

    /**
     * Routes after storage access is granted: -1 to the agent list, 0 to the agent alert thread in
     * remote mode, and any other state to background device verification.
     */
    private void proceedAfterPermission() {
        if (authState == -1) {
            goToAgentList(this);
        } else if (authState == 0) {
            new AgentHelper.AgentAlertThreadSecond(this, MODE_REMOTE, agentInfo, "", "", true).start();
        } else {
            verifyAuthInBackground();
        }
    }

    /**
     * The analytics event is logged on every click, whether or not the token was empty.
     */
    private void onConfirmClick(View view) {
        this.submitCode();
        Analytics.INSTANCE.logEvent("email_auth");
    }

    /**
     * Shows a message dialog without a title, with common_ok as its only labelled button.
     */
    private void showAlert(String msg) {
        showAlertDialog(null, msg, 0, raltetix.AndroidViewer.R.string.common_ok, 0);
    }

    @Override
    public void onAuthSuccess() {
        startActivity(AgentListActivity.createReturnIntent(EmailAuthActivity.this));
        finish();
    }

    /**
     * Any open dialog is dismissed first. The remote launcher then gets the first chance at the
     * tag, and a true return from handleEvent stops further handling here.
     */
    @Override
    public void eventDelivery(int messageTag) {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }

        if (getRemoteLauncher() != null) {
            if (getRemoteLauncher().handleEvent(messageTag)) {
                return;
            }
        }

        switch (messageTag) {
            // Tag 0 navigates back and finishes only when backPending is set. Tag 9001 only hides
            // the progress, and other tags are ignored.
            case 0:
                if (backPending) {
                    goBackToList(this, false);
                    finish();
                }
                break;
            case 9001:
                this.hideProgressHandler();
                break;
        }
    }

    @Override
    protected String getScreenName() {
        return "sc_email_auth";
    }

    /**
     * agentInfo must be read from the session before any path that uses it runs. The email field
     * is prefilled with whatever the launcher's getOtpToken returns, and only when a launcher
     * exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selfActivity = this;
        AppConfig.deviceId = DeviceIdProvider.getDeviceId();
        agentInfo = AppSession.getInstance().getAgentInfo();
        helper = new AgentQueryClient(this);
        this.setContentView(R.layout.email_auth, R.layout.layout_common_bg_margin);
        this.setBackgroundColorRes(R.color.color07);
        setTitle(getString(R.string.label_email_auth), true, false);
        this.setLeftButtonBackground(R.drawable.button_headerback);
        ImageButton backButton = findViewById(R.id.left_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToList();
            }
        });

        emailInput = findViewById(R.id.et_email);
        confirmButton = findViewById(R.id.btn_confirmcode);
        codeInput = findViewById(R.id.et_inputcode);
        timerView = findViewById(R.id.tv_email_timer);
        confirmButton.setOnClickListener(view -> EmailAuthActivity.this.onConfirmClick(view));
        AgentHolder.getInstance().register(this);
        if (this.getRemoteLauncher() != null) {
            this.emailInput.setText(this.getRemoteLauncher().getOtpToken());
        }
    }

    /**
     * Serves the showDialog ids. Ids 0 and 1 give indeterminate, cancelable progress dialogs; id 1
     * has no title and cancel() is called on it before it is returned. Any other id yields null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setTitle("Indeterminate");
                progressDialog.setMessage("Please wait while loading...");
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(true);
                return progressDialog;
            case 1:
                ProgressDialog progressDialog2 = new ProgressDialog(this);
                progressDialog2.setMessage("Please wait while loading...");
                progressDialog2.setIndeterminate(true);
                progressDialog2.setCancelable(true);
                progressDialog2.cancel();
                return progressDialog2;
            default:
                return null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array returns without any navigation.
        if (grantResults.length == 0) {
            return;
        }

        switch (requestCode) {
            case 1678: {
                // Since && binds tighter than ||, all-files access alone is enough on Android R
                // and above. Below Android R, both requested permissions must be granted instead.
                // Index 0 is READ and index 1 is WRITE, following the order of the array in
                // checkStoragePermission.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager())
                        || Build.VERSION.SDK_INT < Build.VERSION_CODES.R && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // On success the flow continues according to authState.
                    proceedAfterPermission();
                } else {
                    // On refusal the user sees a toast and is sent back by goBackToList; this
                    // activity is not finished here.
                    showToast(getString(R.string.msg_deny_permission_write_storage));
                    goBackToList(this, false);
                }

                break;
            }
        }
    }

    {
        // Bound to the main looper so that messages posted from worker threads update views
        // safely. Codes: 1 disables confirm and shows waiting progress, 2 re-enables it and hides
        // progress, 3 shows an error, 4 sets the email field, and 5 sets the timer text.
        this.messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String time;
                switch (msg.what) {
                    case 1:
                        EmailAuthActivity.this.confirmButton.setEnabled(false);
                        EmailAuthActivity.this.showProgressHandler(EmailAuthActivity.this.getString(R.string.remotepc_loading_waiting_message));
                        break;
                    case 2:
                        EmailAuthActivity.getConfirmButton(EmailAuthActivity.this).setEnabled(true);
                        EmailAuthActivity.this.hideProgressHandler();
                        break;
                    case 3:
                        // Senders of code 3 must put a CodedException in obj, or the cast throws.
                        // Agent responses get a message built with the agent name, and other
                        // errors use their formatted message.
                        CodedException e = (CodedException) msg.obj;
                        String desc;
                        if (e instanceof AgentResponseException) {
                            AgentResponseException agentException = (AgentResponseException) e;
                            desc = agentException.getDisplayMessage(EmailAuthActivity.this, EmailAuthActivity.this.agentInfo.agentName);
                        } else {
                            desc = e.getFormattedMessage();
                        }

                        showMessage(EmailAuthActivity.this, desc);
                        break;
                    case 4:
                        // String concatenation turns a null obj into the text "null" rather than
                        // throwing.
                        String emailMessage = "" + msg.obj;
                        EmailAuthActivity.getEmailInput(EmailAuthActivity.this).setText(emailMessage);
                        break;
                    case 5:
                        // Code 5 requires obj to be a String already, or the cast throws.
                        time = (String) msg.obj;
                        EmailAuthActivity.getTimerView(EmailAuthActivity.this).setText(time);
                }

            }
        };
    }
}

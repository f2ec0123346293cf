/*
 * Runs the two-factor token step of agent login. onCreate reads the saved account prefs, the
 * session's agent and the intent extras; when BACKPAGE is "true" it refreshes GlobalState's device
 * and server fields and starts a LoginWorkerThread. requestSMSNumber works in two phases chosen by
 * tokenInputMode: the first starts the access-ID thread, the second posts the token submission.
 * Background threads and timers report back by posting prebuilt Runnables to uiHandler. The shared
 * flag accessIdThreadRunning keeps a second access-ID thread or polling timer from starting.
 * Leaving the screen mostly goes through launchNextScreen, which picks agent info, the agent list
 * or the main login.
 */
package raltetix.AndroidViewer.AgentLogin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.data.AppProperty;
import com.raltetix.data.UserInfoVO;
import com.raltetix.data.agentlist.AgentListData;
import com.raltetix.data.agentlist.AgentListLoader;

import decorder.model.AgentInfo;

import java.util.Iterator;
import java.util.Timer;

import raltetix.AndroidViewer.R;
import raltetix.AndroidViewer.Agent.AgentInfoActivity;
import raltetix.AndroidViewer.Agent.AgentStatus;
import raltetix.AndroidViewer.AgentList.AgentListActivity;
import raltetix.AndroidViewer.Login.MainActivity;
import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.remoteview.ScreenCanvasActivity;
import raltetix.androidViewer.remoteview.ScreenCanvasMobileActivity;
import raltetix.explorer.ui.REStandByActivity;

import unnamed.ActivityHelper;
import app.core.AppSession;
import unnamed.AppState;
import unnamed.AccountPrefs;
import unnamed.AuthManager;
import unnamed.ClientVersion;
import unnamed.DecoderException;
import unnamed.DeviceInfo;
import unnamed.DeviceSettings;
import app.core.DeviceUtils;
import unnamed.GlobalState;
import unnamed.LicenseChecker;
import app.core.Logger;
import unnamed.ServerSettings;

public class TwoFactorTokenActivity extends RVCommonActivity {
   private static final int MODE_DEFAULT = 0;
   private static final int MODE_ALTERNATE = 1;
   static final String VALUE_ZERO = "0";
   static final String VALUE_ONE = "1";
   static final String VALUE_MINUS_ONE = "-1";
   private final int initialMode = 0;
   private final int alternateMode = 1;
   /**
    * Read from the GUID extra in onCreate.
    */
   private String guid;
   /**
    * Set in onCreate only when BACKPAGE is "true"; onResume checks the license only in that case.
    */
   private boolean fromBackPage = false;
   TwoFactorTokenActivity activity;
   private ViewGroup rootLayout;
   Button requestSmsButton;
   LinearLayout smsInputLayout;
   EditText smsNumberEdit;
   TextView smsNeedInfoText;
   /**
    * Cleared by onResume when the screen came from a back page and needsRecheck is false.
    */
   boolean resumeEnabled = true;
   /**
    * Cleared in showBackground once loginWithAgent returns without throwing; while false, onResume
    * clears resumeEnabled.
    */
   private boolean needsRecheck = false;
   Timer pollingTimer;
   /**
    * Guard shared by requestAccessId, requestSMSNumber and the polling starters: each sets it to
    * true before starting work, so a repeat call while it is true does nothing.
    */
   boolean accessIdThreadRunning = false;
   private String backPage;
   /**
    * Comes from the FUNCTION_MODE extra and defaults to 0. Modes 0 and 1 poll with a timer, mode 5
    * picks the agent-remove menu title, and mode 1 keeps the screen open in isSettingEnabled.
    */
   int functionMode = 0;
   private String computerName;
   private AuthManager loginService;
   private ActivityHelper serverConnector = null;
   AgentInfo agentInfo;
   /**
    * Filled from the saved account prefs and used with agentGroupKey to find the agent again after
    * a re-login.
    */
   private String agentId;
   private String agentGroupKey;
   CountDownTimer countDownTimer = null;
   /**
    * Wall-clock time in milliseconds, set each time a polling timer is created.
    */
   long startTime = 0L;
   /**
    * When false, the next button press requests an access ID; when true, it submits the entered
    * token.
    */
   boolean tokenInputMode = false;
   /**
    * Each Runnable is built once with this activity and reused for every post, so posting one
    * twice queues it twice.
    */
   Runnable refreshRunnable = new RefreshViewRunnable(this);
   private Runnable submitTokenRunnable = new SubmitTokenRunnable(this);
   private Runnable timeoutRunnable = new TimeoutRunnable(this);
   /**
    * A Handler built with no Looper argument binds to the thread that creates the activity, which
    * is the main thread, so every Runnable posted here runs on the UI thread.
    */
   public Handler uiHandler = new Handler();
   private Runnable resumeRunnable = new ResumeRunnable(this);
   private Runnable stopRunnable = new StopRunnable(this);
   private Runnable accessIdRunnable = new AccessIdRunnable(this);
   private Runnable dismissRunnable = new DismissRunnable(this);

   private void startLoginWorker() {
      new LoginWorkerThread(this).start();
   }

   /**
    * Copies the saved device settings, the ServerSettings singleton and the device info into
    * GlobalState. The screen-off timeout falls back to 300000 ms (five minutes) when the system
    * setting is missing.
    */
   private void applyAgentSettings() {
      DeviceSettings deviceSettings = DeviceSettings.load(this);
      GlobalState.deviceKey = deviceSettings.key;
      GlobalState.deviceValue = deviceSettings.value;
      GlobalState.serverInfo = GlobalState.buildServerInfo(this);
      ServerSettings serverSettings = ServerSettings.getInstance();
      GlobalState.serverUrl = serverSettings.url;
      GlobalState.serverPort = serverSettings.port;
      GlobalState.serverCode = serverSettings.code;
      GlobalState.serverRegion = serverSettings.region;
      GlobalState.serverName = serverSettings.name;
      GlobalState.serverType = serverSettings.type;
      GlobalState.serverMode = serverSettings.mode;
      DeviceInfo deviceInfo = DeviceInfo.load(this);
      GlobalState.deviceBrand = deviceInfo.brand;
      GlobalState.deviceModel = deviceInfo.model;
      GlobalState.deviceInfo = GlobalState.buildDeviceInfo(this);
      GlobalState.clientVersion = ClientVersion.get();
      Log.e("WebLoginActivity", GlobalState.clientVersion);
      GlobalState.screenOffTimeout = Settings.System.getInt(this.getContentResolver(), "screen_off_timeout", 300000);
   }

   private void returnToMainOrSettings() {
      // Clears the session before leaving so the login screen does not see stale state.
      GlobalState.clearSession(this);
      openMainLoginActivity(this);
   }

   private int getAgentMenuTitle() {
      return this.functionMode == 5 ? R.string.agentlist_menu_agentremove : R.string.agentlist_menu_remotecontrol;
   }

   /**
    * Modes other than 0 and 1 hand the request to AgentStatus.startAgentAction. Modes 0 and 1
    * start the polling timer and then post a view update.
    */
   private void startRetryCycle() {
      if (!this.accessIdThreadRunning) {
         this.accessIdThreadRunning = true;
         if (this.functionMode != 0 && this.functionMode != 1) {
            AgentStatus.startAgentAction(this, AgentStatus.currentRequest, this.agentInfo, AgentStatus.currentRequest, "", false);
         } else {
            this.accessIdThreadRunning = false;
            if (!this.accessIdThreadRunning) {
               this.accessIdThreadRunning = true;
               this.startTime = System.currentTimeMillis();
               this.pollingTimer = new Timer();
               // The first run comes after 500 ms and later runs every pollIntervalSeconds * 1000
               // ms, so a value of 3 gives a 3000 ms period.
               this.pollingTimer.schedule(new PollingTask(this), 500L, (long) (GlobalState.pollIntervalSeconds * 1000));
            }

            this.uiHandler.post(new ViewUpdateRunnable(this));
         }
      }

   }

   private void requestAccessId() {
      Logger.debug("1111 m_isRunningAccessIDThread : " + this.accessIdThreadRunning);
      if (!this.accessIdThreadRunning) {
         // The flag is set before the UI post and the thread start, so the access-ID Runnable
         // queued on the main thread can run after the worker thread has begun.
         this.accessIdThreadRunning = true;
         this.postAccessId();
         (new Thread(new AccessIdThread(this))).start();
      }

   }

   private void startPollingTimer() {
      if (!this.accessIdThreadRunning) {
         this.accessIdThreadRunning = true;
         this.startTime = System.currentTimeMillis();
         this.pollingTimer = new Timer();
         this.pollingTimer.schedule(new PollingTask(this), 500L, (long) (GlobalState.pollIntervalSeconds * 1000));
      }

   }

   /**
    * Timer.cancel stops later runs and lets a run already in progress finish. The stop Runnable is
    * posted whether or not a timer existed.
    */
   private void stopPollingTimer() {
      if (this.pollingTimer != null) {
         this.pollingTimer.cancel();
      }

      this.postStop();
   }

   private void postStartExplorer() {
      this.uiHandler.post(new ExplorerStartRunnable(this));
   }

   private void restartPolling() {
      this.accessIdThreadRunning = false;
      if (!this.accessIdThreadRunning) {
         this.accessIdThreadRunning = true;
         this.startTime = System.currentTimeMillis();
         this.pollingTimer = new Timer();
         this.pollingTimer.schedule(new PollingTask(this), 500L, (long) (GlobalState.pollIntervalSeconds * 1000));
      }

      this.uiHandler.post(new ViewUpdateRunnable(this));
   }

   private void postRefreshView() {
      this.uiHandler.post(new ShowDialogRunnable(this));
   }

   /**
    * Order of choice: a pending return to agent info, then the agent list when
    * AgentListActivity.updateViews() is true, else the main login. leaveScreen runs at the end in
    * every branch.
    */
   private void launchNextScreen(Context context) {
      Intent target = null;
      if (AgentStatus.returnToAgentInfo) {
         target = new Intent(context, AgentInfoActivity.class);
         target.putExtra("BACKPAGE", "true");
         target.putExtra("agentguid", AppSession.getInstance().agentInfo.guid);
         // Clearing the flag makes the return to agent info happen once per request.
         AgentStatus.returnToAgentInfo = false;
      } else if (AgentListActivity.updateViews()) {
         target = AgentListActivity.createIntentWithHistory(this);
      } else {
         this.openMainLoginActivity(this);
      }

      if (target != null) {
         context.startActivity(target);
      }
      this.leaveScreen();
   }

   private void hideKeyboard(EditText view) {
      InputMethodManager imm = (InputMethodManager) this.getSystemService("input_method");
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
   }

   private void scanMediaFile(String path, String mimeType) {
      MediaScannerConnection.scanFile(this, new String[]{path}, (String[]) null, new MediaScanCallback(this, mimeType));
   }

   /**
    * Linear search that returns the first agent whose agentId equals the argument. It returns null
    * when the group has no list or nothing matches, and a null agentId argument matches nothing
    * because equals(null) is false.
    */
   private static AgentInfo findAgentInList(String agentId, String groupKey) {
      AgentListData agentData = AgentListData.get(groupKey, "");
      if (agentData != null) {
         Iterator iterator = agentData.getAgents().iterator();

         while (iterator.hasNext()) {
            AgentInfo info = (AgentInfo) iterator.next();
            if (info.agentId.equals(agentId)) {
               return info;
            }
         }
      }

      return null;
   }

   private void updateViews() {
      Animation newAnim = AnimationUtils.loadAnimation(this.activity, R.anim.back_right_in);
      // setAnimation only schedules the animation; it plays when the layout is next drawn.
      this.findViewById(R.id.webloginlayout).setAnimation(newAnim);
   }

   /**
    * The call passes 1 with the OK label and 2 with the more-settings label; onContentChanged
    * handles actions 1 and 2.
    */
   private void showTwoButtonDialog(int title, int message) {
      this.showMessageWithButtons(this.getResources().getString(title), this.getResources().getString(message), 0, R.string.computer_active_ok, 1, R.string.more_settings, 2);
   }

   private void openMainLoginActivity(Context context) {
      Intent intent = new Intent(context, MainActivity.class);
      intent.putExtra("BACKPAGE", "true");
      // clear top, no animation
      intent.addFlags(67174400);
      context.startActivity(intent);
      this.leaveScreen();
   }

   private void postSubmitToken() {
      (new Thread(new WorkerThread(this))).start();
   }

   /**
    * Chooses the mobile or desktop canvas from GlobalState.isMobile(). Unlike the other exits it
    * calls finish() instead of leaveScreen().
    */
   private void openScreenCanvas(Context context) {
      Intent intent;
      if (GlobalState.isMobile()) {
         intent = new Intent(context, ScreenCanvasMobileActivity.class);
      } else {
         intent = new Intent(context, ScreenCanvasActivity.class);
      }

      context.startActivity(intent);
      this.finish();
   }

   private void hasText(String message) {
      // Messages shorter than two characters, such as "" or "x", are replaced by a generic error
      // text before the dialog with id 3 is shown.
      if (message == null || message.length() < 2) {
         message = "Occur unexpected error!";
      }

      this.showMessage((String) null, message, R.string.common_ok, 3);
   }

   /**
    * Runs FinishWorker on its own thread; in functionMode 1 the activity stays open after it
    * starts.
    */
   private void isSettingEnabled() {
      (new Thread(new FinishWorker(this))).start();
      if (this.functionMode != 1) {
         this.finish();
      }

   }

   private void openExplorerStandBy(Context context) {
      if (context == null) {
         context = this;
      }

      Logger.debug("startRemoteExplorerView : " + this.functionMode);
      Intent intent = new Intent((Context) context, REStandByActivity.class);
      // The stand-by screen gets this activity through a static field, so the field keeps a
      // reference to it until it is overwritten.
      REStandByActivity.sourceActivity = this;
      ((Context) context).startActivity(intent);
   }

   private void showMessage(String message) {
      this.showMessage((String) null, message, R.string.common_ok, 0);
   }

   private void getLoadingDialog() {
      this.uiHandler.post(this.refreshRunnable);
   }

   private void getScrollView() {
      int agentStatus = this.agentInfo.status;
      this.launchNextScreen(this);
   }

   private void postSubmitTokenRunnable() {
      this.uiHandler.post(this.submitTokenRunnable);
   }

   private void postTimeout() {
      this.uiHandler.post(this.timeoutRunnable);
   }

   private void postResume() {
      this.uiHandler.post(this.resumeRunnable);
   }

   final void postStop() {
      this.uiHandler.post(this.stopRunnable);
   }

   final void postAccessId() {
      this.uiHandler.post(this.accessIdRunnable);
   }

   private void postDismiss() {
      this.uiHandler.post(this.dismissRunnable);
   }

   private void openMainScreen() {
      this.openMainLoginActivity(this);
   }

   @Override
   public final void onContentChanged(int action) {
      // Any loading dialog is dismissed first so it does not stay over the next screen or the
      // browser.
      if (this.loadingDialog != null) {
         this.loadingDialog.dismiss();
      }

      switch (action) {
         case 1:
            this.launchNextScreen(this);
            this.finish();
            break;
         case 2:
            // Action 2 opens the more-settings URL, built by AuthManager, in an external viewer
            // through ACTION_VIEW.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(AuthManager.getInstance().buildUrl(this.getString(R.string.more_settings_url))));
            this.startActivity(intent);
      }

   }

   // logs in again and then with the saved agent
   public final boolean showBackground() {
      // If login throws, result stays false. If a later step throws, result keeps the first
      // login's value, so true can be returned even though loginWithAgent never ran.
      boolean result = false;

      try {
         this.backPage.equals("true");
         UserInfoVO userInfo = AppSession.getInstance().userInfo;
         AppProperty appProperty = AppSession.getInstance().appProperty;
         // The first login refreshes the server session; the agent list is then reloaded so the
         // saved agent can be found by id and group key.
         result = AuthManager.getInstance().login(userInfo.userId, userInfo.userPass, "3", userInfo.authKey, GlobalState.buildDeviceInfo(this), ClientVersion.get());
         AgentListLoader.load(userInfo.userId, userInfo.userPass, "3", userInfo.authKey, appProperty.getServerUrl());
         AgentListData.refresh("", "");
         AgentInfo agentInfo = findAgentInList(this.agentId, this.agentGroupKey);
         if (agentInfo == null) {
            Logger.debug("agentInfo is null");
            return false;
         }

         AuthManager authManager = AuthManager.getInstance();
         result = authManager.loginWithAgent(userInfo.userId, agentInfo.guid, userInfo.authKey, appProperty.getServerUrl());
         this.needsRecheck = false;
      } catch (DecoderException e) {
         Logger.error(e);
         // A decoder failure is logged and passed to postAgentEvent instead of being thrown.
         this.postAgentEvent(e);
      }

      return result;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Window features must be requested before setContentWithInflate sets the layout, which is
      // why this comes first.
      this.requestWindowFeature(1);
      this.getWindow().setFlags(1024, 1024);
      this.getWindow().setSoftInputMode(16);
      this.getWindow().clearFlags(256);
      this.activity = this;
      AccountPrefs accountPrefs = AccountPrefs.load(this);
      this.agentId = accountPrefs.savedId;
      this.agentGroupKey = accountPrefs.savedPassword;
      GlobalState.deviceInfo = GlobalState.buildDeviceInfo(this);
      GlobalState.clientVersion = ClientVersion.get();
      System.gc();
      this.agentInfo = AppSession.getInstance().agentInfo;
      this.serverConnector = new ActivityHelper(this);
      Bundle bundle = this.getIntent().getExtras();
      if (bundle != null) {
         this.backPage = bundle.getString("BACKPAGE");
         this.computerName = bundle.getString("COMPUTERNAME");
         this.guid = bundle.getString("GUID");
         if (this.backPage.equals("true")) {
            // Pushed onto the shared activity stack only when the screen is reopened as a back
            // page.
            GlobalState.activityStack.add(this);
            this.fromBackPage = true;
            DeviceSettings deviceSettings = DeviceSettings.load(this);
            GlobalState.deviceKey = deviceSettings.key;
            GlobalState.deviceValue = deviceSettings.value;
            GlobalState.serverInfo = GlobalState.buildServerInfo(this);
            ServerSettings serverSettings = ServerSettings.getInstance();
            GlobalState.serverUrl = serverSettings.url;
            GlobalState.serverPort = serverSettings.port;
            GlobalState.serverCode = serverSettings.code;
            GlobalState.serverRegion = serverSettings.region;
            GlobalState.serverName = serverSettings.name;
            GlobalState.serverType = serverSettings.type;
            GlobalState.serverMode = serverSettings.mode;
            DeviceInfo deviceInfo = DeviceInfo.load(this);
            GlobalState.deviceBrand = deviceInfo.brand;
            GlobalState.deviceModel = deviceInfo.model;
            GlobalState.deviceInfo = GlobalState.buildDeviceInfo(this);
            GlobalState.clientVersion = ClientVersion.get();
            Log.e("WebLoginActivity", GlobalState.clientVersion);
            GlobalState.screenOffTimeout = Settings.System.getInt(this.getContentResolver(), "screen_off_timeout", 300000);
            if (AppState.getAppState() == null) {
               // Creates the app state if none exists, because later code stores this activity as
               // its activityCallback.
               AppState.initAppState();
            }

            this.loginService = AuthManager.getInstance();
            // The LoginWorkerThread is started only after AuthManager is attached to this
            // activity.
            AuthManager.getInstance().attach(this);
            (new LoginWorkerThread(this)).start();
         }

         // Read after the back-page setup; when the extra is absent the mode stays 0.
         this.functionMode = bundle.getInt("FUNCTION_MODE", 0);
      }

      this.setContentWithInflate(R.layout.twofactor_token, R.layout.layout_common_bg_margin);
      this.setMainBackground(R.color.color07);
      this.setStatusWithButtons(this.computerName, true, false);
      this.setLeftButtonBackground(R.drawable.button_headerback);
      ImageButton backBtn = (ImageButton) this.findViewById(R.id.left_button);
      backBtn.setOnClickListener(new BackButtonListener(this));
      this.requestSmsButton = (Button) this.findViewById(R.id.btn_requestsms);
      this.smsInputLayout = (LinearLayout) this.findViewById(R.id.ll_sms_input);
      this.smsNumberEdit = (EditText) this.findViewById(R.id.et_smsnumber);
      this.smsNeedInfoText = (TextView) this.findViewById(R.id.tv_smsneedinfo);
      // Registers this activity for callbacks from the shared app state.
      AppState.getAppState().activityCallback = this;
   }

   @Override
   protected Dialog onCreateDialog(int id) {
      ProgressDialog dialog;
      switch (id) {
         // Legacy showDialog ids: 0 and 1 build indeterminate progress dialogs that the user can
         // cancel; any other id gets no dialog.
         case 0:
            dialog = new ProgressDialog(this);
            dialog.setTitle("Indeterminate");
            dialog.setMessage("Please wait while loading...");
            dialog.setIndeterminate(true);
            dialog.setCancelable(true);
            break;
         case 1:
            dialog = new ProgressDialog(this);
            dialog.setMessage("Please wait while loading...");
            dialog.setIndeterminate(true);
            dialog.setCancelable(true);
            dialog.cancel();
            break;
         default:
            dialog = null;
      }

      return dialog;
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         Logger.debug("onKeyDown back");
         // A back press with agent status 0 first goes to the next screen; for every status the
         // activity then finishes and the key still goes to super.
         if (this.agentInfo.status == 0) {
            this.launchNextScreen(this);
         }

         this.finish();
      }

      return super.onKeyDown(keyCode, event);
   }

   @Override
   protected void onResume() {
      super.onResume();
      if (this.fromBackPage) {
         // When the license check fails, System.exit(0) ends the whole process after finish() is
         // called.
         if (!LicenseChecker.get(this).licensed) {
            this.finish();
            System.exit(0);
         } else if (!this.needsRecheck) {
            this.resumeEnabled = false;
         }
      }

   }

   @Override
   public void onStop() {
      Logger.debug("onStop");
      // The stop Runnable is queued on the main thread, so it runs after onStop returns.
      this.postStop();
      super.onStop();
   }

   public void requestSMSNumber(View v) {
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.smsNeedInfoText.getLayoutParams();
      Logger.debug("1111 requestSMSNumber : " + this.tokenInputMode);
      // First phase: starts the access-ID request unless one is already running, and on tablets
      // moves the info text using the margin_136 and margin_16 dimensions.
      if (!this.tokenInputMode) {
         Logger.debug("1111 m_isRunningAccessIDThread : " + this.accessIdThreadRunning);
         if (!this.accessIdThreadRunning) {
            this.accessIdThreadRunning = true;
            this.postAccessId();
            (new Thread(new AccessIdThread(this))).start();
         }

         if (DeviceUtils.isTablet(this)) {
            params.topMargin = this.getResources().getDimensionPixelSize(R.dimen.margin_136);
            params.bottomMargin = this.getResources().getDimensionPixelSize(R.dimen.margin_16);
         }
      } else if (this.smsNumberEdit.getText().toString().length() == 0) {
         this.showMessage((String) null, this.getString(R.string.msg_input_not_token_number), R.string.common_ok, 3);
      } else {
         // The submission runs through the UI queue; on tablets the info text margins change to
         // margin_162 and margin_16.
         this.uiHandler.post(this.submitTokenRunnable);
         if (DeviceUtils.isTablet(this)) {
            params.topMargin = this.getResources().getDimensionPixelSize(R.dimen.margin_162);
            params.bottomMargin = this.getResources().getDimensionPixelSize(R.dimen.margin_16);
         }
      }

   }

   static {
      // Loads the native library when the class is first initialized; if the library cannot be
      // found, System.loadLibrary throws UnsatisfiedLinkError before any instance is made.
      System.loadLibrary("jzlib");
   }
}

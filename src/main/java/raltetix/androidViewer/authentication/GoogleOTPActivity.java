/*
 * Runs the second-factor screen: the user types a one-time code, and the screen then routes to the
 * next step based on requestType. The submit button is enabled only while the input holds exactly
 * six characters. Submitting hands the code to the remote launcher when one exists. Otherwise a
 * worker thread sends it with fetchAppInfo, stores the returned tokens and opens the agent list.
 * dispatchRequest runs once storage permissions are granted and chooses among the agent list, an
 * AgentHelper thread or runOtpRequest. runOtpRequest can register the device and then poll for
 * approval on a Timer. Worker threads share results through the static AppConfig.errorCode and
 * errorMessage fields and reach the UI through uiHandler runnables.
 */
package raltetix.androidViewer.authentication;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raltetix.data.UserInfoVO;
import com.raltetix.data.response.AppInfoResponse;

import decorder.model.AgentInfo;

import java.util.Timer;
import java.util.TimerTask;

import app.core.AgentHelper;
import app.core.AgentInfoStore;
import app.core.AgentHolder;
import app.core.AgentQueryClient;
import app.core.AgentResponseException;
import app.core.AgentService;
import app.core.Analytics;
import app.core.AppConfig;
import app.core.AppSession;
import app.core.AppSettings;
import app.core.CodedException;
import app.core.DeviceFingerprint;
import app.core.DeviceIdProvider;
import app.core.Logger2;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.agentList.AgentListActivity;
import raltetix.androidViewer.login.MainActivity;
import raltetix.androidViewer.login.MainActivityForArc;
import raltetix.androidViewer.remoteview.ScreenCanvasActivity;
import raltetix.androidViewer.remoteview.ScreenCanvasMobileActivity;
import raltetix.androidViewer.widget.BasicCheckBox;
import raltetix.explorer.ui.REStandByActivity;

/**
 * Relies on members it does not declare, taken from its superclass chain: dialog,
 * getRemoteLauncher, showAlertDialog, the progress handlers and startLeftSlideAnimation.
 */
public class GoogleOTPActivity extends AgentAuthBaseActivity{
   /**
    * Compared against requestType: MODE_EXPLORER selects device registration in runOtpRequest, and
    * MODE_REMOTE selects the remote-control wording and target screen in startAgreeWait.
    */
   private static final int MODE_REMOTE = 0;
   private static final int MODE_EXPLORER = 1;

   /**
    * When this intent extra is true, onCreate switches the title and description to the web-login
    * text, and the save checkbox is shown if canSaveLogin is also true.
    */
   public static final String EXTRA_APPLOGIN = "extra_applogin";
   
   static {
       // Loaded once when the class is initialised; if it fails, an UnsatisfiedLinkError is thrown
       // before any instance exists.
       System.loadLibrary("jzlib");
   }
   

   Button requestOtpButton;
   EditText otpNumberInput;
   BasicCheckBox saveCheckBox;
   /**
    * Assigned first in onCreate so the anonymous runnables and the timer task can use it as a
    * Context; it is null before onCreate.
    */
   private GoogleOTPActivity thisActivity;
   
   /**
    * Filled in onCreate from AgentInfoStore's agentName and groupId.
    */
   private String loginId, loginPassword;
   private String unusedFieldE;
   private String unusedFieldF;
   private String unusedFieldG;
   private ViewGroup rootLayout;
   
   private AgentInfo agentInfo;
   private final int TYPE_REMOTE_VALUE = 0;
   private final int TYPE_EXPLORER_VALUE = 1;

   /**
    * Checked by the TextWatcher with equality: five or seven characters leave the button disabled,
    * and only six enable it.
    */
   private final int otpLength = 6;

   private boolean needsRequest = false;
   /**
    * Set to true again in runOtpRequest after a failed registration shows its error dialog.
    */
   private boolean errorShown = true;
   private boolean canceled = false;
   /**
    * Cleared on empty input, after dispatchRequest, and in runOtpRequest before its result is
    * handled.
    */
   private boolean requesting = false;
   /**
    * Holds the string values getCredential returns during approval polling; any other value ends
    * that tick and leaves the timer running.
    */
   static final String STATUS_DENIED = "0";
   static final String STATUS_APPROVED = "1";
   static final String STATUS_WAITING = "-1";


   /**
    * A value of -1 makes navigateBack go to the main login and makes dispatchRequest go straight
    * to the agent list; other values pick the branches in dispatchRequest and runOtpRequest.
    */
   private int requestType = -1;
   private AgentQueryClient otpHelper = null;
   private boolean appLogin = false;

   /**
    * Set when polling starts; each timer tick compares the current time against it to enforce the
    * remoteAgreeTime window.
    */
   long requestStartTime = 0;
   Timer timer;
   boolean finished = false;
   /**
    * Read from appProperty.isSaveLogin in onCreate; together with appLogin it decides whether the
    * save checkbox is visible.
    */
   private boolean canSaveLogin = false;

   /**
    * Dismisses any open dialog first, then lets the remote launcher consume the event. Ids 1 and 2
    * are the button events set up in showActionDialog. Id 3, posted by postAlertDialog, matches no
    * case, so only the dismissal happens unless the launcher handles it.
    */
   @Override
   public void eventDelivery(int eventId) {
      if(dialog != null)
         dialog.dismiss();

      if(getRemoteLauncher() != null && getRemoteLauncher().handleEvent(eventId))
         return;

      switch (eventId) {
         case 1: // 이전화면으로 가기
            navigateBack(this, true);
            finish();
            break;
         case 2:
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(AgentService.INSTANCE.makeUrl(getString(R.string.more_settings_url))));
            startActivity(i);
            break;
         case 9001:
            hideProgressHandler();
            break;
      }
   }

   /**
    * Disables the button and shows the waiting progress on the UI thread, so worker threads can
    * call it.
    */
   private void postShowProgress() {
      uiHandler.post(disableButtonRunnable);
   }

   private void postEnableButton() {
      uiHandler.post(enableButtonRunnable);
   }

   /**
    * The runnable reads AppConfig.errorMessage when it runs, not when it is posted, so a later
    * overwrite before then shows the newer message.
    */
   private void postAlertDialog() {
      uiHandler.post(new Runnable() {
         public void run() {
            showAlertDialog(null, AppConfig.errorMessage, 0, R.string.common_ok, 3);
         }
      });
   }

   /**
    * Without a remote launcher, it opens the main login screen (the Arc variant when isArc),
    * clearing activities above it, and finishes. With a launcher present, the superclass behaviour
    * applies.
    */
   @Override
   public void returnToList() {
      if(getRemoteLauncher() == null){
         Intent intent = new Intent(this, MainActivity.class);

         if(AppSession.getInstance().isArc()){
            intent = new Intent(this, MainActivityForArc.class);
         }

         intent.putExtra("BACKPAGE", "true");
         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
         this.startActivity(intent);

         startLeftSlideAnimation();
         finish();
      }else{
         super.returnToList();
      }
   }

   /**
    * Goes back without finishing this activity.
    */
   private void goBack() {
      int status = agentInfo.status;
      navigateBack(this, false);
   }


   /**
    * The analytics event is logged right after submitOtp returns, which is before any network
    * result, so it records the attempt and not its success.
    */
   private void onRequestOtpClicked(View v) {
      submitOtp();
      Analytics.INSTANCE.logEvent("2_factor");
   }

   /**
    * Posted by postErrorDialog from the login worker thread when the response reports failure.
    */
   private Runnable showErrorRunnable = new Runnable() {
      public void run() {
         hideProgressHandler();
         showAlertMessage(AppConfig.errorMessage);
      }
   };

   /**
    * Created during field initialisation on the thread that builds the activity, the main thread,
    * so every runnable posted here touches views on the UI thread.
    */
   public Handler uiHandler = new Handler();

   /**
    * Error code 146 gets a two-button dialog that offers the more-settings link through
    * eventDelivery; any other code shows the message from AppConfig.getErrorMessage.
    */
   private Runnable showWolErrorRunnable = new Runnable() {
      public void run() {
         if (AppConfig.errorCode == 146) {
            showActionDialog(
               R.string.agentlist_menu_wol,
               R.string.weberr_wol_not_found_agent
            );
         } else {
            String msg = AppConfig.getErrorMessage(thisActivity);
            showAlertDialog(null, msg, 0, R.string.common_ok, 0);
         }
      }
   };

   /**
    * Posted in submitOtp's finally block and in onStop, so the button comes back after every login
    * outcome and whenever the screen leaves the foreground.
    */
   private Runnable enableButtonRunnable = new Runnable() {
      public void run() {
         requestOtpButton.setEnabled(true);
         hideProgressHandler();
      }
   };

   private Runnable disableButtonRunnable = new Runnable() {
      public void run() {
         requestOtpButton.setEnabled(false);
         showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
      }
   };

   private Runnable showToastRunnable = new Runnable() {
      public void run() {
         showToast(AppConfig.errorMessage);
      }
   };

   /**
    * Validates the code, then either delegates it to the remote launcher or logs in on a worker
    * thread. Network work must stay off the main thread, and UI updates come back through
    * uiHandler.
    */
   private void submitOtp() {
      final String otp = otpNumberInput.getText().toString();
      // The TextWatcher already gates the button at six characters; this check still stops an
      // empty submission reached by another path, shows the alert and re-enables the button.
      if (!isNotEmpty(otp)) {
         AppConfig.errorMessage = getString(R.string.msg_input_not_token_number);
         postAlertDialog();
         postEnableButton();
         requesting = false;
         return;
      }
      // With a launcher present, the code goes to its submitAuthNumber and nothing here re-enables
      // the button or clears requesting.
      if(getRemoteLauncher() == null){
         new Thread(new Runnable() {
            public void run() {
               try {
                  //OTP값을 넣어 로그인 요청
                  UserInfoVO info = AppSession.getInstance().userInfo;
                  AgentService service = AgentService.INSTANCE;
                  // Sends the session's corpId and userId with the typed code; a failed call
                  // either throws CodedException or returns a response whose isSuccess is false.
                  AppInfoResponse response = service.fetchAppInfo(info.corpId, info.userId, otp);
                  if(response.isSuccess()) {
                     //아이템이 체크였으면 지문 저장
                     if(saveCheckBox.isChecked()){
                        String id = AppSession.getInstance().userInfo.userId;
                        String pass = AppSession.getInstance().userInfo.userPass;
                        service.setFingerPrint(DeviceFingerprint.instance.buildFingerprint(GoogleOTPActivity.this, id, pass));
                     }

                     // Both tokens are stored before goToAgentList starts the next screen and
                     // finishes this one.
                     AppSession.getInstance().appProperty.setAccessToken(response.accessToken);
                     AppSession.getInstance().appProperty.setRefreshToken(response.refreshToken);

                     goToAgentList(GoogleOTPActivity.this);
                  } else {
                     postErrorDialog();
                  }
               } catch (CodedException e) {
                  showErrorDialog(e);
               } finally {
                  // Runs after success, after a CodedException and after an unsuccessful response,
                  // which posts the error dialog. This way the button does not stay disabled.
                  postEnableButton();
               }
            }
         }).start();
      }else{
         getRemoteLauncher().submitAuthNumber(otp);
      }
   }

   /**
    * The OK button raises event 1 (go back and finish), and the more-settings button raises event
    * 2 (open the settings URL in a browser).
    */
   private void showActionDialog(int titleStringId, int messageStringId) {
      showAlertDialog(
         getResources().getString(titleStringId),
         getResources().getString(messageStringId),
         0,
         R.string.computer_active_ok,
         1,
         R.string.more_settings,
         2
      );
   }

   /**
    * Called from the login worker thread after a successful login; it starts the agent list's
    * return intent and finishes this activity.
    */
   private void goToAgentList(Context context) {
      startActivity(AgentListActivity.createReturnIntent(GoogleOTPActivity.this));
      finish();
   }


   /**
    * Does not finish this activity; eventDelivery's case 1 calls finish itself, while goBack and a
    * permission denial leave this screen on the stack.
    */
   private void navigateBack(Context context, boolean bool){
      if(requestType == -1){
         goToMainLogin(this);
      }else{
         context.startActivity(AgentListActivity.createReturnIntent(this));
      }

      startLeftSlideAnimation();
   }

   /**
    * Starts the login screen with the BACKPAGE extra and CLEAR_TOP, and turns off the default
    * transition so that startLeftSlideAnimation's slide is the one seen.
    */
   private void goToMainLogin(Context context){
      Intent intent = new Intent(context, MainActivity.class);
      if(AppSession.getInstance().isArc()){
         intent = new Intent(context, MainActivityForArc.class);
      }
      intent.putExtra("BACKPAGE", "true");
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
      context.startActivity(intent);

      startLeftSlideAnimation();
   }
   
   /**
    * Attaches the back_right_in animation to the webloginlayout view.
    */
   private void startBackAnimation(Context context) {
      Animation animationBackRightIn = AnimationUtils.loadAnimation(
         thisActivity,
         R.anim.back_right_in
      );
      View animationTargetView = findViewById(R.id.webloginlayout);
      animationTargetView.setAnimation(animationBackRightIn);
   }

   private void postErrorDialog() {
      uiHandler.post(showErrorRunnable);
   }

   private void postWolError() {
      uiHandler.post(showWolErrorRunnable);
   }

   private void showAlertMessage(String message) {
      showAlertDialog(null, message, 0, R.string.common_ok, 0); //에러 메세지 이상 시 출력되는 Dialog
   }

   /**
    * Runs the post-OTP step on a new thread. For MODE_EXPLORER it registers this device for the
    * agent. On success it either polls for approval (when remoteAgreeTime is nonzero) or opens the
    * standby screen. Types 9, 8, 7 and 4 return the type as the result code with no data. Types 5,
    * 2 and 12 also attach isOtp=true and empty credentials. Any other type only shows the progress
    * message.
    */
   private void runOtpRequest() {
      new Thread(new Runnable() {
         public void run() {
            GoogleOTPActivity.this.showProgressHandler(GoogleOTPActivity.this.getString(R.string.remotepc_loading_waiting_message));
            if(requestType == MODE_EXPLORER) {
               boolean ret = false;
               AppSession session = AppSession.getInstance();
               try {
                  ret = AgentService.INSTANCE.registerDevice(
                     agentInfo.guid,
                     session.appProperty.getUserKey(),
                     session.userInfo.userToken,
                     "REMOTEEXPLOREROTP",
                     session.appProperty.getAccessToken(),
                     "0" ,
                     "3",
                     AppConfig.getDeviceName(thisActivity),
                     DeviceIdProvider.getDeviceId(),
                     null,
                     agentInfo.accessAuthType
                  );
               }catch (CodedException e){
                  // Only an AgentResponseException copies its code and message into AppConfig for
                  // showErrorDialogHandler. Any other CodedException leaves ret false and keeps
                  // the earlier error values.
                  if(e instanceof AgentResponseException) {
                     AgentResponseException code = (AgentResponseException)e;
                     AppConfig.errorCode = code.getResultCode();
                     AppConfig.errorMessage = code.getResponse().errorMessage;
                  }
               }

               requesting = false;
               if (!ret) {
                  GoogleOTPActivity.this.hideProgressHandler();
                  GoogleOTPActivity.this.showErrorDialogHandler();
                  errorShown = true;

               }else{
                  if(AppConfig.remoteAgreeTime != 0) {
                     startAgreeWait();
                  }else {
                     startStandByView(thisActivity);
                  }
               }
            } else if (requestType == 9
              || requestType == 8
              || requestType == 7
              || requestType == 4) {
               GoogleOTPActivity.this.setResult(requestType);
               GoogleOTPActivity.this.finish();
            } else if (requestType == 5 || requestType == 2) {
               Intent data = new Intent();
               data.putExtra("isOtp", true);
               data.putExtra("userId", "");
               data.putExtra("password", "");
               GoogleOTPActivity.this.setResult(requestType, data);
               GoogleOTPActivity.this.finish();

            } else if (requestType == 12) {
               Intent data = new Intent();
               data.putExtra("isOtp", true);
               data.putExtra("userId", "");
               data.putExtra("password", "");
               GoogleOTPActivity.this.setResult(requestType, data);
               GoogleOTPActivity.this.finish();
            }
         }
      }).start();
   }

   /**
    * Called directly when both storage permissions are already held, or from
    * onRequestPermissionsResult after they are granted. requesting is cleared right after the
    * switch, while runOtpRequest's thread may still be running.
    */
   private void dispatchRequest() {
      switch (requestType) {
         case -1: // 2차 OTP
            goToAgentList(this);
            break;
         case 0: // 원격제어
            // Request type 0 hands the agent to AgentHelper's alert thread with empty strings and
            // a true flag instead of going through runOtpRequest.
            new AgentHelper.AgentAlertThreadSecond(this, 0, agentInfo, "", "", true).start();
            break;
         case 1: // 원격 저장소
         default:
            runOtpRequest();
            break;
      }
      requesting = false;
   }

   /**
    * Timer.cancel stops later runs; when called from inside a task, the current run still
    * finishes, and it is the last one.
    */
   private void cancelTimer() {
      hideProgressHandler();
      if (this.timer != null) {
         this.timer.cancel();
      }
   }

   /**
    * Shows a mode-specific toast and progress message, then polls getCredential. The first check
    * comes after 500 ms, then every remoteAgreeCheckTime seconds. For example, with
    * remoteAgreeTime 30 and a check time of 2, ticks fall at 500, 2500 … 28500 ms, which are all
    * inside the window, and the 30500 ms tick shows the time-over alert. A check time of zero
    * makes Timer.schedule throw IllegalArgumentException.
    */
   private void startAgreeWait() {
      hideProgressHandler();
      int messageId;
      if (requestType == MODE_REMOTE) {
         showToast(getString(R.string.msg_remote_agree_request));
         messageId = R.string.msg_remote_agree_loading;
      } else {
         showToast(getString(R.string.msg_explorer_agree_request));
         messageId = R.string.msg_explorer_agree_loading;
      }
      showProgressHandler(getString(messageId));

      requestStartTime = System.currentTimeMillis();

      timer = new Timer();                // 타이머 생성
      timer.schedule(new TimerTask() {
         @Override
         public void run() {
            if (AppConfig.remoteAgreeTime * 1000 > System.currentTimeMillis() - requestStartTime) {
               // Polls using the guid of the session's current agent, not the agentInfo field.
               String status = AgentService.INSTANCE.getCredential(AppSession.getInstance().agentInfo.guid);
               if (status.equals(STATUS_DENIED)) {
                  final int messageId;
                  if (requestType == MODE_REMOTE) {
                     messageId = R.string.weberr_remote_agree_fail;
                  } else {
                     messageId = R.string.weberr_explorer_agree_fail;
                  }
                  showAlertMessage(getString(messageId));
               } else if (status.equals(STATUS_WAITING)) {
                  // A waiting status, or any unrecognised status, returns without cancelling, so
                  // polling continues until a decision arrives or the window ends.
                  return;
               } else if (status.equals(STATUS_APPROVED)) {
                  //허락
                  if (requestType == MODE_REMOTE) {
                     startScreenCanvas(GoogleOTPActivity.this);
                  } else {
                     startStandByView(GoogleOTPActivity.this);
                  }
                  cancelTimer();
                  finish();
                  return;
               } else {
                  return;
               }
            } else {
               showAlertMessage(getString(R.string.weberr_remote_agree_timeover));
            }
            // Reached after a denial or a timeout, so those two outcomes stop the timer and hide
            // the progress, but the activity stays open.
            cancelTimer();
         }
      }, 500, AppConfig.remoteAgreeCheckTime * 1000);
   }
   
   private boolean isNotEmpty(String text) {
      return text.length() > 0;
   }
   
   private String groupName;
   /**
    * A null context falls back to this activity; REStandByActivity.currentActivity is set to this
    * static reference before the standby screen starts.
    */
   private void startStandByView(Context context) {
      if (context == null) {
         context = this;
      }
      Logger2.info("startRemoteExplorerView : " + requestType);
      Intent popupIntent = new Intent(context, REStandByActivity.class);
      popupIntent.putExtra("groupname", groupName);
      REStandByActivity.currentActivity = this;
      context.startActivity(popupIntent);
   }

   private void startScreenCanvas(Context context) {
      // isMobileMode chooses between the mobile and the standard canvas activity, and this
      // activity then finishes.
      Intent intent = AppConfig.isMobileMode() ? new Intent(context, ScreenCanvasMobileActivity.class) : new Intent(context, ScreenCanvasActivity.class);
      context.startActivity(intent);
      finish();
   }

   /**
    * Copies the server host and port, device name and device id into AppConfig's static fields.
    */
   private void initGlobalState() {
      AppSettings config = AppSettings.getInstance();
      AppConfig.serverAddress = config.host;
      AppConfig.serverPort = config.port;

      AppConfig.deviceName = AppConfig.getDeviceName(this);
      AppSettings settings = AppSettings.getInstance();
      AppConfig.serverAddress = settings.host;
      AppConfig.serverPort = settings.port;

      AppConfig.deviceId = DeviceIdProvider.getDeviceId();
      Log.e("WebLoginActivity", AppConfig.deviceId);

      // Falls back to 300000 ms (5 × 60 × 1000) when the system setting cannot be read.
      AppConfig.screenOffTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 5 * 60 * 1000 /* 5 minutes */);
   }

   /**
    * If either storage permission is missing, both are requested together under code 1678, and the
    * flow continues in onRequestPermissionsResult. Otherwise it dispatches at once.
    */
   private void checkPermissionsAndRequest() {
      boolean hasWrite = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
          == PackageManager.PERMISSION_GRANTED;
      boolean hasRead = checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
          == PackageManager.PERMISSION_GRANTED;
      if(!hasWrite || !hasRead){
         shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
         shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
         requestPermissions(new String[]{
           Manifest.permission.READ_EXTERNAL_STORAGE,
           Manifest.permission.WRITE_EXTERNAL_STORAGE
         }, 1678);
      }else {
         dispatchRequest();
      }
   }

   @Override
   protected String getScreenName() {
      return "sc_2_factor";
   }

   /**
    * Re-enabling here means that returning to this screen after a stop finds the button active and
    * no progress showing.
    */
   @Override
   public void onStop() {
      Logger2.info("onStop");
      postEnableButton();
      super.onStop();
   }

   /**
    * Reads session state, then chooses the title and description from appLogin, wires the back
    * button, submit button and input watcher, and registers with AgentHolder.
    */
   @SuppressWarnings("deprecation")
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      thisActivity = this;
      AgentInfoStore infoStore = AgentInfoStore.getInstance(this);
      loginId = infoStore.agentName;
      loginPassword = infoStore.groupId;
      AppConfig.deviceId = DeviceIdProvider.getDeviceId();
      System.gc();
      agentInfo = AppSession.getInstance().getAgentInfo();
      canSaveLogin = AppSession.getInstance().appProperty.isSaveLogin();

      otpHelper = new AgentQueryClient(this);
      Intent intent = getIntent();
      // appLogin stays false unless the extra is present.
      if(intent.hasExtra(EXTRA_APPLOGIN)) appLogin = intent.getBooleanExtra(EXTRA_APPLOGIN, false);
      
      setContentView(R.layout.google_otp, R.layout.layout_common_bg_margin);
      setBackgroundColorRes(R.color.color07);
      if (appLogin) {
         setTitle(getString(R.string.google_otp_weblogin), true, false);
         TextView text = (TextView)findViewById(R.id.tv_otp_desc);
         text.setText(R.string.otp_need_info_weblogin);
      }else {
         setTitle(getString(R.string.google_otp), true, false);
         TextView text = (TextView)findViewById(R.id.tv_otp_desc);
         text.setText(R.string.otp_need_info);
      }
      setLeftButtonBackground(R.drawable.button_headerback);
      ((ImageButton)findViewById(R.id.left_button)).setOnClickListener(new View.OnClickListener() {

         @Override
         public void onClick(View v) {
            // returnToList already finishes in its own branch; the extra finish also covers the
            // remote-launcher path handled by the superclass.
            returnToList();
            finish();
         }
      });
      requestOtpButton = (Button)findViewById(R.id.btn_requestotp);
      otpNumberInput = (EditText)findViewById(R.id.et_otpnumber);
      saveCheckBox = findViewById(R.id.saveCheckbox);
      if(appLogin && canSaveLogin)
         saveCheckBox.setVisibility(View.VISIBLE);
      else saveCheckBox.setVisibility(View.GONE);

      requestOtpButton.setOnClickListener(v -> onRequestOtpClicked(v));
      otpNumberInput.addTextChangedListener(new TextWatcher() {
         @Override
         public void afterTextChanged(Editable s) {
         }
         @Override
         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }
         @Override
         public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Re-evaluated on every edit, so deleting one digit from a full code disables the
            // button again.
            requestOtpButton.setEnabled(s.length() == otpLength);
         }
      });
      AgentHolder.getInstance().register(this);
   }

   /**
    * Legacy managed dialogs: ids 0 and 1 build indeterminate, cancellable progress dialogs, and
    * any other id returns null.
    */
   @SuppressWarnings("deprecation")
   @Override
   protected Dialog onCreateDialog(int id) {
      switch (id) {
         case 0: {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setTitle("Indeterminate");
            dialog.setMessage("Please wait while loading...");
            dialog.setIndeterminate(true);
            dialog.setCancelable(true);
            return dialog;
         }
         case 1: {
            ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("Please wait while loading...");
            dialog.setIndeterminate(true);
            dialog.setCancelable(true);
            dialog.cancel();
            return dialog;
         }
         default:
            break;
      }
      return null;
   }
   /**
    * An empty grantResults array means the request was interrupted, so nothing happens. On Android
    * 11 and later only all-files access (isExternalStorageManager) counts, so granted runtime
    * results alone still lead to the denial branch. Below that version both entries, in the order
    * READ then WRITE as requested, must be granted. A denial shows a toast and navigates back.
    */
   @Override
   public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      if(grantResults.length == 0)
         return;
      if (requestCode == 1678) {
         boolean hasPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
           && Environment.isExternalStorageManager();
         if (hasPermission || ((Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
           && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
           grantResults[1] == PackageManager.PERMISSION_GRANTED)) {

            dispatchRequest();
         }else{
            showToast(getString(R.string.msg_deny_permission_write_storage));
            navigateBack(this, false);
         }
      }
   }
}

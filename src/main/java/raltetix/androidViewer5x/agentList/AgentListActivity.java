/*
 * Shows the agents of one group, loads them off the main thread with AgentListManager, and starts
 * the follow-up screens for a chosen agent: connect, computer details, AMT power or the
 * remote-session prompt. Dialog buttons send event ids to eventDelivery. Worker threads run the
 * state and network checks and hand results back through the Handler fields, which run on the main
 * thread and open the next screen or show an error. Static AgentActions flags (busy, loading,
 * activeFlag, pendingRequestCode) carry state between these steps. A static listHistory of group
 * states is pushed by addToHistory and popped by newIntentWithHistory, so back navigation can
 * return to earlier groups.
 */
package raltetix.androidViewer5x.agentList;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.raltetix.data.agentlist.ListStateHolder;
import com.raltetix.remoteview.RemoteCommandType;
import com.raltetix.remoteview.RemoteLauncher;

import decorder.model.AgentInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import app.core.AgentActions;
import app.core.AgentInfoStore;
import app.core.AgentListManager;
import app.core.AgentService;
import app.core.AppConfig;
import app.core.AppSession;
import app.core.AppSettings;
import app.core.CodedException;
import app.core.ListInfo;
import app.core.Logger2;
import app.core.MainViewCallbacks;
import app.core.NetworkUtil;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.core.ServerType;
import app.core.TextUtils2;
import kotlin.Unit;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.about.AboutActivity;
import raltetix.androidViewer.agent.ComputerActivity;
import raltetix.androidViewer.login.MainActivity;
import raltetix.androidViewer.login.MainActivityForArc;
import raltetix.androidViewer.remoteview.AMTPowerActivity;

public class AgentListActivity extends RVCommonActivity {

  /**
   * Read by readIntentExtras and written by newIntentWithHistory when it reopens a group from
   * history.
   */
  public static final String EXTRA_GROUP_ID = "extra_group_id";
  public static final String EXTRA_GROUP_NAME = "extra_group_name";

  /**
   * Bundle keys used by onSaveInstanceState and read back in onCreate.
   */
  public static final String KEY_GROUP_ID = "groupId";
  public static final String KEY_GROUP_NAME = "groupName";
  public static final String KEY_LIST_HISTORY = "listHistory";

  /**
   * Static, so it outlives single activity instances. It works as a stack: entries are added at
   * the end and newIntentWithHistory removes the last one. onCreate replaces the whole list with
   * the saved copy.
   */
  private static List<ListStateHolder> listHistory = new ArrayList<>();

  /**
   * Keeps startConnectThread to one worker at a time. The worker clears it, and so does
   * failureHandler.
   */
  private boolean isBusy;
  public int parentPosition;

  private boolean refresh;

  /**
   * Empty means no group chosen yet. AgentListLoadTask then fills both fields from the root group.
   */
  private String groupId = "";
  private String groupName = "";

  private final int FIRST_REQUEST = 1;
  /**
   * Request code used when a "52" agent's computer screen is opened; onActivityResult answers it
   * with handleAgentClick.
   */
  private final int SECOND_REQUEST = 2;

  private EditText searchEdit;
  public Handler mainHandler = new Handler();
  private ScrollView scrollView;
  /**
   * Set in onCreate and read by connectHandler and by the connectAgentAsync worker, so it is null
   * until onCreate has run.
   */
  private AgentListActivity selfActivity = null;
  private AgentListPane agentListPane;
  private AgentListManager agentListManager = null;
  private RemoteLauncher remoteLauncher = null;

  private ImageButton leftButton;
  private ImageButton rightButton;

  /**
   * The agent that later dialog events act on. It is set before the prompts are shown and replaced
   * by any AGENTINFO extra returned to onActivityResult.
   */
  private AgentInfo selectedAgent = null;

  /**
   * Runs for event 200 after the state check passes. It sets AgentActions.busy only for the time
   * of the login call and passes pendingRequestCode as both request codes.
   */
  public Handler connectHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      AgentActions.busy = true;
      AgentListActivity act = selfActivity;

      AgentActions.startAgentLogin(act, AgentActions.pendingRequestCode, (AgentInfo) msg.obj,
                                   AgentActions.pendingRequestCode);
      AgentActions.busy = false;
    }
  };

  /**
   * Sent when a state check leaves activeFlag unset. It shows the error that AppConfig holds and
   * releases AgentActions.busy.
   */
  public Handler finishHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      hideProgressHandler();
      showErrorAlert();
      AgentActions.busy = false;
    }
  };

  /**
   * Sent by connectAgentAsync once the agent is saved. It starts the login with request code -1,
   * then records the current group before finishing, so going back can reopen this group.
   */
  public Handler launchHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      AgentActions.busy = false;
      AgentActions.startAgentLogin(AgentListActivity.this, -1, (AgentInfo) msg.obj,
                                   AgentActions.pendingRequestCode);
      hideProgressHandler();
      addToHistory();
      finish();
    }
  };

  // Shows a WOL specific dialog for error codes 147 and 146, otherwise the generic error message
  private Runnable wolCheckRunnable = new Runnable() {
    @Override
    public void run() {
      // Event 201 from the 147 dialog reaches eventDelivery, which opens the remote WOL settings
      // page.
      if (AppConfig.errorCode == 147) {
        showAlertDialog(getResources().getString(R.string.agentlist_menu_connectcheck1),
                        getResources().getString(R.string.weberr_arp_not_found_woldevice), 0, R.string.computer_active_ok, 0,
                        R.string.more_settings,
                        201);
      } else if (AppConfig.errorCode == 146) {
        // This dialog's positive button sends event 0, so it only closes.
        showAlertDialog(getResources().getString(R.string.agentlist_menu_wol),
                        getResources().getString(R.string.weberr_wol_not_found_woldevice), 0, R.string.computer_active_ok, 0,
                        R.string.computer_active_cancel,
                        0);
      } else {
        // Any other error code falls back to the text AppConfig gives for it.
        String errorMsg = AppConfig.getErrorMessage(AgentListActivity.this);
        showAlertDialog(null, errorMsg, 0, R.string.common_ok, 0);
      }
    }
  };

  /**
   * Shows msg.obj as a plain message dialog. Worker threads post strings here through
   * AgentActions.createMessage.
   */
  private Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      showAlertDialog(null, (String) msg.obj, 0, R.string.common_ok, 0);
    }
  };


  /**
   * Also clears isBusy, so the next startConnectThread call is not ignored.
   */
  public Handler failureHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      hideProgressHandler();
      isBusy = false;
    }
  };

  /**
   * Always reloads the list with progress first. Only type "52" then shows a message, where
   * powerState 1 reads as ON and any other value as OFF. Type "51" does nothing further.
   */
  public Handler connectCheckHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      AgentListLoadTask task = new AgentListLoadTask(true, true);
      task.execute();

      if (msg.obj == null) {
        return;
      }
      AgentInfo chAI = (AgentInfo) msg.obj;
      if (chAI.extend.equals("52")) {
        String msg_iPhone = getResources().getString(R.string.msg_connectcheck);
        String phone_status = chAI.powerState == 1 ? "ON" : "OFF";
        messageHandler.sendMessage(AgentActions.createMessage(String.format(msg_iPhone, phone_status)));
      } else if (chAI.extend.equals("51")) {
      }
    }
  };

  public void Click_ButtomTitle(View v) {
  }

  /**
   * Returns true to consume the back event. Unlike onKeyDown, this path does not call finish.
   */
  @Override
  protected boolean backPressed() {
    goBackToMain(this);
    return true;
  }

  public void onAgentListEmpty() {
  }

  public void onAgentListRefreshed() {
  }

  /**
   * Event ids from dialog buttons. For 3, 5 and 200, the selected agent's state is re-checked and
   * AgentActions.loading is polled every 100 ms on a worker thread until the check ends. If
   * activeFlag is then set, the code goes on to connect, open the AMT power screen, or log in and
   * finish. Otherwise finishHandler shows the error. 103 and 201 go without that error path, and
   * unknown ids return silently.
   */
  @Override
  public void eventDelivery(int eventValue) {
    // Closes any open dialog before the event is acted on.
    if (dialog != null) {
      dialog.dismiss();
    }

    switch (eventValue) {
      case 3:
        // Event 3 comes from connectWithCheck's "computer inactive" prompt.
        AgentActions.checkAgentStateAsync(selectedAgent);
        afterLoading(() -> {
          if (AgentActions.activeFlag) {
            showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
            connectAgentAsync(selectedAgent);
            return;
          }
          finishHandler.sendEmptyMessage(0);
        });
        return;
      case 5:
        // Event 5 comes from the inactive prompts in startAmtPowerOrPrompt and onAgentInactive, so
        // it opens the AMT power screen.
        AgentActions.checkAgentStateAsync(selectedAgent);
        afterLoading(() -> {
          if (AgentActions.activeFlag) {
            openAmtPowerScreen(this, selectedAgent);
            return;
          }
          finishHandler.sendEmptyMessage(0);
        });
        return;
      case 200:
        AgentActions.checkAgentStateAsync(selectedAgent);
        afterLoading(() -> {
          if (AgentActions.activeFlag) {
            connectHandler.sendMessage(AgentActions.createMessage(selectedAgent));
            finish();
            return;
          }
          finishHandler.sendEmptyMessage(0);
        });
        return;
      // Event 103 is the OK button of showRemoteCloseDialog. The connect check starts only after
      // sendAgentInfoAsync has cleared AgentActions.loading.
      case 103:
        showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
        AgentActions.sendAgentInfoAsync(selectedAgent);
        afterLoading(() -> startConnectThread(selectedAgent, null));
        return;
      case 201:
        Intent it = new Intent(Intent.ACTION_VIEW);
        // Builds the address through AgentService.makeUrl and hands it to whatever app handles
        // ACTION_VIEW.
        String url = AgentService.INSTANCE.makeUrl(getString(R.string.more_settings_remotewol_url));
        Uri uri = Uri.parse(url);
        it.setData(uri);
        startActivity(it);
        return;
      default:
        return;
    }
  }

  /** Polls AgentActions.loading every 100 ms on a worker thread, then runs next on the main thread. */
  private void afterLoading(Runnable next) {
    new Thread(() -> {
      // Busy-wait on a shared flag: if loading is already false, next runs at once. If the check
      // ends after 250 ms, next runs after the third poll, at about 300 ms. An interrupt is only
      // logged, and polling goes on.
      while (AgentActions.loading) {
        try {
          Thread.sleep(100);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
      // Moves back to the main thread, because next shows dialogs or starts activities.
      runOnUiThread(next);
    }).start();
  }

  public void launchRemoteControl(AgentInfo agent) {
    // Keeps the launcher in a field. remoteListener below receives its callbacks.
    remoteLauncher = RemoteLauncher.create(agent, RemoteCommandType.RemoteControl, remoteListener);
  }

  /**
   * Callbacks from RemoteLauncher. An inactive agent becomes selectedAgent, and its prompt sends
   * event 5, which leads to the AMT power screen.
   */
  private MainViewCallbacks remoteListener = new MainViewCallbacks() {

    @NonNull
    @Override
    public AppCompatActivity getActivity() {
      return AgentListActivity.this;
    }

    @Override
    public void onAgentInactive(@NonNull AgentInfo agentInfo) {
      selectedAgent = agentInfo;
      String message = getString(R.string.computer_active_msg);

      showAlertDialog(null, message, 0, R.string.computer_active_ok, 5, R.string.computer_active_cancel,
                      6);
    }

    @Override
    public void showConfirmDialog(@Nullable Function0<Unit> unit, @Nullable Function0<Unit> cancel, int dialogMode) {
    }

    @Override
    public void onCommandFinished(@NonNull RemoteCommandType type) {
    }

    @Override
    public void onCommandStarted(@NonNull RemoteCommandType type) {

      int titleID;

      // Only RemoteControl and RemoteExplorer get a toast; any other type is logged and ignored.
      if (type == RemoteCommandType.RemoteControl) {
        titleID = R.string.msg_remote_agree_request;

      } else if (type == RemoteCommandType.RemoteExplorer) {
        titleID = R.string.msg_explorer_agree_request;

      } else {
        Logger2.warn("Unknown work: " + type);
        return;
      }

      showToast(getString(titleID));
    }

    @Override
    public void onReadyForCommand() {

    }

    @Override
    public void finishView() {
      // Shows progress; the activity itself is not finished here. hideLoading removes the progress
      // again.
      showProgressHandler();
    }

    @Override
    public void handleStartIntent(@NonNull Intent launchIntent) {
      // Records the current group first, so coming back from the launched screen can reopen it.
      addToHistory();

      Logger2.debug("START ACTIVITY: " + launchIntent);

      // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target and drops the
      // activities above it. Request code 13 has no case in onActivityResult, so only the shared
      // result codes 99 and 98 and the AGENTINFO extra apply to it.
      int flag = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;

      launchIntent.addFlags(flag);
      startRightSlideAnimation();
      startActivityForResult(launchIntent, 13);
    }

    @Override
    public void handleCommandError(@NonNull RemoteCommandType type, @NonNull CodedException exception) {

      // Code 61017 gets a message specific to the command type; other codes keep the exception's
      // own text.
      if (exception.getErrorCode() == 61017) {
        String message = null;

        if (type == RemoteCommandType.RemoteControl) {
          message = getString(R.string.weberr_remote_agree_fail);

        } else {
          message = getString(R.string.weberr_explorer_agree_fail);
        }

        exception.setCustomMessage(message);
      }

      showErrorDialog(exception);
    }

    @Override
    public void handleNewIntent(@NonNull Intent permissionIntent) {
      // Request code 9999 has no case in onActivityResult either.
      AgentListActivity.this.startActivityForResult(permissionIntent, 9999);
    }

    @Override
    public void hideLoading() {
      hideProgressHandler();
    }
  };

  public LinearLayout getBottomButtonTitle() {
    return bottomButtonTitle;
  }

  public void setSearchVisible(int count) {

    View searchPane = findViewById(R.id.searchagentlayout);
    // The search bar appears only for more than ten agents: 10 gives GONE, 11 gives VISIBLE.
    int visibility = count > 10 ? View.VISIBLE : View.GONE;
    searchPane.setVisibility(visibility);
  }

  public void confirmRemoteClose() {
    showRemoteCloseDialog();
  }

  private void postWolCheck() {
    // Posts to mainHandler because verifyAgent runs on a worker thread, and the dialog must be
    // shown on the main thread.
    mainHandler.post(wolCheckRunnable);
  }

  private void showErrorAlert() {
    // Posted for the same reason as postWolCheck: it can be reached from worker threads.
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        String errorMsg = AppConfig.getErrorMessage(AgentListActivity.this);
        showAlertDialog(null, errorMsg, 0, R.string.common_ok, 0);
      }
    });
  }

  private void startAmtPowerOrPrompt(AppCompatActivity activity, AgentInfo agent) {
    // An active agent opens the screen directly. Otherwise the prompt's OK button sends event 5,
    // which checks the state again before opening it.
    if (AgentActions.isActive(agent)) {
      openAmtPowerScreen(activity, agent);

    } else {
      String message = getResources().getString(R.string.computer_active_msg);

      showAlertDialog(null, message, 0, R.string.computer_active_ok, 5, R.string.computer_active_cancel,
                      0);
    }
  }

  public ScrollView getScrollView() {
    return scrollView;
  }

  private void applyBackAnimation(Context context) {
    Animation anim = AnimationUtils.loadAnimation(this, R.anim.back_right_in);
    findViewById(R.id.agentlistlayout).setAnimation(anim);
  }

  /**
   * Called from both onStart and onResume. Missing keys give 0, false and "". So extras without
   * the group keys reset the group to empty, and the next load falls back to the root group.
   */
  private void readIntentExtras() {
    Intent intent = getIntent();
    if (intent != null) {
      Bundle extras = intent.getExtras();
      if (extras != null) {
        parentPosition = extras.getInt("PARENT_POSITION");
        refresh = extras.getBoolean("REFRESH");
        groupId = extras.getString(EXTRA_GROUP_ID, "");
        groupName = extras.getString(EXTRA_GROUP_NAME, "");
      }
    }
  }

  /**
   * Runs the network check on its own thread; a call made while one is running is dropped. A "52"
   * agent goes through verifyAgent (addAgent), any other through checkAgentConnection (bindAgent).
   * Success reloads the list and may report the phone state; failure only clears progress and the
   * busy flag.
   */
  public void startConnectThread(final AgentInfo agentInfo, ImageView mProgress) {
    if (isBusy) {
      return;
    }
    isBusy = true;

    new Thread() {
      @Override
      public void run() {

        boolean isAgentAvailable = false;

        if (agentInfo.extend.equals("52")) {
          isAgentAvailable = verifyAgent(agentInfo);
        } else {
          isAgentAvailable = checkAgentConnection(agentInfo);
        }

        if (!isAgentAvailable) {
          failureHandler.sendEmptyMessage(0);

        } else {
          connectCheckHandler.sendMessage(AgentActions.createMessage(agentInfo));
        }

        // Cleared here whatever the result was.
        isBusy = false;
      }
    }.start();
  }

  private void openComputerAndFinish(AgentInfo agentInfo) {
    // Request code 6 is read later by connectHandler when it starts the login.
    AgentActions.pendingRequestCode = 6;

    openComputerScreen(this, agentInfo);
    boolean isIphone = agentInfo.extend.equals("52");
    boolean isPhone = agentInfo.extend.equals("51");

    // "51" and "52" screens are started for a result, so this activity stays open to receive it.
    // All other types finish it.
    if (!(isIphone || isPhone)) {
      finish();
    }
  }

  /**
   * Runs the same check as startConnectThread, but on the calling thread. On success it updates
   * only this agent's row in the pane; it does not reload the list.
   */
  public void connectAgent(AgentInfo agentInfo, ImageView mProgress) {
    if (agentInfo.extend.equals("52")) {
      if (!verifyAgent(agentInfo)) {
        failureHandler.sendEmptyMessage(0);
        return;
      }

    } else if (!checkAgentConnection(agentInfo)) {
      failureHandler.sendEmptyMessage(0);
      return;
    }

    agentListPane.updateAgentItem(agentInfo);
  }

  private void openAboutPage(Context context) {
    Intent aboutAct = new Intent(context, AboutActivity.class);
    aboutAct.putExtra("BACKPAGE", "false");
    aboutAct.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

    ((AppCompatActivity) context).startActivity(aboutAct);
    startRightSlideAnimation();
  }

  private boolean verifyAgent(AgentInfo agentInfo) {
    AgentService listener = AgentService.INSTANCE;

    // On failure AppConfig.errorCode decides the dialog that wolCheckRunnable shows.
    boolean onePass = listener.addAgent(agentInfo, agentInfo.guid, AppSession.getInstance().appProperty.getSessionKey());

    if (!onePass) {
      postWolCheck();
    }

    return onePass;
  }

  private void openComputerScreen(Context context, AgentInfo agentInfo) {
    Intent newAct = new Intent(context, ComputerActivity.class);

    newAct.putExtra("AGENTINFO", agentInfo);
    newAct.putExtra("BACKPAGE", "false");

    // "51" uses request code 12 and "52" uses SECOND_REQUEST; every other type opens without a
    // result.
    if (agentInfo.extend.equals("51")) {
      startActivityForResult(newAct, 12);
      return;
    }

    if (agentInfo.extend.equals("52")) {
      startActivityForResult(newAct, SECOND_REQUEST);
      return;
    }
    context.startActivity(newAct);
  }

  private void showRemoteCloseDialog() {
    String confirmTitle = getResources().getString(R.string.remotecontrol_close);
    String confirmMessage = getResources().getString(R.string.msg_remotesessionclose);

    // OK sends event 103, which sends agent info and then runs the connect check.
    showAlertDialog(confirmTitle, confirmMessage, 0, R.string.computer_active_ok, 103, R.string.computer_active_cancel, 0);
  }

  void connectWithCheck(AgentInfo agentInfo) {

    // Retry availability is checked only while the device reports a network connection; offline
    // taps go straight on.
    if (NetworkUtil.isConnected(AgentListActivity.this)) {
      if (!checkRetryAvailable(agentInfo)) {
        return;
      }

    }
    // Another connect or login is in progress, so this tap is ignored.
    if (AgentActions.busy) {
      return;
    }

    // Reset so that a later connectHandler login does not carry over the code 6 set by
    // openComputerAndFinish.
    AgentActions.pendingRequestCode = 0;
    if (AgentActions.isActive(agentInfo)) {
      showProgressHandler(getString(R.string.remotepc_loading_waiting_message));

      connectAgentAsync(agentInfo);

    } else {
      selectedAgent = agentInfo;
      String message = getResources().getString(R.string.computer_active_msg);

      // OK sends event 3, which checks the state again and connects only if the agent is now
      // active.
      showAlertDialog(null, message, 0, R.string.computer_active_ok, 3, R.string.computer_active_cancel,
                      0);
    }
  }

  private boolean checkRetryAvailable(AgentInfo agentInfo) {
    // Only "3" allows a connect. "0" and "2" show the PC message, "1" shows the iPhone message,
    // and any other value, such as "4", refuses without a message.
    if (agentInfo.retryState.equals("3")) {
      return true;
    }
    //show message when retry is not available for the agent
    Resources res = getResources();
    if (agentInfo.retryState.equals("0") || agentInfo.retryState.equals("2")) {
      messageHandler.sendMessage(AgentActions.createMessage(res.getString(R.string.computer_retry_pc)));

    } else if (agentInfo.retryState.equals("1")) {
      messageHandler.sendMessage(AgentActions.createMessage(res.getString(R.string.computer_retry_iphone)));
    }
    return false;
  }

  public boolean checkAgentConnection(AgentInfo agentInfo) {
    AppSession container = AppSession.getInstance();

    boolean onePass = false;
    try {
      // bindAgent uses the logged-in user's id and the session key. A CodedException is logged and
      // shown, and the method returns false.
      onePass = AgentService.INSTANCE.bindAgent(agentInfo, container.userInfo.userId, agentInfo.guid, container.appProperty.getSessionKey());

    } catch (CodedException ce) {
      Logger2.logException(ce);
      showErrorDialog(ce);
    }

    return onePass;
  }

  private void openUrl(String url) {
    Intent it = new Intent(Intent.ACTION_VIEW);
    Uri uri = Uri.parse(url);

    it.setData(uri);
    startActivity(it);
  }

  private void goBackToMain(Context context) {
    Intent intent;

    // With no history the app returns to the login main screen, using the Arc variant when the
    // session says so. Otherwise it reopens the most recent group from history.
    if (listHistory.size() == 0) {
      if (AppSession.getInstance().isArc()) {
        intent = new Intent(this, MainActivityForArc.class);

      } else {
        intent = new Intent(this, MainActivity.class);
      }
      intent.addFlags((Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP));

    } else {
      intent = newIntentWithHistory(this);
    }

    startActivity(intent);
    startLeftSlideAnimation();
  }

  private void setupLeftButton(int type) {
    // onPostExecute passes 1 for a subgroup, which gets a back button, and 2 for the root, which
    // gets a menu button that opens About.
    if (type == 1) {
      setLeftButtonBackground(R.drawable.button_headerback);
      leftButton.setOnClickListener(new OnClickListener() {
        public void onClick(View v) {
          goBackToMain(AgentListActivity.this);
          finish();
        }
      });

    } else {
      setLeftButtonBackground(R.drawable.button_headermenu);
      leftButton.setOnClickListener(new OnClickListener() {
        public void onClick(View v) {
          openAboutPage(AgentListActivity.this);
        }
      });
    }
  }

  public static void clearHistory() {
    if (listHistory != null) {
      listHistory.clear();
    }
  }

  public static Intent newIntentWithHistory(Context context) {
    Intent newIntent = new Intent(context, AgentListActivity.class);
    int size = listHistory.size();

    // Pops the last entry. History [A, B] gives an intent for group B and leaves [A].
    if (size > 0) { // Last element in array
      int index = size - 1;
      ListStateHolder holder = listHistory.get(index);
      listHistory.remove(index);
      newIntent.putExtra(AgentListActivity.EXTRA_GROUP_ID, holder.groupId);
      newIntent.putExtra(AgentListActivity.EXTRA_GROUP_NAME, holder.groupName);
    }

    newIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP);

    return newIntent;
  }

  public void addToHistory() {
    // Records nothing until a list has loaded. The holder keeps only the group id and name; the
    // other fields are fixed at "", 0, 0.
    if (agentListManager != null) {
      ListStateHolder holder = new ListStateHolder(groupId, groupName, "", 0, 0);
      listHistory.add(holder);
    }
  }

  public void connectAgentAsync(final AgentInfo agentInfo) {
    // Set before the thread starts, so connectWithCheck ignores taps until launchHandler clears
    // it.
    AgentActions.busy = true;

    Thread t = new Thread() {
      @Override
      public void run() {
        AgentInfoStore store = AgentInfoStore.getInstance(selfActivity);
        // Saves the agent name and group off the main thread, then hands over to launchHandler.
        store.save(agentInfo.agentName, agentInfo.pGrpId);

        launchHandler.sendMessage(AgentActions.createMessage(agentInfo));
      }
    };

    t.start();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Result codes 99 (reload with progress) and 98 (success message) are handled the same way for
    // every request code.
    if (resultCode == 99) {
      AgentListLoadTask task = new AgentListLoadTask(true, true);
      task.execute();
      return;
    }

    if (resultCode == 98) {
      showAlertDialog(null, getString(R.string.msg_success), 0, R.string.common_ok, 0);
      return;
    }

    if (data != null && data.getExtras() != null) {
      selectedAgent = (AgentInfo) data.getExtras().get("AGENTINFO");
    }

    switch (requestCode) {
      case SECOND_REQUEST:
        AgentActions.handleAgentClick(this, 2, selectedAgent);
        break;
      // Request code 3 is the AMT power screen; RESULT_OK carries a "message" string to show.
      case 3:
        if (resultCode == RESULT_OK) {
          messageHandler.sendMessage(AgentActions.createMessage(data.getStringExtra("message")));
        }
        break;
      case 4:
      case 7:
      case 8:
      case 9:
        if (resultCode == RESULT_OK) {
          hideProgressHandler();
          Log.d("remoteview", "RESULT_OK - successfully System Command executed");
        }
        break;

      // Request code 100 maps each result code to an action: RESULT_CANCELED connects, 6 opens the
      // computer screen, 10 asks to close the remote session, 2 passes the click on to
      // AgentActions, and 3 opens AMT power. The agent is saved to AgentInfoStore first.
      case 100:
        // Without data there is no agent to act on.
        if (data == null) {
          return;
        }

        AgentActions.agentSelected = true;
        selectedAgent = (AgentInfo) data.getExtras().get("AGENTINFO");

        AgentInfoStore store = AgentInfoStore.getInstance(this);
        store.save(selectedAgent.agentName, selectedAgent.pGrpId);

        if (resultCode == RESULT_CANCELED) {
          connectWithCheck(selectedAgent);
          return;
        }

        if (resultCode == 6) {
          openComputerAndFinish(selectedAgent);
          return;
        }

        if (resultCode == 10) {
          confirmRemoteClose();
          return;
        }

        if (resultCode == 2) {
          AgentActions.handleAgentClick(this, 2, selectedAgent);
          return;
        }

        if (resultCode == 3) {
          startAmtPowerOrPrompt(this, selectedAgent);
          return;
        }

        return;
    }
  }

  private void openAmtPowerScreen(AppCompatActivity activity, AgentInfo agentInfo) {
    // Records the current group before leaving, so back can reopen it. The result comes back as
    // request code 3.
    addToHistory();

    Intent amtIntent = new Intent(activity, AMTPowerActivity.class);
    amtIntent.putExtra("name", agentInfo.agentName);
    amtIntent.putExtra("guid", agentInfo.guid);
    amtIntent.putExtra("status", agentInfo.status);
    amtIntent.putExtra("localip", agentInfo.localIp);
    amtIntent.putExtra("groupid", agentInfo.pGrpId);
    amtIntent.putExtra("BACKPAGE", false);
    activity.startActivityForResult(amtIntent, 3);
    startRightSlideAnimation();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger2.debug("AgentList-onCreate --------- ");

    // Group and history are restored only when the group key was saved. The restored list replaces
    // the static history for every instance.
    if (savedInstanceState != null) {
      if (savedInstanceState.containsKey(KEY_GROUP_ID)) {
        groupId = savedInstanceState.getString(KEY_GROUP_ID);
        groupName = savedInstanceState.getString(KEY_GROUP_NAME);
        listHistory = savedInstanceState.getParcelableArrayList(KEY_LIST_HISTORY);
      }
    }

    setContentViewBinding(R.layout.agentlist_5x, R.layout.layout_common_bg_ns_no_margin);

    setTitle(R.string.agentlist_title, true, true);

    leftButton = (ImageButton) findViewById(R.id.left_button);
    rightButton = (ImageButton) findViewById(R.id.right_button);
    // The right header button forces a reload with progress.
    rightButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        AgentListLoadTask task = new AgentListLoadTask(true, true);
        task.execute();
      }
    });

    scrollView = (ScrollView) findViewById(R.id.agentlistscroll);

    AgentActions.agentSelected = false;
    selfActivity = this;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back goes to the previous group or the main screen and finishes this one. The super call
    // still runs afterwards.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      goBackToMain(this);
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onResume() {
    super.onResume();

    AgentService listener = AgentService.INSTANCE;

    Logger2.debug("AgentList-onResume --------- " + listener.isSecureUrl());

    // A secure URL state restarts the app before anything is loaded.
    if (listener.isSecureUrl()) {
      restartApplication();
    }

    readIntentExtras();

    // Reloads quietly, without progress and without clearing AgentListManager, each time the
    // screen returns.
    AgentListLoadTask task = new AgentListLoadTask(false, false);
    task.execute();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putString(KEY_GROUP_ID, groupId);
    outState.putString(KEY_GROUP_NAME, groupName);
    // The cast holds while listHistory holds the ArrayList created here or returned by
    // getParcelableArrayList.
    outState.putParcelableArrayList(KEY_LIST_HISTORY, (ArrayList<ListStateHolder>) listHistory);
  }

  @Override
  protected void onStart() {
    super.onStart();
    Logger2.debug("AgentList-onStart --------- ");

    readIntentExtras();

    ImageButton searchBtn = (ImageButton) findViewById(R.id.cancelbtn);
    // With text present, clearing it triggers onTextChanged, which reloads. With an empty box the
    // button forces a reload with progress.
    searchBtn.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (searchEdit.getText().length() > 0) {
          searchEdit.setText("");

        } else {
          AgentListLoadTask task = new AgentListLoadTask(true, true);
          task.execute();
        }
      }
    });

    searchEdit = (EditText) findViewById(R.id.searchedit);
    searchEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each text change starts a new quiet load that filters by the current text.
        AgentListLoadTask task = new AgentListLoadTask(false, false);
        task.execute();
        searchBtn.setBackgroundResource(s.length() > 0 ? R.drawable.button_search_cancel : R.drawable.button_search_agent);
      }
    });
    searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Consumes next, done and Enter, so the editor action goes no further.
        return actionId == EditorInfo.IME_ACTION_NEXT ||
               actionId == EditorInfo.IME_ACTION_DONE ||
               (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
      }
    });

    agentListPane = (AgentListPane) findViewById(R.id.agentlistpane);
    // groupId may still be empty here; AgentListLoadTask fills it from the root group.
    agentListPane.setParentId(groupId, groupName);
    agentListPane.setParent(this);

    TextView mWebLink = (TextView) findViewById(R.id.web_link_tutorial);
    mWebLink.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        String url = AgentService.INSTANCE.makeUrl(getString(R.string.no_agent_weblink_url));
        openUrl(url);
      }
    });

    TextView agentGuideText = (TextView) findViewById(R.id.no_agent_install_guide);
    ServerType.ServerTypeValue serverType = AppSettings.getInstance().serverType;

    // Falls back to the comp guide; STANDARD and SERVER servers get their own text.
    int resourceId = R.string.no_agent_install_comp_guide;
    if (serverType == ServerType.ServerTypeValue.STANDARD) {
      resourceId = R.string.no_agent_install_people_guide;
    } else if (serverType == ServerType.ServerTypeValue.SERVER) {
      resourceId = R.string.no_agent_install_server_guide;
    }

    agentGuideText.setText(resourceId);
  }

  @Override
  protected String getScreenName() {
    return "enter_agent_list";
  }

  @Override
  protected void onStop() {
    // Hides progress so it does not stay shown over the screen after it stops.
    hideProgressHandler();
    super.onStop();
  }

  /**
   * The search text is read on the main thread when the task is created. onPreExecute empties the
   * pane; doInBackground resolves the group and loads it; onPostExecute binds the result and sets
   * the header. Errors are only logged.
   */
  private class AgentListLoadTask extends AsyncTask<Void, Void, CodedException> {

    private boolean showProgress;
    private boolean refreshList;
    private String searchText = "";

    public AgentListLoadTask(boolean progress, boolean refresh) {
      showProgress = progress;
      refreshList = refresh;
      searchText = searchEdit.getText().toString();
    }

    @Override
    protected CodedException doInBackground(Void... params) {
      try {
        // With no group chosen, the root group's id and name are written into the activity's
        // fields.
        if (TextUtils2.isBlank(groupId)) {
          ListInfo listInfo = AgentListManager.getRootGroup();

          if (listInfo != null) {
            groupId = listInfo.id;
            groupName = listInfo.name;
          }
        }

        // Either flag shows progress and clears AgentListManager before the load.
        if (refreshList || showProgress) {
          showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
          AgentListManager.clear();
        }

        // The result is kept in the activity. addToHistory also depends on it being non-null.
        agentListManager = AgentListManager.load(groupId, searchText);

      } catch (CodedException ce) {
        Logger2.logError(ce);
        return ce;
      }
      return null;
    }

    @Override
    protected void onPostExecute(CodedException ce) {
      hideProgressHandler();

      if (ce == null) {
        if (agentListManager != null) {
          agentListPane.setAgentListManager(agentListManager);
          agentListPane.loadAgents(searchText);

          Logger2.debug("rootgroup=" + agentListManager.isRootGroup() + "groupname = " + groupName);

          // The root group gets the menu button and the fixed title; a subgroup gets the back
          // button and its own name.
          if (agentListManager.isRootGroup()) {
            setupLeftButton(2);
            setTitleOnly(getString(R.string.agentlist_title));

          } else {
            setupLeftButton(1);
            setTitleOnly(groupName);
          }
        }
        else {
          Logger2.warn("AgentListManager is null (v5)");
        }

      } else {
        Logger2.logError(ce);
      }
    }

    @Override
    protected void onPreExecute() {
      // Removes the old rows before the load starts.
      agentListPane.removeAllViewsInLayout();
      agentListPane.invalidate();
    }
  }

}

/*
 * Shows the detail screen for one remote agent. It looks the agent up by guid in AgentListData,
 * fills the header views, and builds three lists: actions, power and wake menu, and remove. The
 * ids given to those list items and to dialog buttons match the case labels of onContentChanged,
 * which acts as the central dispatcher. Many of its branches hand work to worker threads that
 * report back through the Handler fields. Screens launched from here send result codes to
 * onActivityResult, which starts background tasks through AgentActions. agentInfo is the shared
 * state: it is refreshed in onCreate and onResume and saved in onSaveInstanceState, so a recreated
 * screen still has an agent when the guid lookup fails.
 */
package raltetix.AndroidViewer.Agent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.data.agentlist.AgentListData;

import decorder.model.AgentInfo;

import java.util.ArrayList;
import java.util.Timer;

import raltetix.AndroidViewer.Common.InfoItem;
import raltetix.AndroidViewer.Common.ItemAdapter;
import raltetix.AndroidViewer.Login.MainActivity;
import raltetix.AndroidViewer.R;
import raltetix.AndroidViewer.RVCommonActivity;
import raltetix.AndroidViewer.Remoteview.AMTPowerActivity;
import raltetix.AndroidViewer.Remoteview.ScreenCanvasActivity;
import raltetix.AndroidViewer.Remoteview.ScreenCanvasMobileActivity;
import raltetix.AndroidViewer5x.AgentList.AgentListActivity;
import raltetix.explorer.ui.REStandByActivity;

import unnamed.ActivityHelper;
import unnamed.AppState;
import unnamed.AppContext;
import unnamed.AuthManager;
import unnamed.AnalyticsTracker;
import unnamed.DeviceUtil;
import unnamed.GlobalState;
import unnamed.Logger;
import unnamed.PermissionCheck;
import unnamed.ViewCleaner;

/**
 * Every numeric code this class sends to dialogs, lists or AgentStatus is compared as a plain int,
 * so a new action needs matching values in the item id, the dialog button and the onContentChanged
 * case.
 */
public class AgentInfoActivity extends RVCommonActivity {
    static final String ACTIVE_NO = "0";

    /**
     * String flag compared against agentInfo.inSession, sessionCloseAllowed, isActive and
     * otpEnabled, which hold "1" when set.
     */
    static final String ACTIVE_YES = "1";

    static final String ACTIVE_UNKNOWN = "-1";

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate when the activity is
     * recreated.
     */
    private static final String KEY_AGENT_INFO = "agentInfo";

    private static final String KEY_AGENT_GUID = "agentGuid";

    private static final String KEY_GROUP_NAME = "groupName";

    Handler initHandler;

    /**
     * Adapter behind infoList, rebuilt on every buildActionList call; it receives the property
     * fields only while showProperties is true.
     */
    delayShort actionAdapter = null;

    ItemAdapter menuAdapter = null;

    ItemAdapter removeAdapter = null;

    ListView infoList = null;

    ListView menuList = null;

    ListView removeList = null;

    ViewGroup infoLayout;

    ArrayList infoItems = null;

    ArrayList menuItems = null;

    ArrayList removeItems = null;

    TextView nameText = null;

    TextView explainText = null;

    TextView osNameText = null;

    TextView ipText = null;

    ImageView agentIcon = null;

    AgentInfo agentInfo = null;

    private String agentGuid = null;

    /**
     * Taken from the "groupname" extra and passed on to AgentStatus.startSession when a
     * remote-control session starts.
     */
    String groupName = null;

    private int parentPosition = 0;

    TextView expiredText;

    /**
     * Created in onCreate; case 103 puts the current agentInfo into it under "AGENTINFO" and
     * returns it with result code 10.
     */
    private Intent resultIntent = null;

    /**
     * Toggled by action code 50; true makes buildActionList expand the properties row and copy the
     * agent's property fields into the adapter.
     */
    boolean showProperties = false;

    /**
     * Built in onCreate with the no-argument constructor, so it posts to the main thread; the post
     * helpers depend on it being set first.
     */
    public Handler mainHandler = null;

    /**
     * Receives the agent message when a connection starts without authentication (connectComputer
     * and case 20).
     */
    public Handler actionHandler;

    /**
     * Holds a WolHandler; requestRemove and case 200 send it the agent message built by
     * AgentStatus.obtainMessage.
     */
    public Handler removeHandler;

    /**
     * Holds a RemoveHandler; every afterPrepare branch sends it an empty message when
     * AgentStatus.ready is false.
     */
    public Handler failHandler;

    public Handler finishHandler;

    private AgentActions agentActions;

    private Runnable refreshRunnable;

    Runnable reloadRunnable;

    /**
     * Stamped just before the session timer is scheduled.
     */
    long loadStartTime;

    /**
     * Null until startSessionTimer runs; stopReload cancels it. A cancelled Timer cannot take new
     * tasks, so each start creates a fresh one.
     */
    Timer timer;

    AgentInfoActivity self = null;

    /**
     * Each handler and runnable gets this activity so it can call back into it from another thread
     * or a posted task.
     */
    public AgentInfoActivity() {
        actionHandler = new ActionHandler(this);

        initHandler = new InitHandler(this);

        removeHandler = new WolHandler(this);

        failHandler = new RemoveHandler(this);

        finishHandler = new FinishHandler(this);

        timer = null;

        refreshRunnable = new RefreshRunnable(this);

        reloadRunnable = new ReloadRunnable(this);
    }

    private void showWolDialog() {
        // OK sends code 92, which calls startConnection again; the second button sends 201, which
        // opens the more-settings page in a browser.
        showMessageWithButtons(getResources().getString(R.string.agentlist_menu_wol), getResources().getString(R.string.msg_wol_guide), 0, R.string.computer_active_ok, 92, R.string.more_settings, 201);
    }

    private void showAllWolDialog() {
        // Same layout as the single wake dialog, but OK sends code 93, which wakes every machine
        // or runs ShutdownThread for a remote WOL agent.
        showMessageWithButtons(getResources().getString(R.string.agentlist_menu_all_wol), getResources().getString(R.string.msg_all_wol_guide), 0, R.string.computer_active_ok, 93, R.string.more_settings, 201);
    }

    /**
     * AgentStatus.connecting blocks a second start while one is running. pendingAction is set to 1
     * before the branch, so whichever thread runs next sees it. An unreachable agent gets a dialog
     * whose OK code 21 first prepares the agent and then connects.
     */
    private void connectComputer() {
        if (!AgentStatus.connecting) {
            AgentStatus.pendingAction = 1;
            if (AgentStatus.isReachable(agentInfo)) {
                if (agentInfo.needsAuthentication()) {
                    new ConnectThread(this, 1, agentInfo, "", "", true).start();
                } else {
                    actionHandler.sendMessage(AgentStatus.obtainMessage(agentInfo));
                    connectInBackground(agentInfo);
                }
            } else {
                showMessageWithButtons(null, getResources().getString(R.string.computer_active_msg), 0, R.string.computer_active_ok, 21, R.string.computer_active_cancel, 0);
            }
        }
    }

    private void postConnect() {
        // Moves the follow-up of a connection onto the main thread through mainHandler.
        mainHandler.post(new PostRunnable(this));
    }

    /**
     * The progress dialog opens before the thread starts, so the user sees it at once. WOL
     * hardware (pcType "52") only gets a WolCheckThread. Every other agent re-reads its data first
     * and then starts ConnectRetryThread. Codes 11, 12 and 92 lead here.
     */
    final void startConnection() {
        showProgressDialog(getString(R.string.remotepc_loading_waiting_message));
        if (isWolHardware()) {
            new WolCheckThread(this).start();
        } else {
            refreshAgentInfo();
            new ConnectRetryThread(this).start();
        }
    }

    final boolean isAndroidAgent() {
        // Exact match on the raw string; unlike isMacAgent, there is no trim.
        return agentInfo.pcType.equals("80");
    }

    /**
     * Posts reloadRunnable, stops the refresh cycle and cancels any running agreement timer.
     */
    private void stopReload() {
        mainHandler.post(reloadRunnable);
        stopRefresh();
        if (timer != null) {
            timer.cancel();
        }
    }

    private void postReload() {
        mainHandler.post(refreshRunnable);
    }

    private boolean isOtherPlatform() {
        // Expects a numeric pcType: Integer.parseInt throws NumberFormatException on an empty or
        // non-numeric value, and nothing here catches it. Types 64 (MacOS X) and 48 (Ubuntu) give
        // false.
        int type = Integer.parseInt(agentInfo.pcType);
        return (64 != type) && (48 != type);
    }

    private void postReloadRunnable() {
        mainHandler.post(reloadRunnable);
    }

    final void refreshAgentInfo() {
        Logger.debug("setAgentInfo agentGuid : " + agentGuid);

        // A fresh copy from the list data replaces the cached one. If the guid is not found, the
        // previous agentInfo, possibly restored from saved state, stays in use.
        AgentInfo info = AgentListData.findByGuid(agentGuid);
        if (info == null) {
            if (agentInfo == null) {
                Logger.info("No agentinfo available. back to list.");
                // With no agent at all the screen returns to the list. onBackPressed also calls
                // finish, and the early return skips the global updates below.
                onBackPressed();
                return;
            }
        } else {
            agentInfo = info;
        }

        Logger.info("AgentInfo: " + agentInfo.name);

        // Publishes the agent to AppState and copies its authentication need into GlobalState, so
        // other screens read the same values.
        AppState.getInstance().currentAgent = agentInfo;

        GlobalState.authRequired = agentInfo.needsAuthentication();
    }

    private void openAmtPowerOrDialog(Activity activity, AgentInfo info) {
        // Same logic as case 30. An unreachable agent gets a dialog whose OK code 5 prepares the
        // agent and then opens the AMT power screen.
        if (AgentStatus.isReachable(info)) {
            startAmtPower(activity, info);
        } else {
            showMessageWithButtons(null, getResources().getString(R.string.computer_active_msg), 0, R.string.computer_active_ok, 5, R.string.computer_active_cancel, 0);
        }
    }

    private void openAgentList(Context context) {
        Intent intent;
        // The account setting picks which of the two agent list screens to open. REFRESH true asks
        // it to reload, unlike returnToAgentList, which sends false.
        if (AppState.getInstance().account.useNewAgentList()) {
            intent = AgentListActivity.createIntent(this);
        } else {
            intent = raltetix.AndroidViewer.AgentList.AgentListActivity.createIntent(this);
        }
        intent.putExtra("BACKPAGE", "true");
        intent.putExtra("REFRESH", true);
        context.startActivity(intent);
        applyPageTransition();
    }

    private static Message makeMessage(Object obj) {
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        Message message = Message.obtain();
        message.obj = obj;
        return message;
    }

    private void requestRemove() {
        // pendingAction 5 is recorded before the message is sent, so the handler sees it. Code 101
        // (OK in the uninstall dialog) leads here.
        AgentStatus.pendingAction = 5;
        removeHandler.sendMessage(AgentStatus.obtainMessage(agentInfo));
    }

    private void startSessionTimer(int mode) {
        // Stops the periodic refresh so it does not run alongside the agreement polling. Mode 0
        // shows the remote-control texts; any other mode shows the explorer texts.
        stopRefresh();
        if (mode == 0) {
            showNotice(getString(R.string.msg_remote_agree_request), 1);
            showProgressDialog(getString(R.string.msg_remote_agree_loading));
        } else {
            showNotice(getString(R.string.msg_explorer_agree_request), 1);
            showProgressDialog(getString(R.string.msg_explorer_agree_loading));
        }
        loadStartTime = System.currentTimeMillis();
        timer = new Timer();
        // The first check runs after 500 ms and then repeats every GlobalState.agreeCheckInterval
        // seconds, converted to milliseconds.
        timer.schedule(new ReloadTimerTask(this, mode), 500L, GlobalState.agreeCheckInterval * 1000);
    }

    private void startAmtPower(Activity activity, AgentInfo info) {
        // Request code 3 ties this launch to the first switch in onActivityResult, which shows the
        // returned "message" extra on RESULT_OK. BACKPAGE is sent as a boolean here but as the
        // string "true" in other intents.
        Intent intent = new Intent(activity, AMTPowerActivity.class);
        intent.putExtra("name", info.name);
        intent.putExtra("guid", info.guid);
        intent.putExtra("status", info.status);
        intent.putExtra("localip", info.localIp);
        intent.putExtra("groupid", info.groupId);
        intent.putExtra("BACKPAGE", false);
        activity.startActivityForResult(intent, 3);
        postRefreshRunnable();
    }

    private void openMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("BACKPAGE", "true");
        // CLEAR_TOP brings an existing MainActivity forward and finishes the activities above it
        // in the task; NO_ANIMATION skips the system transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
        applyPageTransition();
    }

    private static boolean canConnect(AgentInfo info) {
        // WOL hardware (pcType "52") is checked by guid and user key only; every other type also
        // passes the logged-in user id.
        String userKey = AppState.getInstance().account.getUserKey();
        boolean connectable = info.pcType.equals("52") ? AuthManager.getInstance().checkAgent(info, info.guid, userKey) : AuthManager.getInstance().checkAgentForUser(info, AppState.getInstance().loginSession.userId, info.guid, userKey);
        return connectable;
    }

    /**
     * Maps the numeric type code to a display label. For example, "64" gives "MacOS X" and "80"
     * gives "Android". Code 0, unknown codes and non-numeric text all give "". The parse error is
     * caught and logged, so callers always get a string back.
     */
    private static String getPcTypeName(String pcType) {
        String typeName = "";
        try {
            switch (Integer.parseInt(pcType)) {
                case 2:
                    typeName = "RWT";
                    break;

                case 1:
                    typeName = "vPro";
                    break;

                case 0:
                default:
                    typeName = "";
                    break;

                case 16:
                    typeName = "HyperV Server";
                    break;

                case 17:
                    typeName = "HyperV Image";
                    break;

                case 20:
                    typeName = "VBox Image";
                    break;

                case 19:
                    typeName = "VirtualPC Image";
                    break;

                case 21:
                    typeName = "XGen Image";
                    break;

                case 18:
                    typeName = "VM Image";
                    break;

                case 48:
                    typeName = "Linux - Ubuntu";
                    break;

                case 64:
                    typeName = "MacOS X";
                    break;

                case 80:
                    typeName = "Android";
                    break;
            }
        } catch (NumberFormatException e) {
            Log.e("getPCType", e.getLocalizedMessage());
        }

        return typeName;
    }

    /**
     * Opens the agent list without asking it to reload (REFRESH false); onBackPressed uses this.
     */
    final void returnToAgentList() {
        Intent intent;
        if (AppState.getInstance().account.useNewAgentList()) {
            intent = AgentListActivity.createIntent(this);
        } else {
            intent = raltetix.AndroidViewer.AgentList.AgentListActivity.createIntent(this);
        }
        intent.putExtra("BACKPAGE", "true");
        intent.putExtra("REFRESH", false);
        startActivity(intent);
    }

    private void openStandBy(Context context) {
        // A null context falls back to this activity.
        if (context == null) {
            context = this;
        }

        Intent intent = new Intent(context, REStandByActivity.class);
        // The static parentActivity is set before the start, so the standby screen can reach this
        // instance as soon as it opens.
        REStandByActivity.parentActivity = this;
        context.startActivity(intent);
    }

    private void connectInBackground(AgentInfo info) {
        // The flag is set before the thread starts, so a quick second tap in connectComputer or
        // case 20 is ignored.
        AgentStatus.connecting = true;
        new ConnectAgentThread(this, info).start();
    }

    /**
     * The texts are written in order, and later writes win. For example, with pcType "52" and
     * expired "1": the expired text is set, then getPcTypeName("52") overwrites it with "", then
     * the WOL check sets "WOL PC". With an empty pcType the view ends up GONE unless one of the
     * WOL checks shows it again.
     */
    private void bindAgentInfo() {
        if (AgentStatus.isExpired(agentInfo.expired)) {
            explainText.setVisibility(View.VISIBLE);
            if (agentInfo.expired.equals("1")) {
                explainText.setText(getResources().getString(R.string.agent_expired));
            } else if (agentInfo.expired.equals("2")) {
                explainText.setText(getResources().getString(R.string.agent_over));
            }
        }

        if (!agentInfo.pcType.equals("")) {
            explainText.setVisibility(View.VISIBLE);
            // pcType is trimmed before parsing, so " 48" still maps to "Linux - Ubuntu".
            explainText.setText(getPcTypeName(agentInfo.pcType.trim()));
        } else {
            explainText.setVisibility(View.GONE);
        }

        if (isWolHardware()) {
            explainText.setVisibility(View.VISIBLE);
            explainText.setText("WOL PC");
        } else if (isRemoteWol()) {
            explainText.setVisibility(View.VISIBLE);
            explainText.setText("RemoteWOL");
        }

        if (!agentInfo.osName.equals("")) {
            osNameText.setVisibility(View.VISIBLE);
            osNameText.setText(agentInfo.osName);
        } else {
            osNameText.setVisibility(View.GONE);
        }

        nameText.setText(agentInfo.name);
        ipText.setText(agentInfo.localIp);

        int iconRes = AgentStatus.getStatusIcon(agentInfo);
        agentIcon.setImageResource(iconRes);

        // The bottom button is usable only when the agent is online (status 1) or is a WOL type,
        // and also reports itself as controllable.
        if ((agentInfo.status == 1 || isRemoteWol() || isWolHardware()) && agentInfo.isControllable()) {
            bottomTitleLayout.setEnabled(true);
        } else {
            bottomTitleLayout.setEnabled(false);
        }

        // Any expired value other than "0" combined with an inactive licence overrides the
        // enabling above. The message shown depends on the expired code: "1" means expired, "2"
        // means activation failed, and any other code that isExpired rejects also shows activation
        // failed.
        if (!"0".equals(agentInfo.expired) && !"1".equals(agentInfo.isActive)) {
            bottomTitleLayout.setEnabled(false);

            expiredText.setVisibility(View.VISIBLE);

            if (agentInfo.expired.equals("1")) {
                expiredText.setText(R.string.weberr_agent_expired);
            } else if (agentInfo.expired.equals("2")) {
                expiredText.setText(R.string.weberr_active_fail);
            } else if (!AgentStatus.isExpired(agentInfo.expired) && !agentInfo.isActive.equals("1")) {
                expiredText.setText(R.string.weberr_active_fail);
            }
        } else if (agentInfo.status == 1 || isRemoteWol() || isWolHardware()) {
            expiredText.setVisibility(View.GONE);
        } else {
            expiredText.setVisibility(View.VISIBLE);
            expiredText.setText(R.string.weberr_agent_not_login);
        }

        // The action list is rebuilt first; the steps after it repeat buildMenuList and then
        // buildRemoveList step by step.
        buildActionList();

        Logger.debug("makeSecondListView isWOLHardware() : " + isWolHardware());
        Logger.debug("makeSecondListView isRemoteWOL() : " + isRemoteWol());
        Logger.debug("makeSecondListView AgentCommon.isExpired(agentInfo.expired) : " + AgentStatus.isExpired(agentInfo.expired));
        Logger.debug("makeSecondListView agentInfo.isactive.equals(1) : " + agentInfo.isActive.equals("1"));

        // Only Windows-like agents (not Android, Mac or either WOL type) can show the power menu.
        // The middle test's isExpired part cannot be true after the first branch, so visibility
        // comes down to isActive being "1".
        if (!isAndroidAgent() && !isMacAgent() && !isWolHardware() && !isRemoteWol()) {
            if (AgentStatus.isExpired(agentInfo.expired)) {
                menuList.setVisibility(View.GONE);
            } else if (AgentStatus.isExpired(agentInfo.expired) || agentInfo.isActive.equals("1")) {
                menuList.setVisibility(View.VISIBLE);
            } else {
                menuList.setVisibility(View.GONE);
            }
        } else {
            menuList.setVisibility(View.GONE);
        }

        menuItems = new ArrayList();

        // An online agent gets log off, reboot and shutdown (ids 60, 80, 70). An offline one gets
        // wake-on-LAN (id 90), unless this device reports WOL as unavailable.
        if (agentInfo.status == 1) {
            menuItems.add(new InfoItem(60, null, getString(R.string.agentlist_menu_systemlogoff), 0));

            menuItems.add(new InfoItem(80, null, getString(R.string.agentlist_menu_remotereboot), 0));
            menuItems.add(new InfoItem(70, null, getString(R.string.agentlist_menu_systemshutdown), 0));
        } else if (!DeviceUtil.isWolUnavailable(this)) {
            menuItems.add(new InfoItem(90, null, getString(R.string.agentlist_menu_wol), 0));
        }

        menuAdapter = new ItemAdapter(this, menuItems);
        menuList.setAdapter(menuAdapter);
        ItemAdapter.resizeListView(menuList);

        // The list is only ever hidden here, never shown again, so it stays hidden for this
        // activity once WOL, remote WOL or OTP applies to a non-Android agent.
        if ((isRemoteWol() || isWolHardware() || isOtpEnabled()) && !isAndroidAgent()) {
            removeList.setVisibility(View.GONE);
        }

        removeItems = new ArrayList();
        removeItems.add(new InfoItem(100, null, getString(R.string.agentlist_menu_agentremove), 0));
        removeAdapter = new ItemAdapter(this, removeItems);
        removeList.setAdapter(removeAdapter);
        ItemAdapter.resizeListView(removeList);

        // The info block appears only after all lists are filled.
        if (infoLayout.getVisibility() == View.GONE) {
            infoLayout.setVisibility(View.VISIBLE);
        }
    }

    private void openScreenCanvas(Context context) {
        // The mobile layout flag picks between the two canvas screens; this screen then finishes
        // so back does not return to it.
        context.startActivity(GlobalState.isMobileLayout() ? new Intent(context, ScreenCanvasMobileActivity.class) : new Intent(context, ScreenCanvasActivity.class));
        finish();
    }

    private void showError(String s) {
        // A null message, or one shorter than two characters, is replaced by a fixed fallback
        // text; the dialog's button sends code 3.
        showMessage(null, (s != null && s.length() >= 2) ? s : "Occur unexpected error!", R.string.common_ok, 3);
    }

    private void updateIcon() {
        int iconRes = AgentStatus.getStatusIcon(agentInfo);
        agentIcon.setImageResource(iconRes);
    }

    /**
     * Each item id is the action code onContentChanged receives. For example, 102 (activate
     * licence) appears only when the agent is unreachable, 11 or 12 picks the connect check by WOL
     * type, and 103 needs both inSession and sessionCloseAllowed equal to "1".
     */
    final void buildActionList() {
        infoItems = new ArrayList();

        if (!AgentStatus.isReachable(agentInfo)) {
            infoItems.add(new InfoItem(102, null, getString(R.string.agentlist_menu_lic_activate), 0));
        }

        if (isWolHardware()) {
            infoItems.add(new InfoItem(11, null, getString(R.string.agentlist_menu_connectcheck1), 0));
        } else {
            infoItems.add(new InfoItem(12, null, getString(R.string.agentlist_menu_connectcheck2), 0));
        }

        if (agentInfo.inSession.equals(ACTIVE_YES) && agentInfo.sessionCloseAllowed.equals(ACTIVE_YES)) {
            infoItems.add(new InfoItem(103, null, getString(R.string.agentlist_menu_sessionclose), 0));
        }

        // Explorer, power and screenshot appear only for non-WOL agents whose expired code is "1",
        // or that are not expired and are active. Expired "1" passes whatever isActive holds.
        if (!isWolHardware()
                && !isRemoteWol()
                && (agentInfo.expired.equals("1") || (!AgentStatus.isExpired(agentInfo.expired) && agentInfo.isActive.equals(ACTIVE_YES)))) {
            if (agentInfo.status == 1 && agentInfo.supportsExplorer()) {
                infoItems.add(new InfoItem(20, null, getString(R.string.agentlist_menu_remoteexplorer), 0));
            }

            if (agentInfo.supportsPowerControl()) {
                infoItems.add(new InfoItem(30, null, getString(R.string.agentlist_menu_vpropower), 0));
            }

            if (agentInfo.status == 1 && agentInfo.supportsScreenshot()) {
                infoItems.add(new InfoItem(40, null, getString(R.string.agentlist_menu_screenshot), 0));
            }
        }

        // Expanded, the properties row uses type 3 with no arrow and is followed by a type-9 row
        // drawn with the information layout. Collapsed, it is a single type-2 row.
        if (showProperties) {
            InfoItem item = new InfoItem(50, null, getString(R.string.agentlist_menu_properties), 3);
            item.showArrow = false;
            infoItems.add(item);

            item = new InfoItem(0, null, null, 9);
            item.layoutId = R.layout.layout_information_item;
            infoItems.add(item);
        } else {
            infoItems.add(new InfoItem(50, null, getString(R.string.agentlist_menu_properties), 2));
        }

        // The adapter's flag is true for both WOL types.
        if (isWolHardware() || isRemoteWol()) {
            actionAdapter = new delayShort(this, infoItems, true);
        } else {
            actionAdapter = new delayShort(this, infoItems, false);
        }

        // The properties are copied only when the row is expanded; a collapsed adapter never
        // receives them.
        if (showProperties) {
            actionAdapter.localIp = agentInfo.localIp;

            actionAdapter.externalIp = agentInfo.externalIp;
            actionAdapter.machineId = agentInfo.machineId;
            actionAdapter.agentVersion = agentInfo.agentVersion;

            actionAdapter.installDate = agentInfo.installDate;

            actionAdapter.lastAccess = agentInfo.lastAccess;

            actionAdapter.description = agentInfo.description;
        }

        infoList.setAdapter(actionAdapter);
        ItemAdapter.resizeListView(infoList);
    }

    /**
     * Menu visibility and items follow the same rules as the matching steps in bindAgentInfo; the
     * menu is rebuilt from scratch on every call.
     */
    private void buildMenuList() {
        Logger.debug("makeSecondListView isWOLHardware() : " + isWolHardware());
        Logger.debug("makeSecondListView isRemoteWOL() : " + isRemoteWol());
        Logger.debug("makeSecondListView AgentCommon.isExpired(agentInfo.expired) : " + AgentStatus.isExpired(agentInfo.expired));
        Logger.debug("makeSecondListView agentInfo.isactive.equals(1) : " + agentInfo.isActive.equals("1"));

        if (!isAndroidAgent() && !isMacAgent() && !isWolHardware() && !isRemoteWol()) {
            if (AgentStatus.isExpired(agentInfo.expired)) {
                menuList.setVisibility(View.GONE);
            } else if (AgentStatus.isExpired(agentInfo.expired) || agentInfo.isActive.equals(ACTIVE_YES)) {
                menuList.setVisibility(View.VISIBLE);
            } else {
                menuList.setVisibility(View.GONE);
            }
        } else {
            menuList.setVisibility(View.GONE);
        }

        menuItems = new ArrayList();

        if (agentInfo.status == 1) {
            menuItems.add(new InfoItem(60, null, getString(R.string.agentlist_menu_systemlogoff), 0));
            menuItems.add(new InfoItem(80, null, getString(R.string.agentlist_menu_remotereboot), 0));
            menuItems.add(new InfoItem(70, null, getString(R.string.agentlist_menu_systemshutdown), 0));
        } else if (!DeviceUtil.isWolUnavailable(this)) {
            menuItems.add(new InfoItem(90, null, getString(R.string.agentlist_menu_wol), 0));
        }

        menuAdapter = new ItemAdapter(this, menuItems);
        menuList.setAdapter(menuAdapter);
        ItemAdapter.resizeListView(menuList);
    }

    private boolean isOtpEnabled() {
        // True only when otpEnabled is exactly "1".
        return agentInfo.otpEnabled.equals(ACTIVE_YES);
    }

    private void buildRemoveList() {
        // Hides removal for WOL types and OTP agents unless the agent is Android. The single
        // remove item (id 100) is added either way.
        if ((isRemoteWol() || isWolHardware() || isOtpEnabled()) && !isAndroidAgent()) {
            removeList.setVisibility(View.GONE);
        }

        removeItems = new ArrayList();
        removeItems.add(new InfoItem(100, null, getString(R.string.agentlist_menu_agentremove), 0));
        removeAdapter = new ItemAdapter(this, removeItems);
        removeList.setAdapter(removeAdapter);
        ItemAdapter.resizeListView(removeList);
    }

    private void confirmUninstall() {
        // OK sends code 101, which leads to requestRemove; cancel sends 0.
        showMessageWithButtons(null, getResources().getString(R.string.computer_uninstall_msg), 0, R.string.computer_active_ok, 101, R.string.computer_active_cancel, 0);
    }

    /**
     * Unlike isOtherPlatform, a bad pcType gives false instead of throwing. For example, " 64 " is
     * trimmed to 64 and gives true, while "" fails to parse and gives false.
     */
    final boolean isMacAgent() {
        boolean isMac = false;
        try {
            if (64 == Integer.parseInt(agentInfo.pcType.trim())) {
                isMac = true;
            }
        } catch (NumberFormatException e) {
        }
        return isMac;
    }

    final boolean isWolHardware() {
        // Exact match on "52"; isRemoteWol checks "51" the same way.
        return agentInfo.pcType.equals("52");
    }

    final boolean isRemoteWol() {
        return agentInfo.pcType.equals("51");
    }

    /**
     * The WOL checks come first, so a WOL agent never reaches the self-control check. Remote WOL
     * sends code 91 (the all-wake dialog), and WOL hardware sends 90 (wake plus guide). The same
     * machine id, or an Android target when AgentStatus.isAvailable is false, gets a refusal
     * message. An authenticated agent opens ConnectThread in mode 0. Otherwise the session starts
     * and this screen finishes.
     */
    public void Click_ButtomTitle(final View v) {
        if (isRemoteWol()) {
            onContentChanged(91);
        } else if (isWolHardware()) {
            onContentChanged(90);
        } else if (agentInfo.machineId.equals(GlobalState.localMachineId)) {
            showMessage(null, getString(R.string.cmderr_can_not_control_myself), R.string.common_ok, 0);
        } else if (agentInfo.pcType.equals("80") && !AgentStatus.isAvailable()) {
            showMessage(null, getString(R.string.msg_not_supported_viewer_android_version), R.string.common_ok, 0);
        } else if (agentInfo.needsAuthentication()) {
            new ConnectThread(this, 0, agentInfo, "", "", true).start();
        } else {
            AgentStatus.cancelled = true;
            AgentStatus.startSession(this, -1, agentInfo, 0, groupName, GlobalState.sessionOption);
            finish();
        }
    }

    @Override
    public final void onContentChanged(final int action) {
        // Any open loading dialog is closed before any code is handled, including unknown ones
        // that fall to default.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        switch (action) {
            default:
                break;

            case 9001:
                stopRefresh();
                break;

            // afterPrepare waits until the work started by prepareConnect clears AgentStatus.busy,
            // then the main thread goes on. The same wait serves codes 21, 200 and 102.
            case 5:
                AgentStatus.prepareConnect(agentInfo);
                afterPrepare(() -> {
                    if (!AgentStatus.ready) {
                        failHandler.sendEmptyMessage(0);
                    } else {
                        startAmtPower(this, agentInfo);
                    }
                });
                break;

            // Remote explorer item; same steps as connectComputer, with an unreachable agent
            // leading to code 21.
            case 20:
                if (!AgentStatus.connecting) {
                    AgentStatus.pendingAction = 1;
                    if (AgentStatus.isReachable(agentInfo)) {
                        if (agentInfo.needsAuthentication()) {
                            new ConnectThread(this, 1, agentInfo, "", "", true).start();
                        } else {
                            actionHandler.sendMessage(AgentStatus.obtainMessage(agentInfo));
                            connectInBackground(agentInfo);
                        }
                    } else {
                        showMessageWithButtons(null, getResources().getString(R.string.computer_active_msg), 0, R.string.computer_active_ok, 21, R.string.computer_active_cancel, 0);
                    }
                }
                break;

            case 21:
                AgentStatus.prepareConnect(agentInfo);
                afterPrepare(() -> {
                    if (!AgentStatus.ready) {
                        failHandler.sendEmptyMessage(0);
                    } else {
                        showProgressDialog(getString(R.string.remotepc_loading_waiting_message));
                        connectInBackground(agentInfo);
                    }
                });
                break;

            // AMT power item; an unreachable agent gets the dialog whose OK code 5 prepares the
            // agent first.
            case 30:
                AgentInfo item = agentInfo;
                if (AgentStatus.isReachable(item)) {
                    startAmtPower(this, item);
                } else {
                    showMessageWithButtons(null, getResources().getString(R.string.computer_active_msg), 0, R.string.computer_active_ok, 5, R.string.computer_active_cancel, 0);
                }
                break;

            case 40:
                // The action numbers passed to runAction match result codes handled in
                // onActivityResult: 4 runs the screenshot task, 8 log off, 9 shutdown and 7
                // reboot.
                AgentStatus.runAction(this, 4, agentInfo);
                break;

            case 200:
                AgentStatus.prepareConnect(agentInfo);
                afterPrepare(() -> {
                    if (!AgentStatus.ready) {
                        failHandler.sendEmptyMessage(0);
                    } else {

                        // The agent message goes to removeHandler and the screen closes right
                        // after, inside the main-thread callback.
                        removeHandler.sendMessage(AgentStatus.obtainMessage(agentInfo));
                        finish();
                    }
                });
                break;

            case 201:
                // Opens the more-settings page in a browser; AuthManager resolves the final
                // address from the string resource.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(AuthManager.getInstance().resolveUrl(getString(R.string.more_settings_remotewol_url))));
                startActivity(intent);
                break;

            case 11:
            case 12:
                startConnection();
                break;

            case 91:
                showAllWolDialog();
                break;

            case 92:
                startConnection();
                break;

            case 93:
                // Remote WOL runs ShutdownThread behind a progress dialog; any other agent is
                // woken through wakeOnLanAll with empty credentials.
                if (isRemoteWol()) {
                    showProgressDialog(getString(R.string.remotepc_loading_waiting_message));

                    new ShutdownThread(this).start();
                } else {
                    agentActions.wakeOnLanAll("", "", true);
                }
                break;

            case 50:
                // Toggles the properties row and rebuilds only the action list.
                showProperties = !showProperties;
                buildActionList();
                break;

            case 60:
                AgentStatus.runAction(this, 8, agentInfo);
                break;

            case 70:
                AgentStatus.runAction(this, 9, agentInfo);
                break;

            case 80:
                AgentStatus.runAction(this, 7, agentInfo);
                break;

            case 90:
                // With permission, the wake runs on WolThread by guid; otherwise wakeOnLan is
                // called with empty credentials. The guide dialog follows either way, and its OK
                // (92) starts the connection check.
                if (PermissionCheck.isAllowed(AppState.getInstance().account.getPermission())) {
                    new WolThread(agentActions, agentGuid).start();
                } else {
                    agentActions.wakeOnLan("", "", true);
                }
                showMessageWithButtons(getResources().getString(R.string.agentlist_menu_wol), getResources().getString(R.string.msg_wol_guide), 0, R.string.computer_active_ok, 92, R.string.more_settings, 201);
                break;

            case 100:
                confirmUninstall();
                break;

            case 101:
                requestRemove();
                break;

            case 102:
                // The progress dialog opens before prepareConnect, so it covers the whole wait;
                // once the agent is ready, its data is re-read before SessionThread starts.
                showProgressDialog(getString(R.string.remotepc_loading_waiting_message));

                AgentStatus.prepareConnect(agentInfo);
                afterPrepare(() -> {
                    if (!AgentStatus.ready) {
                        failHandler.sendEmptyMessage(0);
                    } else {
                        refreshAgentInfo();
                        new SessionThread(this).start();
                    }
                });
                break;

            case 103:
                // resultIntent is created in onCreate, so this case assumes onCreate has run;
                // result code 10 carries the agent back to the caller.
                setResult(10, resultIntent.putExtra("AGENTINFO", agentInfo));
                finish();
                break;
        }
    }

    /**
     * Polls AgentStatus.busy every 100 ms on a worker thread, then runs next on the main thread. An
     * interrupt is only printed and polling carries on.
     */
    private void afterPrepare(Runnable next) {
        new Thread(() -> {
            do {
                if (!AgentStatus.busy) {
                    break;
                }
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (true);

            // runOnUiThread is needed because next shows dialogs, starts activities or finishes
            // this one, which must happen on the main thread.
            runOnUiThread(next);
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The two switches are independent. The first reacts to the request code, and RESULT_OK
        // (-1) matches none of the result-code cases in the second.
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.info("onActivityResult requestCode : " + requestCode);
        Logger.info("onActivityResult resultCode : " + resultCode);

        switch (requestCode) {
            case 3:
                if (resultCode == RESULT_OK) {
                    showMessage(null, intent.getStringExtra("message"), R.string.common_ok, 0);
                }
                break;
        }

        // Codes 2, 5 and 12 read userId, password and isOtp from the returned intent. Codes 7, 8,
        // 9 and 4 start the reboot, log off, shutdown and screenshot tasks on new threads, each
        // given an ActivityHelper around the activity held by agentActions.
        switch (resultCode) {
            case 2:
                agentActions.wakeOnLan(intent.getStringExtra("userId"), intent.getStringExtra("password"), intent.getBooleanExtra("isOtp", false));
                break;

            case 7: {
                AgentActions actions = agentActions;
                ActivityHelper helper = new ActivityHelper(actions.activity);
                new Thread(new RebootTask(actions, helper, agentInfo)).start();
                break;
            }

            case 8: {
                AgentActions actions = agentActions;
                ActivityHelper helper = new ActivityHelper(actions.activity);
                new Thread(new LogoffTask(actions, helper, agentInfo)).start();
                break;
            }

            case 9: {
                AgentActions actions = agentActions;
                ActivityHelper helper = new ActivityHelper(actions.activity);
                new Thread(new SystemShutdownTask(actions, helper, agentInfo)).start();
                break;
            }

            case 5: {
                AgentActions actions = agentActions;
                String userId = intent.getStringExtra("userId");
                String password = intent.getStringExtra("password");
                boolean isOtp = intent.getBooleanExtra("isOtp", false);
                Logger.debug("runAgentUninstall userId : " + userId);
                new UninstallThread(actions, userId, password, isOtp).start();
                break;
            }

            case 4: {
                AgentActions actions = agentActions;
                ActivityHelper helper = new ActivityHelper(actions.activity);
                Resources resources = actions.activity.getResources();
                new Thread(new ScreenshotTask(actions, resources, helper, agentInfo)).start();
                break;
            }

            case 12:
                agentActions.wakeOnLanAll(intent.getStringExtra("userId"), intent.getStringExtra("password"), intent.getBooleanExtra("isOtp", false));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The base call finishes this screen as usual; the agent list is then opened without a
        // reload request, with the page transition.
        super.onBackPressed();
        returnToAgentList();
        applyPageTransition();
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The title feature and fullscreen flags are set before setContentWithInflate, because
        // Android requires window features to be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        resultIntent = new Intent();
        // A fresh start reads guid, group and parent position from the launching intent. A
        // recreate reads the saved guid, group and parcelled agentInfo, which refreshAgentInfo
        // keeps when the guid is no longer in the list data.
        if (bundle == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                agentGuid = (String) extras.get("agentguid");
                groupName = (String) extras.get("groupname");
                parentPosition = extras.getInt("PARENT_POSITION");
                Logger.debug("PARENT POS : " + parentPosition);
            }
        } else {
            agentInfo = bundle.getParcelable(KEY_AGENT_INFO);
            agentGuid = bundle.getString(KEY_AGENT_GUID);
            groupName = bundle.getString(KEY_GROUP_NAME);
        }

        refreshAgentInfo();

        setContentWithInflate(R.layout.agentinfo, R.layout.layout_common_bg_margin);

        AnalyticsTracker.track("enter_agent_info", new String[0]);
        // If refreshAgentInfo found no agent, the screen closes before any view is bound.
        if (agentInfo == null) {
            finish();
        } else {
            // AgentActions and the AppContext registration need a valid agentInfo, so they are set
            // up only in this branch.
            agentActions = new AgentActions(this);
            AppContext.getInstance().agentInfoActivity = this;
            // The bottom button text follows the agent type: all-wake for remote WOL, wake for WOL
            // hardware, and remote control otherwise.
            try {
                setStatusWithButtons(agentInfo.name, true, true);
                setLeftButtonBackground(R.drawable.button_headerback);
                findViewById(R.id.main_layout).setBackgroundResource(R.color.color07);
                if (isRemoteWol()) {
                    showBottomTitle(R.string.agentlist_menu_all_wol);
                } else if (isWolHardware()) {
                    showBottomTitle(R.string.agentlist_menu_wol);
                } else {
                    showBottomTitle(R.string.remotecontrol);
                }
                ImageButton leftBtn = (ImageButton) findViewById(R.id.left_button);
                leftBtn.setOnClickListener(new LeftClickListener(this));
                ImageButton rightBtn = (ImageButton) findViewById(R.id.right_button);
                rightBtn.setOnClickListener(new RightClickListener(this));

                infoList = (ListView) findViewById(R.id.agentinfo_list1);
                menuList = (ListView) findViewById(R.id.agentinfo_list2);
                removeList = (ListView) findViewById(R.id.agentinfo_list3);
                agentIcon = (ImageView) findViewById(R.id.imgagent);
                nameText = (TextView) findViewById(R.id.tvcomputername);
                explainText = (TextView) findViewById(R.id.tvcomputerexplain);
                osNameText = (TextView) findViewById(R.id.tvcomputerosname);
                ipText = (TextView) findViewById(R.id.tvcomputerip);
                expiredText = (TextView) findViewById(R.id.txt_expired_message);
                mainHandler = new Handler();

                self = this;

                infoLayout = (ViewGroup) findViewById(R.id.agentinfo_layout);
            } catch (NullPointerException e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // All releases share one try, so if any one is null, the releases after it are skipped;
        // super.onDestroy still runs because the catch is empty.
        try {
            ViewCleaner.release(getWindow().getDecorView());
            actionAdapter.release();
            menuAdapter.release();
            removeAdapter.release();
        } catch (NullPointerException e) {
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length != 0)
            return;
        else
            return;
    }

    @Override
    protected void onResume() {
        // Re-reads the agent each time the screen returns to the front, then starts ResumeThread.
        super.onResume();
        refreshAgentInfo();
        new ResumeThread(this).start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the guid, group and agentInfo under the keys onCreate reads on recreate, so the
        // screen can rebuild even if the list data no longer has the agent.
        super.onSaveInstanceState(outState);
        outState.putString(KEY_AGENT_GUID, agentGuid);
        outState.putString(KEY_GROUP_NAME, groupName);
        outState.putParcelable(KEY_AGENT_INFO, agentInfo);
    }

}

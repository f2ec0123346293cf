/*
 * Runs a two-pane file explorer screen, one pane for local files and one for a remote host, on top
 * of the shared RemoteExplorerManager singleton. Clicks, popup choices and long presses become
 * manager calls, mostly apply with numeric codes. The manager reports back through messages on
 * handler, which handleMessage routes into handleUiMessage and handleStatusMessage to refresh
 * lists, paths, dialogs and the Windows login prompt. The current* fields point at whichever pane
 * is visible, and updateViewForPane rebinds them, so most actions depend on it having run.
 * onCreate picks a normal or small layout, initViews starts the manager, and the screen opens on
 * the remote pane.
 */
package raltetix.explorer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Iterator;

import app.core.RemoteExplorerManager;
import app.core.ToolTipViewer;
import app.core.TransferEvent;
import app.core.Logger;
import app.core.WebLoginStore;
import app.core.HostInfo;
import app.core.TransferHistoryManager;
import app.core.Analytics;
import app.core.ArchiveEntry;
import app.core.LocalFileExplorer;
import app.core.DialogUtil;
import app.core.PopupResultListener;
import app.core.LoginDialog;
import app.core.PopupAdapter;
import app.core.DialogHelper;
import app.core.IntOperation;
import app.core.AppConfig;
import app.core.RemoteExplorer;
import app.core.AppSession;
import app.core.ViewSizeListener;
import app.core.ExplorerBase;
import app.core.ExplorerListAdapter;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer5x.agentList.AgentListActivity;
import raltetix.explorer.ui.RETransferHistoryActivity;
import raltetix.explorer.ui.button.REToggleImageButton;
import raltetix.explorer.ui.popup.REPopupWindow;
import raltetix.explorer.ui.tab.RETabItem;

/**
 * The activity is its own listener for clicks, long presses, list taps, touches, popup results and
 * manager messages, so every view wired in onCreate and initViews reports back to this one object.
 */
public class REMainActivity extends RECommonActivity implements Handler.Callback, View.OnClickListener, ViewSizeListener, PopupResultListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnLongClickListener, View.OnTouchListener {
    private static final String KEY_WINLOGIN_DIALOG = "winlogin_dialog";
    private static final String KEY_WINLOGIN_ID = "winlogin_id";
    private static final String KEY_WINLOGIN_PASS = "winlogin_pass";
    private static final String KEY_IS_REMOTE_TAB = "is_remote_tab";

    public static AppCompatActivity activityRef = null;

    private String groupName;

    protected final String tag = REMainActivity.class.getSimpleName();

    protected final int tabIndexLocal = 0;
    protected final int tabIndexRemote = 1;
    /**
     * One flag is shared by the loading dialog (id 0) and the busy dialog (id 1). While either is
     * flagged, neither show method calls showDialog again, and both dismiss methods clear it.
     */
    protected boolean dialogShowing = false;
    /**
     * Set by updateViewForPane to localBodyLayout or remoteBodyLayout. currentPathView and
     * currentListView are kept in step, so actions written against current* affect only the
     * visible pane.
     */
    protected LinearLayout currentBodyLayout = null;
    protected LinearLayout localBodyLayout = null;
    protected LinearLayout remoteBodyLayout = null;
    protected TextView currentPathView = null;
    protected TextView remotePathView = null;
    protected TextView localPathView = null;
    protected ListView currentListView = null;
    protected LinearLayout transferLayout = null;
    protected LinearLayout selectViewLayout = null;
    protected TextView transferFileInfoView = null;
    protected TextView transferFileSizeView = null;
    protected ProgressBar transferProgressBar = null;
    protected ImageButton cancelAllButton = null;
    protected ImageButton historyButton = null;
    protected RETabItem localTab = null;
    protected RETabItem remoteTab = null;
    protected ListView remoteListView = null;
    protected ListView localListView = null;
    protected ExplorerListAdapter localAdapter = null;
    protected ExplorerListAdapter remoteAdapter = null;
    protected REToggleImageButton explorerToggleButton = null;
    protected REToggleImageButton allSelectButton = null;
    protected ImageButton homeButton = null;
    protected ImageButton sortButton = null;
    protected ImageButton toolButton = null;
    protected REPopupWindow sortPopup = null;
    protected REPopupWindow toolPopup = null;
    protected REPopupWindow listItemPopup = null;
    protected ImageButton copyButton = null;
    protected ImageButton pasteButton = null;
    protected ImageButton renameButton = null;
    protected ImageButton deleteButton = null;

    /**
     * Holds the manager itself once initViews has run. It is set through setEventHandler and not
     * read in this class.
     */
    protected IntOperation eventHandler = null;

    protected String workingTitle = "";
    /**
     * Non-null exactly while a Windows login prompt built by showWindowsLogin is open. Message 220
     * uses it to choose between opening the prompt and reporting a failed attempt.
     */
    protected LoginDialog loginDialog = null;
    /**
     * Last touch coordinates, relative to the touched list or body view, recorded by onTouch.
     * showItemPopup uses them to place the long-press popup near the finger.
     */
    protected int touchX = 0;
    protected int touchY = 0;
    /**
     * Row of the last long press, or -1 when none is pending. It is reset to -1 after each 5002 or
     * 5003 popup result, so a later result never reuses a stale row.
     */
    private int longPressPosition = -1;

    /**
     * Passed to manager.start2 in initViews. Manager messages therefore arrive in this class's
     * handleMessage through the Handler.Callback constructor.
     */
    protected android.os.Handler handler = new android.os.Handler(this);
    /**
     * Created during field initialisation without a looper argument, so it binds to the activity's
     * main thread. That lets scheduleRedraw post to it from a worker thread and still touch views
     * safely.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Both bodies are looked up on demand because a message can arrive before
            // updateViewForPane has assigned these fields.
            if (localBodyLayout == null)
                localBodyLayout = (LinearLayout) findViewById(R.id.re_layout_main_body_local);

            localBodyLayout.invalidate();

            if (remoteBodyLayout == null)
                remoteBodyLayout = (LinearLayout) findViewById(R.id.re_layout_main_body_remote);

            remoteBodyLayout.invalidate();
        }
    };

    /**
     * Receives the TransferEvent objects posted by onTransferEvent and handles them on the main
     * thread, whatever thread the caller used.
     */
    Handler transferHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            TransferEvent event = (TransferEvent) msg.obj;
            if (event == null)
                return;

            // Only events whose accessType is 0 act here: they open the transfer history screen.
            // Every other accessType is ignored.
            if (event.accessType == 0) {
                launchTransferHistory(REMainActivity.this);
            }
        }
    };

    /**
     * Switches the manager's pane mode and redraws tabs and bodies. Unlike switchPane, it leaves
     * the paste button and the select mode as they are, which suits the first call from onCreate.
     */
    private void setBrowsingMode(boolean isRemoteTabActivated) {
        RemoteExplorerManager manager = RemoteExplorerManager.getInstance();

        manager.setRemoteMode(isRemoteTabActivated);
        updateViewForPane();
    }

    private void keepScreenAwake() {

        try {
            Settings.System.putInt(this.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 300000);

        } catch (Exception e) {
            Logger.error(tag, Log.getStackTraceString(e));
        }
        if (!AppConfig.suppressBusyDialog) {
            if (!dialogShowing) {
                showDialog(1);
            }
            dialogShowing = true;
        }
    }

    /**
     * The dialogShowing guard stops a second showDialog(0) while any dialog is flagged. Message
     * 201 clears the flag again through dismissLoadingDialog.
     */
    private void showLoadingDialog() {
        if (!dialogShowing) {
            showDialog(0);
        }
        dialogShowing = true;
    }

    /**
     * The agent list screen depends on the useNewAgentList setting. BACKPAGE goes as the string
     * "true" and REFRESH as a boolean.
     */
    private void openAgentList(Context context, boolean redo) {
        Intent intent = null;

        if (AppSession.getInstance().appProperty.useNewAgentList()) {
            intent = AgentListActivity.newIntentWithHistory(REMainActivity.this);
        } else {
            intent = raltetix.androidViewer.agentList.AgentListActivity.createReturnIntent(REMainActivity.this);
        }

        intent.putExtra("BACKPAGE", "true");
        intent.putExtra("REFRESH", redo);
        context.startActivity(intent);
    }

    /**
     * Starts RETransferHistoryActivity on top of this screen, leaving the explorer running beneath
     * it.
     */
    private void openTransferHistory() {
        Intent intent = new Intent(REMainActivity.this, RETransferHistoryActivity.class);
        startActivity(intent);
    }

    /**
     * A static entry point so the anonymous transferHandler can reach the private
     * openTransferHistory through a given instance.
     */
    static void launchTransferHistory(REMainActivity _this) {
        _this.openTransferHistory();
    }

    /**
     * Sets the isHidden flag of the entry at one row of the visible list to b, then refreshes the
     * adapter. A missing list, a negative row or a null entry returns quietly.
     */
    private void setItemChecked(boolean b, int position) {
        if (this.currentListView == null)
            return;

        if (position < 0)
            return;


        RemoteExplorerManager.getInstance();


        ExplorerListAdapter adapter = ((ExplorerListAdapter) this.currentListView.getAdapter());
        ArrayList<ArchiveEntry> list = adapter.getItems();
        if (list == null)
            return;

        // Example: with 5 entries, position 4 is updated and position 5 only logs "invalid
        // position".
        if (position >= 0 && position < list.size()) {
            ArchiveEntry item = list.get(position);
            if (item == null)
                return;

            // The other entries keep their flags, so the Delete choice adds the pressed row to
            // whatever is already flagged.
            item.isHidden = b;
            adapter.refresh();

        } else {
            Logger.error(tag, "invalid position");
        }
    }


    /**
     * Makes the pressed row the only entry with isHidden set. With b true, index position becomes
     * true and every other entry false. With b false, every entry is cleared.
     */
    private void setOnlyItemChecked(boolean b, int position) {
        if (this.currentListView == null)
            return;

        if (position < 0)
            return;


        RemoteExplorerManager.getInstance();


        ExplorerListAdapter adapter = ((ExplorerListAdapter) this.currentListView.getAdapter());
        ArrayList<ArchiveEntry> list = adapter.getItems();
        if (list == null)
            return;

        if (position >= 0 && position < list.size()) {

            ArchiveEntry item;
            int count = 0;
            // count rises in the loop header, including for null entries that are skipped, so it
            // always equals the list index of the current item.
            for (Iterator<ArchiveEntry> iterator = list.iterator(); iterator.hasNext(); count++) {

                item = iterator.next();
                if (item == null)
                    continue;

                // Example: 4 entries, position 2, b true gives isHidden values false, false, true,
                // false.
                if (position == count && b) {
                    item.isHidden = true;
                } else {
                    item.isHidden = false;
                }
            }

            adapter.refresh();

        } else {
            Logger.error(tag, "invalid position");
        }

    }

    /**
     * Copies from the visible pane. The manager checks access, apply receives code 1012 with every
     * entry of the current adapter, and then the screen moves to the opposite pane, where a paste
     * can follow.
     */
    private void copySelectedItems() {
        if (currentListView == null)
            return;

        RemoteExplorerManager app = RemoteExplorerManager.getInstance();

        ArrayList<ArchiveEntry> entries = ((ExplorerListAdapter) currentListView.getAdapter()).getItems();
        // An empty list returns with no message.
        boolean is = entries != null && entries.size() > 0;
        if (!is)
            return;

        is = app.canAccessMarked(((ExplorerListAdapter) currentListView.getAdapter()).getItems(), app.isRemoteMode());
        // A false result from canAccessMarked (a marked local entry that cannot be read) shows the
        // read-permission dialog and nothing is copied.
        if (!is) {
            // notify error
            DialogHelper.show(DialogHelper.create(0, R.string.re_app_name, R.string.re_denied_read_permission, 10), 6014, null);
            return;

        } else {
            app.apply(1012, 0, ((ExplorerListAdapter) currentListView.getAdapter()).getItems());
            // The paste tooltip is chosen while isRemoteMode still reflects the source pane, so
            // this call must stay before switchPane.
            showPasteTooltip(6500);

            // The pane is flipped so the user lands on the destination: remote to local, or local
            // to remote.
            if (app.isRemoteMode()) {
                switchPane(false);
            } else {
                switchPane(true);
            }
            setSelectViewVisible(true);
        }
    }

    /**
     * Inflates the tooltip layout and fills its text from textResId. Tapping the text reads the
     * ToolTipViewer.ToolTipInfo tag from the text view's parent and passes its type to
     * updateToolTip.
     */
    private View createTooltipView(Context appCallbackContext, int textResId) {

        View c = View.inflate(appCallbackContext, R.layout.re_layout_tip, null);
        c.setBackgroundResource(R.drawable.re_bg_pop_guide);

        TextView textView = (TextView) c.findViewById(R.id.id_tool_tip_text);
        String s = appCallbackContext.getResources().getString(textResId);
        textView.setText(s);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tag must already be on the parent by the time the text is tapped; the view
                // built here does not set it.
                ToolTipViewer.ToolTipInfo info = (ToolTipViewer.ToolTipInfo) ((View) v.getParent()).getTag();

                RemoteExplorerManager.getInstance().updateToolTip(info.type);
            }
        });

        return c;
    }

    /**
     * Called once from initViews with the manager.
     */
    public void setEventHandler(IntOperation c) {
        this.eventHandler = c;
    }

    /**
     * Sends code 1014 with all entries of the visible adapter to the manager's apply. The flags on
     * the entries carry the choice of which ones are affected.
     */
    private void deleteSelected() {
        if (this.currentListView == null)
            return;

        RemoteExplorerManager.getInstance().apply(1014, 0, ((ExplorerListAdapter) currentListView.getAdapter()).getItems());
    }


    /**
     * Hides the local body, looking the layout up first if no field holds it yet. hideRemoteBody
     * mirrors this for the remote side.
     */
    private void hideLocalBody() {
        if (localBodyLayout == null)
            localBodyLayout = (LinearLayout) findViewById(R.id.re_layout_main_body_local);

        localBodyLayout.setVisibility(View.GONE);
    }

    private void hideRemoteBody() {
        if (remoteBodyLayout == null)
            remoteBodyLayout = (LinearLayout) findViewById(R.id.re_layout_main_body_remote);

        remoteBodyLayout.setVisibility(View.GONE);
    }

    /**
     * Expects R.id.progresslarge in the current layout. onCreate calls this right after initViews.
     */
    public void hideLargeProgress() {
        ProgressBar bar = (ProgressBar) findViewById(R.id.progresslarge);
        bar.setVisibility(View.INVISIBLE);
    }

    /**
     * removeDialog drops the dialog instance, so the next showDialog(1) builds a new one through
     * onCreateDialog.
     */
    private void dismissBusyDialog() {
        removeDialog(1);
        dialogShowing = false;
    }

    private void dismissLoadingDialog() {
        removeDialog(0);
        dialogShowing = false;
    }

    /**
     * Forces select mode on or off for the active explorer. It returns false, with nothing
     * changed, until allSelectButton and currentListView exist.
     */
    protected boolean setSelectMode(boolean selectModeIsOn) {


        RemoteExplorerManager app = RemoteExplorerManager.getInstance();

        if (allSelectButton == null)
            return false;

        if (currentListView == null)
            return false;

        // The explorer's working flag is written before the adapter, and other code reads that
        // flag as the select-mode state, for example switchPane and toggleSelectMode.
        app.getActiveExplorer().setWorking(selectModeIsOn);
        allSelectButton.setImageDrawable(getResources().getDrawable(selectModeIsOn ? R.drawable.re_explorer_tool_select : R.drawable.re_explorer_tool_unselect));
        allSelectButton.setChecked(selectModeIsOn);

        ExplorerListAdapter adapter = (ExplorerListAdapter) currentListView.getAdapter();
        if (adapter != null) {

            adapter.setSelectable(selectModeIsOn);
        }

        // Leaving select mode hides the select bar. Callers such as switchPane and message 110 may
        // show it again afterwards.
        setSelectViewVisible(selectModeIsOn);
        currentListView.invalidateViews();

        return true;
    }

    /**
     * Rebuilds an adapter's rows from its explorer: clear, add all items, then notify. A null
     * adapter is logged and skipped.
     */
    public void refreshListView(ExplorerListAdapter adapter) {

        if (adapter == null) {
            Logger.error(tag, "adapter is null");
            return;
        }

        ExplorerBase explorer = null;

        RemoteExplorerManager app = RemoteExplorerManager.getInstance();

        Logger.debug("", "updateListView  1 " + adapter.getCount());
        adapter.clearItems();
        Logger.debug("", "updateListView  2 " + adapter.getCount());

        // isOptionEnabled picks the source explorer: true reads the remote explorer, false the
        // local one.
        explorer = adapter.isOptionEnabled() ? app.getRemoteExplorer() : app.getLocalExplorer();
        adapter.addItems(explorer.getItems());
        Logger.debug("", "updateListView  3 " + adapter.getCount());

        adapter.notifyDataSetChanged();
        // This invalidates the visible list even when the adapter passed in belongs to the hidden
        // pane.
        currentListView.invalidateViews();
        // Adds three delayed body invalidations on top of the immediate one.
        scheduleRedraw();
    }


    /**
     * Shows the paste tooltip anchored on pasteButton for the pane about to receive a paste. Only
     * 6500 selects a tooltip. Any other value leaves both the type and the string id at 0.
     */
    public void showPasteTooltip(int resetTarget) {
        RemoteExplorerManager manager = RemoteExplorerManager.getInstance();

        int tooltipType = 0;
        int strID = 0;

        if (resetTarget == 6500) {
            // In remote mode the local-paste text is shown as type 6502 and updateToolTip receives
            // 6501. In local mode it is the other way round.
            if (manager.isRemoteMode() == true) {
                tooltipType = 6502;
                strID = R.string.re_local_paste_tooltip;
                manager.updateToolTip(6501);
            } else {
                tooltipType = 6501;
                strID = R.string.re_remote_paste_tooltip;
                manager.updateToolTip(6502);
            }
        }

        manager.showToolTipAt(tooltipType, createTooltipView(this, strID), (View) pasteButton, Gravity.CENTER);
    }


    /**
     * Synchronized so that overlapping calls cannot interleave the rebinding of the current*
     * fields with the visibility changes.
     */
    public synchronized void updateViewForPane() {
        RemoteExplorerManager app = RemoteExplorerManager.getInstance();

        boolean showingRemote = app.isRemoteMode();

        // The old current body is hidden through the previous reference before that reference is
        // replaced below.
        if (currentBodyLayout != null) {

            currentBodyLayout.setVisibility(View.GONE);
        }

        // Normal layouts have the two tabs, and small layouts have only explorerToggleButton. Each
        // branch needs the views that onCreate created for the matching layout, so isSmallScreen
        // must agree with checkSmallScreen.
        if (!app.isSmallScreen()) { //not small screen
            if (showingRemote == true) {
                remoteTab.setTabSelected(true);
                localTab.setTabSelected(false);

                Analytics.INSTANCE.
                        logScreen(this, "sc_explorer_remote");
            } else { //local
                remoteTab.setTabSelected(false);
                localTab.setTabSelected(true);

                Analytics.INSTANCE.
                        logScreen(this, "sc_explorer_mobile");
            }
        } else { //small screen
            if (showingRemote) {
                // On small screens nothing else shows which pane is active, so a centred toast
                // names it and the toggle icon changes.
                Toast toastFinish = Toast.makeText(this, getResources().getString(R.string.re_remote_name), Toast.LENGTH_SHORT);
                toastFinish.setGravity(Gravity.CENTER, 0, 0);
                toastFinish.show();

                explorerToggleButton.setImageDrawable(getResources().getDrawable(R.drawable.re_explorer_tool_pc));
            } else {
                Toast toastFinish = Toast.makeText(this, getResources().getString(R.string.re_local_name), Toast.LENGTH_SHORT);
                toastFinish.setGravity(Gravity.CENTER, 0, 0);
                toastFinish.show();

                explorerToggleButton.setImageDrawable(getResources().getDrawable(R.drawable.re_explorer_tool_mobile));
            }
        }

        // The current* aliases are rebound, and the path text is taken from getActiveExplorer. The
        // manager's mode must therefore already be set, as setBrowsingMode and switchPane do.
        if (showingRemote) {
            remoteBodyLayout = (LinearLayout) findViewById(R.id.re_layout_main_body_remote);
            currentBodyLayout = remoteBodyLayout;

            remotePathView = (TextView) this.findViewById(R.id.re_r_dirPath);
            currentPathView = remotePathView;
            currentListView = remoteListView;

            remotePathView.setText(app.getActiveExplorer().getCurrentPath());
            hideLocalBody();

        } else {
            localBodyLayout = (LinearLayout) findViewById(R.id.re_layout_main_body_local);
            currentBodyLayout = localBodyLayout;

            localPathView = (TextView) this.findViewById(R.id.re_l_dirPath);
            currentPathView = localPathView;
            currentListView = localListView;
            localPathView.setText(app.getActiveExplorer().getCurrentPath());

            hideRemoteBody();
        }


        // Showing the new body last keeps both bodies from being visible together.
        if (currentBodyLayout != null) {
            currentBodyLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * While the active explorer is working or the manager is processing, the transfer bar gives
     * way to the select bar. Otherwise only the select bar is hidden, and the transfer bar keeps
     * its visibility.
     */
    protected void updateBottomBar(boolean isCancelMode) {
        RemoteExplorerManager app = RemoteExplorerManager.getInstance();

        if (app.getActiveExplorer().isWorking() == true || app.isExplorerProcessing()) {
            if (transferLayout != null) {
                transferLayout.setVisibility(View.GONE);
            }
            if (selectViewLayout != null) {
                selectViewLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (selectViewLayout != null) {
                selectViewLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Showing the select bar always hides the transfer bar. Hiding the select bar does not bring
     * the transfer bar back.
     */
    protected void setSelectViewVisible(boolean isShow) {
        if (isShow == true) {

            if (transferLayout != null) {
                transferLayout.setVisibility(View.GONE);
            }

            if (selectViewLayout == null)
                return;

            selectViewLayout.setVisibility(View.VISIBLE);
        } else {

            if (selectViewLayout == null)
                return;

            selectViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Flips select mode from the active explorer's current working flag. It updates the button,
     * the explorer, the adapter and the select bar, then returns false only when the button or
     * list is missing.
     */
    protected boolean toggleSelectMode() {

        RemoteExplorerManager app = RemoteExplorerManager.getInstance();

        if (allSelectButton == null)
            return false;

        if (currentListView == null)
            return false;

        // Example: if isWorking was true, selectModeIsOn becomes false, so the button shows the
        // unselect drawable and the adapter stops showing checkboxes.
        boolean selectModeIsOn = !app.getActiveExplorer().isWorking();

        allSelectButton.setImageDrawable(getResources().getDrawable(selectModeIsOn ? R.drawable.re_explorer_tool_select : R.drawable.re_explorer_tool_unselect));
        allSelectButton.setChecked(selectModeIsOn);
        app.getActiveExplorer().setWorking(selectModeIsOn);

        ExplorerListAdapter adapter = (ExplorerListAdapter) currentListView.getAdapter();
        if (adapter != null) {

            adapter.setSelectable(selectModeIsOn);
        }

        setSelectViewVisible(selectModeIsOn);
        currentListView.invalidateViews();

        Logger.error(tag, "Current ExplorerMode:" + (selectModeIsOn ? "SelectMode" : "ExplorerMode"));

        return true;
    }

    /**
     * Starts a short-lived thread that asks refreshHandler to invalidate both body layouts several
     * times, so views that finish updating late are redrawn.
     */
    private void scheduleRedraw() {
        Thread runner = new Thread(new Runnable() {
            @Override
            public void run() {

                // The three messages go out at about 0 ms, 300 ms and 600 ms, and the thread ends
                // after about 900 ms.
                for (int i = 0; i < 3; i++) {
                    refreshHandler.sendEmptyMessage(0);

                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        runner.start();
    }

    /**
     * The cancel-all and history buttons trade places. Exactly one of them is visible after each
     * call, as long as both exist.
     */
    public void setCancelHistoryVisible(boolean visible) {
        if (visible) {
            if (cancelAllButton != null)
                cancelAllButton.setVisibility(View.VISIBLE);

            if (historyButton != null)
                historyButton.setVisibility(View.GONE);
        } else {
            if (cancelAllButton != null)
                cancelAllButton.setVisibility(View.GONE);

            if (historyButton != null)
                historyButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds and shows the popup for id 5000 (sort) or 5001 (tool), each a 180 dp list of strings
     * anchored under its button. It always returns true.
     */
    private boolean showSortOrToolPopup(int id) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View popupView;
        LinearLayout layout;
        String[] texts = null;
        PopupAdapter intf = null;

        // Any open sort or tool popup is closed first, so at most one of them is open at a time.
        this.dismissPopups(false);

        switch (id) {
            case 5000: { // sort
                layout = (LinearLayout) inflater.inflate(R.layout.re_layout_popup, null);
                ListView popupList = (ListView) layout.findViewById(R.id.re_popup_list);
                texts = getResources().getStringArray(R.array.re_popup_sort);

                intf = new PopupAdapter(this, texts, 5000, this);
                popupList.setAdapter(intf);
                intf.notifyDataSetChanged();
                popupList.setOnItemClickListener(intf);

                // 180 dp turns into pixels through the display density. For example, a density of
                // 2.0 gives a width of 360 px.
                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, this.getResources().getDisplayMetrics());
                sortPopup = new REPopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);

                sortPopup.setOutsideTouchable(true);
                sortPopup.setBackgroundDrawable(new BitmapDrawable());

                sortPopup.showAsDropDown(sortButton, 0, 0);

            }
            break;

            case 5001: { // tool

                popupView = inflater.inflate(R.layout.re_layout_popup, null);
                ListView popupList = (ListView) popupView.findViewById(R.id.re_popup_list);
                texts = getResources().getStringArray(R.array.re_popup_tool);

                intf = new PopupAdapter(this, texts, 5001, this);
                popupList.setAdapter(intf);
                intf.notifyDataSetChanged();
                popupList.setOnItemClickListener(intf);

                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, this.getResources().getDisplayMetrics());
                toolPopup = new REPopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);

                toolPopup.setOutsideTouchable(true);
                toolPopup.setBackgroundDrawable(new BitmapDrawable());
                toolPopup.showAsDropDown(toolButton, 0, 0);
            }
            break;

            // For any other id, the open popups are still closed and nothing new is shown.
            default:
                break;

        }

        return true;
    }

    /**
     * Opens the Windows login prompt filled with the given id and password. Cancelling ends the
     * session and returns to the agent list. Logging in stores or clears the saved credentials for
     * the current agent guid and then sends them to the remote explorer.
     */
    private void showWindowsLogin(String defaultId, String defaultPw) {
        Analytics.INSTANCE.logScreen(this, "pop_explorer_windows_login");
        loginDialog = new LoginDialog.Builder(this).setTitle(R.string.winlogin_title).setMessage(R.string.winlogin_desc).setCredentials(defaultId, defaultPw).setListener(new LoginDialog.Listener() {
            @Override
            public void onCancel() {
                loginDialog.dismiss();
                loginDialog = null;

                REMainActivity.this.finishSession(false);
            }

            @Override
            public void onLogin(String id, String pw, boolean rememberOldLogin) {
                RemoteExplorerManager app = RemoteExplorerManager.getInstance();

                // Credentials are saved only when saving is not blocked and the user asked to
                // remember them. In every other case the stored Windows credentials for this agent
                // are cleared.
                if (AppSession.getInstance().appProperty.isPasswordSaveBlocked() == false) {
                    if (rememberOldLogin) {
                        WebLoginStore.saveWindowsCredentials
                                (REMainActivity.this, AppSession.getInstance().getAgentInfo().guid, rememberOldLogin, id, pw);
                    } else {
                        WebLoginStore.clearWindows
                                (REMainActivity.this, AppSession.getInstance().getAgentInfo().guid);
                    }
                } else {
                    WebLoginStore.clearWindows
                            (REMainActivity.this, AppSession.getInstance().getAgentInfo().guid);
                }

                // The prompt stays open after sending. Message 221 or 222 dismisses it, and a
                // further 220 while it is open shows the failure toast.
                app.getRemoteExplorer().sendLogin(id, pw);
            }
        }).build();

        loginDialog.show();
    }

    /**
     * Pastes into the visible pane. It returns -1 without a list, -2 when no transfer in the
     * matching direction is pending, and otherwise the result of apply with code 1013.
     */
    private int pasteClipboard() {
        if (currentListView == null)
            return -1; // invalid state

        int res = -1;
        ExplorerListAdapter destExplorer = null;

        RemoteExplorerManager app = RemoteExplorerManager.getInstance();

        // Remote mode needs isUploading and takes its entries from localAdapter. Local mode needs
        // isDownloading and takes them from remoteAdapter. The entries always come from the
        // opposite pane.
        if (app.isRemoteMode() == true) {
            if (app.isUploading() == true) {
                destExplorer = localAdapter;
            }
        } else {
            if (app.isDownloading() == true) {
                destExplorer = remoteAdapter;
            }
        }

        if (destExplorer == null)
            return -2; // invalid state

        ArrayList<ArchiveEntry> entries = destExplorer.getItems();
        boolean is = app.canAccessMarked(entries, app.isDownloading());
        // When canAccessMarked reports true, select mode is switched off on both explorers and the
        // select button is reset before pasting.
        if (is) {
            app.getRemoteExplorer().setWorking(false);
            app.getLocalExplorer().setWorking(false);

            allSelectButton.setImageDrawable(getResources().getDrawable(R.drawable.re_explorer_tool_unselect));
            allSelectButton.setChecked(false);
        }

        // The tooltip state is reset before apply runs, whether or not the access check passed.
        resetAdaptersFor(6500);
        res = app.apply(1013, 0, destExplorer.getItems());
        return res;
    }

    private void logItems(ArrayList<ArchiveEntry> entries) {
        if (entries == null)
            return;

        ArchiveEntry item = null;
        for (int i = 0; i < entries.size(); i++) {
            item = entries.get(i);
            Logger.error(tag, "REItem name:" + item.name);
        }
    }

    private void renameSelected() {
        if (this.currentListView == null)
            return;

        RemoteExplorerManager.getInstance().apply(1008, 0, ((ExplorerListAdapter) currentListView.getAdapter()).getItems());
    }

    /**
     * Moves to the requested pane and brings the paste button, tabs and bodies, select mode and
     * select bar in line with it.
     */
    public void switchPane(boolean isRemoteMode) {

        RemoteExplorerManager app = RemoteExplorerManager.getInstance();

        // The mode is set first because updatePasteEnabled, updateViewForPane and
        // getActiveExplorer all read it.
        app.setRemoteMode(isRemoteMode);
        updatePasteEnabled(isRemoteMode);
        updateViewForPane();

        if (currentListView != null) {
            // Select mode follows the new active explorer's working flag. The select bar is then
            // set from hasSelected, which overrides the visibility that setSelectMode just chose.
            setSelectMode(app.getActiveExplorer().isWorking());
            setSelectViewVisible(app.hasSelected((ExplorerListAdapter) this.currentListView.getAdapter()));
        }
    }

    /**
     * With isOutside true, the popup is dismissed only if it is showing. Otherwise it is dismissed
     * outright. The field is cleared in both cases.
     */
    public void dismissListItemPopup(boolean isOutside) {
        if (listItemPopup != null) {
            if (isOutside == true) {
                if (listItemPopup.isShowing()) {
                    listItemPopup.dismiss();
                }
            } else {
                listItemPopup.dismiss();
            }
        }

        listItemPopup = null;
    }

    /**
     * With isExiting true, only the manager's exit runs and the activity stays open. With false,
     * the agent list is also started, without forcing a refresh.
     */
    public void finishSession(boolean isExiting) {
        RemoteExplorerManager.getInstance().exit(isExiting);

        if (!isExiting) {
            openAgentList(this, false);
        }
    }

    /**
     * Closes the sort and tool popups under the same isOutside rule as dismissListItemPopup. It
     * returns true when either reference was set, whether or not it was showing.
     */
    public boolean dismissPopups(boolean isOutside) {

        boolean dismisslResult = false;

        if (sortPopup != null) {
            dismisslResult = true;

            if (isOutside == true) {
                if (sortPopup.isShowing()) {
                    sortPopup.dismiss();
                }
            } else {
                sortPopup.dismiss();
            }
        }

        // Both fields are nulled, so a second back press after closing a popup finds nothing and
        // goes on to folder navigation.
        sortPopup = null;

        if (toolPopup != null) {
            dismisslResult = true;

            if (isOutside == true) {
                if (toolPopup.isShowing())
                    toolPopup.dismiss();
            } else {
                toolPopup.dismiss();
            }
        }

        toolPopup = null;

        return dismisslResult;
    }

    /**
     * Releases both list adapters and closes the sort and tool popups. close calls it before
     * returning to the agent list.
     */
    public void resetAdapters() {
        if (localAdapter != null)
            localAdapter.release();

        if (remoteAdapter != null)
            remoteAdapter.release();

        dismissPopups(false);
    }

    /**
     * Paste is enabled on the remote pane only when the local explorer has path history, and on
     * the local pane only when the remote explorer has it. An exception leaves the button as it
     * was.
     */
    public void updatePasteEnabled(boolean isRemoteMode) {
        if (pasteButton == null)
            return;

        RemoteExplorerManager app = RemoteExplorerManager.getInstance();

        try {
            if (isRemoteMode == true) {
                pasteButton.setEnabled(app.getLocalExplorer().getPathHistory().size() > 0 ? true : false);

            } else {
                pasteButton.setEnabled(app.getRemoteExplorer().getPathHistory().size() > 0 ? true : false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only 6500 is handled: remote mode passes 6502 to updateToolTip and local mode passes 6501.
     * Every other value does nothing.
     */
    public void resetAdaptersFor(int stateType) {
        RemoteExplorerManager manager = RemoteExplorerManager.getInstance();
        if (stateType == 6500) {
            manager.updateToolTip(manager.isRemoteMode() ? 6502 : 6501);
            return;
        }
    }

    /**
     * Receives choices from the popups built in showSortOrToolPopup and showItemPopup. popupID is
     * the id given to that popup's PopupAdapter, and position is the chosen row.
     */
    @Override
    public void onSizeChanged(View view, int popupID, int position) {
        RemoteExplorerManager app = RemoteExplorerManager.getInstance();

        if (popupID == 5000) { // Sort
            if (sortPopup != null) {
                sortPopup.dismiss();
            }

            // Example: sort row 1 sends apply(1010, 3101, null). A row past 2 returns after the
            // popup is dismissed, without calling apply.
            int sortMode = 0;
            switch (position) {
                case 0:
                    sortMode = 3100;
                    break;

                case 1:
                    sortMode = 3101;
                    break;

                case 2:
                    sortMode = 3102;
                    break;

                default:
                    return;
            }

            app.apply(1010, sortMode, null);
        } else if (popupID == 5001) { // Tool
            if (toolPopup != null) {
                toolPopup.dismiss();
            }

            switch (position) {
                case 0: // Refresh
                    if (currentListView != null) {
                        ExplorerListAdapter adapter = (ExplorerListAdapter) currentListView.getAdapter();

                        // Thumbnail loading on the visible list is stopped before the refresh
                        // request (code 1006) goes to the manager.
                        adapter.stopThumbnailLoader();
                        Logger.error(tag, "call to Refresh");
                    }

                    app.apply(1006, 0, null);
                    break;

                case 1:
                    app.apply(1004, 0, null);
                    break;

                case 2: // Transfer history show
                    this.openTransferHistory();
                    break;
            }

        } else if (popupID == 5002) { // In
            // listItemPopup
            if (listItemPopup != null) {
                listItemPopup.dismiss();
            }

            switch (position) {
                case 0: { // Copy
                    // Copy and Rename flag only the long-pressed row, clearing all others, so the
                    // action covers that one entry.
                    setOnlyItemChecked(true, this.longPressPosition);
                    copySelectedItems();
                }
                break;

                case 1: { // Rename
                    setOnlyItemChecked(true, this.longPressPosition);
                    renameSelected();
                }
                break;

                case 2: { // Delete
                    // Delete adds the pressed row to any entries already flagged.
                    setItemChecked(true, this.longPressPosition);
                    deleteSelected();
                }
                break;
            }

            // The pending long press is cleared for every row choice, including rows with no
            // action.
            longPressPosition = -1;
        } else if (popupID == 5003) { // Out
            // listItemPopup
            if (listItemPopup != null) {
                listItemPopup.dismiss();
            }

            switch (position) {
                case 0:
                    app.apply(1004, 0, null);
                    break;

                case 1: { // Paste
                    // This popup comes from onLongClick on an empty body, which does not set
                    // longPressPosition. The row is usually -1 here, and setItemChecked then
                    // returns without change.
                    setItemChecked(true, this.longPressPosition);
                    pasteClipboard();
                    app.hideToolTip();
                }
                break;
            }

            longPressPosition = -1;
        }
    }

    /**
     * Passes the event to transferHandler, so launching the history screen happens on the main
     * thread.
     */
    @Override
    public void onTransferEvent(TransferEvent ev) {
        Message msg = Message.obtain();
        msg.obj = ev;
        transferHandler.sendMessage(msg);
    }

    /**
     * Routes manager messages by what: 10 goes to the remote UI path, 11 to the local UI path, 12
     * to status handling, 13 with arg1 201 closes the busy dialog, and 14 closes the explorer.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case 10:
                    handleUiMessage(msg, true);
                    break;
                case 11:
                    handleUiMessage(msg, false);
                    break;

                case 12:
                    handleStatusMessage(msg);
                    break;

                case 13:
                    if (msg.arg1 == 201) {
                        dismissBusyDialog();
                    }
                    break;

                case 14:
                    close();

                    break;
            }

            // Returning false lets Handler fall through to its own handleMessage, which does
            // nothing on this plain Handler.
            return false;
        } else {
            Logger.error(tag, "message is null");
            return false;
        }
    }

    /**
     * Only arg1 3500 with arg2 other than 1 acts: the session ends and the agent list opens. For
     * example, arg2 0 ends it, while arg2 1 is ignored.
     */
    protected void handleStatusMessage(Message msg) {
        if (msg.arg2 != 1) {
            if (msg.arg1 == 3500) {
                this.finishSession(false);
                return;
            }
        }
    }

    /**
     * Handles UI notices for one pane. hasRemote tells which side sent them and arg1 selects the
     * notice.
     */
    protected void handleUiMessage(Message msg, boolean hasRemote) {

        RemoteExplorerManager app = RemoteExplorerManager.getInstance();

        switch (msg.arg1) {
            case 90:
                HostInfo hostInfo = (HostInfo) msg.obj;

                break;
            case 220:
                // The first 220 opens the login prompt, prefilled from stored credentials unless
                // saving is blocked. A 220 that arrives while the prompt is still open means the
                // last attempt failed, so only a toast is shown.
                if (loginDialog == null) {
                    String prevUID = "";
                    String prevPW = "";

                    if (AppSession.getInstance().appProperty.isPasswordSaveBlocked() == false) {
                        WebLoginStore.LoginCredentials credentials = WebLoginStore.loadCredentials
                                (this, AppSession.getInstance().getAgentInfo().guid);
                        prevUID = credentials.winUserId;
                        prevPW = credentials.winPassword;
                    }

                    showWindowsLogin(prevUID, prevPW);
                } else {
                    Toast.makeText(this, R.string.winlogin_failed, Toast.LENGTH_LONG).show();
                }
                break;
            // Closes the login prompt and keeps the session.
            case 221:
                if (loginDialog != null) {
                    loginDialog.dismiss();
                    loginDialog = null;
                }
                break;
            // Closes the login prompt and ends the session, returning to the agent list.
            case 222:
                if (loginDialog != null) {
                    loginDialog.dismiss();
                    loginDialog = null;
                }
                finishSession(false);
                break;
            // Refreshes the changed pane's path text. It then looks at the opposite pane's
            // adapter, but only while a transfer toward the changed pane is pending.
            case 110:
                Logger.info(tag, "UIID_DIRECTORY_CHANGED");

                ExplorerListAdapter adapter;
                if (hasRemote == false) {
                    ExplorerBase localExplorer = app.getLocalExplorer();
                    if (localPathView != null) {
                        localPathView.setText(localExplorer.getCurrentPath());
                        localPathView.invalidate();
                    }

                    // Example: a local directory change during a download checks remoteAdapter.
                    // Without a download, adapter is null and the select bar stays hidden.
                    adapter = app.isDownloading() ? remoteAdapter : null;
                } else {
                    ExplorerBase remoteExplorer = app.getRemoteExplorer();
                    if (remotePathView != null) {
                        remotePathView.setText(remoteExplorer.getCurrentPath());
                        remotePathView.invalidate();
                    }

                    adapter = app.isUploading() ? localAdapter : null;
                }

                // Select mode is left first, which hides the select bar. The check below can then
                // bring the bar back when canAccessMarked reports true for the opposite list.
                setSelectMode(false);
                if (adapter != null) {

                    if (app.canAccessMarked(
                            adapter.getItems(),
                            app.isDownloading())) {
                        setSelectViewVisible(true);
                    }
                }

                break;

            // Resets the remote explorer to its start path and shows it. Nothing changes while
            // remotePathView has not been bound.
            case 212:
                Logger.debug(tag, "UIID_DIRECTORY_CHANGED_CANCEL");

                ExplorerBase remoteExplorer = app.getRemoteExplorer();
                if (remotePathView != null) {
                    remoteExplorer.setCurrentPath(remoteExplorer.getStartPath());
                    remotePathView.setText(remoteExplorer.getStartPath());
                    remotePathView.invalidate();
                    Logger.verbose(tag, "remote current dir:" + remoteExplorer.getCurrentPath());
                }
                break;

            // Rows for notices 100 to 103 are rebuilt from the sending side's explorer, and that
            // explorer's waiting state is reset afterwards.
            case 100:
            case 101:
            case 102:
            case 103:
                Logger.info(tag, "UIID_DATALIST_ADDED||MODIFIED||SORTED");

                adapter = null;
                adapter = hasRemote ? remoteAdapter : localAdapter;

                refreshListView(adapter);
                (hasRemote ? app.getRemoteExplorer() : app.getLocalExplorer()).resetWaitingAsync();
                break;

            // The select bar follows whether anything in the visible list is selected. arg2 of 1
            // or more is used only when there is no list to ask.
            case 112:
                boolean selMode = msg.arg2 >= 1 ? true : false;

                ArchiveEntry eb = (ArchiveEntry) msg.obj;

                boolean anySelected = selMode;
                if (currentListView != null) {
                    anySelected = app.hasSelected((ExplorerListAdapter) this.currentListView.getAdapter());
                }

                setSelectViewVisible(anySelected);

                if (currentListView != null) {
                    currentListView.invalidateViews();
                }
                break;

            // Clears the checks of the sending side's adapter. The whole method returns when that
            // adapter does not exist yet.
            case 211:
                ExplorerListAdapter tAdapter = null;
                tAdapter = hasRemote ? remoteAdapter : localAdapter;

                if (tAdapter == null)
                    return;

                tAdapter.clearChecks();
                break;
            // 200 and 201 show and close the loading dialog. The shared dialogShowing flag keeps
            // repeated 200s from stacking dialogs.
            case 200:
                Logger.info(tag, "UIID_TASK_START");
                showLoadingDialog();
                break;
            case 201:
                Logger.info(tag, "UIID_TASK_END");
                dismissLoadingDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Back first closes any popup. If a sort or tool popup was open, that alone consumes the
     * press. Otherwise the manager moves to the parent folder.
     */
    @Override
    public void onBackPressed() {
        RemoteExplorerManager manager = RemoteExplorerManager.getInstance();

        // dismissPopups is called before dismissListItemPopup. An open list-item popup is closed
        // but does not stop the move to the parent.
        boolean b = dismissPopups(true);
        dismissListItemPopup(true);

        if (b)
            return;

        // The list is told to prepare a reload before the manager moves up one folder.
        // When moveToParent returns false, the whole session ends.
        if (currentListView != null) {
            ExplorerListAdapter adapter = (ExplorerListAdapter) currentListView.getAdapter();
            adapter.stopThumbnailLoader();
        }

        // The non-short-circuit | makes sure moveToParent always runs. b is already false at this
        // point, so the result depends only on moveToParent.
        if ((manager.moveToParent() | b) == false) {
            finishSession(true);
        }
    }

    /**
     * Dispatches every button wired in onCreate by view id.
     */
    @Override
    public void onClick(View v) {
        RemoteExplorerManager app = RemoteExplorerManager.getInstance();

        int id = v.getId();

        // A tap on any button other than copy or paste hides the current tooltip, so the paste
        // hint survives the copy-then-paste flow.
        if (id != R.id.re_button_paste && id != R.id.re_button_copy) {
            app.hideToolTip();
        }

        if (id == R.id.re_btnlocal) {
            switchPane(false);
        } else if (id == R.id.re_btnremote) {
            switchPane(true);
        } else if (id == R.id.re_button_explorer) {

            // The small-screen toggle flips the pane from the manager's current mode.
            switchPane(!app.isRemoteMode());
        } else if (id == R.id.re_button_allselect) {
            // The working flag is first set from the button's checked state, and toggleSelectMode
            // then inverts it. The final mode is therefore the opposite of isChecked as read here.
            boolean isSelected = allSelectButton.isChecked();
            app.getActiveExplorer().setWorking(isSelected);

            if (currentListView == null) {
                return;
            }

            boolean updated = toggleSelectMode();
            if (updated == true) {
                ExplorerListAdapter adapter = ((ExplorerListAdapter) this.currentListView.getAdapter());

                boolean selectMode = app.getActiveExplorer().isWorking();
                // The adapter's entries are marked to match the new mode, through markSelected.
                app.markSelected(adapter, selectMode);

                // After leaving select mode, the opposite list is checked, and the select bar is
                // shown again when canAccessMarked is true for it.
                if (selectMode == false) {
                    ExplorerListAdapter adapterOpposite;

                    if (app.isRemoteMode() == true) {
                        adapterOpposite = (ExplorerListAdapter) localListView.getAdapter();
                    } else {
                        adapterOpposite = (ExplorerListAdapter) remoteListView.getAdapter();
                    }

                    if (adapterOpposite != null) {
                        if (app.canAccessMarked(adapterOpposite.getItems(), app.isDownloading())) {
                            setSelectViewVisible(true);
                        }
                    }
                }
            }
        } else if (id == R.id.re_button_home) {
            if (this.currentListView != null) {
                ExplorerListAdapter adapter = (ExplorerListAdapter) currentListView.getAdapter();

                adapter.stopThumbnailLoader();
                Logger.error(tag, "call to Refresh");
            }

            // Stops thumbnail loading on the visible list before sending code 1015 to the manager.
            app.apply(1015, 0, null);
        } else if (id == R.id.re_button_sort) {
            showSortOrToolPopup(5000);
        } else if (id == R.id.re_button_tool) {
            showSortOrToolPopup(5001);
        } else if (id == R.id.re_button_copy) {
            if (this.currentListView == null)
                return;

            copySelectedItems();
        } else if (id == R.id.re_button_paste) {
            // The return code of pasteClipboard is not checked here, so -1 and -2 end silently.
            pasteClipboard();
        } else if (id == R.id.re_button_rename) {
            renameSelected();
        } else if (id == R.id.re_button_delete) {
            // Select mode is left after the delete request goes out, which also hides the select
            // bar.
            deleteSelected();
            setSelectMode(false);
        } else if (id == R.id.re_transfer_cancelall) {
            app.apply(1025, 0, null);
        } else if (id == R.id.re_transfer_history) {
            openTransferHistory();
        }
    }

    /**
     * Picks the layout by screen size, binds and wires the toolbar and transfer views, starts the
     * manager through initViews, shows the loading dialog and opens on the remote pane.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean isSmallRes = RemoteExplorerManager.getInstance().checkSmallScreen(this);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extra = intent.getExtras();
            if (extra != null) {
                groupName = (String) extra.get("groupname");
            }
        }

        // Normal layouts create the tabs and leave explorerToggleButton null. Small layouts do the
        // opposite. Later code checks isSmallScreen before touching either.
        if (isSmallRes == false) { //Normal resolution
            setContentView(R.layout.re_layout_main_b);

            localTab = (RETabItem) findViewById(R.id.re_btnlocal);
            localTab.setSelectTextColor(this.getResources().getColor(R.color.re_white));
            localTab.setUnselectTextColor(this.getResources().getColor(R.color.re_darkgray));
            localTab.setTabSelected(true);

            remoteTab = (RETabItem) findViewById(R.id.re_btnremote);
            remoteTab.setSelectTextColor(this.getResources().getColor(R.color.re_white));
            remoteTab.setUnselectTextColor(this.getResources().getColor(R.color.re_darkgray));
            remoteTab.setTabSelected(false);

            Logger.info(tag, "Screen resolution is normal");

        } else { //Small screen
            setContentView(R.layout.re_layout_main_s);

            explorerToggleButton = (REToggleImageButton) findViewById(R.id.re_button_explorer);

            Logger.info(tag, "Screen resolution is small");
        }

        // The transfer views are looked up inside transferLayout, so both layouts must contain
        // R.id.re_main_bottom_transfer with these children.
        transferLayout = (LinearLayout) findViewById(R.id.re_main_bottom_transfer);
        selectViewLayout = (LinearLayout) findViewById(R.id.re_main_bottom_selectview);
        transferFileInfoView = (TextView) transferLayout.findViewById(R.id.re_transfer_fileinfo);
        transferFileSizeView = (TextView) transferLayout.findViewById(R.id.re_transfer_filesize);
        transferProgressBar = (ProgressBar) transferLayout.findViewById(R.id.re_transfer_progressinfo);
        cancelAllButton = (ImageButton) transferLayout.findViewById(R.id.re_transfer_cancelall);
        historyButton = (ImageButton) transferLayout.findViewById(R.id.re_transfer_history);

        cancelAllButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);

        workingTitle = this.getResources().getString(R.string.re_transfer_titleinfo_working);

        allSelectButton = (REToggleImageButton) findViewById(R.id.re_button_allselect);
        homeButton = (ImageButton) findViewById(R.id.re_button_home);
        sortButton = (ImageButton) findViewById(R.id.re_button_sort);
        toolButton = (ImageButton) findViewById(R.id.re_button_tool);

        if (isSmallRes == false) { //Normal resolution
            localTab.setOnClickListener(this);
            remoteTab.setOnClickListener(this);

        } else { //Small screen
            explorerToggleButton.setOnClickListener(this);
        }

        allSelectButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        toolButton.setOnClickListener(this);

        copyButton = (ImageButton) findViewById(R.id.re_button_copy);
        pasteButton = (ImageButton) findViewById(R.id.re_button_paste);

        renameButton = (ImageButton) findViewById(R.id.re_button_rename);
        deleteButton = (ImageButton) findViewById(R.id.re_button_delete);

        copyButton.setOnClickListener(this);
        pasteButton.setOnClickListener(this);
        renameButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // initViews must run before setBrowsingMode, because updateViewForPane reads
        // remoteListView and localListView, which initViews assigns.
        this.initViews();

        hideLargeProgress();
        showLoadingDialog();

        // The pane is set last, once every view exists, so updateViewForPane can bind the remote
        // aliases and tab state.
        setBrowsingMode(true);
    }

    /**
     * Starts the manager with handler and builds both adapters and their lists. It wires taps,
     * long presses and touches back to this activity, registers for transfer history events, and
     * returns the result of start2.
     */
    public boolean initViews() {
        RemoteExplorerManager manager = RemoteExplorerManager.getInstance();
        // handler is passed in so that later manager messages reach handleMessage.
        boolean started = manager.start2(this, handler);
        setEventHandler(manager);

        // ===== Create adapter and set path
        LocalFileExplorer localExplorer = manager.getLocalExplorer();
        RemoteExplorer remoteExplorer = manager.getRemoteExplorer();

        localAdapter = new ExplorerListAdapter(this, localExplorer, R.drawable.re_btn_checkbox_active, R.drawable.re_btn_checkbox);
        remoteAdapter = new ExplorerListAdapter(this, remoteExplorer, R.drawable.re_btn_checkbox_active, R.drawable.re_btn_checkbox);

        remoteListView = (ListView) this.findViewById(R.id.re_rexp_listview);
        localListView = (ListView) this.findViewById(R.id.re_lexp_listview);
        remoteListView.setAdapter(remoteAdapter);
        localListView.setAdapter(localAdapter);
        remoteListView.setOnItemClickListener(this);
        localListView.setOnItemClickListener(this);
        remoteListView.setOnItemLongClickListener(this);
        localListView.setOnItemLongClickListener(this);
        // The touch listeners return false and only record coordinates, so list scrolling and
        // clicks still work.
        remoteListView.setOnTouchListener(this);
        localListView.setOnTouchListener(this);

        View layoutBodyLocal = findViewById(R.id.re_layout_main_body_local);
        View layoutBodyRemote = findViewById(R.id.re_layout_main_body_remote);
        // Long presses on the body layouts open the 5003 popup through onLongClick.
        layoutBodyLocal.setOnLongClickListener(this);
        layoutBodyRemote.setOnLongClickListener(this);
        layoutBodyLocal.setOnTouchListener(this);
        layoutBodyRemote.setOnTouchListener(this);

        TransferHistoryManager tmgr = TransferHistoryManager.getInstance();
        // The matching removeListener call is in onDestroy.
        tmgr.addListener(this);

        return started;
    }


    /**
     * Builds the loading dialog (0) or busy dialog (1) with the same message, which the user can
     * cancel. Id 1 yields null when AppConfig.suppressBusyDialog is set, and unknown ids yield
     * null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        ProgressDialog pDlg;

        switch (id) {
            case 1: { // busy

                if (AppConfig.suppressBusyDialog == false) {
                    DialogUtil.init(this);
                    pDlg = new ProgressDialog(this);

                } else {
                    return null;
                }
                break;
            }

            case 0: { // loading

                DialogUtil.init(this);
                pDlg = new ProgressDialog(this);
                break;
            }

            default:
                return null;
        }

        pDlg.setMessage(DialogUtil.getString(R.string.re_loading_msg));
        pDlg.setIndeterminate(true);
        pDlg.setCancelable(true);
        return pDlg;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.re_menus, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Called for message 14. It releases the adapters and popups before showing the agent list.
     */
    public void close() {
        resetAdapters();
        openAgentList(this, false);
    }

    /**
     * Unregisters from TransferHistoryManager so this activity gets no events after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        TransferHistoryManager.getInstance().removeListener(this);

        super.onDestroy();
    }

    /**
     * Row taps go to the manager's menu controller. They are dropped when the manager has none.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

        RemoteExplorerManager app = RemoteExplorerManager.getInstance();

        if (app.getMenuController() != null) {

            app.getMenuController().onItemClick(parent, v, position, id);
        }
    }

    /**
     * Opens the 5002 popup for the pressed row, titled with its entry name. It returns false,
     * leaving the event unconsumed, at the remote root, for a negative row, or for row 0 when the
     * active explorer is not at its root.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {

        RemoteExplorerManager app = RemoteExplorerManager.getInstance();

        Logger.error(tag, "LongClick position:" + position + ", id:" + id);
        // The row is stored before the checks, so it is still recorded when the popup is refused.
        longPressPosition = position;

        if (app.isRemoteMode() == true && app.getActiveExplorer().isAtRoot())
            return false;

        if (longPressPosition < 0)
            return false;

        if (longPressPosition == 0 && app.getActiveExplorer().isAtRoot() == false)
            return false;

        // The entry comes from currentListView's adapter, which assumes the long-pressed list is
        // the visible one.
        showItemPopup(5002, (ArchiveEntry) ((ExplorerListAdapter) currentListView.getAdapter()).getItems().get(longPressPosition));

        return true;
    }

    /**
     * Builds the list-item popup for id 5002 (on a row) or 5003 (on empty space) from the matching
     * string array. It places the popup at the last touch point inside the visible body and always
     * returns true.
     */
    public boolean showItemPopup(int id, ArchiveEntry item) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout;
        String[] texts = null;
        PopupAdapter intf = null;

        // Any earlier list-item popup is closed first, so only one is ever referenced.
        this.dismissListItemPopup(false);

        int popupID = 0;
        switch (id) {
            case 5002: {
                popupID = R.array.re_popup_longtouch_in_listview;
                break;
            }

            case 5003: {
                popupID = R.array.re_popup_longtouch_out_listview;
                break;
            }
        }

        layout = inflater.inflate(R.layout.re_layout_listview_popup, null);
        ListView popupList = (ListView) layout.findViewById(R.id.re_popup_list);
        texts = getResources().getStringArray(popupID);

        intf = new PopupAdapter(this, texts, id, this);
        popupList.setAdapter(intf);
        intf.notifyDataSetChanged();
        popupList.setOnItemClickListener(intf);

        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, this.getResources().getDisplayMetrics());
        listItemPopup = new REPopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        listItemPopup.setOutsideTouchable(true);
        listItemPopup.setBackgroundDrawable(new BitmapDrawable());

        // Only row popups with an entry get a title, set from the entry's name.
        if (id == 5002 && item != null) {

            TextView textView = (TextView) layout.findViewById(R.id.re_popup_list_title);

            String title = item.name;
            if (textView != null) {
                textView.setText(title);
            }
        }

        // Example: a body whose visible rect starts at (0, 200) and a touch at (50, 120) place the
        // popup at (50, 320).
        Rect screen = new Rect();
        View currentWindow = currentBodyLayout;
        currentWindow.getGlobalVisibleRect(screen);
        listItemPopup.showAtLocation(currentWindow, Gravity.NO_GRAVITY, screen.left + touchX, screen.top + touchY);

        return true;
    }

    /**
     * Long presses on an empty body open the 5003 popup, except at the remote root, where false is
     * returned.
     */
    @Override
    public boolean onLongClick(View v) {
        RemoteExplorerManager app = RemoteExplorerManager.getInstance();

        if (app.isRemoteMode() == true && app.getActiveExplorer().isAtRoot())
            return false;

        showItemPopup(5003, null);

        return true;
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        if (id == R.id.re_menu_filehistory) {
            Logger.error(tag, "clicked transfer file history");
            openTransferHistory();
        } else if (id == R.id.re_menu_exit) {
            Logger.error(tag, "terminate program..");
            // finishSession(true) only calls the manager's exit and does not open the agent list.
            finishSession(true);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * When returning to the screen, the local file list is reloaded on a background thread if the
     * visible pane is local. The remote pane is not reloaded here.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (currentListView != null) {
            final RemoteExplorerManager manager = RemoteExplorerManager.getInstance();

            final ExplorerListAdapter adapter = (ExplorerListAdapter) currentListView.getAdapter();

            Thread refresh = new Thread(new Runnable() {
                @Override
                public void run() {
                    // isOptionEnabled false means the adapter shows the local explorer, matching
                    // the choice in refreshListView.
                    boolean isRemote = adapter.isOptionEnabled();
                    if (isRemote == false) {
                        manager.getLocalExplorer().refresh();
                    }
                }
            });

            refresh.start();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // Clearing the bundle drops all saved state, including the base class's view state, so a
        // recreated activity starts from onCreate defaults.
        outState.clear();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        touchX = (int) event.getX();
        touchY = (int) event.getY();

        // Returning false keeps the touch flowing to list clicks and long presses, which later
        // read touchX and touchY.
        return false;
    }
}

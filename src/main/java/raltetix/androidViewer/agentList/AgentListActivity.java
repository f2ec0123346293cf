/*
 * Shows one group's agent list, loads it page by page through AgentListManager on AsyncTasks, and
 * routes user actions to the agent info, remote control, group and login screens. A static
 * listHistory stack of ListStateHolder snapshots is pushed by saveListState before leaving for a
 * child screen and popped by createReturnIntent when going back, so the previous group, search
 * text, loaded count and row come back. ListRefreshTask replaces listManager on each full load and
 * ListPageLoader appends pages; both redraw listView on the UI thread. Connection checks run on
 * plain threads and report back through Handlers, while dialog buttons come back as ids to
 * eventDelivery.
 */
package raltetix.androidViewer.agentList;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.raltetix.data.agentlist.ListStateHolder;
import com.raltetix.remoteview.AbsRemoteLauncher;
import com.raltetix.remoteview.RemoteCommandType;
import com.raltetix.remoteview.view.AgentListView;

import decorder.model.AgentInfo;


import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import app.core.AgentHelper;
import app.core.AgentInfoStore;
import app.core.AgentListManager;
import app.core.AgentService;
import app.core.Analytics;
import app.core.AppConfig;
import app.core.AppSession;
import app.core.AppSettings;
import app.core.CodedException;
import app.core.ListInfo;
import app.core.Logger2;
import app.core.NetworkUtil;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.core.ServerType;
import app.core.RateCondition;
import app.core.MainViewCallbacks;
import app.core.StarRating;
import app.core.TextUtils2;
import kotlin.Unit;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.about.AboutActivity;
import raltetix.androidViewer.agent.AgentInfoActivity;
import raltetix.androidViewer.agent.RemoteRequestFormActivity;
import raltetix.androidViewer.login.MainActivity;
import raltetix.androidViewer.login.MainActivityForArc;
import java.util.Objects;

/* 에이전트 목록 화면의 Activity이다
 * RVCommonActivity 를 상속 받아 공통 UI 처리를 한다
 * */
public class AgentListActivity extends RVCommonActivity {
    public static final int REQUEST_ID_BACK = 1;
    public static final String EXTRA_GROUP_ID = "extra_group_id";  // 그룹기능에서 아이디
    public static final String EXTRA_GROUP_NAME = "extra_group_name";  //그룹 기능에서 이름
    public static final String EXTRA_SEARCH_TEXT = "extra_search_text";   //검색 텍스트
    public static final String EXTRA_LOADED_AGENT_COUNT = "extra_loaded_agentcount";  // 로드된 에이전트 수
    /**
     * Row position to scroll back to; ListRefreshTask.onPostExecute applies it 300 ms after
     * redrawing the list.
     */
    public static final String EXTRA_SCROLL_POS = "extra_scroll_pos";
    /**
     * Bundle keys for onSaveInstanceState; they are separate from the EXTRA_ keys, which travel in
     * intents.
     */
    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_GROUP_NAME = "groupName";
    public static final String KEY_LIST_HISTORY = "listHistory";
    /**
     * saved instance bundle for history change rate star dialog
     */
    private static final String RATE_DIALOG_SHOW_KEY = "bundle_was_rate_dialog_show";
    /**
     * Navigation stack shared by every instance of this activity because it is static:
     * saveListState pushes the current view and createReturnIntent pops the newest entry. onCreate
     * may replace the whole list with the copy stored in a saved-instance bundle.
     */
    private static List<ListStateHolder> listHistory = new ArrayList<>();

    private EditText searchEditText;  //검색 기능 활용하는 부분
    private ImageButton leftButton;  //왼쪽 헤더 버튼

    private ImageButton rightButton; // 오른쪽 버튼 부분 설정

    private ImageView rightFormButton; //오른쪽 신청서 버튼

    /**
     * Package-private so AgentListEventHandler, AgentConnectThread and RemoteLaunchThread can look
     * up a row's index.
     */
    AgentListView listView;  //리스트 기능을 위한 정의 부분
    /**
     * Null until the first ListRefreshTask finishes. Each full load assigns a new or cached
     * manager, and ListPageLoader adds pages to it in place.
     */
    private AgentListManager listManager = null; //AgentListManager형의 객체 변수
    /**
     * Read from the REFRESH extra. When it is false, onResume first redraws the current rows with
     * the session agent swapped in.
     */
    private boolean refreshRequested;
    /**
     * Read from the RELOAD extra, which createReturnIntent sets. When it is true, onResume loads
     * from the server with an empty filter instead of trying the cache.
     */
    private boolean reloadRequested;
    /**
     * An empty value stands for the default group: ListRefreshTask fills in the default group's id
     * and name after a load, and updateTitleAndSearchVisibility treats empty like the default
     * group.
     */
    private String groupId = "";
    private String groupName = "";

    /**
     * How many agents the first page should cover. A value above zero makes ListRefreshTask call
     * setLoadCount, so a return to this list brings back as many rows as were shown before.
     */
    private int loadedCount = 0;
    private int scrollPos = 0;
    /**
     * Index of the row being opened. It is set just before navigating away, so saveListState and
     * the PARENT_POSITION extras carry it.
     */
    int listPosition = 0;

    // Header mode
    private final int modeTitleBack = 1;
    private final int modeTitleMenu = 2;

    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it from
     * worker threads run on the UI thread.
     */
    public Handler mainHandler = new Handler();
    /**
     * Set to this in onCreate; the worker in startRemoteWaitThread and connectHandler use it as
     * the context.
     */
    private AgentListActivity activityRef = null;
    /**
     * Non-null while a ListPageLoader is in flight; loadNextPage will not start another until
     * onPostExecute sets it back to null.
     */
    private ListPageLoader listLoader = null;
    /**
     * Created by AgentListEventHandler or RemoteLaunchThread when remote control starts.
     * eventDelivery id 5 and results for request code 9999 are forwarded to it.
     */
    AbsRemoteLauncher remoteLauncher = null;
    /**
     * Starts as a task that was never executed, so the first requestListLoad sees it as not
     * running and replaces it.
     */
    private ListRefreshTask refreshTask = new ListRefreshTask();
    /**
     * Message what 1 scrolls the list to arg1. ListRefreshTask posts it with a 300 ms delay so the
     * reloaded rows exist before the scroll.
     */
    private Handler scrollHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                listView.setListScroll(msg.arg1);
            }
        }
    };

    /**
     * Built during field initialization with this activity, so every list callback goes through
     * one AgentListEventHandler.
     */
    private AgentListView.Listener listViewListener = new AgentListEventHandler(this);

    /**
     * Returns the result of AgentService.removeAgent for the agent, using the session user id and
     * access token. A CodedException gives false, which connectCheck reports through failHandler.
     */
    public boolean canConnectKvmAgent(AgentInfo agent) {
        boolean bSuccess = false;
        try {
            bSuccess = AgentService.INSTANCE.removeAgent(agent,
                    AppSession.getInstance().userInfo.userId,
                    agent.guid,
                    AppSession.getInstance().appProperty.getAccessToken());
        } catch (CodedException e) {
        }
        return bSuccess;
    }

    /**
     * @method     목록 항목이 10개를 넘으면 검색 창을 보여준다.
     * @param contents_size 목록 항목 수
     */
    public void setSearchGroupVisible(int contents_size) {
        ((Group) findViewById(R.id.group_agentList_search)).setVisibility(contents_size > 10 ?  View.VISIBLE : View.GONE);
    }

    /**
     * Hands the URL to whatever activity handles ACTION_VIEW; the tutorial link passes a URL built
     * by AgentService.makeUrl.
     */
    private void openUrlInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Replaces both the drawable and the click listener of the left header button. In back mode a
     * click calls handleBack and finishes only when it returns true, so clearing a search keeps
     * this screen open.
     */
    private void setLeftButtonMode(int mode) {


        if (mode == modeTitleBack)
        {
            setLeftButtonBackground(R.drawable.button_headerback);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (handleBack()) {
                        finish();
                    }
                }
            });
        } else {
            setLeftButtonBackground(R.drawable.button_headermenu);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAboutActivity(AgentListActivity.this);
                }
            });
        }
    }

    /**
     * Server call through AgentService.addAgent, used for agents whose extend is 52. On failure
     * alertRunnable is posted to mainHandler rather than run here, because connectAgent calls this
     * from a worker thread; the dialog text then depends on AppConfig.errorCode.
     */
    private boolean validateAgent(AgentInfo agent) {
        boolean isSuccess = AgentService.INSTANCE.addAgent(
                agent,
                agent.guid,
                AppSession.getInstance().appProperty.getAccessToken());
        if (!isSuccess) {
            postAlertDialog();
        }
        return isSuccess;
    }

    /**
     * Empties the stack shared by all instances, so the next back press from a list goes to the
     * login screen instead of to an earlier list.
     */
    public static void clearListHistory() {
        if (listHistory != null) {
            listHistory.clear();
        }
    }

    /**
     * An empty or default group shows the app title and hides the form button; any other group
     * shows its own name and the form button. The early returns apply when addRightButtonForm did
     * not run. ListRefreshTask calls updateHeaderButtons right after this, so the title that stays
     * on screen is the one set there.
     */
    private void updateTitleAndSearchVisibility() {
        if (TextUtils2.isEmpty(groupId) || AgentListManager.isDefaultGroup(groupId)) {
            getTitleTextView().setText(R.string.agentlist_title);
            if (rightFormButton == null) return;
            rightFormButton.setVisibility(View.GONE);
        } else {
            getTitleTextView().setText(groupName);
            if (rightFormButton == null) return;
            rightFormButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @method     이전 목록 상태로 돌아가기 위한 인텐트를 만든다.
     * @param context 인텐트를 만들 Context
     * @return Intent   이전 목록 상태가 담긴 인텐트
     *   listHistory 에 저장된 마지막 상태를 꺼내서 사용한다.
     */
    public static Intent createReturnIntent(Context context) {
        Intent intent = new Intent(context, AgentListActivity.class);
        if (listHistory.size() > 0) {
            // Takes the newest snapshot and removes it, so each call moves one level back. For
            // example, with two saved entries it reads index 1 and leaves one entry.
            int i = listHistory.size() - 1;
            ListStateHolder prevState = listHistory.get(i);

            listHistory.remove(i);

            intent.putExtra(EXTRA_GROUP_ID, prevState.groupId);
            intent.putExtra(EXTRA_GROUP_NAME, prevState.groupName);
            intent.putExtra(EXTRA_SEARCH_TEXT, prevState.searchText);
            intent.putExtra(EXTRA_LOADED_AGENT_COUNT, prevState.loadedCount);
            intent.putExtra(EXTRA_SCROLL_POS, prevState.scrollPos);
            // RELOAD makes onResume load fresh from the server rather than from the cache.
            intent.putExtra("RELOAD", true);
        } else {
            // With an empty stack the intent opens the default group. If no default group is known
            // it carries no group id, and ListRefreshTask resolves it after loading.
            ListInfo current = AgentListManager.getDefaultGroup();
            if (current != null) {
                intent.putExtra(EXTRA_GROUP_ID, current.id);
            }
        }

        //Intent.FLAG_ACTIVITY_CLEAR_TOP   지정한 Activity가 이미 실행되어 있을경우에 해당 Activity위의 모든 Activity를 종료
        //Intent.FLAG_ACTIVITY_NO_ANIMATION   화면 전환 애니메이션 없이 실행
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    /**
     * Exceptions here are only logged, so a failed keyboard hide does not stop
     * ListRefreshTask.onPostExecute.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && searchEditText != null) {
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                searchEditText.clearFocus();
            }
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
    }

    /**
     * Runs from both onCreate and onStart, and onActivityResult replaces the intent, so a child
     * screen's result is applied on the next onStart. When an extras bundle exists, any missing
     * key resets groupId, groupName, the counts and the search text to empty or zero. That
     * overrides a group restored from the saved-instance bundle.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                this.parentPosition = extras.getInt("PARENT_POSITION");

                this.refreshRequested = extras.getBoolean("REFRESH");
                this.reloadRequested = extras.getBoolean("RELOAD");
                // ISERROR can only turn errorPending on here. onStart and eventDelivery turn it
                // off and write false into the intent, so the next read does not raise it again.
                if (!this.errorPending) {
                    this.errorPending = extras.getBoolean("ISERROR");
                }
                this.groupId = extras.getString(EXTRA_GROUP_ID, "");
                this.groupName = extras.getString(EXTRA_GROUP_NAME, "");
                this.loadedCount = extras.getInt(EXTRA_LOADED_AGENT_COUNT, 0);
                this.scrollPos = extras.getInt(EXTRA_SCROLL_POS, 0);

                String searchedText = extras.getString(EXTRA_SEARCH_TEXT, "");
                // bindViews must have run first, since this writes into searchEditText.
                searchEditText.setText(searchedText);
            }
        }
        Logger2.info("AgentList(v6) Group=" + this.groupId + ", Name=" + this.groupName);
    }

    /**
     * Builds the request-form icon at runtime and inserts it just before the right header button,
     * in the same parent. It starts GONE, and updateTitleAndSearchVisibility shows it only inside
     * a non-default group. Clicking it opens RemoteRequestFormActivity for the current group.
     */
    private void addRightButtonForm() {
        View target = findViewById(R.id.right_button);
        ViewGroup parent = (ViewGroup) target.getParent();

        ImageView iv = new ImageView(this);
        iv.setImageResource(R.drawable.ic_form);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        // Converts 18 dp to pixels, for example 36 px on a screen with density 2.0.
        params.rightMargin = (int) (18 * this.getResources().getDisplayMetrics().density);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AgentListActivity.this, RemoteRequestFormActivity.class);
                intent.putExtra("extra_target_group_ids", new String[]{groupId});
                intent.putExtra("extra_target_group_names", new String[]{groupName});
                AgentListActivity.this.startActivity(intent);
            }
        });
        // Linear search for the right button's child index. If the button is absent, the icon is
        // not added and rightFormButton stays null.
        int i = 0;
        int index = -1;
        while (true) {
            if (i < parent.getChildCount()) {
                if (parent.getChildAt(i) == target) {
                    index = i;
                    break;
                }
                i++;
            } else {
                break;
            }
        }
        if (index != -1) {
            iv.setVisibility(View.GONE);
            parent.addView(iv, index);
            rightFormButton = iv;
        } else {
            Logger2.warn("Cannot find rightbutton...");
        }
    }

    /**
     * True only when the text parses to the integer 48 or 49. For example "48" gives true, while
     * "50" and "4a" give false. Surrounding spaces make parseInt fail, which is why onAgentClick
     * trims the value before calling.
     */
    boolean isRequestCodeValue(String aTarget) {
        int iResult = -1;

        try
        {
            iResult = Integer.parseInt(aTarget);
        }
        catch (NumberFormatException e)
        {
            return false;
        }


        if (iResult == 48 || iResult == 49) {
            return true;
        }
        return false;
    }

    public static boolean hasListHistory() {
        return listHistory.size() > 0;
    }

    /**
     * A search counts as active when the manager holds a non-empty filter. The text box is not
     * consulted, so before the first load this is false.
     */
    private boolean hasSearchText() {
        return this.listManager != null && !TextUtils2.isEmpty(this.listManager.getFilterText());
    }

    /**
     * A request made while a load is running is dropped, not queued. Otherwise a fresh
     * ListRefreshTask is made each time, because an AsyncTask instance can execute only once.
     */
    private void requestListLoad(boolean useCache, String filterText) {
        if (!this.refreshTask.isRunning()) {
            this.refreshTask = new ListRefreshTask();
            this.refreshTask.startLoad(useCache, filterText);
        }
    }

    /**
     * Precondition: the stack must not be empty. Otherwise size() - 1 is -1 and remove throws.
     */
    public static void popListHistory() {
        int i = listHistory.size() - 1;
        listHistory.remove(i);
    }

    /**
     * @class  다음 페이지의 목록 정보를 가져온다.
     */
    private class ListPageLoader extends AsyncTask<Void, Void, CodedException> {
        private ListPageLoader() {
        }

        @Override
        protected void onPreExecute() {
            showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
        }

        /**
         * Runs on a worker thread: it fetches the next page into listManager and rebuilds its
         * items. The CodedException is returned rather than thrown so onPostExecute can show it on
         * the UI thread. A null manager returns null, so the list is just redrawn.
         */
        @Override
        protected CodedException doInBackground(Void... voids) {
            if (listManager == null) {
                Logger2.warn("ListManager not initialized");
                return null;
            }

            try {
                listManager.fetchNextPage();
                listManager.buildItems();
            } catch (CodedException error) {
               Logger2.error(error);
                return error;
            }
            return null;
        }

        @Override
        protected void onPostExecute(CodedException e) {
            if (e == null) {
                listView.reload();
            } else {
                String message = e.getMessage();
                Objects.requireNonNull(message);
                // A message containing either of these two fragments restarts the app instead of
                // showing a dialog.
                if (message.contains("position:END_TAG") || message.contains("No address associated with hostname")) {
                    restartApplication();
                } else {
                    showErrorDialog(e);
                }
            }
            hideProgressHandler();
            // Clearing the reference allows loadNextPage to run again, whether the page loaded or
            // failed.
            listLoader = null;
        }
    }

    /**
     * Called when the list wants more rows. A page load starts only when a manager exists, the
     * manager reports more pages, and no loader is running; every other case is just logged.
     */
    void loadNextPage() {
        String message;
        if (this.listManager != null) {
            if (this.listManager.hasMore()) {
                if (this.listLoader == null) {
                    listLoader = new ListPageLoader();
                    listLoader.execute(new Void[0]);
                    return;
                }
                Logger2.debug("ListPageLoader is already executing...");
                return;
            }
            message = "Agent all loaded";
        } else {
            message = "AgentListManager is null";
        }
       Logger2.info(message);
    }

    /**
     * Fresh, uncached reload used by the refresh button and by swipe refresh. It keeps the
     * manager's loaded count and filter, so a list showing 60 rows under a search reloads 60 rows
     * with the same search. Without a manager it starts from zero with no filter.
     */
    private void reloadListFromManager() {
        String filterText;
        if (this.listManager != null) {
            this.loadedCount = this.listManager.getLoadedCount();
            filterText = this.listManager.getFilterText();
        } else {
            this.loadedCount = 0;
            this.scrollPos = 0;
            filterText = "";
        }
        requestListLoad(false, filterText);
    }

    /**
     * Swaps in the agent that has the same guid, so changes made while the info screen was open
     * show when onResume redraws. The index is counted by hand alongside the for-each loop.
     */
    private void replaceAgentInList(AgentInfo agent) {
        if (listManager != null) {
            int i = 0;
            for (AgentInfo info : listManager.getAgents()) {
                if (info.guid.equals(agent.guid)) {
                    listManager.getAgents().set(i, agent);
                    return;
                }
                i++;
            }
            listView.setListManager(listManager);
        }
    }

    /**
     * Pushes the group, filter, loaded count and listPosition onto the shared stack; before the
     * first load it does nothing. Callers set listPosition first so the return lands on the chosen
     * row.
     */
    void saveListState() {
        if (listManager != null) {
            listHistory.add(new ListStateHolder(groupId, groupName, listManager.getFilterText(), listManager.getLoadedCount(), listPosition));
        }
    }

    /**
     * @method 목록 화면에 들어오는 애니메이션을 설정한다.
     * @param context 사용되지 않는다.
     */
    private void playEnterAnimation(Context context) {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.back_right_in); //애니메이션 정보를 로드한다
        View root_view = findViewById(R.id.cl_agentList);   // root view 를 가져온다
        root_view.setAnimation(anim);                       // 루트 view에 대한 animation정보를 설정한다
    }

    /**
     * Wires the search icon, search box, tutorial link, install guide text and swipe refresh. It
     * must run before readIntentExtras, which writes into searchEditText.
     */
    private void bindViews() {
        ((AppCompatImageView) findViewById(R.id.iv_agentList_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search always bypasses the cache.
                requestListLoad(false, searchEditText.getText().toString());
            }
        });

        searchEditText = (EditText) findViewById(R.id.ed_agentList_search);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Key code 66 is KEYCODE_ENTER, so a hardware Enter key also submits.
                // updateHeaderButtons still sees the old manager here;
                // ListRefreshTask.onPostExecute calls it again once the new filter is in place.
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getKeyCode() == 66)) {
                    requestListLoad(false, searchEditText.getText().toString());
                    updateHeaderButtons();
                    return true;
                }
                return false;
            }
        });

        TextView no_agent_weblink = (TextView) findViewById(R.id.web_link_tutorial);
        // Starts INVISIBLE rather than GONE, so it keeps its space in the layout.
        no_agent_weblink.setVisibility(View.INVISIBLE);
        no_agent_weblink.setText(Html.fromHtml(getString(R.string.no_agent_show_tutorial)));
        no_agent_weblink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrlInBrowser(AgentService.INSTANCE.makeUrl(getString(R.string.no_agent_weblink_url)));
            }
        });

        TextView no_agent_install_guide = (TextView) findViewById(R.id.no_agent_install_guide);
        ServerType.ServerTypeValue serverType = AppSettings.getInstance().serverType;
        // STANDARD and SERVER each get their own guide text; any other server type gets the comp
        // guide.
        no_agent_install_guide.setText(serverType == ServerType.ServerTypeValue.STANDARD ? R.string.no_agent_install_people_guide :
                serverType == ServerType.ServerTypeValue.SERVER ? R.string.no_agent_install_server_guide :
                        R.string.no_agent_install_comp_guide);

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_agentList_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Analytics.INSTANCE.logEvent("scroll_agent_refresh");
                // The swipe spinner stops at once, and ListRefreshTask shows its own progress
                // dialog instead.
                refreshLayout.setRefreshing(false);
                reloadListFromManager();
            }
        });
    }

    /**
     * @method    헤더 버튼과 제목을 갱신한다.
     *
     *  검색 중이거나 이전 목록이 있으면 뒤로 버튼과 groupname 을 보여준다
     */
    private void updateHeaderButtons() {
        // Without history or a search, the title is the fixed app title rather than the group
        // name.
        if (listHistory.size() == 0 && !hasSearchText()) {
            setLeftButtonMode(modeTitleMenu);
            getTitleTextView().setText(R.string.agentlist_title);
        } else {
            setLeftButtonMode(modeTitleBack);
            getTitleTextView().setText(groupName);
        }
    }

    /**
     * 별점 평가 다이얼로그를 띄우는 핸들러
     */
    public Handler rateDialogHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            StarRating.INSTANCE.showRateDialog(AgentListActivity.this);
        }
    };

    /**
     * Runs on the UI thread via mainHandler. Two lastErrorCode values get a titled dialog. For 147
     * the second button reports event 201, which eventDelivery turns into opening the settings web
     * page; for 146 it only closes. Any other code gets the generic error text.
     */
    private Runnable alertRunnable = new Runnable() {
        @Override
        public void run() {
            String message;
            String title;
            int cancelText;
            RVCommonActivity activity;
            if (AppConfig.errorCode == 147) {
                title = AgentListActivity.this.getResources().getString(R.string.agentlist_menu_connectcheck1);
                message = AgentListActivity.this.getResources().getString(R.string.weberr_arp_not_found_woldevice);
                cancelText = R.string.more_settings;
                activity = AgentListActivity.this;
            } else if (AppConfig.errorCode == 146) {
                title = AgentListActivity.this.getResources().getString(R.string.agentlist_menu_wol);
                message = AgentListActivity.this.getResources().getString(R.string.weberr_wol_not_found_woldevice);
                cancelText = R.string.computer_active_cancel;
                activity = AgentListActivity.this;
            } else {
                String errorText = AppConfig.getErrorMessage(AgentListActivity.this);
                AgentListActivity.this.showAlertDialog(null, errorText, 0, R.string.common_ok, 0);
                return;
            }

            activity.showAlertDialog(title, message, 0, R.string.computer_active_ok, 0, cancelText, cancelText == R.string.more_settings ? 201 : 0);
        }
    };

    /**
     * Unlike postAlertDialog, this always shows the generic text for AppConfig's current error;
     * progressHideHandler uses it after a failed login check.
     */
    private void postErrorDialog() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String errorText = AppConfig.getErrorMessage(AgentListActivity.this);
                showAlertDialog(null, errorText, 0, R.string.common_ok, 0);
            }
        });
    }

    private void checkLicenseExpiry() {
        if (AppSession.getInstance().appProperty.isLicenseExpiring()) {
            String message = String.format(getString(R.string.license_expired_notify), AppSession.getInstance().appProperty.getLicenseExpireDate());
            showAlertDialog(null, message, 0, R.string.common_ok, 0);
            AppSession.getInstance().appProperty.setLicenseNotified();
        }
    }

    private void postAlertDialog() {
        mainHandler.post(alertRunnable);
    }

    private void openAboutActivity(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        intent.putExtra("BACKPAGE", "false");
        intent.putExtra("PARENT_POSITION", listPosition);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        ((AppCompatActivity) context).startActivity(intent);
        startRightSlideAnimation();
    }

    /**
     * Request code 3 routes the info screen's result to the rate dialog and HDMI handling in
     * onActivityResult.
     */
    void openAgentInfoActivity(String guid) {
        Intent intent = new Intent(this, AgentInfoActivity.class);
        intent.putExtra("agentguid", guid);
        intent.putExtra("groupname", groupName);
        intent.putExtra("PARENT_POSITION", listPosition);
        startActivityForResult(intent, 3);
        startRightSlideAnimation();
    }

    /**
     * Opens a new instance of this activity for a child group, with REFRESH set. onGroupClick
     * saves state and finishes this instance, so listHistory is what remembers the parent list.
     */
    void openGroupListActivity(String gName, String gId) {
        Intent intent = new Intent(this, AgentListActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, gId);
        intent.putExtra(EXTRA_GROUP_NAME, gName);
        intent.putExtra("PARENTNAME", gName);
        intent.putExtra("PARENTID", gId);
        intent.putExtra("PARENT_POSITION", listPosition);
        intent.putExtra("REFRESH", true);
        intent.putExtra("BACKPAGE", "false");
        startActivity(intent);
        startRightSlideAnimation();
    }

    /**
     * Returns false when it only cleared the search and reloaded the unfiltered cached list, so
     * callers keep this screen. Returns true after starting the previous list or the login screen,
     * and callers then finish. The login screen is the China-region class loaded by name, the Arc
     * variant, or MainActivity; a missing China class falls back to MainActivity.
     */
    private boolean handleBack() {
        Intent intent;

        if (hasSearchText()) {
            searchEditText.setText("");
            requestListLoad(true, "");
            updateHeaderButtons();
            return false;
        } else {
            if (hasListHistory()) {
                intent = createReturnIntent(this);
            } else {
                intent = new Intent(this, MainActivity.class);
                if (NetworkUtil.isChinaRegion(this)) {
                    try {
                        intent = new Intent(this, Class.forName("raltetix.androidViewer.cn.ui.login.MainActivity"));
                    } catch (ClassNotFoundException e) {
                        Logger2.printStackTrace(e);
                    }
                } else if (AppSession.getInstance().isArc()) {
                    intent = new Intent(this, MainActivityForArc.class);
                }
                // CLEAR_TOP is set only on the login path; createReturnIntent adds its own flags.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivity(intent);
            startLeftSlideAnimation();
        }
        return true;
    }

    /**
     * Same intent and request code as openAgentInfoActivity; AgentConnectThread uses this one
     * after saving list state.
     */
    void openAgentInfoWithGuid(String guid) {
        Intent intent = new Intent(this, AgentInfoActivity.class);
        intent.putExtra("agentguid", guid);
        intent.putExtra("groupname", groupName);
        intent.putExtra("PARENT_POSITION", listPosition);
        startActivityForResult(intent, 3);
        startRightSlideAnimation();
    }

    /**
     * Blocking bind request through AgentService.bindAgent. On a CodedException it logs the
     * exception, shows the error dialog and returns false. connectAgent calls it from a worker
     * thread.
     */
    public boolean canConnectAgent(AgentInfo agent) {
        boolean bSuccess = false;
        try {
            bSuccess = AgentService.INSTANCE.bindAgent(agent,
                    AppSession.getInstance().userInfo.userId,
                    agent.guid,
                    AppSession.getInstance().appProperty.getAccessToken());

        } catch (CodedException e) {
            Logger2.printStackTrace(e);
            showErrorDialog(e);
        }
        return bSuccess;
    }

    /**
     * @method     목록 상태를 저장하고, 에이전트 정보를 저장한 뒤 연결 결과 핸들러로 전달한다.
     * @param    agent 연결할 에이전트
     */
    public void startRemoteWaitThread(final AgentInfo agent) {
        // isBusy stays true until connectResultHandler handles the message on the main thread.
        AgentHelper.isBusy = true;
        saveListState();

        new Thread() {
            @Override
            public void run() {
                // Stores the agent name and group id off the UI thread before the handler opens
                // the screen.
                AgentInfoStore.getInstance(activityRef).save(agent.agentName, agent.pGrpId);
                connectResultHandler.sendMessage(AgentHelper.createMessage(agent));
            }
        }.start();
    }

    public LinearLayout getBottomButtonTitle() {
        return bottomButtonTitle;
    }

    public void Click_ButtomTitle(View view) {

    }

    /**
     * The busy flag keeps overlapping taps from starting two checks: the worker sets it and clears
     * it when done, and failHandler clears it too. Agents with extend 52 go through validateAgent
     * and others through canConnectAgent. Success posts the agent to connectCheckHandler; failure
     * posts to failHandler.
     */
    public void connectAgent(AgentInfo agent, ImageView view) {
        if (busy) return;
        new Thread() {
            @Override
            public void run() {
                busy = true;
                boolean canConnect = agent.extend.equals("52") ?
                        validateAgent(agent) : canConnectAgent(agent);
                if (canConnect) {
                    connectCheckHandler.sendMessage(AgentHelper.createMessage(agent));
                } else {
                    failHandler.sendEmptyMessage(0);
                }
                busy = false;
            }
        }.start();
    }

    /**
     * Runs the same kind of check as connectAgent, but on the calling thread, and non-52 agents go
     * through canConnectKvmAgent. Only failure is reported, through failHandler; success sends
     * nothing.
     */
    public void connectCheck(AgentInfo agent) {
        boolean canConnect = agent.extend.equals("52") ?
                validateAgent(agent) : canConnectKvmAgent(agent);
        if (!canConnect) {
            failHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);

        // Restores the group and replaces the static stack after recreation. A rate dialog that
        // was open is shown again through rateDialogHandler.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_GROUP_ID)) {
                this.groupId = savedInstanceState.getString(KEY_GROUP_ID);
                this.groupName = savedInstanceState.getString(KEY_GROUP_NAME);
                listHistory = savedInstanceState.getParcelableArrayList(KEY_LIST_HISTORY);
            }
            if (savedInstanceState.getBoolean(RATE_DIALOG_SHOW_KEY)) {
                rateDialogHandler.sendEmptyMessage(0);
            }
        }
        setContentView(R.layout.agentlist);
        setTitle(getString(R.string.agentlist_title), true, true);
        AppSession session = AppSession.getInstance();

        // The form button is added only when permission checks are required and the user has not
        // hidden new requests.
        if (session.appProperty.isPermissionCheckRequired() && !session.userInfo.hideNewRequest) {
            addRightButtonForm();
        }
        this.leftButton = (ImageButton) findViewById(R.id.left_button);
        this.rightButton = (ImageButton) findViewById(R.id.right_button);
        this.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.INSTANCE.logEvent("select_agent_refresh");
                reloadListFromManager();
            }
        });

        this.listView = (AgentListView) findViewById(R.id.alv_agentList_list);
        this.listView.setListener(this.listViewListener);

        AgentHelper.hasSentActiveMessage = false;
        activityRef = this;
        // Order matters: bindViews assigns searchEditText before readIntentExtras writes the saved
        // search into it.
        bindViews();
        checkLicenseExpiry();
        readIntentExtras();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_GROUP_ID, this.groupId);
        outState.putString(KEY_GROUP_NAME, this.groupName);
        // The static stack goes into the bundle so onCreate can restore it in a recreated
        // activity; the cast relies on the list being an ArrayList.
        outState.putParcelableArrayList(KEY_LIST_HISTORY, (ArrayList) listHistory);
        // Records whether the rate dialog is up, so onCreate can show it again.
        outState.putBoolean(RATE_DIALOG_SHOW_KEY, StarRating.INSTANCE.getDialogShowing());
    }

    @Override
    protected String getScreenName() {
        return "enter_agent_list";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces the activity's intent with the result data, so the next onStart reads its
        // REFRESH, RELOAD and ISERROR extras. readIntentExtras skips a null intent.
        setIntent(data);
        // Results for 9999 belong to the launcher activity started by handleNewIntent.
        if (requestCode == 9999) {
            this.remoteLauncher.handleActivityResult(resultCode, data);
        }

        if (requestCode == 3) {
            // Result codes 0 and 13 end a session: they show a rate prompt if RateCondition
            // allows, otherwise a disconnect toast. Code 21 shows the HDMI cable alert; other
            // codes do nothing.
            switch (resultCode) {
                case 0:
                case 13:
                    if (RateCondition.INSTANCE.from(this).isSatisfied()) {
                        this.rateDialogHandler.sendEmptyMessage(0);
                    } else {
                        showToast(getString(R.string.msg_disconnect));
                    }
                    break;
                case 21:
                    showAlertDialog(null, getString(R.string.error_not_connected_hdmi_cable), 0, R.string.common_ok, 0);
                    break;
            }
        }
    }

    /**
     * Receives button ids from dialogs: 8 and 9001 come from showConnectError, 5 and 6 from
     * onAgentInactive, and 201 from alertRunnable. Any input dialog is dismissed first. After the
     * switch, ISERROR and errorPending are cleared, except on the early returns in cases 3 and
     * 200.
     */
    @Override
    public void eventDelivery(int id) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        switch (id) {
            case 0:
                hideAlertDialog();
                break;
            case 3:
                if (AppConfig.errorCode == 846) {
                    hideProgressHandler();
                    return;
                }
                // Polls AgentHelper.inProgress every 100 ms on the calling thread until the check
                // thread finishes, then reads loginResult.
                AgentHelper.runCheckThread(this.pendingAgent);
                while (AgentHelper.inProgress) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // A failed login hides progress and shows the generic error through
                // progressHideHandler.
                if (!AgentHelper.loginResult) {
                    this.progressHideHandler.sendEmptyMessage(0);
                    return;
                }
                showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
                startRemoteWaitThread(this.pendingAgent);
                break;
            case 5:
                this.remoteLauncher.disconnect();
                break;
            case 6:
                break;
            case 8:
                hideAlertDialog();
                AgentInfo infoIfNeeded = AppSession.getInstance().getAgentInfo();
                Intent formIntent = new Intent(this, RemoteRequestFormActivity.class);
                // Uses the session agent, which onAgentClick sets before the permission check
                // whose 522 result opens this dialog.
                formIntent.putExtra("extra_target_agent_ids", new String[]{infoIfNeeded.guid});
                formIntent.putExtra("extra_target_agent_names", new String[]{infoIfNeeded.agentName});
                startActivity(formIntent);
                break;
            case 103:
                showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
                AgentHelper.runSessionThread(this.pendingAgent);
                while (AgentHelper.inProgress) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }
                // After the session thread finishes, the normal connect check runs for the same
                // agent.
                connectAgent(this.pendingAgent, null);
                break;
            case 9001:
                hideProgressHandler();
                break;
            case 200:

                AgentHelper.runCheckThread(this.pendingAgent);
                while (AgentHelper.inProgress) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                }
                if (!AgentHelper.loginResult) {
                    this.progressHideHandler.sendEmptyMessage(0);
                    return;
                }
                // Opens the agent screen through connectHandler, then finishes the list.
                this.connectHandler.sendMessage(AgentHelper.createMessage(this.pendingAgent));
                finish();
                break;
            case 201:
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(AgentService.INSTANCE.makeUrl(getString(R.string.more_settings_remotewol_url))));
                startActivity(intent);
                break;
        }
        Intent current = getIntent();
        if (current != null) {
            Bundle bundle = current.getExtras();
            if (bundle != null) {
                current.putExtra("ISERROR", false);
            }
        }
        this.errorPending = false;
    }

    @Override
    protected boolean backPressed() {
        return handleBack();
    }

    /**
     * Key code 4 is KEYCODE_BACK and action 0 is ACTION_DOWN. The key is always consumed, and the
     * screen finishes only when handleBack returns true.
     */
    @Override
    public boolean onKeyDown(int i, KeyEvent event) {
        switch (i) {
            case 4:
                if (event.getAction() == 0 && handleBack()) {
                    finish();
                }
                return true;
        }
        return super.onKeyDown(i, event);
    }


    /**
     * 그룹의 에이전트 목록을 불러온다.
     */
    private class ListRefreshTask extends AsyncTask<Void, Void, CodedException> {

           /**
            * When true, AgentListManager.fromCache is tried first; startLoad overwrites both
            * fields before executing.
            */
           private boolean useCache = true;
        private String filterText;  // 검색어

        private ListRefreshTask() {
        }

        @Override
        protected CodedException doInBackground(Void... voids)
        {
            final Analytics analytics = Analytics.INSTANCE;

            analytics.startTrace("sc_refresh_loading");

            try {
                Logger2.info("Load list: " + groupId + "(" + groupName + "), count=" + loadedCount);
                // A cache miss, or useCache set to false, leads to a new manager for the group and
                // filter.
                if (this.useCache) {
                    listManager = AgentListManager.fromCache(groupId, this.filterText);
                    Logger2.info("Loading list from cache = " + listManager);
                } else {
                    listManager = null;
                }

                if (listManager == null) {
                    listManager = AgentListManager.create(groupId, this.filterText);
                }

                // Restores how many rows were loaded, for example 60 after a return, so the first
                // page covers them.
                if (loadedCount > 0) {
                    listManager.setLoadCount(loadedCount);
                }

                listManager.fetchFirstPage();
                listManager.buildItems();

                // An empty groupId is resolved to the default group here, so titles and saved
                // history use a real id from then on.
                if (TextUtils2.isEmpty(groupId)) {
                    ListInfo listInfo = AgentListManager.getDefaultGroup();
                    if (listInfo != null) {
                        groupId = listInfo.id;
                        groupName = listInfo.name;
                    }
                }
                return null;
            } catch (CodedException e) {
                Logger2.error(e);
                return e;
            } finally {
                // Runs on success and on error, so the trace is always closed.
                analytics.stopTrace("sc_refresh_loading");
            }
        }

        /**
         * Each task can be started only once; requestListLoad makes a new task for every load.
         */
        public void startLoad(boolean useCache, String filterText) {
            this.useCache = useCache;
            this.filterText = filterText;
            execute(new Void[0]);
        }

        public boolean isRunning() {
            Logger2.debug("isRunning : " + getStatus());
            // A PENDING or FINISHED task counts as not running, so requestListLoad replaces it.
            return getStatus() == AsyncTask.Status.RUNNING;
        }

        @Override
        protected void onPostExecute(CodedException e)
        {
            // Order on success: title, then the new manager, redraw, header, then a delayed scroll
            // to scrollPos once the rows exist.
            if (e == null) {
                updateTitleAndSearchVisibility();
                listView.setListManager(listManager);
                listView.reload();
                updateHeaderButtons();
                scrollHandler.sendMessageDelayed(Message.obtain(scrollHandler, 1, scrollPos, 0), 300);
            } else {
                String message = e.getMessage();
                Objects.requireNonNull(message);
                if (message.contains("position:END_TAG") || message.contains("No address associated with hostname")) {
                    restartApplication();
                } else {
                    showErrorDialog(e);
                }
            }
            hideProgressHandler();
            hideKeyboard();
        }

        @Override
        protected void onPreExecute()
        {
            AgentListActivity localAgentListActivity = AgentListActivity.this;
            localAgentListActivity.showProgressHandler(localAgentListActivity.getString(R.string.remotepc_loading_waiting_message));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int i = grantResults.length;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AgentService service = AgentService.INSTANCE;
        Logger2.debug("AgentList-onResume --------- " + service.isSecureUrl());
        // A secure URL triggers restartApplication, and the rest of onResume still runs after it.
        if (service.isSecureUrl()) {
            restartApplication();
        }
        updateHeaderButtons();
        // Without REFRESH, the current rows are redrawn at once with the session agent swapped in,
        // before the load below replaces them.
        if (!this.refreshRequested) {
            replaceAgentInList(AppSession.getInstance().getAgentInfo());
            listView.reload();
        }
        // RELOAD gives a fresh, unfiltered load; otherwise the cache is tried with the current
        // search text.
        if (this.reloadRequested) {
            requestListLoad(false, "");
        } else {
            requestListLoad(true, this.searchEditText.getText().toString());
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Logger2.debug("AgentList-onStart --------- ");
        // Extras are re-read on every start, which picks up the intent set by onActivityResult.
        readIntentExtras();
        if (errorPending) {
            Logger2.debug("isError");
            Intent localIntent = getIntent();
            if (localIntent != null) {
                Bundle localBundle = localIntent.getExtras();
                if (localBundle != null) {
                    // Writing false into the intent stops the next onStart from showing this alert
                    // again.
                    localIntent.putExtra("ISERROR", false);
                }
            }
            errorPending = false;
            showAlertDialog(null, getString(R.string.msg_cannot_be_used_in_pc), 0, R.string.common_ok, 0);
        }
    }

    @Override
    protected void onStop()
    {
        hideProgressHandler();
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // cancel(true) also interrupts the worker thread if a load is running.
        if (refreshTask != null) {
            refreshTask.cancel(true);
        }
    }

    boolean errorPending = false;
    private AgentInfo pendingAgent = null;
    /**
     * Guards connectAgent against overlapping checks; it is cleared by the connect worker and by
     * failHandler.
     */
    private boolean busy;

    public 	int 	parentPosition;

    /**
     * @method     선택된 에이전트 화면을 연다
     */
    public Handler connectHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // These Handlers have no Looper argument and are built on the main thread with the
            // activity, so they run UI work for worker threads. isBusy is held only while
            // openAgentScreen runs.
            AgentHelper.isBusy = true;
            AgentHelper.openAgentScreen(activityRef, AgentHelper.pendingMode, (AgentInfo) msg.obj, AgentHelper.pendingMode, groupName);
            AgentHelper.isBusy = false;
        }
    };

    /**
     * Used after a failed login check in eventDelivery. It clears isBusy set by
     * startRemoteWaitThread or connectHandler.
     */
    public Handler progressHideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hideProgressHandler();
            postErrorDialog();
            AgentHelper.isBusy = false;
        }
    };

    public Handler connectResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AgentHelper.isBusy = false;
            AgentInfo agent = (AgentInfo) msg.obj;
            // An agent with the expired flag gets an alert thread, AgentAlertThreadSecond for the
            // legacy launcher, and the list stays open. Otherwise the agent screen opens and the
            // list finishes.
            if (AgentHelper.hasExpiredFlag(agent)) {
                Thread thread;
                if (AppSession.getInstance().isLegacyLauncher()) {
                    thread = new AgentHelper.AgentAlertThreadSecond(AgentListActivity.this, 0, agent, "", "", true);
                } else {
                    thread = new AgentHelper.AgentAlertThread(AgentListActivity.this, 0, agent, "", "", true);
                }

                thread.start();
            } else {
                AgentHelper.openAgentScreen(AgentListActivity.this, -1, agent, AgentHelper.pendingMode, groupName);
                hideProgressHandler();
                finish();
            }
        }
    };

    /**
     * 연결할 수 없을 때 진행 표시를 숨긴다.
     */
    public Handler failHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            hideProgressHandler();
            // Clearing busy lets connectAgent accept the next tap after a failure.
            busy = false;
        }
    };

    public Handler connectCheckHandler = new Handler() {
        /**
         * @method     연결 확인 결과 메세지를 만들어 알림 핸들러에 전송한다.
         * @param msg
         */
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj == null) return;
            AgentInfo agent = (AgentInfo) msg.obj;
            // Only extend 52 agents produce a message: msg_connectcheck filled with ON when isWol
            // is "1", and OFF otherwise.
            if (agent.extend.equals("52")) {
                String template = AgentListActivity.this.getResources().getString(R.string.msg_connectcheck);
                String state = (agent.isWol.equals("1") ? "ON" : "OFF");
                String message = String.format(template, state);
                messageHandler.sendMessage(AgentHelper.createMessage(message));
            } else {
                agent.extend.equals("51");
            }
        }
    };

    //전달받은 메세지를 알림창으로 보여준다
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            showAlertDialog(null, (String) msg.obj, 0, R.string.common_ok, 0);

        }
    };

    /**
     * Callbacks from the remote launchers built in AgentListEventHandler and RemoteLaunchThread.
     */
    MainViewCallbacks remoteEventListener = new MainViewCallbacks() {
        @Override
        @NonNull
        public AppCompatActivity getActivity() {
            return AgentListActivity.this;
        }

        @Override
        public void onCommandStarted(@NonNull RemoteCommandType mode) {
            if (mode == RemoteCommandType.RemoteControl) {
                showToast(getString(R.string.msg_remote_agree_request));
            } else if (mode == RemoteCommandType.RemoteExplorer) {
                showToast(getString(R.string.msg_explorer_agree_request));
            } else {
                Logger2.warn("Unknown work: " + mode);
            }
        }

        @Override
        public void onCommandFinished(@NonNull RemoteCommandType mode) {

        }

        @Override
        public void onAgentInactive(@NonNull AgentInfo agent) {
            // The buttons report ids 5 and 6 to eventDelivery: 5 disconnects the launcher and 6
            // does nothing.
            String messge = getString(R.string.computer_active_msg);
            showAlertDialog(null, messge, 0, R.string.computer_active_ok, 5,
                    R.string.computer_active_cancel, 6);
        }

        @Override
        public void handleCommandError(@NonNull RemoteCommandType cmdType, @NonNull CodedException e) {
            // For error code 61017 the message is replaced with the remote-control or explorer
            // refusal text, chosen by command type.
            if (e.getErrorCode() == 61017) {
                e.setCustomMessage(getString(cmdType == RemoteCommandType.RemoteControl
                        ? R.string.weberr_remote_agree_fail
                        : R.string.weberr_explorer_agree_fail));
            }

            showErrorDialog(e);
        }

        @Override
        public void finishView() {
            showProgressHandler();
        }

        @Override
        public void showConfirmDialog(@Nullable Function0<Unit> failCb, @Nullable Function0<Unit> closeCb,
                          int requestCode) {

        }

        @Override
        public void onReadyForCommand() {

        }

        @Override
        public void hideLoading() {
            hideProgressHandler();
        }

        @Override
        public void handleStartIntent(@NonNull Intent intent) {
            // State is saved first so a return can restore this list; request code 3 sends the
            // session result to onActivityResult.
            saveListState();
            Logger2.debug("START ACTIVITY: " + intent);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startRightSlideAnimation();
            startActivityForResult(intent, 3);
        }

        @Override
        public void handleNewIntent(@NonNull Intent intent) {
            // Request code 9999 returns the result to remoteLauncher.handleActivityResult.
            startActivityForResult(intent, 9999);
        }
    };
}

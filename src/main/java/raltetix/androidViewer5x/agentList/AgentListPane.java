/*
 * Builds a page of two stacked lists, sub-groups and agents, from an AgentListManager's data and
 * handles taps on them. loadAgents clears the pane and filters both sets with a case-insensitive
 * search. It then builds adapters and title counts and lays out title bars and lists through
 * refreshLists, immediately when searching or after a 50 ms background delay posted back through
 * the handler. A group tap opens a new AgentListActivity and finishes this one; an agent tap opens
 * an info screen, a remote-control session or a screen canvas, chosen by the agent's codes. Call
 * setParent and setAgentListManager before loadAgents or any tap.
 */
package raltetix.androidViewer5x.agentList;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import decorder.model.AgentInfo;

import java.util.ArrayList;
import java.util.List;

import app.core.AgentActions;
import app.core.AgentCounts;
import app.core.AgentListManager;
import app.core.Analytics;
import app.core.AppConfig;
import app.core.AppSession;
import app.core.ListInfo;
import app.core.Logger2;
import app.core.NetworkUtil;
import app.core.TextUtils2;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.agent.AgentInfoActivity;
import raltetix.androidViewer.remoteview.ScreenCanvasActivity;
import raltetix.androidViewer5x.common.TitleBarSub;

public class AgentListPane extends RelativeLayout {
    /**
     * Index passed to addAgentItem to append at the end.
     */
    final static int APPEND_INDEX = -1;

    /**
     * Host activity set through setParent; the click handlers and loadAgents call into it
     * directly.
     */
    AgentListActivity activity;

    private TitleBarSub groupTitleBar;
    private TitleBarSub agentTitleBar;
    private ListView groupList;
    private ListView agentList;

    private GroupAdapter groupAdapter;
    private AgentListAdapter agentAdapter;

    /**
     * The same list object is handed to GroupAdapter, which sorts it in place, so after loadAgents
     * its order is the adapter's display order.
     */
    private ArrayList<MenuItem2> groupItems;
    private ArrayList<AgentItem> agentItems;

    private Context context;

    /**
     * Each setup pass hands out two ids, one for a title bar and one for a list. For example, one
     * refresh running both setups uses ids 100 to 103. RelativeLayout BELOW rules depend on these
     * ids.
     */
    private int nextViewId = 100;

    private AgentListManager agentListManager = null;

    /**
     * Guards against opening the agent info screen twice. Only the agent click handler sets it to
     * true, and only setMenuVisibleState changes it.
     */
    boolean menuVisible;
    private String parentId;
    private SwipeTouchListener gestureListener;

    /**
     * Posted to handler so that the view changes in refreshLists run on the handler's thread and
     * not on the delay thread.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            AgentListPane.this.refreshLists();
        }
    };

    /**
     * Shows the configured error message in an OK-only dialog on the host activity.
     */
    private Runnable alertRunnable = new Runnable() {

        @Override
        public void run() {
            activity.showAlertDialog(null, AppConfig.getErrorMessage(activity), 0, R.string.common_ok, 0);
        }
    };

    /**
     * Created without a Looper, so it posts to the thread that constructed the pane.
     */
    public Handler handler = new Handler();

    public AgentListPane(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AgentListPane(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * @return the menuVisible
     */
    boolean getMenuVisibleState() {
        return menuVisible;
    }

    /**
     * @param isVisible the menuVisible to set
     */
    void setMenuVisibleState(boolean isVisible) {
        this.menuVisible = isVisible;
    }

    /**
     * Records history on the host first. It then opens AgentInfoActivity for result with request
     * code 100, passing the guid under "agentguid".
     */
    private void startAgentInfo(AppCompatActivity activity, String guid) {
        this.activity.addToHistory();
        Log.e("startAgentInfoActivity", "guid : " + guid);
        Intent i = new Intent(activity, AgentInfoActivity.class);
        i.putExtra("agentguid", guid);
        activity.startActivityForResult(i, 100);
        ((RVCommonActivity) context).startRightSlideAnimation();
    }

    /**
     * Passes the group id twice, as PARENTID and as extra_group_id, and the name twice as well. It
     * also passes the current outer scroll offset, so the new screen can restore it.
     */
    private void startAgentList(Context context, String strParentName, String strParentid) {
        Log.d("startAgentList", "PARENT NAME : " + strParentName + " PARENT ID : " + strParentid);
        Intent i = new Intent(context, AgentListActivity.class);

        i.putExtra("PARENTNAME", strParentName);
        i.putExtra("PARENTID", strParentid);
        i.putExtra("PARENT_POSITION", activity.getScrollView().getScrollY());
        i.putExtra("extra_group_id", strParentid);
        i.putExtra("extra_group_name", strParentName);
        i.putExtra("BACKPAGE", "false");

        context.startActivity(i);
        ((RVCommonActivity) this.context).startRightSlideAnimation();
    }

    public void setParent(AgentListActivity activity) {
        this.activity = activity;
    }

    /**
     * 에이전트 목록을 추가한다.
     *
     * @param agentInfo
     * @param index     리스트에 추가될 위치
     */
    private void addAgentItem(AgentInfo agentInfo, int index) {
        int iconResId = AgentActions.getAgentIconRes(agentInfo);
        Logger2.log("addAgentItem icon : " + iconResId);
        // Any negative index, such as APPEND_INDEX, appends. An index of 0 or more inserts there
        // and shifts later items down.
        if (index > -1) {
            agentItems.add(index, new AgentItem(iconResId, agentInfo, 1));
        } else {
            agentItems.add(new AgentItem(iconResId, agentInfo, 1));
        }
    }


    /**
     * Set list item click listeners.
     */
    private void setupItemClickListeners() {
        // Both listeners are attached once, from initViews. The lists and their listeners then
        // survive every loadAgents, which only swaps adapters.
        this.groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                Analytics.INSTANCE.logEvent("select_group_5x");
                activity.addToHistory();
                GroupAdapter groupAdapter = (GroupAdapter) parent.getAdapter();
                // The group's detail goes in as the name and its label as the id. The current
                // activity is finished right after, so the new list replaces it.
                startAgentList(AgentListPane.this.context, groupAdapter.groups.get(position).getDetail(), groupAdapter.groups.get(position).getLabel());
                activity.finish();
            }
        });


        this.agentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                Analytics.INSTANCE.logEvent("select_agent_5x");
                Analytics.INSTANCE.logEvent("event_start_remote");

                // Taps are ignored while a swipe refresh is running, so a pull gesture does not
                // also start a connection.
                if (gestureListener.isRefreshing()) {
                    return;
                }

                AgentListAdapter agentListAdapter = (AgentListAdapter) parent.getAdapter();
                AgentItem item = agentListAdapter.items.get(position);

                AgentInfo agent_info = item.getAgentInfo();

                // The session's current agent is set before any branch, including the KVM
                // rejection, so it is updated even when no screen opens.
                AppSession.getInstance().setAgentInfo(agent_info);

                // Extend codes "51" and "52" open the info screen instead of connecting.
                if (agent_info.extend.equals("51") || agent_info.extend.equals("52")) {
                    if (getMenuVisibleState()) {
                        return;
                    }

                    setMenuVisibleState(true);
                    startAgentInfo((AppCompatActivity) AgentListPane.this.context, agent_info.guid);

                } else {

                    // type code 50 is a KVM device, which cannot be used here
                    try {
                        // This reads the item's pcTypeCode, not agent_info.extend, and a parse
                        // failure falls through to connecting.
                        if (Integer.parseInt(item.pcTypeCode) == 50) {
                            String msg = context.getResources().getString(R.string.msg_err_kvm_not_use);
                            activity.showAlertDialog(null, msg, 0, R.string.common_ok, 0);
                            return;
                        }
                    } catch (NumberFormatException e) {
                        // non-numeric type codes are not treated as KVM
                    }

                    // Mode 0 hands the agent to the activity for remote control. Any other mode
                    // opens the screen canvas and finishes this activity.
                    if (item.getMode() == 0) {
                        activity.launchRemoteControl(agent_info);
                    } else {
                        startScreenCanvas(AgentListPane.this.context, item.getGuid());
                        activity.finish();
                    }
                }
            }
        });
    }

    /**
     * Starts ScreenCanvasActivity with no extras, so that screen has to find its agent elsewhere,
     * for example from the session agent set in the click handler.
     */
    void startScreenCanvas(Context context, String guid) {
        AgentInfo agentInfo = findAgentInfo(guid);
        context.startActivity(new Intent(context, ScreenCanvasActivity.class));
        ((RVCommonActivity) this.context).startRightSlideAnimation();
    }

    /**
     * 에이전트 상태에 따른 아이콘을 결정하여 아이템으로 추가한다.
     *
     * @param agentInfo
     */
    private void addAgentStatusItem(AgentInfo agentInfo) {
        int statusIcon;
        // Expired "0" or empty means use the online/offline icon, and an agent counts as offline
        // only when both status and powerState differ from 1. Expired "1" uses the exp icons,
        // "2" uses pcover by status alone, and any unknown value or deviceType falls back
        // to status_pc_on.
        if (agentInfo.expired.equals("0") || (agentInfo.expired.equals(""))) {

            // Worked example: status 0 with powerState 1 is not offline, so deviceType "3" gets
            // status_android_on. Only status 0 with powerState 0 would give status_android_off.
            if (agentInfo.status != 1 && agentInfo.powerState != 1) {
                if (agentInfo.deviceType.equals("0")
                        || agentInfo.deviceType.equals("2")) {
                    statusIcon = R.drawable.status_pc_off;
                } else if (agentInfo.deviceType.equals("1")) {
                    statusIcon = R.drawable.status_apple_off;
                } else if (agentInfo.deviceType.equals("3")) {
                    statusIcon = R.drawable.status_android_off;
                } else {
                    statusIcon = R.drawable.status_pc_on;
                }
            } else {
                if (agentInfo.deviceType.equals("0")
                        || agentInfo.deviceType.equals("2")) {
                    statusIcon = R.drawable.status_pc_on;
                } else if (agentInfo.deviceType.equals("1")) {
                    statusIcon = R.drawable.status_apple_on;
                } else if (agentInfo.deviceType.equals("3")) {
                    statusIcon = R.drawable.status_android_on;
                } else {
                    statusIcon = R.drawable.status_pc_on;
                }
            }
        } else if (agentInfo.expired.equals("1")) {
            if (agentInfo.deviceType.equals("0")
                    || agentInfo.deviceType.equals("2")) {
                statusIcon = R.drawable.status_pc_exp;
            } else if (agentInfo.deviceType.equals("1")) {
                statusIcon = R.drawable.status_apple_exp;
            } else if (agentInfo.deviceType.equals("3")) {
                statusIcon = R.drawable.status_android_exp;
            } else {
                statusIcon = R.drawable.status_pc_on;
            }
        } else if (agentInfo.expired.equals("2")) {
            if (agentInfo.status == 1)
                statusIcon = R.drawable.pcover;
            else {
                statusIcon = R.drawable.pcoveroff;
            }
        } else {
            statusIcon = R.drawable.status_pc_on;
        }

        agentItems.add(new AgentItem(statusIcon, agentInfo, 1));
    }

    /**
     * Runs after loadAgents has set adapters and counts. The group section is laid out only when
     * NetworkUtil reports neither restricted nor limited; the agent section is always laid out.
     */
    private void refreshLists() {
        this.activity.hideProgressHandler();

        if (!NetworkUtil.isRestricted(this.context) && !NetworkUtil.isLimited(this.context)) {
            setupGroupList();
        }

        setupAgentList();
    }

    private void setupAgentList() {
        // add agent title
        RelativeLayout.LayoutParams snParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Places the agent section below whatever view currently holds groupList's id.
        snParams.addRule(RelativeLayout.BELOW, this.groupList.getId());

        // A view can have only one parent, and addView throws if it already has one. Detaching
        // first makes repeated refreshes safe.
        if (this.agentTitleBar.getParent() != null) {
            ((ViewGroup) this.agentTitleBar.getParent())
                    .removeView(this.agentTitleBar);
        }
        this.agentTitleBar.setId(this.nextViewId);
        this.nextViewId++;

        addView(this.agentTitleBar, snParams);

        // The height is row height times row count, so the list shows every row at full size
        // inside the activity's outer scroll view. For example, 4 agents at 60 px give 240 px. The
        // count is read from the adapter set in loadAgents.
        RelativeLayout.LayoutParams nsnLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                this.getResources().getDimensionPixelSize(R.dimen.agentlist_item_height) * this.agentList.getCount());
        nsnLayoutParams.addRule(RelativeLayout.BELOW, this.agentTitleBar.getId());

        this.agentList.setId(this.nextViewId);

        ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.color09));
        this.agentList.setDivider(cd);
        this.agentList.setDividerHeight(this.getResources()
                .getDimensionPixelSize(R.dimen.line_1));
        // A cache color hint of 0 turns off the solid-color scroll cache, so the divider and
        // selector backgrounds draw as set.
        this.agentList.setCacheColorHint(0);
        this.agentList.setSelector(R.drawable.list_swipe_background);
        this.agentList.setPadding(0, 0, 0, 0);

        this.nextViewId++;

        if (this.agentList.getParent() != null) {
            ((ViewGroup) this.agentList.getParent())
                    .removeView(this.agentList);
        }

        addView(this.agentList, nsnLayoutParams);
    }

    private void setupGroupList() {
        // add sub group title
        RelativeLayout.LayoutParams snParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        if (this.groupTitleBar.getParent() != null) {
            ((ViewGroup) this.groupTitleBar.getParent())
                    .removeView(this.groupTitleBar);
        }
        this.groupTitleBar.setId(this.nextViewId);
        this.nextViewId++;

        addView(this.groupTitleBar, snParams);

        // Sized the same way as the agent list, one row height per group, so the outer scroll view
        // handles all scrolling.
        RelativeLayout.LayoutParams nsnParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                this.getResources().getDimensionPixelSize(R.dimen.agentlist_item_height) * this.groupList.getCount());
        nsnParams.addRule(RelativeLayout.BELOW, this.groupTitleBar.getId());

        this.groupList.setId(this.nextViewId);

        ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.color09));
        this.groupList.setDivider(cd);
        this.groupList.setDividerHeight(this.getResources()
                .getDimensionPixelSize(R.dimen.line_1));
        this.groupList.setCacheColorHint(0);
        this.groupList.setPadding(0, 0, 0, 0);

        this.nextViewId++;

        if (this.groupList.getParent() != null) {
            ((ViewGroup) this.groupList.getParent())
                    .removeView(this.groupList);
        }

        addView(this.groupList, nsnParams);
    }

    private void postRefresh() {
        this.handler.post(this.refreshRunnable);
    }

    /**
     * removeAllViewsInLayout detaches the title bars and lists without requesting a layout. The
     * invalidate then forces a redraw of the now empty pane.
     */
    private void clearViews() {
        removeAllViewsInLayout();
        invalidate();
    }

    public static AgentInfo findAgentInfo(String guid) {
        return AgentListManager.findAgent(guid);
    }

    private boolean containsString(String dailyString, String searchString) {
        String summary = dailyString.toLowerCase();
        String search = searchString.toLowerCase();

        if (summary.contains(search)) {
            return true;
        }

        return false;
    }

    /**
     * Sleeps 50 ms off the UI thread, then posts refreshLists through handler, so the layout
     * happens after the current UI work finishes.
     */
    public void scheduleDelayedRefresh() {
        new Thread() {
            @Override
            public void run() {
                SystemClock.sleep(50);
                postRefresh();
            }
        }.start();
    }

    /**
     * Rebuilds both item lists from the manager on every call, so leftovers from an earlier search
     * never stay. A null search is the unfiltered load, which takes its title counts from the
     * manager and refreshes after a delay. Any other value counts only the filtered items and
     * refreshes at once.
     */
    public void loadAgents(String searchStr) {
        // 방문 전 그룹리스트나 에이전트 리스트가 있다면 제거한다.
        clearViews();

        this.groupItems.clear();
        this.agentItems.clear();

        List<ListInfo> grpList = this.agentListManager.getGroups();
        List<AgentInfo> agtList = this.agentListManager.getAgents();

        // 등록된 에이전트가 없을 경우 안내표시
        if (grpList.size() == 0 && agtList.size() == 0) {

            activity.findViewById(R.id.no_agent_layout).
                    setVisibility(View.VISIBLE);
        } else {
            activity.findViewById(R.id.no_agent_layout).
                    setVisibility(View.GONE);
        }

        // 그룹 리스트 작성
        if (grpList.size() > 0) {
            for (ListInfo info : grpList) {
                if (!matchesFilter(searchStr, info.name)) {
                    continue;
                }
                MenuItem2 menuItem = new MenuItem2(R.drawable.icon_agent_group,
                        info.id, info.name, this.formatGroupCount(info.id), 0);
                this.groupItems.add(menuItem);
            }
            this.groupAdapter = new GroupAdapter(this.context, this, R.layout.groupcontext,
                    this.groupItems);
            this.groupList.setAdapter(this.groupAdapter);
        }

        // 에이전트 리스트 작성
        for (AgentInfo info : agtList) {
            if (!matchesFilter(searchStr, info.agentName)) {
                continue;
            }
            addAgentItem(info, APPEND_INDEX);
        }
        this.agentAdapter = new AgentListAdapter(this.context, this, R.layout.agentcontext,
                this.agentItems);
        this.agentList.setAdapter(this.agentAdapter);

        // A new swipe listener replaces the previous one on each load. Its location callback only
        // notifies the adapter, and its refresh callback asks the activity to connect to the
        // swiped agent.
        gestureListener = new SwipeTouchListener(this.agentList,
                new SwipeTouchListener.ListLocationProvider() {
                    @Override
                    public void getLocation(ListView list, int[] location) {
                        AgentListPane.this.agentAdapter.notifyDataSetChanged();
                    }
                },
                new SwipeTouchListener.RefreshListener() {
                    @Override
                    public void onRefresh(ImageView refreshView, AgentInfo info) {
                        activity.connectAgent(info, refreshView);
                    }
                });

        this.agentList.setOnTouchListener(gestureListener);
        this.agentList.setOnScrollListener(gestureListener.createScrollListener());

        if (searchStr == null) {
            // For the unfiltered load, titles show the manager's own totals instead of the item
            // list sizes.
            this.groupTitleBar.setCount(this.agentListManager.getGroupCount());
            this.agentTitleBar.setCount(this.agentListManager.getAgentCount());
            if (this.groupItems.size()==0) {
                groupTitleBar.setVisibility(View.GONE);
            }else{
                groupTitleBar.setVisibility(View.VISIBLE);
            }
            if (agtList.size()==0) {
                agentTitleBar.setVisibility(View.GONE);
            }else{
                agentTitleBar.setVisibility(View.VISIBLE);
            }
            // Passes the combined number of rows built, groups plus agents.
            activity.setSearchVisible(this.agentItems.size() + this.groupItems.size());

            scheduleDelayedRefresh();

        } else {
            this.groupTitleBar.setCount(this.groupItems.size());
            this.agentTitleBar.setCount(this.agentItems.size());

            if (this.groupItems.size()==0) {
                groupTitleBar.setVisibility(View.GONE);
            }else{
                groupTitleBar.setVisibility(View.VISIBLE);
            }
            if (this.agentItems.size()==0) {
                agentTitleBar.setVisibility(View.GONE);
            }else{
                agentTitleBar.setVisibility(View.VISIBLE);
            }
            this.refreshLists();
        }

        // Called after either path, but in the unfiltered path the layout itself still happens
        // later through the delayed refresh.
        this.activity.onAgentListRefreshed();
    }


    /**
     * AgentCounts fills a two-slot array, and the text shows slot 1 over slot 0. For example, {5,
     * 2} becomes "(2/5)".
     */
    private String formatGroupCount(String groupId) {
        int[] groupCounts = new int[2];
        AgentCounts.fill(groupId, groupCounts);

        return String.format("(%d/%d)", groupCounts[1], groupCounts[0]);
    }

    public void setAgentListManager(AgentListManager agentListManager) {
        this.agentListManager = agentListManager;
    }

    /**
     * Initialize members and set item click listeners.
     *
     * @param context
     */
    public void initViews(Context context) {
        this.context = context;
        this.groupItems = new ArrayList<MenuItem2>();
        this.agentItems = new ArrayList<AgentItem>();

        this.groupTitleBar = new TitleBarSub(this.context);
        this.agentTitleBar = new TitleBarSub(this.context);
        this.groupList = new ListView(context);
        this.agentList = new ListView(context);

        this.setupItemClickListeners();
    }

    /**
     * Stores only the id; the name is logged nowhere and is dropped.
     */
    public void setParentId(String parentId, String strParentName) {
        Logger2.log(AgentListPane.class.toString(), "parentId : " + parentId);
        this.parentId = parentId;
    }

    /**
     * Posting defers the scroll until the scroll view has laid out its new content; scrolling at
     * once could be cut off by the old content height.
     */
    public void scrollToSavedPosition() {
        this.activity.getScrollView().post(new Runnable() {
            @Override
            public void run() {
                AgentListPane.this.activity.getScrollView().scrollTo(0, AgentListPane.this.activity.parentPosition);
            }
        });
    }

    /**
     * A blank search, as judged by TextUtils2.isBlank, keeps every item. Otherwise it is a
     * case-insensitive substring match, so search "off" keeps "Office PC". A null target with a
     * non-blank search would throw.
     */
    private boolean matchesFilter(String searchStr, String target) {
        if (TextUtils2.isBlank(searchStr)) {
            return true;
        }
        if (!target.toLowerCase().contains(searchStr.toLowerCase())) {
            return false;
        }
        return true;
    }

    private void postAlert() {
        handler.post(alertRunnable);
    }

    /**
     * Looks the agent up again by guid and replaces the first item with that guid in place.
     * Example: with [A, B, C] and B at i = 1, the insert gives [A, B', B, C] and removing i + 1
     * leaves [A, B', C]. The new item takes its icon from AgentActions, like addAgentItem.
     */
    public void updateAgentItem(AgentInfo info) {
        AgentInfo agentInfo = AgentListPane.findAgentInfo(info.guid);

        for (int i = 0; i < this.agentItems.size(); i++) {
            if (this.agentItems.get(i).guid.equals(agentInfo.guid)) {
                this.addAgentItem(agentInfo, i);
                this.agentItems.remove(i + 1);
                break;
            }
        }

    }
}

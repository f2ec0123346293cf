/*
 * A vertical LinearLayout that stacks a group section and an agent section, each a title bar over
 * a ListView, filled from an AgentListManager. init builds the views and listeners. loadAgents
 * does nothing until setAgentListManager has run, uses the activity from setParent, and rebuilds
 * both lists and adapters; reloadAgents refreshes only the agent list through the adapter
 * loadAgents created. Taps go to a PaneListener, and the agent list settling at its end sends
 * message 1 to an optional handler.
 */
package raltetix.androidViewer.agentList;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import decorder.model.AgentInfo;

import java.util.ArrayList;
import java.util.List;

import app.core.Analytics;
import app.core.AgentHelper;
import app.core.AgentListManager;
import app.core.AlertMessages;
import app.core.ListInfo;
import app.core.NetworkUtil;
import app.core.TextUtils2;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.common.TitleBarSub;

public class AgentListPane extends LinearLayout {
	private Context context;
	private ArrayList<GroupItem> groupItems;
	private ArrayList<AgentItem> agentItems;
	private TitleBarSub groupTitleBar;
	private TitleBarSub computerTitleBar;
	private ListView groupListView;
	private ListView agentListView;
	private GroupAdapter groupAdapter;
	private AgentAdapter agentAdapter;
	private PaneListener paneListener = null;
	private AgentListManager agentListManager = null;
	boolean refreshPending;
	/**
	 * True when the last visible row reaches the last item; set in onScroll and read once
	 * scrolling settles.
	 */
	boolean atListEnd = false;
	private SwipeTouchListener swipeListener;
	AgentListActivity activity;
	/**
	 * Passed as a position to mean append; addAgentItem inserts only for positions above it.
	 */
	static final int NO_SELECTION = -1;
	private static final int UNUSED_FLAG = 0x1;
	private final int MAX_UNUSED_A = 0xB;
	private final int MAX_UNUSED_B = 0xA;
	private int pendingOps = 0x64;

	/**
	 * Optional; when set, it receives message 1 each time the agent list comes to rest at its end.
	 */
	Handler agentEndHandler = null;
	private AbsListView.OnScrollListener endScrollListener;

	/**
	 * Rebuilds the sections on uiHandler's thread. addSections detaches each view before adding
	 * it, so repeated runs move views rather than duplicating them.
	 */
	private Runnable layoutRunnable = new Runnable() {
		@Override
		public void run() {
			addSections();
		}
	};

	private void postLayout() {
		uiHandler.post(layoutRunnable);
	}

	/**
	 * For example, 3 online of 10 gives (3/10); a group reporting 0 and 0 gets an empty label
	 * instead of (0/0).
	 */
	private String formatCountLabel(ListInfo info) {
		if (info.onlineCount.equals("0") && info.totalCount.equals("0")) {
			return "";
		}

		return "(" + info.onlineCount + "/" + info.totalCount + ")";
	}

	/**
	 * Reads from the adapter's list, which GroupAdapter sorted in place, so the position matches
	 * the row shown.
	 */
	private void onGroupClick(AdapterView parent, View v, int position, long id) {
		Analytics.INSTANCE.logEvent("select_group");

		if (paneListener != null) {
			GroupItem item = ((GroupAdapter) parent.getAdapter()).groupItems
					.get(position);
			paneListener.onGroupSelected(item, position);
		}
	}

	/**
	 * Both analytics events are logged before the refresh check, so a tap during a swipe refresh
	 * is counted but not forwarded.
	 */
	private void onAgentClick(AdapterView parent, View v, int position, long id) {
		Analytics.INSTANCE.logEvent("select_agent");
		Analytics.INSTANCE.logEvent("event_start_remote");

		if (swipeListener.isRefreshing()) {
			return;
		}

		if (paneListener != null) {
			AgentItem item = ((AgentAdapter) parent.getAdapter()).agentItems
					.get(position);
			paneListener.onAgentSelected(item, position);
		}
	}

	/**
	 * Shows a single-button alert whose message AlertMessages builds for the parent activity;
	 * showAlert runs it on uiHandler.
	 */
	private Runnable alertRunnable = new Runnable() {
		@Override
		public void run() {
			RVCommonActivity parentActivity = activity;
			parentActivity.showAlertDialog(null,
					AlertMessages.getMessage(parentActivity), 0,
					R.string.common_ok, 0);
		}
	};

	private void showAlert() {
		uiHandler.post(alertRunnable);
	}

	/**
	 * Swaps in the manager's current AgentInfo for the first row with the same key and keeps its
	 * position. For example, a match at index 2 inserts the new item at 2, pushing the old one to
	 * 3, where it is removed. The adapter is not notified here.
	 */
	public void updateAgent(AgentInfo info) {
		AgentInfo info2 = AgentListManager.findAgent(info.agentKey);
		for (int n = 0; n < agentItems.size(); n++) {
			if (agentItems.get(n).agentKey.equals(info2.agentKey)) {
				// insert the refreshed entry, then drop the old one now at n + 1
				addAgentItem(info2, n);
				agentItems.remove(n + 1);
				break;
			}
		}
	}

	/**
	 * Implemented by the host to receive group, agent, detail and icon events; every call site
	 * here checks it for null first.
	 */
	public interface PaneListener {
		public void onGroupSelected(GroupItem item, int pos);

		public void onDetailClick(AgentItem item);

		public void onAgentSelected(AgentItem item, int pos);

		public void onAgentIconClicked(AgentInfo item);
	}

	/**
	 * The icon comes from AgentHelper. A position of 0 or more inserts there and shifts later
	 * items; NO_SELECTION appends.
	 */
	private void addAgentItem(AgentInfo cinfo, int pos) {
		int image = AgentHelper.getAgentIconResId(cinfo);

		if (pos > NO_SELECTION) {
			agentItems.add(pos, new AgentItem(image, cinfo, UNUSED_FLAG));
		} else {
			agentItems.add(new AgentItem(image, cinfo, UNUSED_FLAG));
		}
	}

	/**
	 * A ListView holds one OnScrollListener, so loadAgents and reloadAgents set one that forwards
	 * to both the swipe listener's scroll listener and the one kept here.
	 */
	private void bindListeners() {
		AgentListPane pane = this;
		groupListView.setOnItemClickListener((AdapterView parent, View v,
				int position, long id) -> {
			pane.onGroupClick(parent, v, position, id);
		});

		agentListView.setOnItemClickListener((AdapterView parent, View v,
				int position, long id) -> {
			pane.onAgentClick(parent, v, position, id);
		});

		// Tracks whether the last item is on screen. For example, first 5, 6 visible and 11 total
		// gives 11 >= 11, so atListEnd is true. An empty list resets it to false.
		endScrollListener = new AbsListView.OnScrollListener() {
					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						if (totalItemCount <= 0) {
							atListEnd = false;
						} else {
							atListEnd = firstVisibleItem + visibleItemCount >= totalItemCount;
						}
					}

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						// State 0 is SCROLL_STATE_IDLE, so the end handler fires once per stop at
						// the end, not on every scroll frame.
						if (scrollState == 0 && atListEnd
								&& agentEndHandler != null) {
							agentEndHandler.sendEmptyMessage(1);
						}
					}
				};
		agentListView.setOnScrollListener(endScrollListener);
	}

	/**
	 * Calls the inner listener first, then endScrollListener, for both callbacks;
	 * endScrollListener must already exist, which bindListeners in init ensures.
	 */
	private AbsListView.OnScrollListener withEndListener(
			final AbsListView.OnScrollListener inner) {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				inner.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				endScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				inner.onScrollStateChanged(view, scrollState);
				endScrollListener.onScrollStateChanged(view, scrollState);
			}
		};
	}

	/**
	 * Picks the icon from license status, connection and OS type, defaulting to status_pc_on when
	 * no branch matches. For status 0 or empty, connectionState or accessFlag equal to 1 selects
	 * the _on icons, otherwise _off. Status 1 uses the _exp icons, and status 2 picks pcover or
	 * pcoveroff from connectionState alone.
	 */
	private void addAgentWithStatus(AgentInfo cinfo) {
		int image = R.drawable.status_pc_on;

		if (cinfo.licenseStatus.equals("0") || cinfo.licenseStatus.equals("")) {
			if (cinfo.connectionState != 1 && cinfo.accessFlag != 1) {
				if (cinfo.osType.equals("0") || cinfo.osType.equals("2")) {
					image = R.drawable.status_pc_off;
				} else if (cinfo.osType.equals("1")) {
					image = R.drawable.status_apple_off;
				} else if (cinfo.osType.equals("3")) {
					image = R.drawable.status_android_off;
				}
			} else if (cinfo.osType.equals("0") || cinfo.osType.equals("2")) {
				image = R.drawable.status_pc_on;
			} else if (cinfo.osType.equals("1")) {
				image = R.drawable.status_apple_on;
			} else if (cinfo.osType.equals("3")) {
				image = R.drawable.status_android_on;
			}
		}

		else if (cinfo.licenseStatus.equals("1")) {
			if (cinfo.osType.equals("0") || cinfo.osType.equals("2")) {
				image = R.drawable.status_pc_exp;
			} else if (cinfo.osType.equals("1")) {
				image = R.drawable.status_apple_exp;
			} else if (cinfo.osType.equals("3")) {
				image = R.drawable.status_android_exp;
			}
		} else if (cinfo.licenseStatus.equals("2")) {
			if (cinfo.connectionState == 1) {
				image = R.drawable.pcover;
			} else {
				image = R.drawable.pcoveroff;
			}
		}

		agentItems.add(new AgentItem(image, cinfo, UNUSED_FLAG));
	}

	/**
	 * Bound to the main looper, so loadAgents runs on the UI thread whichever thread calls
	 * requestLoad; message 1 carries the keyword in obj.
	 */
	private Handler textHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				String keyword = (String) msg.obj;
				loadAgents(keyword);
			}
		}
	};

	/**
	 * The no-argument constructor ties it to the looper of the thread that constructs the pane.
	 */
	public Handler uiHandler = new Handler();

	/**
	 * The agent section is always added last, so it sits below the groups. The group section is
	 * skipped when the network is restricted or metered.
	 */
	private void addSections() {
		if (!(NetworkUtil.isRestricted(context) || NetworkUtil.isLimited(context))) {
			addGroupSection();
		}

		addAgentSection();
	}

	/**
	 * Detaching the title bar and list from any current parent first lets this run again without
	 * addView throwing IllegalStateException for a view that already has a parent.
	 */
	private void addAgentSection() {
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		if (computerTitleBar.getParent() != null) {
			((ViewGroup) computerTitleBar.getParent())
					.removeView(computerTitleBar);
		}
		pendingOps++;
		addView(computerTitleBar, containerParams);

		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		ColorDrawable dividerDrawable = new ColorDrawable(getResources()
				.getColor(R.color.color09));
		agentListView.setDivider(dividerDrawable);
		agentListView.setDividerHeight(getResources().getDimensionPixelSize(
				R.dimen.line_1));
		// A cache color hint of 0 is transparent, so the list draws no solid fill behind rows
		// while scrolling.
		agentListView.setCacheColorHint(0);
		agentListView.setSelector(R.drawable.list_swipe_background);
		agentListView.setPadding(0, 0, 0, 0);

		pendingOps++;

		if (agentListView.getParent() != null) {
			((ViewGroup) agentListView.getParent()).removeView(agentListView);
		}
		addView(agentListView, contentParams);

	}

	/**
	 * Uses the same detach-then-add steps as the agent section, but the list is WRAP_CONTENT and
	 * keeps the default selector; loadAgents later sets its height explicitly.
	 */
	private void addGroupSection() {
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		if (groupTitleBar.getParent() != null) {
			((ViewGroup) groupTitleBar.getParent()).removeView(groupTitleBar);
		}
		pendingOps++;
		addView(groupTitleBar, containerParams);

		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		ColorDrawable dividerDrawable = new ColorDrawable(getResources()
				.getColor(R.color.color09));
		groupListView.setDivider(dividerDrawable);
		groupListView.setDividerHeight(getResources().getDimensionPixelSize(
				R.dimen.line_1));
		groupListView.setCacheColorHint(0);
		groupListView.setPadding(0, 0, 0, 0);

		pendingOps++;
		if (groupListView.getParent() != null) {
			((ViewGroup) groupListView.getParent()).removeView(groupListView);
		}
		addView(groupListView, contentParams);

	}

	public void setAgentEndHandler(Handler listener) {
		agentEndHandler = listener;
	}

	public void hideTitleBars() {
		computerTitleBar.setVisibility(View.GONE);
		groupTitleBar.setVisibility(View.GONE);
	}

	/**
	 * Both constructors call this. The item lists and views are created before addSections and
	 * bindListeners use them, and the title bars stay hidden until loadAgents finds items.
	 */
	public void init(Context context) {
		setOrientation(VERTICAL);
		this.context = context;
		groupItems = new ArrayList<GroupItem>();
		agentItems = new ArrayList<AgentItem>();

		groupTitleBar = new TitleBarSub(context);
		computerTitleBar = new TitleBarSub(context);
		groupListView = new ListView(context);
		agentListView = new ListView(context);

		hideTitleBars();
		addSections();
		bindListeners();
	}

	public void setAgentListManager(AgentListManager manager) {
		this.agentListManager = manager;
	}

	public void setPaneListener(PaneListener listener) {
		this.paneListener = listener;
	}

	public void setParent(AgentListActivity activity) {
		this.activity = activity;
	}

	/**
	 * Rebuilds everything from the manager: it clears both item lists, creates new adapters and a
	 * new swipe listener, and sizes each ListView to item height times item count.
	 */
	public void loadAgents(String keyword) {
		if (agentListManager == null) {
			return;
		}

		groupItems.clear();
		agentItems.clear();
		hideTitleBars();

		// The empty-state layout shows only when there is no keyword and the manager reports no
		// groups and no agents.
		if (TextUtils2.isBlank(keyword) && agentListManager.isGroupListEmpty()
				&& agentListManager.isAgentListEmpty()) {
			activity.findViewById(R.id.no_agent_layout).setVisibility(
					View.VISIBLE);
		} else {
			activity.findViewById(R.id.no_agent_layout).setVisibility(
					View.GONE);
		}

		for (ListInfo info : agentListManager.getGroups()) {
			GroupItem item = new GroupItem(info.groupId, R.drawable.icon_agent_group,
					info.name, info.displayName, formatCountLabel(info), 0);
			groupItems.add(item);
		}

		// GroupAdapter sorts groupItems in its constructor, so the order of the list changes at
		// this point.
		groupAdapter = new GroupAdapter(context, this,
				R.layout.groupcontext, groupItems);
		groupListView.setAdapter(groupAdapter);

		List<AgentInfo> agentInfoList = agentListManager.getAgents();

		for (AgentInfo info : agentInfoList) {
			addAgentItem(info, NO_SELECTION);
		}

		agentAdapter = new AgentAdapter(context, this,
				R.layout.agentcontext, agentItems, detailListener);
		agentListView.setAdapter(agentAdapter);

		// Its location callback just redraws rows, and an icon refresh is forwarded to the
		// PaneListener.
		swipeListener = new SwipeTouchListener(agentListView,
				new SwipeTouchListener.LocationCallback() {
					@Override
					public void fillLocation(ListView listView,
							int[] location) {
						agentAdapter.notifyDataSetChanged();
					}
				} ,
				new SwipeTouchListener.RefreshCallback() {
					@Override
					public void onRefresh(ImageView img,
							AgentInfo cinfo) {
						if (paneListener != null) {
							paneListener.onAgentIconClicked(cinfo);
						}
					}
				} );

		agentListView.setOnTouchListener(swipeListener);
		// Replaces the scroll listener set in bindListeners with one that drives both the swipe
		// logic and the end-of-list check.
		agentListView.setOnScrollListener(withEndListener(swipeListener.createScrollListener()));
		groupTitleBar.setName(context.getString(R.string.group));
		computerTitleBar.setName(context.getString(R.string.computer));
		groupTitleBar.setCount(String.valueOf(agentListManager.getGroupCount()));
		computerTitleBar.setCount(String.valueOf(agentListManager.getAgentCount()));

		if (groupItems.size() > 0) {
			groupTitleBar.setVisibility(View.VISIBLE);
		}

		if (agentItems.size() > 0) {
			computerTitleBar.setVisibility(View.VISIBLE);
		}

		// Height is row height times count, ignoring dividers; for example, 4 groups at 48 px
		// gives 192 px, so every row is laid out at full length.
		LinearLayout.LayoutParams groupLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getResources()
				.getDimensionPixelSize(R.dimen.agentlist_item_height)
				* groupItems.size());
		groupListView.setLayoutParams(groupLp);

		LinearLayout.LayoutParams agentLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getResources()
				.getDimensionPixelSize(R.dimen.agentlist_item_height)
				* agentItems.size());
		agentListView.setLayoutParams(agentLp);
		activity.hideProgressHandler();
	}

	/**
	 * A background thread waits 50 ms and then posts layoutRunnable, so addSections runs later on
	 * uiHandler's thread, not on the caller's.
	 */
	public void scheduleLayout() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				SystemClock.sleep(50);
				postLayout();
			}
		};

		thread.start();
	}

	/**
	 * Passes AgentAdapter's detail taps to the PaneListener and drops them when none is set.
	 */
	private AgentAdapter.DetailListener detailListener = new AgentAdapter.DetailListener() {
		@Override
		public void onDetailClick(AgentItem clickInfo) {
			if (paneListener != null) {
				paneListener.onDetailClick(clickInfo);
			}
		}
	};

	/**
	 * Refills the existing agentItems list in place and notifies the current adapter, so it
	 * depends on an adapter from an earlier loadAgents. Here an icon refresh calls
	 * activity.connectCheck instead of the PaneListener.
	 */
	public void reloadAgents(String keyword) {
		agentItems.clear();
		List<AgentInfo> agentInfoList = agentListManager.getAgents();
		for (AgentInfo info : agentInfoList) {
			addAgentItem(info, NO_SELECTION);
		}

		agentAdapter.notifyDataSetChanged();

		swipeListener = new SwipeTouchListener(agentListView,
				new SwipeTouchListener.LocationCallback() {
					@Override
					public void fillLocation(ListView listView,
							int[] location) {
						agentAdapter.notifyDataSetChanged();
					}
				}, new SwipeTouchListener.RefreshCallback() {
					@Override
					public void onRefresh(ImageView img,
							AgentInfo cinfo) {
						activity.connectCheck(cinfo);
					}
				});

		agentListView.setOnTouchListener(swipeListener);
		agentListView.setOnScrollListener(withEndListener(swipeListener.createScrollListener()));
		LinearLayout.LayoutParams agentLp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, getResources()
				.getDimensionPixelSize(R.dimen.agentlist_item_height)
				* agentItems.size());
		agentListView.setLayoutParams(agentLp);
	}

	/**
	 * Callable from any thread: it queues message 1 with the query, and textHandler runs
	 * loadAgents on the main thread.
	 */
	public void requestLoad(String query) {
		android.os.Message msg = textHandler.obtainMessage(1);
		msg.obj = query;
		textHandler.sendMessage(msg);
	}

	/**
	 * Both constructors end with init, so the pane is built the same way whether created in code
	 * or inflated from XML.
	 */
	public AgentListPane(Context context) {
		super(context);
		init(context);
	}

	public AgentListPane(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
}

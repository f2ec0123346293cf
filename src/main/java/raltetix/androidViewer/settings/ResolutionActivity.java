/*
 * Lets the user pick the remote screen resolution from the list the connected agent reports, and
 * optionally remember that choice for this agent. onCreate sizes the list by device type and
 * orientation and sets up the save toggle. Each onResume starts a worker thread that requests the
 * list, polls until GlobalState.resolutionReady is set, and builds resolutionItems with blank
 * padding rows; the list is then bound on the UI thread. Applying a choice goes through
 * updateViews, which sends the new size to the canvas, copies it into GlobalState, and saves or
 * clears the stored preference keyed by the agent's guid.
 */
package raltetix.androidViewer.settings;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.agent.AgentStatus;

import app.core.ConnectionManager2;
import app.core.ResolutionEntry;
import app.core.ResolutionInfoMessage;
import unnamed.ResolutionAdapter;
import unnamed.ResolutionItem;
import unnamed.AppState;
import unnamed.GlobalState;
import app.core.AppSession;
import app.core.Logger;
import app.core.ResolutionPreferences;
import app.core.DeviceUtils;

@TargetApi(8)
public class ResolutionActivity extends RVCommonActivity {

	private static final int STATE_NONE = 0;
	private static final int STATE_ONE = 1;
	private static final int STATE_TWO = 2;

	private static final String RESOLUTION_SEPARATOR = "x";

	/**
	 * These are static, so the tablet override in onCreate stays in effect for later instances in
	 * the same process.
	 */
	private static int portraitColumnCount = 5;
	private static int landscapeColumnCount = 3;

	/**
	 * loadResolutions reads this to decide how many blank rows go before and after the real
	 * entries.
	 */
	static int visibleItemCount = portraitColumnCount;
	ListView resolutionList = null;
	private ArrayList resolutionItems = null;
	ResolutionAdapter adapter = null;

	private ToggleButton saveCheckbox = null;

	boolean initialized = false;
	boolean changed = false;

	/**
	 * Stays -1 when no reported size matches the current one, and updateViews then does nothing.
	 */
	int selectedIndex = -1;

	private String deviceKey = null;

	Handler handler = new ResolutionHandler(this);

	private void saveResolution(int width, int height, int bit) {
		ResolutionPreferences.save(this, deviceKey, width, height, bit);
	}

	/**
	 * Pads width and height below 1000, and bit below 10, with one zero so that string order
	 * follows numeric order for these ranges: 800x600 at 8 bits becomes "0800x0600x08" and sorts
	 * before "1024x0768x16".
	 */
	private static String formatResolution(int width, int height, int bit) {
		return (width < 1000 ? "0" : "") + String.valueOf(width)
				+ RESOLUTION_SEPARATOR + (height < 1000 ? "0" : "")
				+ String.valueOf(height) + RESOLUTION_SEPARATOR
				+ (bit < 10 ? "0" : "") + String.valueOf(bit);
	}

	private void updateViews() {
		if (selectedIndex >= 0) {
			ResolutionItem resolution = (ResolutionItem) resolutionItems
					.get(selectedIndex);
			// Only rows with a positive width and height are sent, so a blank padding row changes
			// nothing remotely but still reaches the save/clear step below.
			if (resolution.width > 0 && resolution.height > 0) {
				// When both current sizes are zero, the existing resolution is stored through
				// AgentStatus before it is overwritten below.
				if (GlobalState.nowWidth == 0 && GlobalState.nowHeight == 0) {
					AgentStatus.saveResolution(GlobalState.resolutionWidth,
							GlobalState.resolutionHeight,
							GlobalState.resolutionBit);
				}
				Logger.debug("changeResolution11 : "
						+ GlobalState.nowWidth + "/" + GlobalState.nowHeight);
				AppState.getInstance().canvas.sendResolutionWith(resolution.width,
						resolution.height, resolution.bit);
				Logger.debug("changeResolution22 : "
						+ GlobalState.nowWidth + "/" + GlobalState.nowHeight);
				// The casts to short would wrap any value above 32767.
				GlobalState.resolutionWidth = (short) resolution.width;
				GlobalState.resolutionHeight = (short) resolution.height;
				GlobalState.resolutionBit = (short) resolution.bit;
				GlobalState.requestedWidth = (short) resolution.width;
				GlobalState.requestedHeight = (short) resolution.height;
				GlobalState.requestedColorBit = (short) resolution.bit;
			}

			boolean saveChecked = saveCheckbox.isChecked();
			if (saveChecked) {
				saveResolution(resolution.width, resolution.height, resolution.bit);
			} else {
				ResolutionPreferences.clear(this, deviceKey);
			}
		}
	}

	/**
	 * Only width and height are compared; colour depth is ignored.
	 */
	private static boolean isCurrentResolution(int width, int height) {
		Logger.debug("findNowResolution : " + GlobalState.resolutionWidth + "/"
				+ GlobalState.resolutionHeight);
		if (width == GlobalState.resolutionWidth
				&& height == GlobalState.resolutionHeight) {
			return true;
		} else {
			return false;
		}
	}

	private int loadResolutions() {

		resolutionItems = new ArrayList();
		// Leading blank rows: with 5 columns this adds 2, with 3 it adds 1, with 7 it adds 3.
		for (int i = 0; i < visibleItemCount / 2; i++) {
			resolutionItems.add(new ResolutionItem());
		}

		ConnectionManager2.getInstance().requestResolutions();

		// 해상도 목록이 도착할 때까지 대기한다.
		while (GlobalState.resolutionReady == false) {
			// An interruption is only logged and polling goes on, so the loop ends only when
			// resolutionReady becomes true.
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				Logger.printStackTrace(e);
			}
		}

		ResolutionInfoMessage resolutions = AppState.getInstance().resolutionList;

		// The TreeSet drops identical strings and keeps the rest in sorted order, which the
		// padding in formatResolution makes ascending by width, then height, then bit.
		TreeSet currentList = new TreeSet();
		for (int i = 0; i < resolutions.count; i++) {
			ResolutionEntry entry = resolutions.mResolution[i];
			Log.e("ResolutionActivity", "resolution width : "+entry.width+" height : " + entry.height + " bit : " +entry.colorBit);
			String value = formatResolution(entry.width, entry.height, entry.colorBit);
			currentList.add(value);
		}


		int index = 0;
		for (Iterator it = currentList.iterator(); it.hasNext();) {
			String value = (String) it.next();
			String[] splitValue = value.split(RESOLUTION_SEPARATOR);
			int width = Integer.valueOf(splitValue[0]);
			int height = Integer.valueOf(splitValue[1]);
			int bit = Integer.valueOf(splitValue[2]);

			ResolutionItem resolutionItem = new ResolutionItem(width, height, bit);
			// The list is never empty here, because visibleItemCount is at least 3 and so at least
			// one blank row was added first.
			ResolutionItem item = (ResolutionItem) resolutionItems.get(resolutionItems.size() - 1);
			// Entries with the same size arrive in ascending bit order, so the row keeps the last,
			// highest bit: 1024x768x16 followed by 1024x768x32 leaves one row at 32.
			if (item.height == height && item.width == width) {
				Log.e("ResolutionActivity", "same height : "+height + " width : " + width + " bit : " + item.bit);
				((ResolutionItem) resolutionItems.get(resolutionItems.size() - 1)).bit = bit;
			} else {
				if (isCurrentResolution(width, height)){
					// index counts distinct sizes from 0 and does not include the leading blank
					// rows.
					selectedIndex = index++;
					resolutionItem.selected = true;
				} else {
					index++;
				}
				resolutionItems.add(resolutionItem);
			}
		}


		// The trailing padding is one row longer than the leading one: 3 rows after the entries
		// for 5 columns.
		for (int i = 0; i < visibleItemCount / 2 + 1; i++) {
			resolutionItems.add(new ResolutionItem());
		}

		return resolutionItems.size();
	}

	private boolean isSettingEnabled() {
		return ResolutionPreferences.load(this, deviceKey).guid;
	}

	private void clearSavedResolution() {
		ResolutionPreferences.clear(this, deviceKey);
	}

	private void bindResolutionList() {
		adapter = new ResolutionAdapter(this, resolutionItems);
		resolutionList.setAdapter(adapter);
		// Passes the selected index to ResolutionHandler as arg1, with what set to 0.
		Message msg = new Message();
		msg.what = 0;
		msg.arg1 = selectedIndex;
		handler.sendMessage(msg);
	}

	/**
	 * Applies the selection, then closes the screen.
	 */
	public void Click_ButtomTitle(View v) {
		updateViews();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentWithInflate(R.layout.resolution,
				R.layout.layout_common_bg_ns_margin);

		getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		this.deviceKey = AppSession.getInstance().agentInfo.guid;

		Configuration config = getResources().getConfiguration();

		// tablet 인 경우라면 특별히, column count 를 7로 수정한다.
		if (DeviceUtils.isTablet(this)) {
			portraitColumnCount = 7;
			landscapeColumnCount = 7;
			visibleItemCount = 7;
		}

		// After the tablet override both counts are 7, so orientation only matters on phones.
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			visibleItemCount = portraitColumnCount;
		} else {
			visibleItemCount = landscapeColumnCount;
		}

		setStatusFromResource(R.string.setting, true, false);

		setMainBackground(R.color.bg_screensetting);
		setLeftButtonBackground(R.drawable.button_headerback);

		ImageButton leftButton = (ImageButton) findViewById(R.id.left_button);
		leftButton.setOnClickListener(new BackButtonListener(this));

		if (DeviceUtils.isTablet(this) == false) {
			showBottomTitle(R.string.apply);
		}

		saveCheckbox = (ToggleButton) findViewById(R.id.saveCheckbox);
		Log.e("Resolution", "GlobalStatic.g_agentInfo.extend : "+AppSession.getInstance().agentInfo.extend);
		// parseInt throws NumberFormatException if extend is not a number. A value of 20 hides the
		// toggle and unchecks it, so updateViews then clears any saved preference.
		if (Integer.parseInt(AppSession.getInstance().agentInfo.extend.trim()) == 20) {
			saveCheckbox.setVisibility(View.GONE);
			saveCheckbox.setChecked(false);
		} else {
			saveCheckbox.setChecked(isSettingEnabled());
		}

		ViewGroup layout = (ViewGroup)findViewById(R.id.list_layout);
		LayoutParams lp = layout.getLayoutParams();
		lp.height = (int)getResources().getDimensionPixelSize(R.dimen.wheel_full_height);
		layout.setLayoutParams(lp);

		resolutionList = (ListView) findViewById(R.id.listview);
		resolutionList.setOnTouchListener(new TouchListener(this));
		resolutionList.setOnScrollListener(new ScrollListener(this));

	}

	@Override
	protected void onResume() {

		super.onResume();

		// The list is rebuilt and rebound on every resume. It waits for the agent's reply on a worker
		// thread and is bound on the main thread.
		new Thread(() -> {
			loadResolutions();

			runOnUiThread(this::bindResolutionList);
		}).start();
	}

}

/*
 * Shows a list of name and value rows describing either this phone or the connected PC, chosen by
 * AppConfig.isMobileMode. Each onResume, and each tap on the right title button, shows a progress
 * message and asks ConnectionManager2 for system info. The reply arrives through
 * onSystemInfoReceived, which stores it and posts eventDelivery onto the main thread. There
 * refreshInfoList rebuilds the rows and the progress message is hidden. The static instance field
 * holds the activity from onResume until finish.
 */
package raltetix.androidViewer.remoteview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;

import app.core.AgentHolder;
import app.core.AppConfig;
import app.core.Analytics;
import app.core.ConnectionManager2;
import app.core.InfoAdapter;
import app.core.InfoItem;
import app.core.PhoneInfo;
import unnamed.AppState;
import unnamed.AppState.SystemInfo;
import app.core.SystemInfoEvent;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;

/**
 * Screen that lists this device's own details when AppConfig.isMobileMode() is true, and the remote
 * PC's system details otherwise.
 */
public class SystemActivity extends RVCommonActivity {
	/**
	 * Set in onResume and cleared in finish, so it is non-null only from this screen's first
	 * resume until it finishes.
	 */
	public static SystemActivity instance = null;

	private static final int ITEM_TYPE_INFO = 1;

	private ImageButton leftButton = null;
	private ImageButton rightButton = null;
	private InfoAdapter infoAdapter = null;

	private ArrayList<InfoItem> infoItems = null;

	/**
	 * Starts with the snapshot AppState holds when the activity is constructed, and is replaced by
	 * every received SystemInfoEvent.
	 */
	private SystemInfo systemInfo = AppState.getInstance().systemInfo;
	private ListView infoList = null;

	/**
	 * build phone information for mobile
	 */
	private void buildDeviceInfo() {
		// Builds a fresh list of 17 rows in fixed order from the agent's PhoneInfo, each tagged
		// ITEM_TYPE_INFO.
		PhoneInfo info = AgentHolder.getInstance().getPhoneInfo();
		infoItems = new ArrayList<InfoItem>();
		infoItems.add(new InfoItem(ITEM_TYPE_INFO, "Phone Number", info.phoneNumber));
		infoItems.add(new InfoItem(ITEM_TYPE_INFO, "Operator Name", info.operatorName));
		infoItems.add(new InfoItem(ITEM_TYPE_INFO, "Rooting Info", info.rootingInfo));
		infoItems.add(new InfoItem(ITEM_TYPE_INFO, "Model Name", info.modelName));
		infoItems.add(new InfoItem(ITEM_TYPE_INFO, "Firmware Version", info.firmwareVersion));
		infoItems.add(new InfoItem(ITEM_TYPE_INFO, "OS Version", info.osVersion));
		infoItems.add(new InfoItem(ITEM_TYPE_INFO, "Battery Status", info.batteryStatus));
		infoItems.add(new InfoItem(ITEM_TYPE_INFO, "Internal Storage Size", info.internalStorageSize));
		infoItems.add(new InfoItem(ITEM_TYPE_INFO, "External Storage Size", info.externalStorageSize));
		infoItems.add(new InfoItem(ITEM_TYPE_INFO, "Mobile Speed", info.mobileSpeed));
		infoItems.add(new InfoItem(ITEM_TYPE_INFO, "Wifi Speed", info.wifiSpeed));
		infoItems.add(new InfoItem(ITEM_TYPE_INFO, "Memory State", info.memoryState));
		infoItems.add(new InfoItem(ITEM_TYPE_INFO, "SIM Serial Number", info.simSerialNumber));
		infoItems.add(new InfoItem(ITEM_TYPE_INFO, "Build Number", info.buildNumber));
		infoItems.add(new InfoItem(ITEM_TYPE_INFO, "Imei", info.imei));
		infoItems.add(new InfoItem(ITEM_TYPE_INFO, "Language Set State", info.languageSetState));
		infoItems.add(new InfoItem(ITEM_TYPE_INFO, "APK Version", info.apkVersion));
	}

	/**
	 * build system information for PC
	 */
	private void buildSystemInfo() {
		// With no snapshot yet, infoItems is left untouched, so the adapter gets the previous
		// rows, or null if none were ever built.
		if (systemInfo != null) {

			infoItems = new ArrayList<InfoItem>();
			infoItems.add(new InfoItem(ITEM_TYPE_INFO, "Machine Name", systemInfo.machineName));
			infoItems.add(new InfoItem(ITEM_TYPE_INFO, "System Model", systemInfo.systemModel));
			infoItems.add(new InfoItem(ITEM_TYPE_INFO, "System Manufacturer", systemInfo.systemManufacturer));
			infoItems.add(new InfoItem(ITEM_TYPE_INFO, "CPU", systemInfo.cpu));
			infoItems.add(new InfoItem(ITEM_TYPE_INFO, "CPU Architecture", systemInfo.cpuArchitecture));
			infoItems.add(new InfoItem(ITEM_TYPE_INFO, "Memory", systemInfo.memory));
			infoItems.add(new InfoItem(ITEM_TYPE_INFO, "Product Name", systemInfo.productName));
			infoItems.add(new InfoItem(ITEM_TYPE_INFO, "Product Version", systemInfo.productVersion));
			infoItems.add(new InfoItem(ITEM_TYPE_INFO, "Product ID", systemInfo.productId));
			infoItems.add(new InfoItem(ITEM_TYPE_INFO, "WinPlatform", systemInfo.winPlatform));
			infoItems.add(new InfoItem(ITEM_TYPE_INFO, "IE Version", systemInfo.ieVersion));
			infoItems.add(new InfoItem(ITEM_TYPE_INFO, "Register UserName", systemInfo.registerUserName));
			infoItems.add(new InfoItem(ITEM_TYPE_INFO, "Register OrgName", systemInfo.registerOrgName));
			infoItems.add(new InfoItem(ITEM_TYPE_INFO, "System-Up Time", systemInfo.systemUpTime));
			infoItems.add(new InfoItem(ITEM_TYPE_INFO, "Boot_Up Time", systemInfo.bootUpTime));
			infoItems.add(new InfoItem(ITEM_TYPE_INFO, "WinSock Version", systemInfo.winSockVersion));
			infoItems.add(new InfoItem(ITEM_TYPE_INFO, "WinSock Description", systemInfo.winSockDescription));

		}
	}

	/**
	 * Reached through eventDelivery; each call replaces infoItems and the adapter instead of
	 * updating them in place.
	 */
	private void refreshInfoList() {
		if (AppConfig.isMobileMode()) {
			buildDeviceInfo();
		} else {
			buildSystemInfo();
		}
		infoAdapter = new InfoAdapter(this, infoItems);

		// The list view is looked up again and made visible on every refresh.
		infoList = ((ListView)findViewById(R.id.systeminfo_list));
		infoList.setVisibility(View.VISIBLE);
		infoList.setAdapter(infoAdapter);
		InfoAdapter.fitListHeight(infoList);
	}

	// receive system information from pc
	public void onSystemInfoReceived(SystemInfoEvent event) {
		// Only the field is set on the calling thread; all view work is posted to the main looper,
		// because only that thread may touch the list.
		systemInfo = event.getSystemInfo();

		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {

			@Override
			public void run() {
				// The event code is not read by eventDelivery; any delivery rebuilds the list.
				eventDelivery(0);
			}
		});

		Analytics.INSTANCE.logEvent("sc_system_details_loading");
	};

	@Override
	protected boolean backPressed() {
		return true;
	}

	@Override
	public void eventDelivery(int event) {
		// The list is rebuilt before the progress message is hidden, so the message stays up until
		// the new rows are in place.
		refreshInfoList();
		hideProgressHandler();
	}

	@Override
	public void finish() {
		// Cleared before the base finish so the static reference stops pointing at a finishing
		// activity.
		instance = null;
		super.finish();
	}

	@Override
	protected String getScreenName() {
		return "sc_system details";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systeminfo, R.layout.layout_common_bg_margin);
		setBackgroundColorRes(R.color.bg_screensetting);
		setTitle(R.string.systeminfo, true, true);

		// title setting (left)
		setLeftButtonBackground(R.drawable.button_headerback);
		leftButton = (ImageButton)findViewById(R.id.left_button);
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

		// title setting (right)
		rightButton = (ImageButton)findViewById(R.id.right_button);
		
		// Manual refresh: the same request and progress message as onResume, plus its own
		// analytics event; the reply comes back through onSystemInfoReceived.
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Analytics ins = Analytics.INSTANCE;
				ins.logEvent("refresh_system_details");
				ins.logScreen(SystemActivity.this, "sc_system_details_loading");
				showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
				ConnectionManager2.getInstance().requestSystemInfo();
			}
		});
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back finishes the activity and still passes the key on to the base class.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
			
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Every resume requests fresh info, so the progress message shows until a reply reaches
	 * eventDelivery.
	 */
	protected void onResume() {
		super.onResume();
		
		Analytics ins = Analytics.INSTANCE;
		ins.logScreen(SystemActivity.this, "sc_system_details_loading");
		showProgressHandler(getString(R.string.remotepc_loading_waiting_message));
		ConnectionManager2.getInstance().requestSystemInfo();
		
		instance = this;
	}
	
}

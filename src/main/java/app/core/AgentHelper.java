/*
 * Static helpers for showing and opening remote agents: they pick list and status icons from an
 * agent's string flags, run access checks on worker threads, choose the login or authentication
 * screen to open, and build a small Base64 packet. Shared state lives in public static fields. The
 * run*Thread methods set inProgress to true before starting a worker and clear it once the service
 * call returns. handleActiveAgent does nothing while isBusy is true and otherwise records
 * pendingMode. checkAgentAccess stores failures in AppConfig.errorCode and errorMessage, and the
 * alert threads later show them through AppConfig.getErrorMessage.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.util.Log;

import com.raltetix.data.UserInfoVO;
import com.raltetix.rx.agentlogin.RXAgentLoginActivity;

import control.Util;
import control.Converter;

import decorder.model.AgentInfo;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.agent.AgentInfoActivity;
import raltetix.androidViewer.agentLogin.AgentLoginActivity;
import raltetix.androidViewer.authentication.EmailAuthActivity;
import raltetix.androidViewer.authentication.GoogleOTPActivity;
import raltetix.androidViewer.remoteview.ScreenCanvasActivity;
import raltetix.androidViewer.remoteview.ScreenCanvasMobileActivity;

public class AgentHelper implements ResolutionConstants{
	
	public static final int ACTION_CONNECT = 1;
	public static final int ACTION_LOGIN = 2;
	public static final int ACTION_LOGOUT = 3;
	public static final int ACTION_NONE = 0;
	public static final int ACTION_SHOW = 4;
	public static final int ACTION_HIDE = 5;
	public static final int ACTION_REFRESH = 6;
	public static final int TYPE_CONNECTING = 7;
	public static final int TYPE_CONNECTED = 8;
	public static final int TYPE_DISCONNECTED = 9;
	public static final int TYPE_FAILED = 10;
	public static final int TYPE_TIMEOUT = 12;
	public static final int TYPE_CLOSED = 99;
	public static final int TYPE_REJECTED = 98;
	
	/**
	 * Holds the mode from the last handleActiveAgent call that got past the isBusy check.
	 */
	public static int pendingMode = ACTION_NONE;
	/**
	 * While true, handleActiveAgent returns at once without recording the mode or doing anything
	 * else.
	 */
	public static boolean isBusy = false;
	public static boolean hasSentActiveMessage = false;
	/**
	 * Written on runCheckThread's worker thread, so callers should join the returned Thread, or
	 * wait for inProgress to go false, before reading it.
	 */
	public static boolean loginResult = false;
	/**
	 * If the service call in a worker throws, the line that clears this flag is skipped and it
	 * stays true.
	 */
	public static boolean inProgress = false;
	/** One-shot: the agent login screen's back goes to the agent info screen instead of the list. */
	public static boolean openAgentInfoOnBack = false;
	
	/**
	 * Looks the guid up through AgentListManager.findAgent, so it returns the entry that manager
	 * holds and not a copy built from the guid.
	 */
	static AgentInfo toAgentInfo(String guid)
	{
		return decodeAgentInfo(guid);
	}
	
	/**
	 * The worker calls AgentService.validateAccess with the agent's guid and group id, the session
	 * key, the server address and the fixed argument "3"; its return value is dropped.
	 */
	public static Thread runSessionThread(AgentInfo info)
	{
		// Set before the thread starts, so a caller that polls inProgress right after this returns
		// already sees true.
		inProgress = true;
		
		Thread thread = new Thread()
			{
			
				public void run() {	
					AppSession session = AppSession.getInstance();

					AgentService.INSTANCE.validateAccess(info.guid, session.appProperty.getSessionKey(), session.appProperty.serverAddress(),
							info.pGrpId, "3" );
					inProgress = false;
			}
		};
		thread.start();
		return thread;
	}
	
	
	public static Thread runCheckThread(AgentInfo info)
	{
		inProgress = true;
		
		Thread thread = new Thread()
			{
			
				public void run() {
					UserInfoVO user = AppSession.getInstance().userInfo;
					// On success, the isActive flag is set on the entry that AgentListManager holds
					// for this guid, not on the passed info object.
					loginResult = AgentService.INSTANCE.checkAgentAccess(user.userId, info.guid, AppSession.getInstance().appProperty.getSessionKey(), AppSession.getInstance().appProperty.serverAddress());
					if(loginResult)
					{
						toAgentInfo(info.guid).isActive = "1";
					}
				
					inProgress = false;
				}
			};
			thread.start();
		return thread;
	}
	
	/**
	 * Compares Build.VERSION.RELEASE with "4.4.2", first as dot-stripped integers and then part by
	 * part. A release part that is not numeric makes Integer.valueOf throw NumberFormatException.
	 */
	public static boolean isVersionAtLeast442(){ 

		boolean version_result = true;

		String minVersion = "4.4.2"; 
		String version = Build.VERSION.RELEASE;
		
		String[] phoneVer = version.split("\\.");	// Android Device Version
		String[] minVer = minVersion.split("\\."); 	// Android minVersion
		
		int test_phoneVer= Integer.valueOf(version.replaceAll("\\.", ""));
		int test_minVer = Integer.valueOf(minVersion.replaceAll("\\.", ""));
		
		// "4.4.2" gives 442. When the release strips to the same number, the part-by-part loop is
		// skipped.
		if( test_phoneVer == test_minVer){
			version_result = true;	
		}
		else{
			for(int a=0; a < minVer.length; a++){
				// Missing parts count as "0". Example: "4.4" gives 44, which is not 442; parts 4
				// and 4 match, then "0" < "2" gives false.
				String phonePart = a < phoneVer.length ? phoneVer[a] : "0";
				 Logger2.debug("versionCheck : "+phonePart +"/"+minVer[a]);
				if(Integer.valueOf(phonePart) > Integer.valueOf(minVer[a])){ // 현재 사용자의 단말 Android 버전이 4.4.2 이상인 경우	 
					version_result = true;	
					break;
				}
				else if(Integer.valueOf(phonePart) < Integer.valueOf(minVer[a])){ // 현재 사용자의 단말 Android 버전이 4.4.2 이하인 경우
					version_result = false;
					break;
				}
			 } 
		}

		return version_result;
	}
	
	
	/**
	 * The agent name and group id are saved to AgentInfoStore before the check, whatever the check
	 * returns. The check runs on the calling thread.
	 */
	public static boolean checkAgentAccess(RVCommonActivity activity, AgentInfo info)
	{
		AgentInfoStore.getInstance(activity).save(info.agentName, info.pGrpId);
		boolean success = false;
		UserInfoVO user = AppSession.getInstance().userInfo;
		
		try
		{
			success = AgentService.INSTANCE.checkDeviceStatus( user.userId, AppSession.getInstance().appProperty.getUserKey(), info.guid, AppSession.getInstance().appProperty.getSessionKey(), AppSession.getInstance().appProperty.serverAddress(), false);
		}
		catch(CodedException e)
		{
			// Recorded here so that AppConfig.getErrorMessage can build the alert text later; success
			// stays false.
			AppConfig.errorCode = e.getErrorCode();
			AppConfig.errorMessage = e.getFormattedMessage();
		}
				
		return success;
	}
	
	/**
	 * Returns 0 when expired is not "0", "" or "1"/"2". Power 1 or 3, or status 1,
	 * counts as on in the "0"/"" branch; the "1"/"2" branches accept only power 1 or status
	 * 1.
	 */
	public static int getAgentIconResId(AgentInfo info) {
		// These locals do not match their names: deviceType holds info.expired and os holds
		// info.extend.
		String deviceType = info.expired;
		String os = info.extend;
		int power = info.powerState;
		int iconResId = 0;
		if(deviceType.equals("0") || deviceType.equals(""))
		{
			// Extend "51" with power 1 or 2 chooses a wake-on-LAN icon. Since expired is "0" or ""
			// here, isActive picks the normal or lock variant.
			if(os.equals("51") && power == 1)
			{
				return info.expired.equals("1")?R.drawable.icon_wol_on_expired:(info.isActive.equals("1")?R.drawable.icon_wol_on:R.drawable.icon_wol_on_lock);
			}
			else if(os.equals("51") && power == 2)
			{
				return info.expired.equals("1")?R.drawable.icon_wol_off_expired:(info.isActive.equals("1")?R.drawable.icon_wol_off:R.drawable.icon_wol_off_lock);
			}
			// An extend of "51" with a power other than 1 or 2 falls through to the checks
			// below.
			if(os.equals("52"))
			{
				return R.drawable.icon_wol_power_on;
			}
			else if(!hasExpiredFlag(info))
				{
					if(info.isSupportOS((short) 80) == false)
					{
						
						if (power == 1 || power == 3 || info.status == 1)
						{
							if(info.isActive.equals("1"))
							{
								// Example: extend "10", power 3, isActive "1", isRemote "0", no 80
								// support and no expired flag gives icon_agent_on; with isActive
								// "0" it gives icon_agent_on_lock.
								iconResId = info.isRemote.equals("1")?R.drawable.icon_agent_remote:R.drawable.icon_agent_on;
							}
							else
								{
									iconResId = R.drawable.icon_agent_on_lock;
									
								}
							}
						else
						{
							if(info.isActive.equals("1"))
								iconResId = R.drawable.icon_agent_off; 
							else
								iconResId = R.drawable.icon_agent_off_lock;
						}
					}
					else
					{
						if(power == 1 || power == 3 || info.status == 1)
						{
							if(info.isActive.equals("1"))
							{
								iconResId = info.isRemote.equals("1")?R.drawable.icon_mobile_remote:R.drawable.icon_mobile_on;
							}
							else
							{
								iconResId = R.drawable.icon_mobile_on_lock;
							}
						}
						else
						{
							if(info.isActive.equals("1"))
								iconResId = R.drawable.icon_mobile_off;
							else
								iconResId = R.drawable.icon_mobile_off_lock;
						}
					}
					return iconResId;
				}else
				{
					if (power == 1 || power == 3 || info.status == 1)
					{
						if(info.isActive.equals("1"))
						{
							iconResId = info.isRemote.equals("1")?R.drawable.icon_device_rvbox_remote:R.drawable.icon_device_rvbox_on;
						}
						else
						{
							iconResId = R.drawable.icon_device_rvbox_on_lock;
						}
					}
					else
					{
						if(info.isActive.equals("1"))
							iconResId = R.drawable.icon_device_rvbox_off;
						else
							iconResId = R.drawable.icon_device_rvbox_off_lock;
					}

					return iconResId;
			}
			
		}
		else if(deviceType.equals("1"))
		{
			if(hasExpiredFlag(info))
			{
				iconResId = R.drawable.icon_device_rvbox_off_expired;
				if (power == 1 || info.status == 1)
					iconResId = R.drawable.icon_device_rvbox_on_expired;
			}
			else
			{
				if(info.isSupportOS((short) 80) == true)
				{
					iconResId = R.drawable.icon_mobile_off_expired;
					if (power == 1 || info.status == 1)
						iconResId = R.drawable.icon_mobile_on_expired;
				}
				else
				{
					iconResId = R.drawable.icon_agent_off_expired;
					if (power == 1 || info.status == 1)
						iconResId = R.drawable.icon_agent_on_expired;
				}
			}
		}
		else if(deviceType.equals("2"))
		{
			if(hasExpiredFlag(info))
			{
				iconResId = R.drawable.icon_device_rvbox_off_lock;
				if (power == 1 || info.status == 1)
					iconResId = R.drawable.icon_device_rvbox_on_lock;
			}
			else
				{
					if(info.isSupportOS((short) 80) == true)
					{
						iconResId = R.drawable.icon_mobile_off_lock;
						if (power == 1 || info.status == 1)
							iconResId = R.drawable.icon_mobile_on_lock;
					}
					else
					{
						iconResId = R.drawable.icon_agent_off_lock;
						if (power == 1 || info.status == 1)
							iconResId = R.drawable.icon_agent_on_lock;
					}
				}
		}
		return iconResId;
	}
	
	/**
	 * A deviceType not in the checks keeps the earlier value, so status_pc_on is the fallback. For
	 * expired "2" only powerState is checked.
	 */
	public static int getAgentStatusIconResId(AgentInfo info) {
		int iconResId = R.drawable.status_pc_on;
		if(info.expired.equals("0") || info.expired.equals(""))
		{
			iconResId = R.drawable.status_pc_on;
			if(info.powerState == 1 || info.status == 1)
				{
					// Example: expired "0", power 2, status 0 and deviceType "5" matches none of
					// these checks, so status_pc_on is kept even though the agent is off.
					if(info.deviceType.equals("0") || info.deviceType.equals("2"))
						iconResId = R.drawable.status_pc_on;
					else if(info.deviceType.equals("1"))
						iconResId = R.drawable.status_apple_on;
					else if(info.deviceType.equals("3"))
						iconResId = R.drawable.status_android_on;
				}
			else
				{
					if(info.deviceType.equals("0") || info.deviceType.equals("2"))
							iconResId = R.drawable.status_pc_off;
					else if(info.deviceType.equals("1"))
							iconResId = R.drawable.status_apple_off;
					else if(info.deviceType.equals("3"))
							iconResId = R.drawable.status_android_off;
				}
		}
		else if(info.expired.equals("1"))
		{	
			if(info.deviceType.equals("0") || info.deviceType.equals("2"))
				iconResId = R.drawable.status_pc_exp;			
			else if(info.deviceType.equals("1"))
				iconResId = R.drawable.status_apple_exp;
			
			else if(info.deviceType.equals("3"))
				iconResId = R.drawable.status_android_exp;
		}
		else if(info.expired.equals("2"))
		{
			iconResId = info.powerState == 1?R.drawable.pcover:R.drawable.pcoveroff;
		}
		
		return iconResId;
	}
	
	/**
	 * run shows AppConfig.getErrorMessage's text in an alert on the activity, with an OK button
	 * and request code 9001. It reads none of the other constructor arguments.
	 */
	public static class AgentAlertThread extends Thread
	{
		public interface Callback
		{
			void onComplete();
		}
		private int mode;
		private AgentInfo agent;
		private String guid;
		private RVCommonActivity activity;
		private boolean flag;
		private String groupName;
		
		public AgentAlertThread(RVCommonActivity activity, int mode, AgentInfo agent, String guid, String groupName, boolean flag)
		{
			this.activity = activity;
			this.mode = mode;
			this.agent = agent;
			this.guid = guid;
			this.groupName = groupName;
			this.flag = flag;
		}
		
		@Override
		public void run()
		{
			String message = AppConfig.getErrorMessage(activity);

			activity.showAlertDialog(null, message, 0, R.string.common_ok, 9001);
		}
	}


	/**
	 * Behaves the same as AgentAlertThread: run shows the stored error message in an OK alert with
	 * request code 9001.
	 */
	public static class AgentAlertThreadSecond extends Thread
	{
		public interface Callback
		{
			void onComplete();
		}
		private int mode;
		private AgentInfo agent;
		private String guid;
		private RVCommonActivity activity;
		private boolean flag;
		private String groupName;

		public AgentAlertThreadSecond(RVCommonActivity activity, int mode, AgentInfo agent, String guid,
				String groupName, boolean flag)
		{
			this.activity = activity;
			this.mode = mode;
			this.agent = agent;
			this.guid = guid;
			this.groupName = groupName;
			this.flag = flag;
		}
		@Override
		public void run()
		{
			String message = AppConfig.getErrorMessage(activity); 

			activity.showAlertDialog(null, message, 0, R.string.common_ok, 9001);
		}

	}
	
	
	private static AgentInfo decodeAgentInfo(String guid) {
		return AgentListManager.findAgent(guid);
	}
	
	private static String encodeBase64(byte[] buffer) {
		String strCoupon = "";
		char[] charBuff = new char[buffer.length];			
		for (int i = 0; i < buffer.length; i++) {								
			charBuff[i] = (char)buffer[i];
		}
		int len = Util.ap_base64encode_len( buffer.length);
		char[] encBuff = new char[len];
		Util.ap_base64encode_binary (encBuff, charBuff, buffer.length);
		
		for (int i = 0; i < len; i++) {							
			strCoupon += encBuff[i];
		}
		
		return strCoupon;
	}
	
	/**
	 * Message.obtain may reuse a pooled instance; only obj is set, so what and the args keep their
	 * cleared defaults.
	 */
	public static Message createMessage(Object object)
	{
		Message msg = Message.obtain();
		msg.obj = object;
		return msg;
	}
	
	
	/**
	 * Layout: type (4), id byte length (4), id bytes, mdm byte length (4), mdm bytes, then 4000
	 * (4), each int taken from Converter.getBytesFromIntLE. Example: id "ab" and mdm "" give 18
	 * bytes before encoding. Lengths count bytes in the default charset, not chars.
	 */
	public static String buildPacket(int type, String id, String mdm) {
		byte[] tempBytes = new byte[4 + 4 + id.getBytes().length + 4 + mdm.getBytes().length + 4];
		System.arraycopy(Converter.getBytesFromIntLE(type), 0, tempBytes, 0, 4);			
		System.arraycopy(Converter.getBytesFromIntLE(id.getBytes().length), 0, tempBytes, 4, 4);
		System.arraycopy(id.getBytes(), 0, tempBytes, 8, id.getBytes().length);
		System.arraycopy(Converter.getBytesFromIntLE(mdm.getBytes().length), 0, tempBytes, 8 + id.getBytes().length, 4);
		System.arraycopy(mdm.getBytes(), 0, tempBytes, 8 + id.getBytes().length + 4, mdm.getBytes().length);
		// extra
		System.arraycopy(Converter.getBytesFromIntLE(4000), 0, tempBytes, 8 + id.getBytes().length + 4 + mdm.getBytes().length, 4);
		
		return encodeBase64(tempBytes);		
	}
	
	/**
	 * True only when the isActive field is exactly "1"; a null field throws NullPointerException.
	 */
	public static boolean isActive(AgentInfo info)
	{
		boolean success = false;
			
		if(info.isActive.equals("1"))
		{
			success = true;
		}
		
		return success;
	}
	
	/**
	 * Parses the argument as a decimal int and rejects only 64 and 48. Null or non-numeric input
	 * throws NumberFormatException.
	 */
	public static boolean isValidStatus(String passwordType) {
		boolean result = (64 != Integer.parseInt(passwordType)) && (48 != Integer.parseInt(passwordType));
		return result;
	}

	/**
	 * Only "" and "0" give false; null gives true because neither equals check matches it.
	 */
	public static boolean isNonEmpty(String value) {
		boolean result = !"".equals(value) && !"0".equals(value);
		return result;
	}

	/**
	 * True when isSupportOS reports code 70 or 71. The icon methods use this to choose their rvbox
	 * branches.
	 */
	public static boolean hasExpiredFlag(AgentInfo info) {
		return info.isSupportOS((short) 70) || info.isSupportOS((short) 71);
	}
	
	/**
	 * 해상도를 저장한다.
	 */
	public static void saveResolution(int resId, int width, int height) {		
		// Writes only while the stored id is zero or negative, so once an id is saved, later calls
		// are ignored. The casts to short wrap large values: a width of 70000 is stored as 4464.
		if (AppConfig.resolutionId <= 0) {
			AppConfig.resolutionId = (short) resId;
			AppConfig.resolutionWidth = (short) width;
			AppConfig.resolutionHeight = (short) height;
		}		
	}

	/**
	 * Reads a guid that another installed package shares through SharedPreferences. Returns ""
	 * when that package is not found, and "PRIVATE EMPTY" when the key is absent.
	 */
	public static String readAgentGuid(RVCommonActivity c) {
		String ret_agentGuid = "";
		
		Context con = null;
		try {
			con = c.createPackageContext("raltetix.mobile.agent", 0);
		} catch (PackageManager.NameNotFoundException e1) {
		}
		if(con == null){
			return "";
		}
		SharedPreferences savedFile =  con.getSharedPreferences("RV_AGENT_SHARD_PARAM_PUBLIC", Context.MODE_WORLD_READABLE);
		
		Log.d("hyu", savedFile.getString("RV_AGENT_SHARD_PARAM_AGENT_GUID", "PRIVATE EMPTY"));
		ret_agentGuid = savedFile.getString("RV_AGENT_SHARD_PARAM_AGENT_GUID", "PRIVATE EMPTY");
		
		return ret_agentGuid;
	}
	
	public static void openAgentScreen(RVCommonActivity activity, int requestCode, AgentInfo info, int functionMode, String groupname)
	{
		String agentGuid = readAgentGuid(activity);	// 현재 접속한 Agent 의 GUID (설치된 Agent guid)
		String targetGuid = info.guid;	// 접속하고자 하는 대상(Remote PC) guid
		// Targeting the agent installed on this device does not open a login screen. It returns to
		// the agent list with ISERROR true and CLEAR_TOP, so activities above the list are closed.
		if(agentGuid.equals(targetGuid))
		{
			Intent intent;
			if(AppSession.getInstance().appProperty.useNewAgentList())
				intent = new Intent(activity, raltetix.androidViewer5x.agentList.AgentListActivity.class);
			else
				intent = raltetix.androidViewer.agentList.AgentListActivity.createReturnIntent(activity);

			intent.putExtra("PARENTID", info.pGrpId);
			intent.putExtra("BACKPAGE", "false");
			intent.putExtra("REFRESH", false);
			intent.putExtra("ISERROR", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			activity.startActivity(intent);
			return;
		}

		// groupName is set on the shared info object before any screen opens. In the legacy path,
		// only the password screen also gets the object through AppConfig.loginInfo.
		info.groupName = groupname;
		Intent intent;
        if(!AppSession.getInstance().isLegacyLauncher())
        {

            intent = new Intent(activity, RXAgentLoginActivity.class);
        }
		else
		{
            // accessAuthType "1" opens the OTP screen, "4" opens the email screen, and any other
            // value, including null, opens AgentLoginActivity.
            if("1".equals(info.accessAuthType))
            {
                // OTP 활성화
                intent = new Intent(activity, GoogleOTPActivity.class);
            }
            else if("4".equals(info.accessAuthType))
            {
                // 이메일 Auth 활성화
                intent = new Intent(activity, EmailAuthActivity.class);
            }
            else
            {
                AppConfig.loginInfo = info;
                intent = new Intent(activity, AgentLoginActivity.class);
            }
        }

		intent.putExtra("groupname", groupname);
		intent.putExtra("COMPUTERNAME", info.agentName);
		intent.putExtra("GUID", info.guid);
		intent.putExtra("BACKPAGE", "false");
		intent.putExtra("FUNCTION_MODE", functionMode);
		intent.putExtra("ISERROR", false);
		// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target screen, which then
		// receives onNewIntent instead of being recreated.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// A negative requestCode starts the screen without expecting a result; zero or more starts
		// it for a result.
		if(requestCode < 0)
		{
			activity.startActivity(intent);
		}
		else
		{
			activity.startActivityForResult(intent, requestCode);
		}

		activity.startRightSlideAnimation();
		
	} 
	
	/**
	 * Active agents are posted as a Message to a handler. Any activity other than
	 * AgentInfoActivity must be the legacy AgentListActivity, or the cast throws
	 * ClassCastException. Inactive agents get a dialog with request codes 200 and 201.
	 */
	public static void handleActiveAgent(RVCommonActivity activity, int mode, AgentInfo info)
	{		
		if (isBusy) {
			return;
		}
		
		pendingMode = mode;
		
		if (isActive(info)) {
			hasSentActiveMessage = true;
			if (activity instanceof AgentInfoActivity) {				
				((AgentInfoActivity)activity).getOtpHandler().sendMessage(createMessage(info));
			}
			else
			{
				((raltetix.androidViewer.agentList.AgentListActivity)activity).connectHandler.sendMessage(createMessage(info));
			}
		} else {			
			activity.showAlertDialog(null, activity.getResources().getString(R.string.computer_active_msg), 0,
					R.string.computer_active_ok, 200, R.string.more_settings, 201);
		}
	}
	
	/**
	 * AppConfig.isMobileMode chooses the mobile or desktop canvas, and the slide animation runs
	 * after the start request.
	 */
	public static void openScreenCanvas(RVCommonActivity activity, String Tmp_guid){
		
		activity.startActivity(
				AppConfig.isMobileMode()
						? new Intent(activity, ScreenCanvasMobileActivity.class)
						: new Intent(activity, ScreenCanvasActivity.class));

		activity.startRightSlideAnimation();
	}
}

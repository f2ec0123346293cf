/*
 * Runs the login screen. It pre-fills the corporate ID, user ID and password fields, checks
 * connectivity and input when login is pressed, and then starts the login on a worker thread. On
 * the login path, showBackground saves the inputs, shows a wait dialog and calls
 * loginWithAesRetry, which authenticates and then calls startLogin for the server-version-specific
 * login. Work that touches the UI is posted back through mainHandler as runnables, and dialog
 * button codes come back through onContentChanged to pick the next step. The steps share the
 * ServerSettings and SavedLoginInfo singletons, the AppContext user info and the static fields of
 * GlobalState.
 */
package raltetix.AndroidViewer.Login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.raltetix.data.AppProperty;
import com.raltetix.data.UserInfoVO;
import com.raltetix.data.agentlist.AgentListData;
import com.raltetix.data.agentlist.LoginPharser;
import com.raltetix.data.agentlist.TokenLogin;

import raltetix.AndroidViewer.About.AboutActivity;
import raltetix.AndroidViewer.AgentLogin.AgentLoginActivity;
import raltetix.AndroidViewer.R;
import raltetix.AndroidViewer.RVCommonActivity;
import raltetix.AndroidViewer.SoftKeyboardDectectorView;
import raltetix.AndroidViewer.authentication.GoogleOTPActivity;
import raltetix.AndroidViewer.join.AlcatelEmailAuthFailActivity;
import raltetix.AndroidViewer.join.MemberJoinActivity;
import raltetix.AndroidViewer.tutorial.TutorialActivity;
import raltetix.AndroidViewer5x.AgentList.AgentListActivity;

import unnamed.NetworkTypeChecker;
import unnamed.AppState;
import unnamed.GlobalState;
import unnamed.AuthManager;
import unnamed.LoginStyle;
import unnamed.AppContext;
import unnamed.Logger;
import unnamed.LicenseChecker;
import unnamed.DeviceInfo;
import unnamed.SavedLoginInfo;
import unnamed.ServerSettings;
import unnamed.ViewCleaner;
import unnamed.AnalyticsTracker;
import unnamed.ClientVersion;
import unnamed.DeviceUtil;
import unnamed.DecoderException;
import unnamed.StringUtil;
import unnamed.ServerException;

/**
 * Login activity. The background login threads and the dialog callbacks both report back into this
 * instance.
 */
public class MainActivity extends RVCommonActivity
{
	/**
	 * Intent extra keys read in onCreate. If either the ID or the password extra is non-empty, the
	 * three extras replace the saved credentials when the fields are pre-filled.
	 */
	public static final String EXTRA_LOGIN_ID				= "extra_login_id";
	public static final String EXTRA_LOGIN_PASS				= "extra_login_pass";
	public static final String EXTRA_LOGIN_BIZID			= "extra_login_bizid";
	/**
	 * Action codes handled by onContentChanged: ACTION_ABOUT opens the About screen and
	 * ACTION_CONNECT continues the login.
	 */
	public static final int ACTION_ABOUT						= 1;
	public static final int ACTION_CONNECT					= 2;
	/**
	 * The tutorial type is sent under this key. Both onCreate and startTutorial send only
	 * TUTORIAL_TYPE_PHONE or TUTORIAL_TYPE_TABLET.
	 */
	public static final String EXTRA_TUTORIAL_TYPE			= "tutorial_type";
	public static final short TUTORIAL_TYPE_NONE				= 0;
	public static final short TUTORIAL_TYPE_PHONE				= 1;
	public static final short TUTORIAL_TYPE_TABLET			= 2;
	public static final short TUTORIAL_TYPE_LAST				= 3;

	private static final int STATE_IDLE						= 0;
	private static final int STATE_BUSY						= 1;

	/**
	 * Set by showBackground from the fields. onContentChanged reuses them for ACTION_CONNECT, so
	 * they hold the values from the last attempt, not the current field text.
	 */
	String userId;
	String password;
	private Button loginButton;
	private LinearLayout corpLabelLayout;
	private EditText corpIdEdit;
	EditText userIdEdit;
	EditText passwordEdit;
	private ToggleButton saveCheckBox;
	private ImageButton leftButton3;
	LinearLayout titleLayout2;
	private LinearLayout inputLayout;
	TextView joinText;

	/**
	 * Lets AES mode be switched on only once per activity instance. After loginWithAesRetry falls
	 * back to non-AES, later attempts stay non-AES because this flag is already true.
	 */
	private boolean aesInitialized;

	// Firebase Analytics instance.
	private FirebaseAnalytics analytics;

	/**
	 * Filled only when an optional update is offered. A forced update leaves the previous values
	 * untouched.
	 */
	String pendingUpdateVersion;
	String pendingUpdateUrl;
	String pendingUpdateMessage;
	private String corpId;

	protected final int timeoutMillis	= 30000;

	private ServerSettings serverSettings;
	private SavedLoginInfo savedLogin;

	/**
	 * Set by startLoginThread. While it is true, ButtonClick_login ignores taps and
	 * getLoadingDialog returns false.
	 */
	boolean loginInProgress;
	private boolean dialogShown;
	boolean waitingForResult;
	Thread loginThread;
	int retryCount;
	long lastEventTime;

	/**
	 * Created in the constructor, so it is bound to the looper of the thread that builds the
	 * activity. Worker threads post their UI work through it.
	 */
	public Handler mainHandler;
	private Runnable loginErrorRunnable;
	private Runnable serverErrorRunnable;
	private Runnable versionMismatchRunnable;
	/**
	 * One shared instance. postLoginResult overwrites its fields before each post, so if two posts
	 * are made before it runs, both runs see the latest values.
	 */
	private LoginResultRunnable loginResultTask;

	Handler messageHandler3;

	/**
	 * Builds the handlers and runnables up front. Each runnable keeps a reference to this activity
	 * so it can act on the screen once posted.
	 */
	public MainActivity()
	{
		serverSettings		= ServerSettings.getInstance();
		savedLogin			= SavedLoginInfo.getInstance();
		loginInProgress		= false;
		dialogShown			= false;
		waitingForResult	= false;
		loginThread			= null;
		retryCount			= 0;
		lastEventTime		= 0;
		mainHandler			= new Handler();
		loginErrorRunnable	= new LoginErrorRunnable(this);
		serverErrorRunnable	= new ServerErrorRunnable(this);
		versionMismatchRunnable	= new VersionMismatchRunnable(this);
		loginResultTask		= new LoginResultRunnable( this, (byte) 0 );
		messageHandler3		= new MessageHandler( this );
	}

	/**
	 * Action code 5 corresponds to the onContentChanged case that starts MemberUpdateThread when
	 * the button is pressed.
	 */
	private void showMemberUpdateDialog()
	{
		showMessage( null, getResources().getString( R.string.weberr_need_update_member ), R.string.common_ok, 5 );
	}

	/**
	 * Posting lets code running on a worker thread trigger the error display on the main thread.
	 */
	private void postLoginErrorAction()
	{
		this.mainHandler.post(this.loginErrorRunnable);
	}

	private void postServerErrorAction()
	{
		this.mainHandler.post(this.serverErrorRunnable);
	}

	private void postVersionMismatchAction()
	{
		this.mainHandler.post(this.versionMismatchRunnable);
	}

	/**
	 * Uses the same phone or tablet choice that onCreate makes for the first-run tutorial.
	 */
	private void startTutorial()
	{
		Intent intent	= new Intent(this, TutorialActivity.class);
		if (DeviceUtil.isTablet(this))
		{
			intent.putExtra(EXTRA_TUTORIAL_TYPE, TUTORIAL_TYPE_TABLET);
		}
		else
		{
			intent.putExtra(EXTRA_TUTORIAL_TYPE, TUTORIAL_TYPE_PHONE);
		}

		startActivity(intent);
	}

	private boolean isOfflineMode()
	{
		return DeviceUtil.isPrivateServer(this) || DeviceUtil.isSsoBuild(this);
	}

	/**
	 * Wrapper that lets onCreate call the superclass onCreate first, before any window or content
	 * setup.
	 */
	private void callSuperOnCreate(Bundle bundle)
	{
		super.onCreate(bundle);
	}

	/**
	 * Hides the soft keyboard attached to the given field's window.
	 */
	private void hideKeyboard(EditText edit)
	{
		((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edit.getWindowToken(), 0);
	}

	/**
	 * Login entry point that runs the AES attempt. It persists the inputs, re-derives the login
	 * style from the corporate ID, copies the field text into this activity and SavedLoginInfo,
	 * shows the wait dialog and logs in with login type "3". The AppContext user info is updated
	 * only when both ID and password are non-empty, so blank input keeps the previous values. A
	 * DecoderException from the login passes up to the caller.
	 */
	protected final void showBackground() throws DecoderException
	{
		saveLoginInputs();
		String biz_id = this.corpIdEdit.getText().toString();
		// The SERVER login style is never overridden. Otherwise an empty corporate ID selects
		// STANDARD and any text selects ENTERPRISE.
		if (this.serverSettings.loginStyle != LoginStyle.SERVER)
		{
			if (StringUtil.isEmpty(biz_id))
			{
				this.serverSettings.applyLoginStyle(this, LoginStyle.STANDARD);
			}
			else
			{
				this.serverSettings.applyLoginStyle(this, LoginStyle.ENTERPRISE);
			}
		}
		this.corpId		= this.corpIdEdit.getText().toString();
		this.userId		= this.userIdEdit.getText().toString();
		this.password	= this.passwordEdit.getText().toString();

		this.savedLogin.bizId	= this.corpId;
		this.savedLogin.userId	= this.userId;
		this.savedLogin.password	= this.password;
		this.savedLogin.saveEnabled	= this.saveCheckBox.isChecked();

		if (!StringUtil.isEmpty(this.userId) && !StringUtil.isEmpty(this.password))
		{
			UserInfoVO userInfo	= AppContext.getInstance().userInfo;
			userInfo.userId		= this.userId;
			userInfo.password	= this.password;
			userInfo.bizId		= this.corpId;
		}

		hideKeyboard(this.userIdEdit);
		hideKeyboard(this.passwordEdit);
		showDialog2(getString( R.string.remotepc_loading_waiting_message ));
		loginWithAesRetry(this.userId, this.password, "3");
	}


	/**
	 * An optional update shows two buttons: code 3, which opens the store listing and finishes,
	 * and code 4, which runs VersionCheckThread. A forced update shows only code 3, so the user
	 * cannot continue without updating.
	 */
	private void showUpdateDialog(boolean forceYn, String versionCode, String down_url, String msg)
	{
		String strTitle	= getString( R.string.update_title );
		if( !forceYn )
		{
			showMessageWithButtons(strTitle, getString(R.string.weberr_update_recommendation), 0, R.string.update_btn_update, 3, R.string.update_btn_later, 4);
			this.pendingUpdateVersion	= versionCode;
			this.pendingUpdateUrl	= down_url;
			this.pendingUpdateMessage	= msg;
		}
		else
		{
			showMessage(strTitle, getString(R.string.weberr_update_force), R.string.update_btn_update, 3);
		}
	}

	/**
	 * Repeats the start of onCreate: it turns off HTTP keep-alive and, on API levels above 13,
	 * logs whether a permanent menu key or a back key exists.
	 */
	private void updateViews()
	{
		System.setProperty("http.keepAlive", "false");
		if( Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR2 )
		{
			boolean b	= ViewConfiguration.get( this ).hasPermanentMenuKey();
			boolean c	= KeyCharacterMap.deviceHasKey( KeyEvent.KEYCODE_BACK );
			if( b || c )
				Log.e( "", "hasMenuKey " + b + " " + c );
			else
				Log.e( "", "no hasMenuKey" );
		}
	}

	/**
	 * Click handler that takes a View and opens the member join screen.
	 */
	public void ButtonClick_join( View view )
	{
		startActivity( new Intent( this, MemberJoinActivity.class ) );
	}

	/**
	 * Picks the 5x agent list or the older list that keeps history, depending on the server
	 * generation reported by AppProperty. CLEAR_TOP removes any activities stacked above an
	 * existing instance.
	 */
	private void startAgentList(Context context)
	{
		Intent intent;
		if( AppContext.getInstance().appProperty.isServer5x() )
		{
			intent	= AgentListActivity.createIntent( this );
		}
		else
		{
			intent	= raltetix.AndroidViewer.AgentList.AgentListActivity.createIntentWithHistory( this );
		}

		intent.putExtra( "BACKPAGE", "false" );
		intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION );
		context.startActivity( intent );
	}

	/**
	 * Records a login-success event only when the flag is true.
	 */
	private static void sendTrackingIfNeeded(boolean b)
	{
		if (b)
		{
			AnalyticsTracker.trackLoginSuccess();
		}
	}

	/**
	 * Posts the login error display when AuthManager rejects the values. The boolean result is
	 * returned either way.
	 */
	private boolean validateLoginInfo(String biz_id, String id, String password)
	{
		boolean y	= AuthManager.getInstance().validate(biz_id, id, password);
		if (!y)
		{
			postLoginErrorAction();
		}
		return y;
	}

	/**
	 * Sets the input layout weight sum to 3 in portrait (orientation 1) and in every other
	 * orientation.
	 */
	private void isDisabled()
	{
		if (getResources().getConfiguration().orientation == 1)
		{
			this.inputLayout.setWeightSum(3f);
			return;
		}
		else
		{
			this.inputLayout.setWeightSum(3f);
			return;
		}
	}

	private static void startGoogleOtp(Context context)
	{
		context.startActivity( new Intent( context, GoogleOTPActivity.class ) );
	}

	/**
	 * Sends the text to ToastHandler on the main looper as message 1, so it can be called from a
	 * worker thread.
	 */
	private void hasText(String text)
	{
		new ToastHandler( this, Looper.getMainLooper() ).obtainMessage( 1, text ).sendToTarget();
	}

	/**
	 * App-info based login path. It returns false if there is no AuthManager. On failure it posts
	 * either the version-mismatch display (error 133) or the login error. Otherwise it continues
	 * to startLogin.
	 */
	private boolean tryLogin(String user_id, String password, String login_type) throws DecoderException
	{
		if (AuthManager.getInstance() == null)
		{
			return false;
		}

		if (!this.aesInitialized)
		{
			AuthManager.getInstance().setAesMode(true);
			this.aesInitialized	= true;
		}

		Logger.debug("TEST getAppInfo 1");
		AuthManager authManager	= AuthManager.getInstance();
		String appId	= AppContext.getInstance().userInfo.bizId;
		boolean b	= authManager.getAppInfo( user_id, password, login_type, GlobalState.getVersionName( this ), ClientVersion.get() );
		Logger.debug("TEST getAppInfo 2 " + b);
		if( b )	AnalyticsTracker.trackLoginSuccess();
		// Failure stops the login unless the app is unlicensed and the error is 133. Example: b
		// false, licensed false, errorCode 133 gives false || false, so the code skips the block
		// and calls startLogin. With licensed true and 133, the version-mismatch runnable is
		// posted instead.
		if( !b && ( LicenseChecker.getInstance( this ).licensed || GlobalState.errorCode != 133 ) )
		{
			if( GlobalState.errorCode == 133 )
				this.mainHandler.post(this.versionMismatchRunnable);
			else
				postLoginErrorAction();
			return false;
		}
		return startLogin( user_id, password, login_type );
	}

	private void openServiceInfo()
	{
		openUrl( getString( R.string.login_link_serviceinfo ) );
	}

	/**
	 * Opens the URL with ACTION_VIEW, so whichever app handles the scheme shows it.
	 */
	private void openUrl(String url)
	{
		Intent intent		= new Intent( Intent.ACTION_VIEW );
		intent.setData( Uri.parse( url ) );
		startActivity( intent );
	}

	/**
	 * The cast requires an Activity context. The slide animation is applied before finish so the
	 * transition uses it.
	 */
	private void openAboutAndFinish(Context context)
	{
		Intent intent	= new Intent( context, AboutActivity.class );
		intent.putExtra( "BACKPAGE", "false" );
		intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION );
		((Activity)context).startActivity( intent );
		overrideSlideLeft();
		finish();
	}

	private void startEmailAuthFail(Context context)
	{
		Intent intent	= new Intent( context, AlcatelEmailAuthFailActivity.class );
		intent.putExtra( "USERID", this.userIdEdit.getText().toString() );
		context.startActivity( intent );
	}

	private void openMarket(String app_id)
	{
		startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + app_id ) ) );
	}

	/**
	 * Runs the main login on the calling thread and returns true only when startLogin succeeds.
	 * Extra authentication instead posts LoginResultRunnable and returns false.
	 */
	private boolean loginWithAesRetry(String user_id, String password, String login_type) throws DecoderException
	{
		if (AuthManager.getInstance() == null)
		{
			return false;
		}

		if (!this.aesInitialized)
		{
			AuthManager.getInstance().setAesMode(true);
			this.aesInitialized	= true;
			Logger.debug("<AES mode>");
		}

		boolean result	= false;
		String appId	= AppContext.getInstance().userInfo.bizId;
		boolean isRetry	= false;
		boolean retry;
		// A login rejected in AES mode is retried once without AES.
		do
		{
			retry	= false;
			try
			{
				result = AuthManager.getInstance().login( user_id, password, login_type, appId, GlobalState.getVersionName( this ), ClientVersion.get() );
			}
			catch (ServerException e)
			{
				// Only result code 111 on the first pass leads to a retry. Any other code, or any
				// code on the retry, is rethrown, except result 116 in SSO builds, which closes
				// the wait dialog and opens the email-authentication failure screen.
				int result_code	= e.getResultCode();
				if( isRetry || result_code != 111 )
				{
					if( DeviceUtil.isSsoBuild( this ) && result_code == 116 )
					{
						hideDialog();
						startEmailAuthFail(this);
						return false;
					}
					else
					{
						throw e;
					}
				}
				AnalyticsTracker.logEvent( "switch_non_aes", new String[0] );
				AuthManager.getInstance().setAesMode( false );
				Logger.info( "Retry with Non-AES..." );
				isRetry = true;
				retry = true;
			}
		}
		while( retry );
		// Read after the login so it reflects the server's reply. A negative value means no
		// warning. Example: 0 shows the zero-day message, while 5 fills "5" and the server address
		// into the days-left message.
		int daysLeft	= AppContext.getInstance().appProperty.getPasswordExpireDays();
		if( !result )
		{
			postLoginErrorAction();
			return false;
		}
		AnalyticsTracker.trackLoginSuccess();
		if( daysLeft >= 0 )
		{
			String message	= daysLeft == 0 ? String.format(getString(R.string.weberr_password_zero_day), ServerSettings.getInstance().serverAddress)
				: String.format(getString(R.string.weberr_password_limit_days), String.valueOf(daysLeft), ServerSettings.getInstance().serverAddress);
			new ToastHandler( this, Looper.getMainLooper() ).obtainMessage( 1, message ).sendToTarget();
		}
		// Without extra authentication the login goes straight on to startLogin. Otherwise the
		// result task is posted to the main thread and this method returns false.
		if( !AppContext.getInstance().appProperty.needsAdditionalAuth() )
		{
			return startLogin( user_id, password, login_type );
		}
		postLoginResult( user_id, password, login_type );
		return false;
	}

	/**
	 * Reuses the single loginResultTask, filling in its arguments and turning off its version
	 * check before posting it to mainHandler.
	 */
	private void postLoginResult(String user_id, String password, String login_type)
	{
		Handler handler	= this.mainHandler;
		LoginResultRunnable task	= this.loginResultTask;
		task.checkVersion	= false;
		task.userId		= user_id;
		task.password	= password;
		task.loginType	= login_type;
		handler.post( task );
	}

	// Checks the server and input fields before a login attempt.
	private boolean getLoadingDialog()
	{
		// Returns true only when all checks pass and no login is running. The checks run in order
		// (server address on private servers, then ID, then password), and only the first failure
		// is reported, with error code 0 and its message stored in GlobalState before the post.
		boolean toast	= false;
		boolean shouldStart	= true;
		if (DeviceUtil.isPrivateServer(this) && StringUtil.isEmpty(this.serverSettings.serverAddress))
		{
			GlobalState.errorCode	= 0;
			GlobalState.errorMessage	= getString( R.string.msg_unableserver) + "\n" + getString(R.string.msg_checkagain);
			this.mainHandler.post(this.serverErrorRunnable);
			shouldStart	= false;
		}
		else if (this.userIdEdit.getText().toString().equals(""))
		{
			GlobalState.errorCode	= 0;
			GlobalState.errorMessage	= getString( R.string.msg_inputloginid );
			postLoginErrorAction();
			shouldStart	= false;
		}
		else if (this.passwordEdit.getText().toString().equals(""))
		{
			GlobalState.errorCode	= 0;
			GlobalState.errorMessage		= getString( R.string.msg_inputloginpwd );
			postLoginErrorAction();
			shouldStart	= false;
		}
		if( !this.loginInProgress )
			toast	= shouldStart;
		return toast;
	}

	private static void startMemberJoin(Context context)
	{
		context.startActivity( new Intent( context, MemberJoinActivity.class ) );
	}

	/**
	 * Attaches the slide-in animation to the login layout. It plays when the view is next drawn.
	 */
	private void playEnterAnimation()
	{
		Animation animation	= AnimationUtils.loadAnimation( this, R.anim.back_right_in );
		findViewById( R.id.loginlayout ).setAnimation( animation );
	}

	/**
	 * Login button handler. Taps are ignored while a login is running. It classifies the
	 * connection first and starts the login thread only when a network is up and the input checks
	 * pass.
	 */
	public void ButtonClick_login(View view)
	{
		if( !this.loginInProgress )
		{
			NetworkTypeChecker.refresh();
			int networkType;
			// On API 21 and later, every network is scanned and only CONNECTED ones count. The
			// priority is Wi-Fi (1), then mobile (3), WiMAX (4) and Bluetooth (5). Example: Wi-Fi
			// and mobile both connected gives 1. Networks with no info are skipped.
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP )
			{
				ConnectivityManager cm	= (ConnectivityManager) getSystemService( Context.CONNECTIVITY_SERVICE );
				Network[] networks	= cm.getAllNetworks();
				NetworkInfo wifi	= null;
				NetworkInfo mobile	= null;
				NetworkInfo wimax	= null;
				NetworkInfo bluetooth	= null;
				for (Network network : networks)
				{
					NetworkInfo networkInfo	= cm.getNetworkInfo( network );
					if( networkInfo == null )
					{
						continue;
					}
					if( networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED )
					{
						if( networkInfo.getType() == ConnectivityManager.TYPE_WIFI )
						{
							wifi	= networkInfo;
						}
						else if( networkInfo.getType() == ConnectivityManager.TYPE_MOBILE )
						{
							mobile	= networkInfo;
						}
						else if( networkInfo.getType() == ConnectivityManager.TYPE_WIMAX )
						{
							wimax	= networkInfo;
						}
						else if( networkInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH )
						{
							bluetooth	= networkInfo;
						}
					}
					// Logs every network that has info, including ones that are not connected.
					Logger.debug( "NET TYPE = " + networkInfo.getTypeName() + ", " + networkInfo.getType() + ", " + networkInfo.getDetailedState() );
				}
				if( wifi != null )
				{
					networkType	= 1;
				}
				else if( mobile != null )
				{
					networkType	= 3;
				}
				else if( wimax != null )
				{
					networkType	= 4;
				}
				else if( bluetooth != null )
				{
					networkType	= 5;
				}
				else
				{
					networkType	= 0;
				}
			}
			else if( NetworkTypeChecker.isWifiConnected( this ) )
			{
				networkType	= 1;
			}
			else if( NetworkTypeChecker.isMobileConnected( this ) )
			{
				networkType	= 3;
			}
			else if( NetworkTypeChecker.isWimaxConnected( this ) )
			{
				networkType	= 4;
			}
			else if( NetworkTypeChecker.isBluetoothConnected( this ) )
			{
				networkType	= 5;
			}
			else
			{
				networkType	= 0;
			}
			// No connection shows a message with action code 0, which onContentChanged handles in
			// its default branch with no further step.
			if( networkType == 0 )
				showMessage( null, getString( R.string.msg_network_connection_lost), R.string.common_ok, 0 );
			else if( getLoadingDialog() )
				startLoginThread();
		}
	}


	/**
	 * Completes the login for the detected server generation. 5x servers log in with the
	 * credentials and token, then load the agent list. Other servers log in with the token alone.
	 * It then applies the security clearing rules and posts PostLoginRunnable. A DecoderException
	 * instead closes the dialog, shows an error built from its code and returns false.
	 */
	public final boolean startLogin(String user_id, String password, String login_type)
	{
		try
		{
			UserInfoVO userInfo	= AppContext.getInstance().userInfo;
			String token	= AppContext.getInstance().appProperty.getToken();
			if( AppContext.getInstance().appProperty.isServer5x() )
			{
				AnalyticsTracker.setProperties( new String[] { "server_version", "5x" } );
				LoginPharser.login( user_id, password, login_type, userInfo.bizId, token );
				AgentListData.select( "", "" );
			}
			else
			{
				AnalyticsTracker.setProperties( new String[] { "server_version", "6x" } );
				TokenLogin.loginWithToken( token );
			}

			// With security enabled, the saved ID and/or password are blanked and persisted. The
			// visible fields are cleared by runnables posted to the main thread, because this may
			// run on a worker thread.
			if( AppContext.getInstance().appProperty.isSecurityEnabled() )
			{
				Logger.debug( "Security enabled. Clear login info" );
				AppProperty app_property	= AppContext.getInstance().appProperty;
				if( app_property.isClearIdEnabled() )
				{
					this.savedLogin.userId	= "";
					this.mainHandler.post(new ClearIdRunnable(this));
				}
				if( app_property.isClearPasswordEnabled() )
				{
					this.savedLogin.password	= "";
					this.mainHandler.post(new ClearPasswordRunnable(this));
				}
				this.savedLogin.save();
			}
			this.mainHandler.post(new PostLoginRunnable(this));
			return true;
		}
		catch( DecoderException e )
		{
			hideDialog();
			String msg	= String.format( getString( R.string.weberr_etc_error ), String.valueOf(e.getErrorCode()) );
			e.setErrorMessage( msg );
			showErrorDialog( e );
			return false;
		}
	}

	/**
	 * Copies the current server and display settings into GlobalState, gives AuthManager this
	 * activity as its context, and closes any leftover wait dialog.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		setSettingEnabled( false );
		AppState.resume();
		ServerSettings serverSettings	= ServerSettings.getInstance();
		GlobalState.connectHost	= serverSettings.connectHost;
		GlobalState.connectPort	= serverSettings.connectPort;
		GlobalState.relayHost	= serverSettings.relayHost;
		GlobalState.relayPort	= serverSettings.relayPort;
		GlobalState.relayMode	= serverSettings.relayMode;
		DeviceInfo deviceInfo	= DeviceInfo.getInstance( this );
		GlobalState.displayWidth	= deviceInfo.displayWidth;
		GlobalState.displayHeight	= deviceInfo.displayHeight;
		GlobalState.deviceName	= GlobalState.getDeviceName( this );
		GlobalState.settingsApplied	= true;

		AuthManager.getInstance().setContext( (Context) this );
		this.loginButton.setEnabled(false);
		hideDialog();
		// The system screen-off timeout is stored, with 30000 ms used when the setting is missing.
		GlobalState.screenOffTimeout = Settings.System.getInt( getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30 * 1000 );
		if( this.loginButton != null )
			this.loginButton.setEnabled( true );
	}

	/**
	 * exitApp finishes the registered agent-login screens and ends the process.
	 */
	@Override
	public void onBackPressed()
	{
		exitApp();
		super.onBackPressed();
	}

	/**
	 * The weight sum is 3 in both orientations, so rotating keeps the same layout.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation == 1)
		{
			this.inputLayout.setWeightSum(3f);
		}
		else
		{
			this.inputLayout.setWeightSum(3f);
		}
	}

	/**
	 * Sets up the screen. requestWindowFeature must run before setContentWithInflate sets the
	 * content, and the fields must be looked up before they are pre-filled.
	 */
	@Override
	public void onCreate(Bundle bundle)
	{
		Bundle extra;

		callSuperOnCreate( bundle );

		//Firebase - Logs an app event.
		this.analytics	= FirebaseAnalytics.getInstance(this);
		extra	= new Bundle();
		extra.putString(FirebaseAnalytics.Param.ITEM_ID, "item_id");
		extra.putString(FirebaseAnalytics.Param.ITEM_NAME, "item-name");
		extra.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "content-type,,");
		// Logs an APP_OPEN analytics event each time the activity is created.
		this.analytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, extra);

		System.setProperty( "http.keepAlive", "false" );
		if( Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR2 )
		{
			boolean b	= ViewConfiguration.get( this ).hasPermanentMenuKey();
			boolean c	= KeyCharacterMap.deviceHasKey( KeyEvent.KEYCODE_BACK );
			if( b || c )
				Log.e( "", "hasMenuKey " + b + " " + c );
			else
				Log.e( "", "no hasMenuKey" );
		}
		// Feature 1 is the no-title window feature. Requesting it before the content view is set
		// is required by the Android window API.
		requestWindowFeature( 1 );
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE );
		getWindow().clearFlags( WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN );
		GlobalState.versionName	= GlobalState.getVersionName( this );
		GlobalState.clientVersion	= ClientVersion.get();
		setContentWithInflate( R.layout.login, R.layout.layout_common_bg_no_margin );
		setStatusWithButtons( "", true, false );
		setLeftButtonBackground( R.drawable.button_headermenu );
		hideShadowLine();
		// Resets the state of both agent list screens so a new login starts with empty lists.
		raltetix.AndroidViewer.AgentList.AgentListActivity.resetList();
		AgentListActivity.resetState();
		// The tutorial is shown once, and only outside private server and SSO builds.
		if( !LicenseChecker.getInstance( this ).tutorialShown &&
				( !DeviceUtil.isPrivateServer( this ) && !DeviceUtil.isSsoBuild( this ) ? 0 : 1 ) == 0 )
		{
			Intent intent	= new Intent( this, TutorialActivity.class );
			if( DeviceUtil.isTablet( this ) )
				intent.putExtra(EXTRA_TUTORIAL_TYPE, TUTORIAL_TYPE_TABLET);
			else
				intent.putExtra(EXTRA_TUTORIAL_TYPE, TUTORIAL_TYPE_PHONE);
			startActivity( intent );
		}
		leftButton3	= (ImageButton) findViewById( R.id.left_button );
		leftButton3.setOnClickListener(new BackButtonListener( this ) );
		titleLayout2	= (LinearLayout) findViewById( R.id.title_layout );
		inputLayout	= (LinearLayout) findViewById( R.id.inputlayout );
		saveCheckBox	= (ToggleButton) findViewById( R.id.saveCheckbox );
		corpIdEdit	= (EditText) findViewById( R.id.corpid );
		userIdEdit	= (EditText) findViewById( R.id.userid );
		passwordEdit	= (EditText) findViewById( R.id.userpasswd );
		loginButton	= (Button) findViewById( R.id.login );
		joinText	= (TextView) findViewById( R.id.btnjoin );
		corpLabelLayout	= (LinearLayout) findViewById( R.id.label_corp );
		String loginBizId	= "";
		String loginId	= "";
		String loginPass	= "";
		Bundle extras = getIntent().getExtras();
		// Pre-fill precedence: non-empty ID or password extras win. Otherwise saved credentials
		// apply when saving is enabled. Example: extras with only a corporate ID and saving
		// enabled are replaced entirely by the saved corporate ID, user ID and password.
		boolean hasExtraLogin	= false;
		if( extras != null )
		{
			loginBizId	= extras.getString( EXTRA_LOGIN_BIZID, "" );
			loginId	= extras.getString( EXTRA_LOGIN_ID, "" );
			loginPass	= extras.getString( EXTRA_LOGIN_PASS, "" );
			hasExtraLogin	= !StringUtil.isEmpty( loginId ) || !StringUtil.isEmpty( loginPass );
		}
		if( !hasExtraLogin && this.savedLogin.saveEnabled )
		{
			loginBizId	= this.savedLogin.bizId;
			loginId	= this.savedLogin.userId;
			loginPass	= this.savedLogin.password;
		}
		this.saveCheckBox.setChecked( this.savedLogin.saveEnabled );
		this.corpIdEdit.setVisibility(View.VISIBLE);
		this.corpIdEdit.setText(loginBizId);
		GlobalState.applyEditTextStyle( this.corpIdEdit );
		// The SERVER login style hides the join link.
		if( this.joinText != null && ServerSettings.getInstance().loginStyle == LoginStyle.SERVER )
			this.joinText.setVisibility( View.GONE );
		// Added full-size (-1 is MATCH_PARENT) on top of the content so it can report keyboard
		// show and hide events to the listeners.
		SoftKeyboardDectectorView softKeyboardDectectorView	= new SoftKeyboardDectectorView( this );
		addContentView(softKeyboardDectectorView, new LinearLayout.LayoutParams(-1, -1));
		softKeyboardDectectorView.setOnShownKeyboardListener(new KeyboardShownListener( this ) );
		softKeyboardDectectorView.setOnHiddenKeyboardListener(new KeyboardHiddenListener( this ) );
		findViewById( R.id.headlogo ).setOnClickListener(new HeadLogoClickListener( this ) );
		this.userIdEdit.setText(loginId);
		GlobalState.applyEditTextStyle( this.userIdEdit );
		this.passwordEdit.setText( loginPass );
		GlobalState.applyEditTextStyle( this.passwordEdit );
		AgentListData.clear();
	}

	/**
	 * Finishes each registered agent-login activity, switches settings off, then kills the
	 * process.
	 */
	private void exitApp()
	{
		for (int i=0; i < GlobalState.agentLoginActivities.size(); i++)
		{
			((AgentLoginActivity)GlobalState.agentLoginActivities.elementAt(i)).finish();
		}
		setSettingEnabled( false );
		Process.killProcess( Process.myPid() );
		System.exit(0);
		finish();
	}

	/**
	 * Performs the same GlobalState copy that onResume does.
	 */
	private void applyServerSettings()
	{
		ServerSettings serverSettings	= ServerSettings.getInstance();
		GlobalState.connectHost	= serverSettings.connectHost;
		GlobalState.connectPort	= serverSettings.connectPort;
		GlobalState.relayHost	= serverSettings.relayHost;
		GlobalState.relayPort	= serverSettings.relayPort;
		GlobalState.relayMode	= serverSettings.relayMode;
		DeviceInfo deviceInfo	= DeviceInfo.getInstance( this );
		GlobalState.displayWidth = deviceInfo.displayWidth;
		GlobalState.displayHeight	= deviceInfo.displayHeight;
		GlobalState.deviceName	= GlobalState.getDeviceName( this );
		GlobalState.settingsApplied	= true;
	}

	/**
	 * The flag is set before the thread starts, so a second tap during start-up is ignored.
	 */
	private void startLoginThread()
	{
		this.loginInProgress	= true;
		this.loginThread		= new LoginThread( this );
		this.loginThread.start();
	}

	private boolean hasLicenseFlag()
	{
		return LicenseChecker.getInstance( this ).licensed;
	}

	/**
	 * Persists the server settings and the credentials. The SERVER style keeps its address.
	 * Otherwise the style and server address follow the corporate ID. Credentials are stored only
	 * while the save toggle is checked and are blanked otherwise. Called from onPause and
	 * showBackground.
	 */
	private void saveLoginInputs()
	{
		String inputBizId	= this.corpIdEdit.getText().toString();
		this.serverSettings.bizId	= inputBizId;
		if( this.serverSettings.loginStyle != LoginStyle.SERVER )
		{
			if( StringUtil.isEmpty( inputBizId ) )
				this.serverSettings.loginStyle	= LoginStyle.STANDARD;
			else
				this.serverSettings.loginStyle	= LoginStyle.ENTERPRISE;
			this.serverSettings.serverAddress	= DeviceUtil.getServerAddress( this, this.serverSettings.loginStyle );
		}
		this.serverSettings.save();

		String userId	= this.userIdEdit.getText().toString();
		String password	= this.passwordEdit.getText().toString();
		String bizId	= this.corpIdEdit.getText().toString();
		if( this.saveCheckBox.isChecked() )
		{
			this.savedLogin.bizId	= bizId;
			this.savedLogin.userId	= userId;
			this.savedLogin.password	= password;
		}
		else
		{
			this.savedLogin.bizId	= "";
			this.savedLogin.userId	= "";
			this.savedLogin.password	= "";
		}
		this.savedLogin.saveEnabled	= this.saveCheckBox.isChecked();
		this.savedLogin.save();
	}

	/**
	 * Performs the server-settings half of saveLoginInputs and leaves the saved credentials alone.
	 */
	private void updateServerType()
	{
		String inputBizId	= this.corpIdEdit.getText().toString();
		this.serverSettings.bizId	= inputBizId;
		if( this.serverSettings.loginStyle != LoginStyle.SERVER )
		{
			if( StringUtil.isEmpty( inputBizId ) )
				this.serverSettings.loginStyle	= LoginStyle.STANDARD;
			else
				this.serverSettings.loginStyle	= LoginStyle.ENTERPRISE;
			this.serverSettings.serverAddress	= DeviceUtil.getServerAddress( this, this.serverSettings.loginStyle );
		}
		this.serverSettings.save();
	}

	/**
	 * Blanks the saved ID and/or password as AppProperty allows, posts runnables that clear the
	 * matching fields, and persists the result.
	 */
	private void clearSavedCredentials()
	{
		AppProperty appProperty	= AppContext.getInstance().appProperty;
		if( appProperty.isClearIdEnabled() )
		{
			this.savedLogin.userId	= "";
			this.mainHandler.post(new ClearIdRunnable(this));
		}
		if( appProperty.isClearPasswordEnabled() )
		{
			this.savedLogin.password	= "";
			this.mainHandler.post(new ClearPasswordRunnable(this));
		}
		this.savedLogin.save();
	}

	/**
	 * The searchid view opens the ID-recovery link. Any other view opens the password-recovery
	 * link.
	 */
	public void loginSearchUserInfo(View view)
	{
		if( view.getId() == R.id.searchid )
			openUrl(getString(R.string.login_link_searchid));
		else
			openUrl(getString(R.string.login_link_searchpwd));
	}

	/**
	 * Receives dialog action codes. Any loading dialog is dismissed first, so each case that needs
	 * one shows it again.
	 */
	@Override
	public final void onContentChanged(int what)
	{
		if( this.loadingDialog != null )
			this.loadingDialog.dismiss();
		switch (what)
		{
			case ACTION_ABOUT :
				openAboutAndFinish(this);
				break;
			case ACTION_CONNECT :
				// Extra authentication goes through the shared result task with the values
				// showBackground stored. Otherwise a wait dialog is shown and ServerLoginThread
				// continues the login.
				if( AppContext.getInstance().appProperty.needsAdditionalAuth() )
				{
					this.postLoginResult( this.userId, this.password, "3" );
					break;
				}
				showDialog2( getString( R.string.remotepc_loading_waiting_message ));
				new ServerLoginThread( this ).start();
				break;
			// Code 3 opens this app's own store page and finishes the screen.
			case 3 :
			{
				String appId		= getPackageName();
				openMarket( appId );
				finish();
				break;
			}
			// Code 4 is the "later" choice for an optional update. The version check then runs on
			// its own thread.
			case 4 :
				showDialog2( getString( R.string.remotepc_loading_waiting_message ) );
				new VersionCheckThread( this ).start();
				break;
			case 5 :
				new MemberUpdateThread( this ).start();
				break;
			case 6 :
				openAboutAndFinish( this );
				break;
			default:
				break;
		}
	}

	/**
	 * Persists the inputs whenever the screen leaves the foreground.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		saveLoginInputs();
	}

	/**
	 * Cleans the view tree before the superclass teardown, while the window still exists.
	 */
	@Override
	protected void onDestroy()
	{
		ViewCleaner.clean( getWindow().getDecorView() );
		super.onDestroy();
	}

	/**
	 * The corporate ID is saved only on phones. "isLogin" records whether the wait dialog was
	 * showing so the login can be resumed.
	 */
	@Override
	protected void onSaveInstanceState( Bundle data )
	{
		if( !DeviceUtil.isTablet( this ) )
		{
			data.putString( "inputCompanyID", this.corpIdEdit.getText().toString() );
		}
		data.putString( "inputUserID", this.userIdEdit.getText().toString() );
		data.putString( "inputUSerPw", this.passwordEdit.getText().toString() );
		data.putBoolean( "isLogin", isDialogShowing() );
		super.onSaveInstanceState( data );
	}

	@Override
	protected void onRestoreInstanceState( Bundle data )
	{
		super.onRestoreInstanceState(data);
		// Mirrors the save step. The corporate ID is restored only on phones outside SERVER style,
		// and SERVER style hides the join link.
		if (ServerSettings.getInstance().loginStyle == LoginStyle.SERVER || DeviceUtil.isTablet( this ) )
		{
			if( this.joinText != null && ServerSettings.getInstance().loginStyle == LoginStyle.SERVER )
				this.joinText.setVisibility( View.INVISIBLE );
		}
		else
		{
			this.corpIdEdit.setText( data.getString( "inputCompanyID" ) );
		}
		this.userIdEdit.setText( data.getString( "inputUserID" ) );
		this.passwordEdit.setText( data.getString( "inputUSerPw" ) );
		// If a login was in progress, the input checks are rerun and the login thread is
		// restarted.
		if( data.getBoolean( "isLogin" ) && getLoadingDialog() )
			startLoginThread();
	}

	/**
	 * The back key ends the app through exitApp before the key event reaches the superclass.
	 */
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			exitApp();
		}
		return super.onKeyDown( keyCode, event );
	}

}

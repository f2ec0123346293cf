/*
 * Shows a grid of quick-menu items for one remote target, named by a guid taken from the launching
 * intent, and lets the user open the edit screen or close this one. onResume fills the grid from
 * per-guid preferences, and seeds five default keys when none are stored. onPause writes the
 * checkbox state back. Picking an item starts a background thread that sends a process-execute
 * request to the agent service. On success the activity finishes; on failure the thread posts a
 * message to a main-looper handler, which shows an error toast and finishes.
 */
package raltetix.androidViewer.remoteview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.raltetix.data.response.BaseResponse;

import app.core.AgentHolder;
import app.core.AgentResponseException;
import app.core.AgentService;
import app.core.Analytics;
import app.core.AppConfig;
import app.core.AppSession;
import app.core.CodedException;
import app.core.Logger2;
import app.core.PacketBuilder;
import app.core.QuickMenuItem;
import app.core.QuickMenuPreferences;
import app.core.TextUtils2;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;
import raltetix.androidViewer.remoteview.view.quickmenu.QuickMenuGridView;

/*****
 *
 * Quickmenu activity for display and configure
 *
 ****/
public class QuickMenuActivity extends RVCommonActivity {
	public static final String	EXTRA_GUID	= "extra_guid";

	private static final int MSG_EXEC_FAILED = 1;

	private String					guid		= "";
	private QuickMenuGridView		quickMenuPane;
	private CheckBox openCheckBox;

	/**
	 * Bound to the main looper so the toast and finish run on the UI thread even though the
	 * message comes from ExecuteThread.
	 */
	private Handler	handler	= new Handler( Looper.getMainLooper() ) {
								@Override
								public void handleMessage( Message msg ) {
									switch ( msg.what ) {
										case MSG_EXEC_FAILED:
											Toast.makeText( QuickMenuActivity.this, R.string.cmderr_process_execute_fail, Toast.LENGTH_LONG ).show();
											finish();
											break;
									}
								}
							};

	private View.OnClickListener			buttonClickListener	= new View.OnClickListener() {
															@Override
															public void onClick( View v ) {
																switch ( v.getId() ) {
																	// No action here; this button is also hidden in
																	// onCreate.
																	case R.id.btn_quickmenu_info:
																	break;
																	case R.id.btn_quickmenu_set:
																		Analytics.INSTANCE.logEvent("edit_quick_menu 01");
																		startEditActivity();
																	break;
																	case R.id.btn_quickmenu_close:
																		finishWithResult();
																	break;
																	default:
																		Logger2.warn( "Unknown view id = " + v.getId() );
																	break;
																}
															}
														};

	private QuickMenuGridView.OnQuickMenuListener		gridListener		= new QuickMenuGridView.OnQuickMenuListener() {
															@Override
															public void onEditRequested() {
																startEditActivity();
															}

															@Override
															public void onItemSelected( QuickMenuItem item ) {
																// AG서비스에 전달만 하자!
																new ExecuteThread( item.getExeName() ).start();
																Toast.makeText( QuickMenuActivity.this, R.string.msg_quickmenu_requestexec, Toast.LENGTH_SHORT ).show();
															}
														};

	@Override
	protected String getScreenName() {
		return "sc_quick_menu";
	}

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.quickmenu_activity );

		QuickMenuItem.loadLabels( this );

		hideTitle();
		setBackgroundColorRes( R.color.transparent );

		// Replaces the empty default; getStringExtra yields null when the extra is absent, and
		// that value then reaches the preferences and the edit screen.
		guid = getIntent().getStringExtra( EXTRA_GUID );

		quickMenuPane = (QuickMenuGridView) findViewById( R.id.quickmenu_pane );
		quickMenuPane.setListener( gridListener );

		findViewById( R.id.btn_quickmenu_set ).setOnClickListener( buttonClickListener );
		findViewById( R.id.btn_quickmenu_info ).setOnClickListener( buttonClickListener );
		findViewById( R.id.btn_quickmenu_close ).setOnClickListener( buttonClickListener );
		findViewById( R.id.btn_quickmenu_info ).setVisibility( View.GONE );
		openCheckBox = (CheckBox) findViewById( R.id.chk_quickmenu_open );
	}

	@Override
	protected void onPause() {
		// Saved before super.onPause so the onResume refill reads back what the user last chose.
		QuickMenuPreferences.getInstance( this, guid ).setEnabled( openCheckBox.isChecked() );
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Deferred through the view's queue so the refill runs after resume returns, also on each
		// return from the edit screen.
		quickMenuPane.post( new Runnable() {
			@Override
			public void run() {
				QuickMenuPreferences prefs = QuickMenuPreferences.getInstance( getContext(), guid );

				// 설정값이 없는 경우 기본값 세팅
				if ( prefs.isEmpty() ) {
					// Written into the preferences, so later reads see these keys instead of an
					// empty set.
					prefs.setQuickMenus( new String[] { "EXPL", "NPAD", "PANT", "CMMD", "TMGR" } );
				}

				// 설정값 적용
				openCheckBox.setChecked( prefs.isEnabled() );
				String[] menus = prefs.getQuickMenus();
				// Clearing first keeps a repeated resume from duplicating items; keys that find
				// cannot resolve are skipped with a warning, and applyItems runs once after the
				// loop.
				quickMenuPane.clearItems();
				for ( String each : menus ) {
					QuickMenuItem item = QuickMenuItem.find( each );
					if ( item != null )
						quickMenuPane.addItem( item );
					else
						Logger2.warn( "No QuickMenu Info: key=" + each );
				}
				quickMenuPane.applyItems();
			}
		} );
	}

	private void finishWithResult() {
		// Result code 20 tells the caller the user closed the menu explicitly.
		setResult( 20 );
		finish();
	}

	private void startEditActivity() {
		Intent intent = new Intent( this, QuickMenuEditActivity.class );
		intent.putExtra( EXTRA_GUID, guid );
		startActivity( intent );
	}

	@Override
	protected boolean backPressed() {
		return true;
	}

	/**
	 * The constructor receives the item's exe name, not a guid; it goes into the request packet,
	 * while startSharing uses the activity's guid field.
	 */
	private class ExecuteThread extends Thread {
		private String	targetGuid;

		public ExecuteThread( String guid ) {
			targetGuid = guid;
		}

		@Override
		public void run() {

			String targetLogkey = AgentHolder.getInstance().getSession().logKey;
			String targetIP = AgentHolder.getInstance().getSession().remoteIp;

			// Outside direct mode the request goes through the server, so its address and log key
			// replace the session's.
			if( !AppSession.getInstance().isDirectMode() ) {
				// MCU 모드면.
				targetIP = AppSession.getInstance().serverInfo.address;
				targetLogkey = AppSession.getInstance().serverInfo.logKey;
			}

			String[] result2 = new String[1];
			String[] result3 = new String[1];

			// Request type 5005 carries the exe name and the chosen log key.
			String reqpacket = PacketBuilder.INSTANCE.getRequestData(5005, targetGuid, targetLogkey);

			try {
				// result2 and result3 are one-element output slots; their contents are not read
				// here.
				boolean sendresult = AgentService.INSTANCE.startSharing ( guid, targetIP, "PROCESSEXECUTE", reqpacket, AppConfig.localIp, targetLogkey,
						AppSession.getInstance().userInfo.userId, "0", null, result2, result3 );

				// Only a true result finishes quietly; false or an exception falls through to the
				// failure path.
				if(sendresult) {
					finish();
					return;
				}
			} catch (CodedException e) {
				// A generic message is set first and overwritten when the agent sent a response;
				// its result string is parsed in base 10 with 0 as the fallback.
				AppConfig.errorMessage = "cannot connect to agent";

				if (e instanceof AgentResponseException) {
					BaseResponse r = ( (AgentResponseException) e ).getResponse();
					AppConfig.errorMessage = r.errorMessage;
					AppConfig.errorCode = TextUtils2.parseIntWithRadix(r.result, 0, 10);
				}
			}

			Logger2.warn("Failed to execute quickmenu : " + targetGuid );
			Message.obtain( handler, MSG_EXEC_FAILED ).sendToTarget();
		}
	}
}

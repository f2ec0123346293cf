/*
 * Shows a lock screen that asks for the user's password while a remote-view session is open. On
 * create it binds to the remote-view service, takes its session controller and listens for session
 * events. A matching password asks the session to unlock the screen and closes the activity.
 * Pressing back offers to disconnect instead. Dialog code 13 then disconnects the session, and a
 * later ready event from the session hides the progress indicator and closes the activity. On
 * destroy the listener is removed and the service is unbound.
 */
package raltetix.androidViewer.remoteview;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.raltetix.remoteview.service.RemoteViewServiceImpl;
import com.raltetix.remoteview.service.RemoteViewSession;
import com.raltetix.remoteview.service.ScreenSettings;

import app.core.AppSession;
import app.core.Logger2;
import androidx.annotation.NonNull;
import app.core.RemoteViewBinder;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;

public class ScreenLockActivity extends RVCommonActivity {
	EditText passwordEdit;
	ViewGroup bottomTitleLayout;
	private RemoteViewSession session;

	/**
	 * Fills in session once the bind succeeds; until then, or after a disconnect, session is null,
	 * so every use checks it first.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override public void onServiceConnected(ComponentName name, IBinder binder) {
			if (binder instanceof RemoteViewBinder) {
				ScreenSettings service = ((RemoteViewBinder) binder).getRemoteViewService();
				session = service.getController();
				session.addEventListener(sessionListener);
			}
		}

		@Override public void onServiceDisconnected(ComponentName name) {
			session = null;
		}
	};

	private RemoteViewSession.SessionEventListener sessionListener = new RemoteViewSession.SessionEventListener() {
		@Override public void onChangeStatus(@NonNull RemoteViewSession.SessionEvent event) {
			// Only the ready event is handled; it is what ends the progress shown by the
			// disconnect path in eventDelivery.
			if (event instanceof RemoteViewSession.SessionEvent.ReadyEvent) {
				hideProgressHandler();
				finish();
			}
		}
	};

	/**
	 * Compares the raw text with the stored user password. On a match the activity finishes even
	 * if the service is not yet bound, in which case no unlock request is sent.
	 */
	private void checkPassword(EditText edit) {
		if(AppSession.getInstance().userInfo.userPass.equals(edit.getText().toString())) {
			if (session != null) {
				session.unlockScreen();
			}
			finish();
		}else {
			int error = 0;
			// The empty check trims, so "   " counts as empty and gets its own message, while the
			// comparison above does not trim.
			if(edit.getText().toString().trim().length() < 1)
				error = R.string.weberr_empty_password_lock;
			else
				error = R.string.weberr_invalid_password_lock;

			showErrorMessage(error);
		}

		// Runs on success and on failure, so a wrong password never stays in the field.
		edit.setText("");
		hideKeyboard(edit);
	}

	private void hideKeyboard(EditText edit) {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
	}

	private void showErrorMessage(int errorMessage) {
		showAlertDialog(null, getResources().getString(errorMessage), 0, R.string.common_ok,0);
	}

	public void Click_ButtomTitle(View v){
		checkPassword(passwordEdit);
	}

	@Override
	protected boolean backPressed() {
		// Codes 13 (ok) and 15 (cancel) come back through eventDelivery; returning false keeps the
		// back press from leaving the screen.
		showAlertDialog(null, getString(R.string.msg_menu_disconnect), 0, R.string.common_ok, 13,R.string.rv_cancel, 15);
		return false;
	}

	@Override
	public void eventDelivery(int encode) {
		Logger2.log("eventDelivery event : " + encode);
		switch (encode) {
			// Only code 13 disconnects; any other code, including 15, just dismisses the open
			// dialog.
			case 13: if (session != null) { showProgressHandler(); session.disconnect(); } break;
			default: if (dialog != null) { dialog.dismiss(); } break;
		}
	}

	@Override
	protected String getScreenName() {
		return this.getLocalClassName();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int title = R.string.screenlock;
		int contentLayout = R.layout.screenlock;
		int contentType = R.layout.layout_common_bg_margin;
		setContentView(contentLayout, contentType);
		setBackgroundColorRes(R.color.color07);
		setTitle(title, false, false);
		setBottomTitle(R.string.computer_active_ok, null);
		bottomTitleLayout = (ViewGroup) findViewById(R.id.bottom_title_layout);

		passwordEdit = (EditText)findViewById(R.id.screenlockpwdedit);

		Intent bindIntent = new Intent(this, RemoteViewServiceImpl.class);
		// The explicit component replaces the one set from the class above, naming the package as
		// well as the class.
		bindIntent.setComponent(new ComponentName("raltetix.AndroidViewer", RemoteViewServiceImpl.class.getName()));
		bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// session is null if the bind never completed, so there is no listener to remove.
		if (session != null) {
			session.removeEventListener(sessionListener);
		}
		unbindService(serviceConnection);
	}
}

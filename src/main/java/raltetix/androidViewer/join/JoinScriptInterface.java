/*
 * Bridge object that the join activity registers with its WebView; closeJoin ends that activity by
 * posting finish() through the supplied Handler.
 */
package raltetix.androidViewer.join;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import app.core.Logger;

public class JoinScriptInterface {
	final String tag = "AlcatelJoinScriptInterface";
	
	AppCompatActivity activity;
	Handler handler;
	
	public void closeJoin() {
		Logger.info(tag, "close join");

		// Bridge calls from the page can arrive off the UI thread, so finish is posted to the
		// handler, which AlcatelJoinActivity creates on the main thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		});
	}

	/**
	 * The constructor is package-private, so only classes in this package can create the bridge.
	 */
	JoinScriptInterface(AppCompatActivity  activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
}

/*
 * Opens the member registration page in a WebView, passing the device's account names, the locale
 * country and the raw time-zone offset as query parameters. Links to other hosts are handed to an
 * external viewer. A script bridge lets the page close the screen, JavaScript alerts are shown as
 * native dialogs, and the back key walks the WebView history before leaving. onCreate must run
 * setupWebView before loadUrl so that the clients and the bridge are in place for the first page.
 */
package raltetix.androidViewer.join;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import java.util.TimeZone;

import app.core.AesCrypto;
import app.core.AgentService;
import app.core.Logger;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;

public class AlcatelJoinActivity extends RVCommonActivity {
	final String tag = "AlcatelJoinActivity";
	
	/**
	 * The URL is built once for each activity instance. Because it ends in "?", emailParam is the
	 * first parameter and carries no leading "&".
	 */
	final String baseUrl = AgentService.INSTANCE.makeUrl("/Mobile/MemberRegist?");
	
	final String emailParam = "Email=";
	final String countryParam = "&Country=";
	final String timezoneParam = "&Timezoneoffset=";
	/**
	 * This is used only as the Email value of the fallback URL built in onCreate.
	 */
	final String keyParam = "k6VoDbxN5y3a4z1KcWS4AQ==";
	
	/**
	 * The inner chrome client needs this to build dialogs against the activity.
	 */
	final Context activityContext = this;
	
	private AesCrypto crypto;
	public static final String JS_INTERFACE_NAME = "android";
	
	private WebView webView;
	private WebSettings webSettings;
	private ProgressBar progressBar;
	
	/**
	 * Set by the registerReceiver override below, and read by onDestroy.
	 */
	private BroadcastReceiver receiver = null;
	
	private String getCountry()	{
		// This is the locale's country code and may be an empty string when the locale has no
		// country.
		return AlcatelJoinActivity.this.getResources().getConfiguration().locale.getCountry();
	}

	/**
	 * Joins the names of every account AccountManager returns, of any type, with commas. For
	 * example, accounts "a@x" and "b@y" give "a@x,b@y", and no accounts give "".
	 */
	private String getAccountEmails() throws Exception {
		AccountManager accm = AccountManager.get(this);
		Account[] accounts = accm.getAccounts();
		String sendEmail = "";
		
		for (int i = 0; i < accounts.length; i++) {
			if(i == 0)
				sendEmail = accounts[i].name;
			else
				sendEmail += "," + accounts[i].name;
		}
		
		return sendEmail;
	}
	
	private String getTimezoneOffset() {
		TimeZone tz = TimeZone.getDefault();
		// The raw offset is in milliseconds and excludes daylight saving; dividing by 60000 gives
		// minutes, e.g. UTC+9 gives 540 and UTC−5 gives −300.
		return String.valueOf(tz.getRawOffset()/(60*1000));
	}
	
	@Override
	protected boolean backPressed() {
		// Returning true tells the caller the press was used for WebView history; false leaves the
		// press to be handled normally.
		if(webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		
		return false;
	}
	
	@Override
	protected String getScreenName()
	{
		return this.getLocalClassName();
	}
	
	private class JoinChromeClient extends WebChromeClient
	{
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			new androidx.appcompat.app.AlertDialog.Builder(activityContext)
				.setTitle(null)
				.setMessage(message)
				.setPositiveButton(getString(R.string.common_ok), 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							result.confirm();
						}
					}
				)
				.show();
			
			return true;
		}
	}
	
	private class JoinWebViewClient extends WebViewClient
	{
		@Override
		public void onPageFinished(WebView view, String url) {
			progressBar.setVisibility(View.INVISIBLE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap Favicon) {
			progressBar.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, Favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			Logger.debug(tag, "MemberJoinWebViewClient. shouldLoadURL");
			// Only the service's own pages load here, beside the script bridge; another site opens in the browser.
			if (!Uri.parse(baseUrl).getHost().equalsIgnoreCase(Uri.parse(url).getHost())) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			// Returning true after loading the page manually means this client, not WebView,
			// decides every navigation.
			view.loadUrl(url);
			return true;
		}
	}
	
	private void setupWebView()
	{
		webSettings = webView.getSettings();
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		// JavaScript must be on both for the page's scripts and for the bridge object to be
		// reachable.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setSupportMultipleWindows(false);
		
		// The Handler is created on the main thread during onCreate, so runnables it posts run on
		// the UI thread.
		JoinScriptInterface scriptInterface = new JoinScriptInterface(this, new Handler());
		webView.addJavascriptInterface(scriptInterface, JS_INTERFACE_NAME);
		webView.setWebViewClient(new JoinWebViewClient());
		webView.setWebChromeClient(new JoinChromeClient());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.memberjoin);
		
		webView = (WebView)findViewById(R.id.memberJoinWeb);
		progressBar = (ProgressBar)findViewById(R.id.progressCircle);
		
		// This is the fallback URL, kept only if something in the try block throws before the full
		// URL is assigned.
		String url = baseUrl
				+ emailParam + keyParam
				+ countryParam
				+ timezoneParam ;

		// Any failure here, including AesCrypto construction or account access, is only logged,
		// and the page still loads with the fallback URL.
		try {
			crypto = new AesCrypto();
			
			url = baseUrl 
				+ emailParam + getAccountEmails()
				+ countryParam + getCountry()
				+ timezoneParam + getTimezoneOffset();
			

			// The cipher is used only for this log line; the URL carries the plain account names.
			Logger.debug(tag, "EMAIL   \t:::::   " + crypto.encrypt(getAccountEmails()));
			Logger.debug(tag, "Country \t:::::   " + getCountry());
			Logger.debug(tag, "TIMEZONE\t:::::   " + getTimezoneOffset());
			Logger.debug(tag, "URL     \t:::::   " + url);
			
		} catch (Exception ex) {
			Logger.debug(tag, "WebCrypto error : " +  ex);
		}

		setupWebView();
		
		webView.loadUrl(url);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This unregisters only the receiver that was recorded last.
		if(receiver != null) unregisterReceiver(receiver);
	}
	
	// Remembers the last registered receiver so onDestroy can unregister it
	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		this.receiver = receiver;
		return super.registerReceiver(receiver, filter);
	}



}

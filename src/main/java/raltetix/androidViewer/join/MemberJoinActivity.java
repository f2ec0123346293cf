/*
 * Hosts a sign-up web page in a WebView, where the back key steps back one page or returns to
 * MainActivity. onCreate closes any open viewer connection or service behind a progress dialog,
 * enables JavaScript and DOM storage, exposes retCodeHandler to page scripts as "retcode", and
 * loads a join URL chosen by package name and login style. showBackground reads and resets the
 * shared historyDepth field to decide between going back in the WebView and leaving. Static
 * helpers map the locale to a language tag, read text from streams or HTTP responses, and report
 * the timezone offset.
 */
package raltetix.AndroidViewer.join;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TimeZone;

import raltetix.AndroidViewer.Login.MainActivity;
import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;

import unnamed.AppState;
import unnamed.GlobalState;
import unnamed.AuthManager;
import unnamed.LoginStyle;
import app.core.Logger;
import unnamed.ServerSettings;
import unnamed.DeviceUtil;

public class MemberJoinActivity extends RVCommonActivity {
	private static final int STATE_IDLE = 0;
	private static final int STATE_LOADING = 1;
	private static final int STATE_DONE = 2;
	
	/**
	 * Matched in onContentChanged, though every id, this one or any other, dismisses the loading
	 * dialog.
	 */
	private static final int DIALOG_ID = 14;
	
	private boolean isLoading;	
	
	private WebView webView;
	
	ProgressBar progressBar;	
	/**
	 * A nonzero value makes showBackground go back in the WebView once and reset this to zero, so
	 * the next back press leaves the screen.
	 */
	int historyDepth = 0;
	
	/**
	 * Substring checks run in order, so the first match wins: "en_US" gives "en", "zh_CN" gives
	 * "zh-CN", "zh_TW" gives "zh-TW", and an unmatched locale such as "fr_FR" falls back to
	 * "ko-KR".
	 */
	private static String getLocaleCode(Context context) {
		String countryCode = "ko-KR";

		String language = context.getResources().getConfiguration().locale.toString();

		if (language.contains("ko")) {

			countryCode = "ko";

		} else if (language.contains("en")) {

			countryCode = "en";

		} else if (language.contains("ja")) {

			countryCode = "ja";

		} else if (language.equals("zh") || language.contains("zh_CN")) {

			countryCode = "zh-CN";

		} else if (language.contains("zh_TW")) {

			countryCode = "zh-TW";

		} else {

			countryCode = "ko-KR";
		}

		return countryCode;
	}

	/**
	 * Appends "\n" after every line, including the last; an IOException stops reading and returns
	 * the text gathered so far.
	 */
	private static String readStream(InputStream is) {
		StringBuffer sb = new StringBuffer();
		BufferedReader r = new BufferedReader(new InputStreamReader(is));
		try {
			String line;
			while ((line = r.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {}

		return sb.toString();
	}	
	
	final void showBackground() {
		// 웹 페이지 이력이 있으면 뒤로 이동하고, 없으면 메인 화면으로 이동한다.
		if (historyDepth != 0) {
			
			// Reset before going back, so only one step back is taken before the next press leaves
			// the screen.
			historyDepth = 0;
			webView.goBack();
			// Restores the header title after the WebView steps back.
			setStatusFromResource(R.string.member_join, true, false);
			
		} else {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("BACKPAGE", "false");
			// CLEAR_TOP drops activities above an existing MainActivity, and finish() below
			// removes this screen from the stack.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
			overrideSlideRight();
			finish();
		}
	}

	private void updateViews() {
		WebSettings webSettings = webView.getSettings();

		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(true);
		webSettings.setNeedInitialFocus(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
	}

	/**
	 * Returns the body only on HTTP 200, with "\n" after each line, using a 10-second connect
	 * timeout and no caching; any other status or any exception yields an empty or partly filled
	 * string.
	 */
	private static String hasText(String strURL) {
		HttpURLConnection urlConn = null;
		StringBuilder sb = new StringBuilder();
		try {
			URL url = new URL(strURL);
			urlConn = (HttpURLConnection) url.openConnection();

			if (urlConn != null) {
				urlConn.setConnectTimeout(10000);
				urlConn.setUseCaches(false);

				if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {

					BufferedReader br = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));

					String line = null;
					while ((line = br.readLine()) != null) { // 읽을수 있을때 까지 반복
						sb.append(line + "\n");
					}
					br.close();
				}
				urlConn.disconnect();
			}
		} catch (Exception e) {
		}
		return sb.toString();
	}

	/** Main 화면을 띄운다. */
	private void isDisabled() {
		// Starts MainActivity with the same extra and flags as showBackground but leaves this
		// activity running.
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("BACKPAGE", "false");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}

	// UTC 기준 시간대 차이 (분 단위).
	private static String isSettingEnabled() {
		// Raw offset in milliseconds divided by 60000: UTC+9 gives 32400000 / 60 / 1000 = "540".
		// Daylight saving is not included.
		return String.valueOf(TimeZone.getDefault().getRawOffset() / 60 / 1000);
	}

	/**
	 * Created along with the activity so it can be registered with the WebView in onCreate.
	 */
	private RetCodeHandler retCodeHandler = new RetCodeHandler(this);

	@Override
	public final void onContentChanged(int id) {
		switch (id) {
		case DIALOG_ID:
			if(null != loadingDialog)
				loadingDialog.dismiss();
			break;
		default:
			if(null != loadingDialog)
				loadingDialog.dismiss();
			break;
		}
	}
	
	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.member_join);
				
		// Any one of the three global flags triggers the close; only the connection is closed when
		// present, otherwise the service.
		if (GlobalState.viewerSession != null || GlobalState.isViewerConnected || GlobalState.isViewerRunning) {
			
			String resStr = getString(R.string.msg_move_joinpage_close_viewer);
			
			showProgressDialog(resStr, 1);
			
			if(AppState.getInstance().viewerConnection != null) {
				AppState.getInstance().viewerConnection.close();
			}
			else if(AppState.getInstance().viewerService != null) {
				AppState.getInstance().viewerService.close();
			}
		}
		
		this.setStatusFromResource(R.string.member_join, true, false);
		this.setLeftButtonBackground(R.drawable.button_headerback);
		progressBar = (ProgressBar) findViewById(R.id.web_progress);
		webView = (WebView) findViewById(R.id.notice_content);
		webView.setWebViewClient(new MemberJoinWebViewClient(MemberJoinActivity.this, this));
		webView.setWebChromeClient(new MemberJoinChromeClient(this));		

		WebSettings webSettings = webView.getSettings();

		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(true);
		webSettings.setNeedInitialFocus(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		// Page scripts reach the handler under the name "retcode"; it is registered before loadUrl
		// so the first loaded page gets it.
		webView.addJavascriptInterface(retCodeHandler, "retcode");

		ImageButton imageButton = ((ImageButton) findViewById(R.id.left_button));
		imageButton.setOnClickListener(new BackButtonClickListener(this));
		imageButton.setOnTouchListener(new BackButtonTouchListener(this));

		// An exact package-name match selects the url_join_tcl address instead of url_join.
		boolean isTdCorrespondentsPkg = getPackageName().equals("raltetix.AndroidViewer.partnertcl");
		
		if (isTdCorrespondentsPkg){
			
			String strLang = getResources().getConfiguration().locale.toString();
			// Each of the three locale branches loads the same url_join_tcl address with the
			// "#reset" fragment.
			if (strLang.contains("ko") == true || strLang.contains("en") == true 
					|| strLang.contains("ja") == true || strLang.equals("zh") == true || strLang.contains("zh_CN") == true) {
				
				webView.loadUrl(AuthManager.getInstance().buildServerUrl(getString(R.string.url_join_tcl) + "#reset"));

			} else if (strLang.contains("zh_TW") == true) {
				
				webView.loadUrl(AuthManager.getInstance().buildServerUrl(getString(R.string.url_join_tcl) + "#reset"));

			} else {
				
				webView.loadUrl(AuthManager.getInstance().buildServerUrl(getString(R.string.url_join_tcl) + "#reset"));

			}
			
		} else {
			
			// An empty path yields the server base address, to which the join path is appended.
			String joinWebPageAddress = AuthManager.getInstance().buildServerUrl("");
			Logger.debug("join url server : " + joinWebPageAddress);
			
			// Enterprise login on a device not yet registered adds "/E" before the fragment.
			if (ServerSettings.getInstance().loginStyle == LoginStyle.ENTERPRISE && !DeviceUtil.isEnterpriseRegistered(this)) {
				
				String addressExtra = "/E";
				
				webView.loadUrl(joinWebPageAddress + getString(R.string.url_join) + addressExtra + "#reset");
												
			} else {
				
				webView.loadUrl(joinWebPageAddress + getString(R.string.url_join) + "#reset");
			}
		}		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showBackground();
			
	        // Returning true consumes the back key so the default handling does not also finish
	        // the activity.
	        return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}

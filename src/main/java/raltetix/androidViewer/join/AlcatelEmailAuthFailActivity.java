/*
 * Shows a failed-authentication web page in a WebView, loading a base URL with the launching
 * intent's user ID appended. Links whose scheme, host and port match the base URL stay in the
 * WebView, and other links are handed to an external viewer through ACTION_VIEW. The page runs
 * with JavaScript enabled and a bridge object exposed as "android". Both back paths walk the
 * WebView history first and fall through to default behaviour only when there is no page to go
 * back to.
 */
package raltetix.androidViewer.join;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.core.Logger2;
import r8.WebUrls;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;

public class AlcatelEmailAuthFailActivity extends RVCommonActivity {
  final String tag = "AlcatelEmailAuthFailActivity";
  /**
   * Resolved once per instance; buildUrl appends the user ID straight after it, so this path ends
   * with a slash.
   */
  final String baseUrl = WebUrls.INSTANCE.getUrl("/Mobile/AuthenticationFail/");

  private WebView webView;
  private WebSettings webSettings;

  private String buildUrl()
  {
    return baseUrl + getUserId();
  }

  private String getUserId()
  {
    // The launching intent must carry extras holding USERID.
    Bundle extra = getIntent().getExtras();
    return extra.getString("USERID");
  }

  /**
   * Compares only scheme, host and port, ignoring path and query: a page with the same origin but
   * a different path matches, while a different scheme or port does not. An unspecified port is -1
   * on both sides and counts as equal.
   */
  private boolean isServicePage(String url)
  {
    if (url == null) {
      return false;
    }
    Uri base = Uri.parse(baseUrl);
    Uri target = Uri.parse(url);
    return base.getScheme() != null
        && base.getScheme().equalsIgnoreCase(target.getScheme())
        && base.getHost() != null
        && base.getHost().equalsIgnoreCase(target.getHost())
        && base.getPort() == target.getPort();
  }

  private void setupWebView()
  {
    webSettings = webView.getSettings();
    webSettings.setSavePassword(false);
    webSettings.setSaveFormData(false);
    webSettings.setJavaScriptEnabled(true);
    webSettings.setSupportZoom(true);
    webSettings.setSupportMultipleWindows(true);

    // The Handler is created on the thread that runs onCreate, so messages the bridge posts to it
    // run on the UI thread.
    JavascriptBridge javascriptBridge = new JavascriptBridge(AlcatelEmailAuthFailActivity.this, new Handler());
    webView.addJavascriptInterface(javascriptBridge, "android");
    webView.setWebViewClient(new AuthWebViewClient());
  }

  @Override
  protected boolean backPressed() {
    if(this.webView.canGoBack()) {
      this.webView.goBack();

      return true;
    }
    return false;
  }

  @Override
  protected String getScreenName() {
    return getLocalClassName();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.authfail);

    webView = (WebView) findViewById(R.id.checkLoginWebView);
    setupWebView();
    Logger2.debug(tag, "URL ::: " + buildUrl());
    webView.loadUrl(buildUrl());
  }

  private class AuthWebViewClient extends WebViewClient
  {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      Logger2.debug(tag, "shouldOverrideUrlLoading");
      // Same-origin pages load inside the WebView; anything else, including a null URL, takes the
      // external branch.
      if (isServicePage(url)) {
        view.loadUrl(url);
      } else {
        try {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
          Logger2.debug(tag, "No activity for URL ::: " + url);
        }
      }
      // Returns true on both branches because each has already handled the URL; if no app can open
      // an external link, it is logged and dropped.
      return true;
    }
  }

  /**
   * Does the same as backPressed for the hardware key, passing the event to the superclass only
   * when the WebView has no history.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    //  if the event was the Back button
    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
      //  go to the previous page
      webView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}

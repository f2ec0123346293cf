/*
 * Opens a caller-supplied URL full screen in a WebView, under a header that shows a
 * caller-supplied title and has a back button that finishes the activity. Callers pass both values
 * as intent extras under the two public keys. onCreate reads them, loads the page and attaches
 * inner clients that drive the shared progressBar field. The bar's value updates during loading,
 * and the bar is visible only between page start and page finish.
 */
package raltetix.androidViewer.about;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.RVCommonActivity;

public class WebViewActivity extends RVCommonActivity {
	
    /**
     * Intent extra keys the caller must use; a missing extra leaves the title or URL empty.
     */
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_LOAD_URL = "extra_load_url";

    private WebView webView;
    ProgressBar progressBar;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	String title = "";
    	String url = "";
    	
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        							WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_webview);
        
        Bundle extras = getIntent().getExtras();
        
        // With no extras bundle at all, both title and url keep their empty defaults.
        if(extras != null)
        {
	        title = extras.getString(EXTRA_TITLE, "");
	        url = extras.getString(EXTRA_LOAD_URL, "");
        }

        setStatusWithButtons(title, true, false);
        setLeftButtonBackground(R.drawable.button_headerback);
                
        progressBar = (ProgressBar) findViewById( R.id.web_progress );

        webView = (WebView) findViewById(R.id.web_content);
        webView.getSettings().setJavaScriptEnabled(true);
        // Zero is a fully transparent color, so the layout behind the view shows through.
        webView.setBackgroundColor(0);
        webView.loadUrl(url);

        webView.setWebChromeClient(new WebPageChromeClient()); // 웹 페이지 로딩 상태 Progress 설정
        webView.setWebViewClient(new WebPageViewClient());

        ImageButton backButton = (ImageButton) findViewById(R.id.left_button);
        backButton.setOnClickListener(v -> finish());
    }

    /** Shows the loading progress of the page. */
    private class WebPageChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
        }
    }

    /** Keeps links inside the view; the progress bar shows while a page loads. */
    private class WebPageViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.INVISIBLE);
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true keeps followed links inside this view
            // rather than opening another app.
            view.loadUrl(url);
            return true;
        }
    }
}

/*
 * Shows an FAQ web page full screen inside a WebView, with a header back button that closes the
 * activity. onCreate requests the window features, inflates the layout, points the view at a URL
 * from a string resource and attaches two inner clients. Both clients write to the shared
 * progressBar field: one sets its value as loading advances, and the other shows it when a page
 * starts and hides it when the page finishes. A private helper maps the device locale to a
 * language code.
 */
package raltetix.androidViewer.about;

import android.content.Context;
import android.graphics.Bitmap;
import android.content.res.Configuration;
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

public class FAQActivity extends RVCommonActivity {
    
    private WebView webView;
    /**
     * Package-visible so the inner client classes can update it; it is assigned in onCreate before
     * either client is attached.
     */
    ProgressBar progressBar;

    /**
     * 현재 Locale에 맞는 언어 코드를 반환한다.
     */
    private static String getLanguageCode(Context context)
    {
        Configuration config = context.getResources().getConfiguration();
        String currentLang = config.locale.toString();

        // Defaults to "en" when no branch matches. The checks run in order on the whole locale
        // string, so "zh_TW" fails the zh_CN test and yields "zh-tw", while "zh_HK" or "fr_FR"
        // fall through to "en".
        String langCode = "en";
        if (currentLang.contains("ko")) {
            langCode = "ko";
        } else if (currentLang.contains("en")) {
            langCode = "en";
        } else if (currentLang.contains("ja")) {
            langCode = "ja";
        } else if (currentLang.equals("zh") || currentLang.contains("zh_CN")) {
            langCode = "zh-cn";
        } else if (currentLang.contains("zh_TW")) {
            langCode = "zh-tw";
        }

        return langCode;
    }
		
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 1. 화면 Full Screen으로 설정
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before the content view is set, so this call has to
        // stay after requestWindowFeature.
        setContentView(R.layout.member_join);
        setStatusFromResource(R.string.faq, true, false);
        setLeftButtonBackground(R.drawable.button_headerback);
        
        progressBar = (ProgressBar) findViewById(R.id.web_progress);

        // 2. 웹 페이지 설정
        webView = (WebView) findViewById(R.id.notice_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getString(R.string.faqnewlink));

        // 3. 웹 페이지 로드 설정
        webView.setWebChromeClient(new FaqChromeClient()); // 웹 페이지 로딩 상태 Progress 설정
        webView.setWebViewClient(new FaqWebViewClient());

        // 4. Header 설정
        ImageButton backButton = (ImageButton) findViewById(R.id.left_button);
        backButton.setOnClickListener(v -> finish());
    } 

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    /** Shows the loading progress of the page. */
    private class FaqChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
        }
    }

    /** Keeps links inside the view; the progress bar shows while a page loads. */
    private class FaqWebViewClient extends WebViewClient {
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
            // Loading the URL here and returning true keeps navigation in this view instead of
            // handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }
}

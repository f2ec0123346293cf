package raltetix.AndroidViewer.About;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import raltetix.AndroidViewer.R;
import raltetix.AndroidViewer.RVCommonActivity;

/**
 * Shows the FAQ web page full screen, with a progress bar and a back button in the header.
 */
public class FAQActivity extends RVCommonActivity {
    
    private WebView webView;
    ProgressBar progressBar;

    /**
     * 현재 Locale에 맞는 언어 코드를 반환한다.
     */
    private static String getLanguageCode(Context context)
    {
        Configuration config = context.getResources().getConfiguration();
        String currentLang = config.locale.toString();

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
        setContentView(R.layout.member_join);
        setStatusFromResource(R.string.faq, true, false);
        setLeftButtonBackground(R.drawable.button_headerback);
        
        progressBar = (ProgressBar) findViewById(R.id.web_progress);

        // 2. 웹 페이지 설정
        webView = (WebView) findViewById(R.id.notice_content);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getString(R.string.faqnewlink));

        // 3. 웹 페이지 로드 설정
        webView.setWebChromeClient(new FaqChromeClient(this)); // 웹 페이지 로딩 상태 Progress 설정
        webView.setWebViewClient(new FaqWebViewClient(this, this));

        // 4. Header 설정
        ImageButton backButton = (ImageButton) findViewById(R.id.left_button);
        backButton.setOnClickListener(new FaqBackClickListener(this));
        backButton.setOnTouchListener(new FaqBackTouchListener(this));
    } 

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

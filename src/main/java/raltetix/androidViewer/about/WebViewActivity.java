package raltetix.AndroidViewer.About;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import raltetix.AndroidViewer.R;
import raltetix.AndroidViewer.RVCommonActivity;

/**
 * Shows an arbitrary URL with a title, both passed as intent extras.
 */
public class WebViewActivity extends RVCommonActivity {
	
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
        
        // With no extras, the title and URL stay empty strings.
        Bundle extras = getIntent().getExtras();
        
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
        // A value of 0 is fully transparent, so the layout background shows through the page.
        webView.setBackgroundColor(0);
        webView.loadUrl(url);

        webView.setWebChromeClient(new WebPageChromeClient(this)); // 웹 페이지 로딩 상태 Progress 설정
        webView.setWebViewClient(new WebPageViewClient(this, this));

        ImageButton backButton = (ImageButton) findViewById(R.id.left_button);
        backButton.setOnClickListener(new WebPageBackClickListener(this));
        backButton.setOnTouchListener(new WebPageBackTouchListener(this));
    }
}

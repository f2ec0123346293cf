package raltetix.androidViewer.notice

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import raltetix.AndroidViewer.R
import raltetix.androidViewer.RVCommonActivity

/**
 * Shows the service's notice page, opened from About.
 */
class NoticeActivity : RVCommonActivity() {
    override fun getScreenName(): String = "sc_notice"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.layout_webview)
        setTitle(R.string.notice, true, false)
        setLeftButtonBackground(R.drawable.button_headerback)

        val progressBar = findViewById<ProgressBar>(R.id.web_progress)
        val webView = findViewById<WebView>(R.id.web_content)
        webView.settings.javaScriptEnabled = true
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressBar.progress = newProgress
            }
        }
        // Links open in this view; the progress bar shows while a page loads.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressBar.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressBar.visibility = View.GONE
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.let { view?.loadUrl(it) }
                return true
            }
        }
        webView.loadUrl(getString(R.string.url_notice))
    }
}

/*
 * Shows the privacy policy page in a WebView, with a progress bar and an agree button. Agreeing
 * stores the agreement in PrivacyPolicyPrefs, then opens MainActivityForArc in a new task for ARC
 * sessions or MainActivity otherwise. A back press or the header left button closes the screen
 * without storing agreement. The web clients drive the progress bar: it appears when a page
 * starts, follows load progress and hides when the page finishes.
 */
package raltetix.androidViewer.login

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar
import app.core.AppSession
import app.core.PrivacyPolicyPrefs
import raltetix.AndroidViewer.R
import raltetix.androidViewer.RVCommonActivity

class PrivacyPolicyActivity : RVCommonActivity() {
    override fun getScreenName(): String {
        return "sc_privacy_policy"
    }

    private val privacyPolicyKey = "privacy_policy"
    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null
    private var policyFlag:Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.privacy_policy)
        setTitle(R.string.privacy_policy, true, false)

        setLeftButtonBackground(R.drawable.button_headerback)

        progressBar = findViewById(R.id.web_progress)
        webView = findViewById<WebView>(R.id.web_content).apply {
            settings.javaScriptEnabled = true
            setBackgroundColor(Color.TRANSPARENT)
            // Loading starts here, with JavaScript enabled and a transparent background.
            loadUrl(getString(R.string.url_privacy))
        }

        findViewById<Button>(R.id.btn_agree).setOnClickListener {
            navigateToMain()
        }

        webView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressBar?.progress = newProgress
            }
        }

        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressBar?.visibility = View.GONE
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressBar?.visibility = View.VISIBLE
            }

            // Returning true tells the WebView the app handled the navigation. Loading the URL
            // into the same view keeps every link inside this screen.
            override fun shouldOverrideUrlLoading(view: WebView?, request: String?): Boolean {
                request?.let { url -> view?.loadUrl(url) }
                return true
            }
        }
    }

    override fun backPressed(): Boolean {
        startLeftSlideAnimation()
        finish()
        return true
    }

    private fun navigateToMain() {
        // The agreement is saved before navigating, so on the next launch RoutingActivity no
        // longer sends the user here.
        val prefs: PrivacyPolicyPrefs = PrivacyPolicyPrefs.INSTANCE.init(this)
        prefs.setPrivacyAgreed(true)

        // For ARC, NEW_TASK together with finishAndRemoveTask starts the main screen in a fresh
        // task and removes this one. Otherwise a plain finish leaves MainActivity on the current
        // task.
        if(AppSession.getInstance().isArc) {
            startActivity(Intent(this, MainActivityForArc::class.java).setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION))
            finishAndRemoveTask()
        } else {
            startActivity(Intent(this, MainActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION))
            finish()
        }
    }

    /**
     * The left button closes the screen, but the event is still passed to the superclass, whose
     * result is returned.
     */
    override fun onTitleItemClickEvent(v: View?): Boolean {
        v?.let { view ->
            when (view.id) {
                R.id.left_button -> {
                    startLeftSlideAnimation()
                    finish()
                }
            }
        }

        return super.onTitleItemClickEvent(v)
    }
}

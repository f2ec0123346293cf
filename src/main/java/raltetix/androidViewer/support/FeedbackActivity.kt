/*
 * Shows a help-request web form in a WebView, under the common header with a back button. onCreate
 * reads whether the screen was opened from the about screen, then initUi inflates the binding that
 * setupWebView uses, and setupWebView picks a region-specific address and wires up progress, error
 * and file-upload handling. When the page asks for a file, the Chrome client stores the page's
 * callback in _filePathCallback and opens a chooser. onActivityResult later answers that same
 * callback, first saving a camera thumbnail to the gallery. Closing reopens the main screen unless
 * the about flag was set.
 */
package raltetix.androidViewer.support

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import androidx.databinding.DataBindingUtil
import app.core.AppSession
import app.core.FeedbackBindingBase
import app.core.NetworkUtil
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import raltetix.AndroidViewer.R
import raltetix.androidViewer.RVCommonActivity
import raltetix.androidViewer.about.AboutActivity
import raltetix.androidViewer.login.MainActivity
import raltetix.androidViewer.login.MainActivityForArc

class FeedbackActivity : RVCommonActivity() {

    companion object {
        private const val USER_AGENT = "RV_App_Mobile"
        private const val EXTRA_DATA = "data"
        private const val REQUEST_FILE_CHOOSER = 1000
    }


    /**
     * Set from the "about" extra. When it is true, closing only finishes this screen instead of
     * also starting the main screen.
     */
    private var fromAbout: Boolean = false

    private lateinit var feedbackBinding: FeedbackBindingBase

    /**
     * Holds the pending upload callback between onShowFileChooser and onActivityResult, so it must
     * be assigned before a chooser result arrives.
     */
    private lateinit var _filePathCallback: ValueCallback<Array<Uri>>

    /**
     * Lazy, so the locale lookup runs on first use, once the activity has its resources. The path
     * segment comes from getLocaleCode.
     */
    private val feedbackUrl: String by lazy {
        "https://help.rview.com/hc/${getLocaleCode(this)}/requests/new?ticket_form_id=360000030893"
    }


    override  // Activity
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = intent.extras
        if (bundle != null) {
            // Stays false when the extra is absent.
            fromAbout = bundle.getBoolean("about", false)
        }
        // initUi must run before setupWebView, because setupWebView reads feedbackBinding.
        initUi()
        setupWebView()
    }


    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        val webView = feedbackBinding.webView
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.userAgentString = USER_AGENT

        // In the China region a string resource address is used instead, so feedbackUrl is never
        // evaluated there.
        val url: String = if (NetworkUtil.isChinaRegion(this)) {
            getString(R.string.cn_url_feedback)
        } else {
            feedbackUrl
        }

        webView.loadUrl(url)

        // 添加 WebChromeClient 来处理进度和文件上传
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                // WebView reports progress from 0 to 100, which matches the progress bar's range.
                feedbackBinding.webProgress.progress = newProgress
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Returning true tells the WebView that this activity will answer the callback,
                // which happens in onActivityResult.
                _filePathCallback = filePathCallback!!
                launchFileChooser()
                return true
            }
        }

        // 添加 WebViewClient 来处理网页加载
        webView.webViewClient = object : WebViewClient() {
            // Loads every followed link in this same WebView and returns true, so no external
            // browser is opened.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null) view?.loadUrl(url)
                return true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                feedbackBinding.webProgress.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                feedbackBinding.webProgress.visibility = View.GONE
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // Any load error shows the same message resource, whatever errorCode says.
                showToast(getString(R.string.cmderr_system_reboot_fail))
            }
        }
    }

    private fun initUi() {

        setContentView(R.layout.layout_common_bg_no_margin)
        setTitle(R.string.feedback, true, false)
        setLeftButtonBackground(R.drawable.button_headerback)

        feedbackBinding = DataBindingUtil.inflate<FeedbackBindingBase>(
            getLayoutInflater(),
            R.layout.feedback,
            findViewById<ViewGroup>(R.id.contents_linearlayout),
            true
        )
        // Gives the inflated layout's bindings access to this activity.
        feedbackBinding.setActivity(this)

        val topMenuLeftIcon = findViewById<View>(R.id.left_button) as ImageButton
        topMenuLeftIcon.setOnClickListener { v -> onCloseClick(v) }
        // Calls performClick on each touch event and returns false, so the button's own touch
        // handling still runs.
        topMenuLeftIcon.setOnTouchListener { v, event -> onTouchPerformClick(v, event) }

    }

    /**
     * Returning true reports the back press as handled.
     */
    override fun backPressed(): Boolean {
        if(!fromAbout)openMainPage()
        startLeftSlideAnimation()
        finish()
        return true
    }

    // user define
    private fun onCloseClick(v: View?) {
        if (!fromAbout) openMainPage()
        startLeftSlideAnimation()
        finish()
    }

    private fun onTouchPerformClick(v: View, event: MotionEvent): Boolean {
        v.performClick()
        return false
    }

    private fun openAboutPage() {
        val intent = Intent(
            this@FeedbackActivity,
            AboutActivity::class.java
        )
        intent.putExtra("BACKPAGE", "true")
        // CLEAR_TOP brings an existing instance of the target to the front and removes activities
        // above it, and NO_ANIMATION skips the transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(intent)
    }

    private fun openMainPage() {
        // Arc sessions open a different main activity class. BACKPAGE is "false" here and "true"
        // when opening the about screen.
        val intent: Intent = if (AppSession.getInstance().isArc()) {
            Intent(
                context,
                MainActivityForArc::class.java
            )
        } else {
            Intent(context, MainActivity::class.java)
        }
        intent.putExtra("BACKPAGE", "false")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(intent)
    }

    override fun getScreenName(): String {
        return "feedback"
    }

    private fun launchFileChooser() {
        // Three sources are offered: camera capture, gallery pick limited to images, and generic
        // content of any type.
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val pickIntent = Intent(Intent.ACTION_PICK)
        pickIntent.setType("image/*")
        val chooserIntent = Intent(Intent.ACTION_GET_CONTENT)
        chooserIntent.setType("*/*")

        val firstTitle = ""
        // The image pick is the chooser's main target, and the camera and get-content intents are
        // added as initial intents so all three appear in one list.
        val chooser = Intent.createChooser(pickIntent, firstTitle)
        chooser.putExtra(
            Intent.EXTRA_INITIAL_INTENTS,
            arrayOf<Parcelable?>(takePictureIntent, chooserIntent)
        )
        startActivityForResult(chooser, REQUEST_FILE_CHOOSER)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_FILE_CHOOSER) {
            if (resultCode == RESULT_OK) {
                // A camera capture with no output URI returns a thumbnail Bitmap under the "data"
                // extra, which is detected here.
                val extras = data?.extras
                if (extras != null) {
                    extras[EXTRA_DATA]?.let {
                        val bitmap = it as Bitmap
                        // The bitmap is stored in the gallery so the page receives a content URI
                        // instead of image data.
                        val uri = saveImageToUri(this, bitmap)
                        val intent = Intent()
                        intent.setData(uri)
                        _filePathCallback.onReceiveValue(
                            WebChromeClient.FileChooserParams.parseResult(
                                resultCode,
                                intent
                            )
                        )
                    } ?: run {
                        // Pick and get-content results carry their URI in data, and parseResult
                        // turns that into the array the page expects.
                        _filePathCallback.onReceiveValue(
                            WebChromeClient.FileChooserParams.parseResult(
                                resultCode,
                                data
                            )
                        )
                    }

                } else {
                    _filePathCallback.onReceiveValue(
                        WebChromeClient.FileChooserParams.parseResult(
                            resultCode,
                            data
                        )
                    )
                }
            } else {
                // A cancelled or failed result answers null, so the page's pending file request is
                // still completed.
                _filePathCallback.onReceiveValue(null)
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun saveImageToUri(inContext: Context?, inImage: Bitmap?): Uri {
        val bytes = ByteArrayOutputStream()
        inImage?.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        // insertImage stores the bitmap in MediaStore with the current time to the second as its
        // title, and returns the new item's URI as a string.
        val path =
            MediaStore.Images.Media.insertImage(
                inContext?.contentResolver,
                inImage,
                SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()),
                null
            )
        return Uri.parse(path)
    }

    private fun getLocaleCode(context: Context): String {
        val localeCode =
            context.resources.configuration.locale.toString()
        // Matching uses substrings of Locale.toString(). For example, "ko_KR" gives "ko", "ja_JP"
        // gives "ja" and "zh_CN" gives "zh-cn", while "zh_TW" matches no branch and falls back to
        // "en-us".
        return if (localeCode.contains("ko")) {
            "ko"
        } else if (localeCode.contains("en")) {
            "en-us"
        } else if (localeCode.contains("ja")) {
            "ja"
        } else if (localeCode.equals("zh") || localeCode.contains("zh_cn", ignoreCase = true)) {
            "zh-cn"
        } else {
            "en-us"
        }
    }

}

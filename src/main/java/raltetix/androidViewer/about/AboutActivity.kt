/*
 * Hosts an about and settings screen whose data-bound layout is driven by AboutViewModel. The view
 * model publishes two LiveData streams: a ViewerState stream that this activity turns into
 * navigation, links and share intents, and an AboutEvent stream that it turns into toasts and
 * dialogs. The view model is added as a lifecycle observer in onCreate, removed in onDestroy, and
 * given the system language on every resume. Requests for the detail section go through the
 * permExtStor permission check, whether they come from the tap gesture, a restart or a permission
 * result. Dialog buttons report back through eventDelivery as integer codes.
 */
package raltetix.androidViewer.about

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Html
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.core.AboutBinding
import app.core.Analytics
import app.core.AppConfig
import app.core.AppSession
import app.core.Logger2
import app.core.PackageUtil
import app.core.ViewUnbinder as ViewCleaner
import raltetix.AndroidViewer.R
import raltetix.androidViewer.RVCommonActivity
import raltetix.androidViewer.agentList.AgentListActivity
import raltetix.androidViewer.login.MainActivity
import raltetix.androidViewer.login.MainActivityForArc
import raltetix.androidViewer.notice.NoticeActivity
import raltetix.androidViewer.support.FeedbackActivity
import raltetix.androidViewer.tutorial.TutorialActivity

@SuppressLint("NewApi")
class AboutActivity : RVCommonActivity() {

    companion object {
        private const val REQUEST_CODE = 1
    }

    private lateinit var aboutBinding: AboutBinding
    private lateinit var aboutViewModel: AboutViewModel

    private var leftButton: ImageButton? = null
    private var copyrightView: TextView? = null

    /**
     * State for the tap gesture in debugModeProcess: the length of the current run of quick taps
     * and the time of the last counted tap, in epoch milliseconds.
     */
    private var clickCount = 0
    private var lastClickTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_common_bg_margin)
        setTitle(R.string.setting_title, true, false)
        setLeftButtonBackground(R.drawable.button_headerback)

        copyrightView = findViewById(R.id.copyright)
        copyrightView?.visibility = View.VISIBLE

        leftButton = findViewById(R.id.left_button)
        leftButton?.setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        // The about layout is attached under contents_linearlayout of the common frame set just
        // above, so that frame must be in place first. The lifecycle owner lets LiveData bound in
        // the layout update the views.
        aboutBinding = DataBindingUtil.inflate(layoutInflater, R.layout.about, findViewById(R.id.contents_linearlayout), true)
        aboutBinding.setLifecycleOwner(this)

        aboutViewModel = ViewModelProvider(this)[AboutViewModel::class.java]
        aboutBinding.setViewModel(aboutViewModel)
        // Registered after the binding gets the view model, so the view model gets lifecycle
        // callbacks. onDestroy removes it again.
        this.lifecycle.addObserver(aboutViewModel)

        // Observers are attached only after the view model exists. Both use this activity as
        // owner, so they stop delivering once it is destroyed.
        observeActions()
        observeMessages()
    }

    override fun onDestroy() {
        // Views are unbound before super.onDestroy, while the window's view tree is still
        // reachable.
        ViewCleaner.unbind(window.decorView)
        lifecycle.removeObserver(aboutViewModel)

        super.onDestroy()
    }

    override fun onRestart() {
        super.onRestart()
        // Each time the activity comes back from stopped, the detail section is requested again,
        // but only while the permission is already held. No permission prompt is shown from here.
        if (permExtStor.hasPermission(this)) {
            aboutViewModel.handleRequest(AboutSection.AboutSectionDetail.INSTANCE)
        }
    }

    override fun onResume() {
        super.onResume()
        // language
        val language = AppConfig.getSystemLanguage(this)
        // Runs on every resume, so a locale changed in system settings shows up on return.
        aboutViewModel.updateLanguage(language)
    }

    override fun backPressed(): Boolean {
        // The result is the inverse of handleRequest for the header section. If the view model
        // reports that it handled the request, this returns false.
        return !aboutViewModel.handleRequest(AboutSection.AboutSectionHeader.INSTANCE)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array is ignored, with no toast and no request.
        if (grantResults.isEmpty())
            return
        if (permExtStor.isGranted(requestCode, permissions, grantResults)) {
            showToast("Permission success")
            aboutViewModel.handleRequest(AboutSection.AboutSectionDetail.INSTANCE)
        } else {
            showToast("Permission denied")
        }
    }

    override fun getScreenName(): String {
        // startedApp comes from the base class and chooses which analytics screen name is
        // reported.
        return if (startedApp) "logout" else "sc_app_setting"
    }

    fun debugModeProcess(view: View?) {
        // Five taps, each within 500 ms of the previous one, trigger the debug request.
        aboutBinding.debugModeView.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastClickTime < 500) {
                clickCount++
                if (clickCount >= 5) {
                    clickCount = 0
                    // With permission held the detail section is requested at once. Otherwise the
                    // request waits for onRequestPermissionsResult to report a grant.
                    if (permExtStor.hasPermission(this)) {
                        aboutViewModel.handleRequest(AboutSection.AboutSectionDetail.INSTANCE)
                    } else {
                        permExtStor.requestPermission(this)
                    }
                    return@setOnClickListener
                }
            } else {
                clickCount = 0
            }
            lastClickTime = currentTime
        }
    }

    private fun showLanguageDialog() {
        val content = resources.getString(R.string.language_content)
        // Uses event codes 41 and 0, which eventDelivery maps to opening the locale settings and
        // to only dismissing the dialog.
        showAlertDialog(null, content, 0, R.string.common_ok, 41, R.string.computer_active_cancel, 0)
        Analytics.logScreen(this, "sc_language_alert")
    }

    private fun showInvalidServerUrlDialog() {
        showAlertDialog(null, getString(R.string.weberr_invalid_serverurl), 0, R.string.common_ok, 42)
    }

    override fun eventDelivery(event: Int) {

        // Codes not listed here fall through with no action and leave the dialog as it is.
        when (event) {
            41 -> {
                // The dialog is dismissed after the settings activity has been started.
                openLanguageSettings()
                dialog?.dismiss()
            }

            0 -> {
                dialog?.dismiss()
            }
        }
    }

    private fun openAgentList() {
        val intent = AgentListActivity.createReturnIntent(this@AboutActivity)
        intent.putExtra("BACKPAGE", "true")
        intent.putExtra("REFRESH", false)
        startActivity(intent)
        startLeftSlideAnimation()
        // finish takes this screen off the back stack, so going back from the agent list does not
        // return here. The BACKPAGE extra is the string "true", not a boolean.
        finish()
    }

    private fun openAgentList5x() {
        val intent = raltetix.androidViewer5x.agentList.AgentListActivity.newIntentWithHistory(this@AboutActivity)
        intent.putExtra("BACKPAGE", "true")
        intent.putExtra("REFRESH", false)
        startActivity(intent)
        startLeftSlideAnimation()
        finish()
    }

    private fun openLanguageSettings() {
        // Opens the system locale screen. The new language is read again in onResume on return.
        startActivity(Intent(Settings.ACTION_LOCALE_SETTINGS))
        Analytics.logEvent("language_change")
    }

    private fun openFaq(context: Context) {
        startActivity(Intent(context, FAQActivity::class.java))
        startRightSlideAnimation()
    }

    private fun openFeedback() {
        val intent = Intent(this, FeedbackActivity::class.java)
        intent.putExtra("about", true)
        startActivity(intent)
        startRightSlideAnimation()
    }

    private fun openLicenseList(context: Context) {
        startActivity(Intent(context, LicenseListActivity::class.java))
        startRightSlideAnimation()
    }

    private fun sendFeedbackMail() {
        // The recipient address is chosen by package type: the China package uses the cn address,
        // every other package uses the default one.
        val toAddress = if (PackageUtil.isChinaPackage(this@AboutActivity))
            R.string.mailfeedback_cn_to
        else
            R.string.mailfeedback_to
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "plain/text"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(toAddress)))
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mailfeedback_subject))
        intent.putExtra(Intent.EXTRA_TEXT, buildShareText())
        // A chooser is always shown, so the user picks the mail client.
        startActivity(Intent.createChooser(intent, "Send mail..."))
    }

    private fun shareWithFriend() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/html"
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(""))
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mailtofriend_subject))
        // The HTML body from buildShareBody is converted to styled text before it goes into the
        // intent.
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(buildShareBody()))
        startActivity(Intent.createChooser(intent, "Send mail..."))
    }

    private fun goToMainActivity(context: Context) {
        try {
            // For the China package the login class is loaded by name at runtime, so a missing
            // class throws and is caught below. Other packages choose between the Arc and standard
            // login activity from AppSession.
            val intent: Intent = if (PackageUtil.isChinaPackage(context)) {
                Intent(context, Class.forName("raltetix.androidViewer.cn.ui.login.MainActivity"))
            } else {
                if (AppSession.getInstance().isArc()) {
                    Intent(context, MainActivityForArc::class.java)
                } else {
                    Intent(context, MainActivity::class.java)
                }
            }
            intent.putExtra("BACKPAGE", "true")
            // CLEAR_TOP closes the activities above an existing instance of the target, rather
            // than stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        } catch (e: Exception) {
            Logger2.logException(e)
        } finally {
            // Runs whether or not the start succeeded, so this screen always animates out and
            // finishes.
            startLeftSlideAnimation()
            finish()
        }
    }

    private fun openNotice() {
        val intent = Intent(this, NoticeActivity::class.java)
        intent.putExtra("about", true)
        startActivity(intent)
        startRightSlideAnimation()
    }

    private fun openTutorial() {
        startActivity(Intent(this, TutorialActivity::class.java))
        startRightSlideAnimation()
    }

    private fun openLink(link: String) {
        // The link string is parsed as it is, and the system picks the handler for ACTION_VIEW.
        val uri = Uri.parse(link)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = uri
        startActivity(intent)
    }

    private fun openWebView(title: String, url: String) {
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("extra_title", title)
        intent.putExtra("extra_load_url", url)
        startActivity(intent)
        startRightSlideAnimation()
    }

    private fun observeActions() {

        aboutViewModel.getTypeState().observe(this) { state ->
            when (state) {
                is ViewerState.LoadingState, is ViewerState.IdleState -> finish()
                is ViewerState.ClosedState -> openFaq(this)
                is ViewerState.PausedState -> {
                    openFeedback()
                    Analytics.logEvent("feedback")
                }
                is ViewerState.ResumedState -> openLicenseList(this)
                is ViewerState.ReconnectingState -> Analytics.logEvent("logout")
                is ViewerState.TimeoutState -> goToMainActivity(this)
                is ViewerState.CancelledState -> openNotice()
                is ViewerState.RetryState, is ViewerState.ConnectedState -> {
                    // For example, ConnectedState on the China package opens terms_of_use with
                    // cn_url_agreement, and RetryState on another package opens privacy_policy
                    // with url_privacy.
                    val title = if (state is ViewerState.ConnectedState) R.string.terms_of_use else R.string.privacy_policy
                    val url = if (PackageUtil.isChinaPackage(this)) {
                        if (state is ViewerState.ConnectedState) R.string.cn_url_agreement else R.string.cn_url_privacy
                    } else {
                        if (state is ViewerState.ConnectedState) R.string.url_agreement else R.string.url_privacy
                    }

                    openWebView(getString(title), getString(url))
                }
                is ViewerState.DoneState -> {
                    shareWithFriend()
                    Analytics.logEvent("recommend")
                }
                is ViewerState.EmptyState -> openTutorial()
                is ViewerState.ErrorState -> {
                    // The China package opens its cn website string. Other packages reuse the
                    // homepage string from the share mail.
                    val homepage = if (PackageUtil.isChinaPackage(this)) R.string.cn_url_website else R.string.mailtofriend_homepage
                    openLink(getString(homepage))
                }
                is ViewerState.StoppedState -> openLink(getString(R.string.mailtocompany))
                else -> { /* no action */ }
            }
        }
    }

    private fun observeMessages() {

        aboutViewModel.getEvents().observe(this) { message ->
            when (message) {
                is AboutEvent.CopyResult -> showToast(message.message())
                is AboutEvent.LanguageAlert -> showLanguageDialog()
                is AboutEvent.InvalidServerUrl -> showInvalidServerUrlDialog()
                else -> {}
            }
        }
    }

    private fun buildShareText() =
        getString(R.string.mailtofriend_comment_word) + " \n\n\n\n" +
                getString(R.string.msg_sendfrom)

    private fun buildShareBody() : String {
        var comment = getString(R.string.mailtofriend_comment)
        var homepage = getString(R.string.mailtofriend_homepage)
        var androidDownloadUrl = getString(R.string.mailtofriend_downloadurl)
        var iphoneDownloadUrl = getString(R.string.mailtofriend_iphone_downloadurl)
        var ipadDownloadUrl = getString(R.string.mailtofriend_ipad_downloadurl)
        var videoUrl = getString(R.string.mailtofriend_videourl)
        // Each URL starts from the default resource, and all but the comment are swapped for their
        // cn variants on the China package.
        if (PackageUtil.isChinaPackage(this@AboutActivity)) {
            homepage = getString(R.string.mailtofriend_cn_homepage)
            androidDownloadUrl = getString(R.string.mailtofriend_cn_downloadurl)
            iphoneDownloadUrl = getString(R.string.mailtofriend_cn_iphone_downloadurl)
            ipadDownloadUrl = getString(R.string.mailtofriend_cn_ipad_downloadurl)
            videoUrl = getString(R.string.mailtofriend_cn_videourl)
        }

        // Each #NAME# placeholder in the comment text is replaced, one pass per placeholder in a
        // fixed order. A placeholder missing from the text leaves the text unchanged.
        comment = Regex("#MAIL_HOME_URL#").replace(comment, homepage)
        comment = Regex("#ANDROID_DOWNLOAD_URL#").replace(comment, androidDownloadUrl)
        comment = Regex("#IPHONE_DOWNLOAD_URL#").replace(comment, iphoneDownloadUrl)
        comment = Regex("#IPAD_DOWNLOAD_URL#").replace(comment, ipadDownloadUrl)
        return Regex("#VIDEO_URL#").replace(comment, videoUrl)
    }
}

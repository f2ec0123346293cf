/*
 * Runs the login screen: it inflates the login layout into the common background, binds it to
 * MainViewModel, and turns the view model's LiveData signals into progress indicators, alert
 * dialogs and navigation to the tutorial, agent list, OTP, email two-factor or SSO screens.
 * Credentials come from intent extras or the saved SessionInfo in onCreate and go into the view
 * model's observables, then into the edit fields. They are copied back from the fields on pause
 * and before each login. The numeric codes passed to showAlertDialog match the cases in
 * eventDelivery, which resumes login, opens the store or opens a link. A main-looper Handler
 * reacts to keyboard show and hide messages by collapsing the title and adjusting margins.
 */
package raltetix.androidViewer.login

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Process
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale
import app.core.AgentHolder
import app.core.AppConfig
import app.core.AppSession
import app.core.Boundary
import app.core.ConnectionErrorType
import app.core.DeviceUtils
import app.core.Logger2
import app.core.TextUtils2
import app.core.AppSettings
import app.core.SsoLoginPrefs
import app.core.Analytics
import app.core.ViewUnbinder
import app.core.SessionInfo
import app.core.LoginBinding
import app.core.LoginErrorType as LoginInputError
import raltetix.AndroidViewer.R
import raltetix.androidViewer.SoftKeyboardDectectorView
import raltetix.androidViewer.about.AboutActivity
import raltetix.androidViewer.agentLogin.AgentLoginActivity
import raltetix.androidViewer.authentication.GoogleOTPActivity
import raltetix.androidViewer.authentication.twofactor.EmailTwoFactorAuthActivity
import raltetix.androidViewer.sso.SsoLoginActivity
import raltetix.androidViewer.tutorial.TutorialActivity
import raltetix.androidViewer5x.agentList.AgentListActivity

/**
 * Login activity built on the Hilt base class. Its dialog, progress and toast helpers come from
 * that base.
 */
open class MainActivity : Hilt_MainActivity() {
    /**
     * Header views looked up once in onCreate. The keyboard handler and updateInputWeight read
     * them later.
     */
    private var leftButton: ImageButton? = null
    private var titleLayout: LinearLayout? = null
    private var inputLayout: LinearLayout? = null

    private var accountButton: RelativeLayout? = null

    /**
     * Holds the keyboard state last reported by the detector callbacks in setupKeyboardDetector.
     */
    private var keyboardShown: Boolean = false

    /**
     * Counts consecutive quick taps on the header logo. onLogoTapped reads and resets it.
     */
    private var logoTapCount: Int = 0
    /**
     * Time of the previous logo tap in epoch milliseconds. It starts at 0, so the first tap always
     * counts as slow.
     */
    private var lastLogoTapTime: Long = 0

    private lateinit var mainViewModel: MainViewModel
    private lateinit var loginBinding: LoginBinding

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Created once per activity instance. applyLoginExtras reads the saved credentials and the
     * save-ID flag from it.
     */
    private val appSettings: SessionInfo = SessionInfo.create()

    override fun getScreenName(): String = "sc_login"

    /**
     * The input layout weight is set again after each configuration change, such as a rotation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateInputWeight()
    }

    /**
     * 아이디 또는 비밀번호 찾기 페이지를 엽니다.
     */
    fun loginSearchUserInfo(v: View) {
        // Any view other than the searchid view falls through to the password search link.
        var url: String?
        if (v.id == R.id.searchid) {
            url = getString(R.string.login_link_searchid)
        } else {
            url = getString(R.string.login_link_searchpwd)
        }
        openUrl(url)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The common background must be set first, because the login binding is inflated into its
        // contents_linearlayout and the header lookups below depend on it.
        setContentView(R.layout.layout_common_bg_no_margin)
        setTitle("", true, false)
        setLeftButtonBackground(R.drawable.button_headermenu)
        hideShadowLine()

        leftButton = findViewById<ImageButton?>(R.id.left_button)
        titleLayout = findViewById<LinearLayout?>(R.id.title_layout)
        inputLayout = findViewById<LinearLayout?>(R.id.inputlayout)

        // UI 적용
        loginBinding =
            DataBindingUtil.inflate(
                getLayoutInflater(),
                R.layout.login,
                findViewById<ViewGroup?>(R.id.contents_linearlayout),
                true
            )

        // Gives the layout's data-binding expressions access to this activity.
        loginBinding.setActivity(this)

        // The view model must exist before applyLoginExtras and the field assignments below, since
        // both read or write its observables.
        mainViewModel = ViewModelProvider(this@MainActivity)[MainViewModel::class.java]
        // Registering the view model as a lifecycle observer lets it follow this activity's
        // lifecycle events. onDestroy removes it again.
        this@MainActivity.lifecycle.addObserver(mainViewModel)

        initAnalytics()
        // Fills the view model's credential observables. The edit fields are later populated from
        // them.
        applyLoginExtras()
        observeViewModel()
        // The account button and automatic SSO apply only when the default locale language is
        // Japanese, whatever the country.
        if (isJapaneseLocale()) {
            accountButton = findViewById<RelativeLayout?>(R.id.btn_d_account)
            if (accountButton != null) {
                accountButton!!.visibility = View.VISIBLE
                accountButton!!.setOnClickListener { view ->
                    onDocomoLoginClick(view)
                }
            }

            // sso login 처리
            Logger2.debug("SSOLoginPref.init(context).isSSOLogin " + SsoLoginPrefs.init(context).isCheckSsoLogin())
            // When the stored SSO preference is set, the docomo SSO screen opens straight away
            // during creation.
            if (SsoLoginPrefs.init(context).isCheckSsoLogin()) {
                ssoLauncher.invoke("docomo")
            }
        }

        leftButton?.setOnClickListener { view ->
            onAboutClick(view)
        }

        loginBinding.loginButton.setOnClickListener { view ->
            onLoginButtonClick(view)
        }

        // The checkbox is restored before its listener is attached. Restoring the saved state
        // therefore does not log the save-ID analytics event.
        loginBinding.saveIdCheckBox.isChecked = mainViewModel.saveCheckBoxField.get()
        loginBinding.saveIdCheckBox.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            onSaveIdChanged(buttonView, isChecked)
        }

        // The Google and Microsoft buttons appear only when the configured host or custom server
        // address contains the service domain suffix.
        if (isServiceServerAddress()) {
            loginBinding.googleLoginButton.visibility = View.VISIBLE
            loginBinding.microsoftLoginButton.visibility = View.VISIBLE
            loginBinding.googleLoginButton.setOnClickListener { view ->
                onGoogleLoginClick(view)
            }

            loginBinding.microsoftLoginButton.setOnClickListener { view ->
                onMicrosoftLoginClick(view)
            }
        }

        loginBinding.corpIdEdit.setVisibility(View.VISIBLE)
        // These values come from the observables that applyLoginExtras just set, or from earlier
        // saved view-model state.
        loginBinding.corpIdEdit.text = mainViewModel.corpIdObservable.get()
        loginBinding.userIdEdit.text = mainViewModel.userIdObservable.get()
        loginBinding.userPassEdit.text = mainViewModel.userPassObservable.get()

        AppConfig.setupInputField(loginBinding.corpIdEdit)
        AppConfig.setupInputField(loginBinding.userIdEdit)
        AppConfig.setupInputField(loginBinding.userPassEdit)

        // Adds a full-size overlay view that reports keyboard visibility changes to
        // keyboardHandler.
        setupKeyboardDetector()


        // The logo view must exist in the inflated layout here, because setupLogoClick
        // dereferences it with !!.
        setupLogoClick()

        // On API 33 and higher, notification posting is a runtime permission, so it is requested
        // on every creation. The result goes to onPermissionResult.
        if (Build.VERSION.SDK_INT >= 33) {
            permissionLauncher.launch(
                arrayOf(
                    Manifest.permission.POST_NOTIFICATIONS,
                )
            )
        }
    }

    override fun onDestroy() {
        // Views are unbound and the view-model observer is removed before the base class tears
        // down.
        ViewUnbinder.unbind(this@MainActivity.getWindow().getDecorView())
        this@MainActivity.lifecycle.removeObserver(mainViewModel)
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // exitApp ends the process. The super call is therefore reached only for keys other than
        // back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp()
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The company ID is saved only on non-tablets. The user ID and password are always saved.
        if (!DeviceUtils.isTablet(this)) {
            outState.putString(
                "inputCompanyID",
                loginBinding.corpIdEdit.getText().toString()
            ) // companyId 저장
        }

        outState.putString("inputUserID", loginBinding.userIdEdit.getText().toString()) // userId 저장
        outState.putString("inputUSerPw", loginBinding.userPassEdit.getText().toString()) // userPw 저장

        // Records whether a progress indicator was showing, under the isLogin key.
        outState.putBoolean("isLogin", isProgressShowing)

        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        // Copies the current field text into the view model before pausing, so it outlives this
        // activity view.
        saveInputFields()

        super.onPause()
    }

    override fun backPressed(): Boolean {
        exitApp()
        // Returns true to signal that back was handled, although exitApp ends the process first.
        return true
    }

    override fun onResume() {
        super.onResume()

        // Clears the held agent state whenever the login screen returns to the foreground.
        AgentHolder.reset()

        // The login button stays disabled while the state is reset and settings are read, and is
        // enabled again at the end.
        loginBinding.loginButton.setEnabled(false)

        this@MainActivity.hideProgressHandler()

        // Caches the system screen-off timeout. It falls back to 30000 ms if the setting cannot be
        // read.
        AppConfig.screenOffTimeout =
            Settings.System.getInt(
                this@MainActivity.getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT,
                DEFAULT_SCREEN_OFF_TIMEOUT
            )

        loginBinding.loginButton.setEnabled(true)
    }

    /**
     * Pushes all three fields and the checkbox into the view model. doLogin relies on this before
     * startLogin.
     */
    private fun saveInputFields() {
        mainViewModel.corpIdObservable.set(loginBinding.corpIdEdit.getText().toString())
        mainViewModel.userIdObservable.set(loginBinding.userIdEdit.getText().toString())
        mainViewModel.userPassObservable.set(loginBinding.userPassEdit.getText().toString())
        mainViewModel.saveCheckBoxField.set(loginBinding.saveIdCheckBox.isChecked)
    }

    /**
     * Chooses the initial credentials. Intent extras win only when the user ID or password extra
     * is non-blank. Otherwise the saved values are used if the save-ID box was checked. Example:
     * with extras carrying only corp ID "A" and the box checked, the saved corp ID replaces "A".
     * With the box unchecked, "A" stays and the ID and password are empty.
     */
    private fun applyLoginExtras() {
        var corpId = ""
        var userId = ""
        var userPass = ""
        var isLoginExtra = false

        val extra = intent.getExtras()
        if (extra != null) {
            corpId = extra.getString(EXTRA_LOGIN_BIZID, "")
            userId = extra.getString(EXTRA_LOGIN_ID, "")
            userPass = extra.getString(EXTRA_LOGIN_PASS, "")

            if (!TextUtils2.isBlank(userId) || !TextUtils2.isBlank(userPass)) {
                isLoginExtra = true
            }
        }

        var setting: SessionInfo?
        if (!isLoginExtra) {
            setting = appSettings
            if (setting.saveCheckBox) {
                corpId = setting.corpId
                userId = setting.userId
                userPass = setting.userPass
            }
        }

        mainViewModel.corpIdObservable.set(corpId)
        mainViewModel.userIdObservable.set(userId)
        mainViewModel.userPassObservable.set(userPass)
    }

    /**
     * Does nothing if the input layout was not found. Otherwise it fixes the weight sum at 3.
     */
    private fun updateInputWeight() {
        val inputLayout = this.inputLayout ?: return
        inputLayout.weightSum = 3f
    }

    /**
     * The detector sends message 0 when the keyboard appears and 1 when it hides. keyboardHandler
     * switches on these values.
     */
    private fun setupKeyboardDetector() {
        val keyboardDetector = SoftKeyboardDectectorView(this@MainActivity)

        // The -1 values are MATCH_PARENT, so the detector covers the whole window and can see size
        // changes.
        addContentView(keyboardDetector, LinearLayout.LayoutParams(-1, -1))

        keyboardDetector.setOnShownKeyboard {
            keyboardShown = true
            keyboardHandler.sendEmptyMessage(0)
        }

        keyboardDetector.setOnHiddenKeyboard {
            keyboardShown = false
            keyboardHandler.sendEmptyMessage(1)
        }
    }

    /**
     * Hides the soft keyboard using the window token of the given field.
     */
    private fun hideKeyboard(editField: EditText) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editField.windowToken, 0)
    }

    /**
     * Logs an APP_OPEN event with fixed item parameters each time the activity is created.
     */
    private fun initAnalytics() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "item_id")
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "item-name")
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "content-type,,")
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle)
    }

    private fun observeViewModel() {
        // A true value opens the tutorial screen. A false value does nothing.
        mainViewModel.loginEnabledLive.observe(
            this
        ) { isLoginEnabled: Boolean ->
            if (isLoginEnabled) {
                openTutorialScreen()
            }
        }

        // START shows the waiting progress and END hides it. Other states are ignored.
        mainViewModel.loginStateLive.observe(
            this,
            Observer { uiState ->
                when (uiState) {
                    Boundary.START -> showProgressHandler(getString(R.string.remotepc_loading_waiting_message))
                    Boundary.END -> hideProgressHandler()
                    else -> Unit
                }
            })

        // Maps each connection error type to its dialog. The UPDATE case always shows the
        // optional, non-forced update prompt.
        mainViewModel.messageStateLive.observe(
            this,
            Observer { type ->
                when (type) {
                    ConnectionErrorType.DEFAULT -> errorDialogRunnable.run()
                    ConnectionErrorType.URL -> messageRunnable.run()
                    ConnectionErrorType.CHECK -> memberUpdateRunnable.run()
                    ConnectionErrorType.NET_TYPE_NONE -> networkLostRunnable.run()
                    ConnectionErrorType.EXPIRED -> passwordExpiryRunnable.run()
                    ConnectionErrorType.UPDATE -> createUpdateRunnable(false).run()
                    ConnectionErrorType.PROXY -> proxyErrorRunnable.run()
                    ConnectionErrorType.NOT_AUTH_EMAIL -> createSecurityNoticeRunnable().run()
                    else -> Unit
                }
            })

        // Ready opens the agent list, Idle opens the Google OTP screen and Failed opens email
        // two-factor authentication.
        mainViewModel.startupLive.observe(
            this,
            Observer { state ->
                if (state == SessionState.Ready.INSTANCE) {
                    openAgentListScreen(this@MainActivity)
                } else if (state == SessionState.Idle.INSTANCE) {
                    openGoogleOtpScreen(this@MainActivity)
                } else if (state == SessionState.Failed.INSTANCE) {
                    openEmailTwoFactor()
                }
            })

        mainViewModel.loginErrorLive.observe(
            this,
            Observer { exception ->
                showErrorDialog(exception)
            })

        // Each input error sets errorCode to 0. That makes showLoginError take its plain OK branch
        // instead of the 10302 one. The missing-server case uses messageRunnable instead, whose OK
        // button opens About.
        mainViewModel.errorTypeLive.observe(
            this,
            Observer { type ->
                when (type) {
                    LoginInputError.NOT_INPUT_EMAIL -> {
                        AppConfig.errorCode = 0
                        AppConfig.errorMessage =
                            getString(R.string.msg_inputloginid)
                        errorDialogRunnable.run()
                    }

                    LoginInputError.NOT_INPUT_PASS -> {
                        AppConfig.errorCode = 0
                        AppConfig.errorMessage =
                            getString(R.string.msg_inputloginpwd)
                        errorDialogRunnable.run()
                    }

                    LoginInputError.NOT_INPUT_SERVER -> {
                        AppConfig.errorCode = 0
                        // trimIndent keeps the two messages on separate lines and strips the
                        // leading indentation.
                        AppConfig.errorMessage = ("""
                                                    ${getString(R.string.msg_unableserver)}
                                                    ${getString(R.string.msg_checkagain)}
                                                    """.trimIndent())
                        messageRunnable.run()
                    }

                    LoginInputError.NOT_REGISTERED_EMAIL -> {
                        AppConfig.errorCode = 0
                        AppConfig.errorMessage =
                            getString(R.string.error_not_registered_email_message)
                        errorDialogRunnable.run()
                    }

                    else -> Unit
                }
            })
    }

    private fun isJapaneseLocale(): Boolean {
        return Locale.getDefault().language == Locale.JAPAN.language
    }

    /**
     * This is a substring check, so any host or custom address containing the suffix enables the
     * SSO buttons.
     */
    private fun isServiceServerAddress(): Boolean {
        val addr = AppSettings.getInstance()
        return addr.host.contains(".service.example")
                || addr.serverCustomAddr.contains(".service.example")
    }

    private fun onSaveIdChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The same event is logged whether the box is being checked or unchecked.
        Analytics.logEvent("user_info_save_is")
    }

    private fun onGoogleLoginClick(view: View) {
        // All three SSO entry points share ssoLauncher. Only the provider string differs.
        ssoLauncher.invoke("google")
    }

    private fun onMicrosoftLoginClick(view: View) {
        ssoLauncher.invoke("microsoft")
    }

    private fun onDocomoLoginClick(view: View) {
        ssoLauncher.invoke("docomo")
    }

    private fun onAboutClick(view: View) {
        openAbout(this)
    }

    private fun onLoginButtonClick(view: View) {
        // The analytics event is logged before the fields are saved and login starts.
        Analytics.logEvent("event_login")
        doLogin()
    }

    /**
     * Keeps only the permissions that were refused. It groups their names under "denied" when
     * shouldShowRequestPermissionRationale returns true, and under "explained" otherwise.
     */
    private fun onPermissionResult(result: Map<String, Boolean>) {
        val raw = result.filterValues { !it }

        if(raw.isNotEmpty()){
            raw.map { it.key }.let {
                val pairs = it.groupBy { str ->
                    if (shouldShowRequestPermissionRationale(str)) "denied" else "explained"
                }

                pairs["denied"]?.apply {

                }

                pairs["explained"]?.apply {  }
            }

        }

    }

    /**
     * Dialog code 5 makes eventDelivery resume login through keepLoginProcess without showing
     * progress.
     */
    private fun showMemberUpdateError() {
        hideProgressHandler()

        val sb2 = this.getResources()
            .getString(R.string.weberr_need_update_member)

        this.showAlertDialog(
            null,
            sb2,
            0,
            R.string.common_ok,
            5
        )
    }

    /**
     * Error code 10302 gets OK (code 6, which opens About) and Cancel (code 0). Every other code
     * gets a single OK with code 0, which only dismisses the dialog.
     */
    private fun showLoginError() {
        this.hideProgressHandler()

        val msg = AppConfig.getErrorMessage(this@MainActivity)

        if (AppConfig.errorCode == 10302) {
            this.showAlertDialog(
                null,
                msg,
                0,
                R.string.common_ok,
                6,
                R.string.rv_cancel,
                0
            )
        } else {
            this.showAlertDialog(
                null,
                msg,
                0,
                R.string.common_ok,
                0
            )
        }
    }

    /**
     * retryCount is treated as the remaining days of password validity. Zero shows the zero-day
     * message with the host. Any other value, such as 5, is formatted as "5" together with the
     * host. The dialog's OK code 2 then checks for a required update before resuming login.
     */
    private fun showPasswordExpiry() {
        var content: String
        val validity = AppSession.getInstance().appProperty.retryCount()

        if (validity == 0) {
            content = getString(R.string.weberr_password_zero_day)
            content = content.format(AppSettings.getInstance().host)
        } else {
            content = getString(R.string.weberr_password_limit_days)

            content = content.format(
                validity.toString(), AppSettings.getInstance().host
            )
        }

        this.hideProgressHandler()

        this.showAlertDialog(
            null,
            content,
            0,
            R.string.common_ok,
            2
        )
    }

    private fun createSecurityNoticeRunnable(): Runnable {
        return Runnable { this.showSecurityNotice() }
    }

    /**
     * OK uses code 0 and only dismisses the dialog. The details button uses code 203, which opens
     * the email verification URL.
     */
    private fun showSecurityNotice() {
        val title = getString(R.string.title_security_notice)
        val message = getString(R.string.msg_email_auth_not_completed)

        this.hideProgressHandler()

        this.showAlertDialog(
            title,
            message,
            0,
            R.string.computer_active_ok,
            0,
            R.string.view_details,
            203
        )
    }

    /**
     * The single OK button uses code 0, so pressing it only dismisses the dialog.
     */
    private fun showNetworkLost() {
        this.showAlertDialog(
            null,
            getString(R.string.msg_network_connection_lost),
            0,
            R.string.common_ok,
            0
        )
    }

    /**
     * Shows the stored error message. OK uses code 1, which opens the About screen.
     */
    private fun showMessageDialog() {
        this.hideProgressHandler()

        this.showAlertDialog(
            null,
            AppConfig.getErrorMessage(this@MainActivity),
            0,
            R.string.common_ok,
            1
        )
    }

    /**
     * OK uses code 6, which opens About. Cancel uses code 0, which only dismisses the dialog.
     */
    private fun showProxyError() {
        var content = getString(R.string.proxyverifyerr_msg)
        this.showAlertDialog(
            null,
            content,
            0,
            R.string.common_ok,
            6,
            R.string.rv_cancel,
            0
        )
    }

    private fun createUpdateRunnable(isForce: Boolean): Runnable {
        return Runnable {
            this.showUpdateDialog(
                isForce
            )
        }
    }

    /**
     * The non-forced dialog first copies the user ID and password, but not the corp ID, into the
     * view model. It then offers Update (code 3) and Later (code 4). The forced dialog offers only
     * Update.
     */
    private fun showUpdateDialog(isForce: Boolean) {
        val title = getString(R.string.update_title)
        val content: String

        if (!isForce) {
            content = getString(R.string.weberr_update_recommendation)

            mainViewModel.userIdObservable.set(
                loginBinding.userIdEdit.getText().toString()
            )

            mainViewModel.userPassObservable.set(
                loginBinding.userPassEdit.getText().toString()
            )

            this.showAlertDialog(
                title,
                content,
                0,
                R.string.update_btn_update,
                3,
                R.string.update_btn_later,
                4
            )
        } else {
            content = getString(R.string.weberr_update_force)

            this.showAlertDialog(
                title,
                content,
                0,
                R.string.update_btn_update,
                3
            )
        }
    }

    /**
     * Launches About without the system animation, marks BACKPAGE as the string "false", then
     * plays the base class's right-slide animation.
     */
    private fun openAbout(x: Context) {
        val intent = Intent(x, AboutActivity::class.java)
        intent.putExtra("BACKPAGE", "false")
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

        x.startActivity(intent)

        this@MainActivity.startRightSlideAnimation()
    }

    private fun openAgentListScreen(x: Context) {
        // Earlier observers are removed first. Otherwise each Ready state would add another
        // observer, and one security-flag change would start the agent list more than once.
        mainViewModel.securityFlagLive.removeObservers(this)
        mainViewModel.securityFlagLive.observe(this, Observer { isWebServer5x: Boolean ->
            val intent: Intent
            // A true flag picks the 5x agent list. A false flag picks the older agent list's
            // return intent.
            if (isWebServer5x) {
                intent = AgentListActivity.newIntentWithHistory(this@MainActivity)
            } else {
                intent = raltetix.androidViewer.agentList.AgentListActivity.createReturnIntent(this@MainActivity)
            }
            intent.putExtra("BACKPAGE", "false")
            // CLEAR_TOP brings an existing agent list instance to the front instead of stacking a
            // new one, and NO_ANIMATION suppresses the transition.
            intent.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            )

            x.startActivity(intent)
        })
    }

    /**
     * Passes the session user's email to the email two-factor screen.
     */
    private fun openEmailTwoFactor() {
        val intent = Intent(context, EmailTwoFactorAuthActivity::class.java)
        intent.putExtra(
            "extra_user_email", AppSession.getInstance().userInfo.email
        )

        context.startActivity(intent)
    }

    private fun openGoogleOtpScreen(x: Context) {
        val intent = Intent(x, GoogleOTPActivity::class.java)
        // The extra_applogin flag tells the OTP screen that it was reached from app login.
        intent.putExtra("extra_applogin", true)

        x.startActivity(intent)
    }

    /**
     * Finishes every activity in AppConfig.activityStack, ends the view-model session, then kills
     * the process. Nothing after killProcess can be relied on to run.
     */
    private fun exitApp() {
        var i = 0
        val size = AppConfig.activityStack.size
        while (i < size) {
            (AppConfig.activityStack.elementAt(i) as AgentLoginActivity).finish()
            i++
        }
        mainViewModel.finishSession()

        Process.killProcess(Process.myPid())
        System.exit(0)
    }


    override fun eventDelivery(type: Int) {
        // Any open dialog is dismissed before acting, so codes without a case, such as 0, just
        // close it.
        dialog?.dismiss()

        when (type) {
            203 -> {
                val securityURL =
                    getString(R.string.url_security_email_verification)
                openUrl(securityURL)
            }

            1, 6 -> {
                openAbout(this)
            }

            // After the password-expiry notice, a required update shows the optional update prompt
            // first. Otherwise login continues with the progress indicator.
            2 -> {
                if (AppSession.getInstance().appProperty.isUpdateRequired()) {
                    createUpdateRunnable(false).run()
                } else {
                    this@MainActivity.showProgressHandler(getString(R.string.remotepc_loading_waiting_message))
                    mainViewModel.keepLoginProcess()
                }
            }

            // Opens the store page for this package and finishes the login screen.
            3 -> {
                val packageName = this.getPackageName()
                this@MainActivity.startUpdate(packageName)
                this@MainActivity.finish()
            }

            // "Later" on the optional update prompt resumes the login that was interrupted.
            4 -> {
                this@MainActivity.showProgressHandler(getString(R.string.remotepc_loading_waiting_message))
                mainViewModel.keepLoginProcess()
            }

            5 -> {
                mainViewModel.keepLoginProcess()
            }
        }
    }

    private fun startUpdate(packageName: String) {
        val marketLaunch =
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=$packageName")
            )

        startActivity(marketLaunch)
    }

    private fun doLogin() {
        // The order matters: startLogin must see the text currently in the fields, not the values
        // from the last pause.
        saveInputFields()
        mainViewModel.startLogin()
    }

    /**
     * The tutorial receives TYPE_TABLET on tablets and TYPE_PHONE otherwise.
     */
    private fun openTutorialScreen() {
        val intent = Intent(this@MainActivity, TutorialActivity::class.java)
        intent.putExtra(
            TUTORIAL_TYPE,
            if (DeviceUtils.isTablet((this@MainActivity))) TYPE_TABLET else TYPE_PHONE
        )
        startActivity(intent)
    }

    /**
     * Opens the URL in whatever app handles ACTION_VIEW for it.
     */
    private fun openUrl(url: String?) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setData(Uri.parse(url))

        startActivity(intent)
    }

    private fun setupLogoClick() {
        val logoView: View? = findViewById<View?>(R.id.headlogo)
        logoView!!.setOnClickListener { view -> onLogoTapped(view) }
    }

    /**
     * Taps less than 500 ms apart add one to the count, and any slower tap resets it to 0. For
     * example, taps at 0, 300 and 600 ms give counts 0, 1 and 2, so 11 quick taps reach 10. Each
     * further quick tap triggers the logging switch again.
     */
    private fun onLogoTapped(view: View) {
        val now: Long = System.currentTimeMillis()
        if (now - lastLogoTapTime < 500) {
            logoTapCount++
        } else {
            logoTapCount = 0
        }

        lastLogoTapTime = now

        if (logoTapCount >= 10) {
            Logger2.setLevel(0)
            Logger2.info("Turn on Logging")

            showToast("로그모드가 켜졌습니다...")
        }
    }


    /**
     * Prebuilt runnables let the LiveData observers and eventDelivery show each dialog through a
     * single call.
     */
    private val proxyErrorRunnable = Runnable { this@MainActivity.showProxyError() }

    private val errorDialogRunnable = Runnable { this@MainActivity.showLoginError() }

    private val messageRunnable = Runnable { this@MainActivity.showMessageDialog() }

    private val memberUpdateRunnable = Runnable { this@MainActivity.showMemberUpdateError() }

    private val networkLostRunnable = Runnable {
        this@MainActivity.showNetworkLost()
    }

    private val passwordExpiryRunnable = Runnable { this@MainActivity.showPasswordExpiry() }

    /**
     * Registered as a property initializer, so registration happens before the activity is
     * started, as the result API requires.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            onPermissionResult(result)
        }

    /**
     * Starts the SSO screen without animation and passes the provider name under
     * sso_provider_type.
     */
    private val ssoLauncher: (String) -> Unit = { provider ->
        val ssoIntent = Intent(context, SsoLoginActivity::class.java)
        ssoIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        ssoIntent.putExtra("sso_provider_type", provider)

        context.startActivity(ssoIntent)
    }

    /**
     * Runs on the main looper, so the layout changes happen on the UI thread. The views and their
     * layout params are looked up again for each message.
     */
    private val keyboardHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val save_id_view =
                findViewById<View>(R.id.checkbox_saveID) as LinearLayout
            val save_id_params =
                save_id_view.layoutParams as RelativeLayout.LayoutParams

            val head_logo =
                findViewById<View>(R.id.headlogo) as LinearLayout
            val logo_params = head_logo.layoutParams as RelativeLayout.LayoutParams

            when (msg.what) {
                // Keyboard shown: only phones hide the title and tighten the margins. In landscape
                // the logo keeps a bottom margin of margin_10.
                0 -> {
                    if (!DeviceUtils.isTablet(this@MainActivity)) {
                        titleLayout!!.visibility = View.GONE

                        save_id_params.topMargin = this@MainActivity.getResources()
                            .getDimensionPixelSize(R.dimen.margin_8)
                        save_id_params.bottomMargin = this@MainActivity.getResources()
                            .getDimensionPixelSize(R.dimen.margin_8)

                        logo_params.topMargin = 0
                        logo_params.bottomMargin = 0

                        if (this@MainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            logo_params.bottomMargin = this@MainActivity.getResources()
                                .getDimensionPixelSize(R.dimen.margin_10)
                        }
                    }
                }

                // Keyboard hidden: the title is restored on every device. The margins then depend
                // on tablet, phone landscape or phone portrait.
                1 -> {
                    titleLayout!!.visibility = View.VISIBLE

                    save_id_params.topMargin = this@MainActivity.getResources()
                        .getDimensionPixelSize(R.dimen.margin_16)

                    if (DeviceUtils.isTablet(this@MainActivity)) {
                        save_id_params.bottomMargin = this@MainActivity.getResources()
                            .getDimensionPixelSize(R.dimen.margin_40)

                        logo_params.topMargin = this@MainActivity.getResources()
                            .getDimensionPixelSize(R.dimen.margin_45)
                        logo_params.bottomMargin = this@MainActivity.getResources()
                            .getDimensionPixelSize(R.dimen.margin_90)
                    } else if (this@MainActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        save_id_params.bottomMargin = this@MainActivity.getResources()
                            .getDimensionPixelSize(R.dimen.margin_36)
                        logo_params.bottomMargin = this@MainActivity.getResources()
                            .getDimensionPixelSize(R.dimen.margin_30)
                    } else {
                        save_id_params.bottomMargin = this@MainActivity.getResources()
                            .getDimensionPixelSize(R.dimen.margin_62)
                        logo_params.bottomMargin = this@MainActivity.getResources()
                            .getDimensionPixelSize(R.dimen.margin_44)
                    }
                }
            }

            // Assigning the params back makes the changed margins take effect in the next layout
            // pass.
            save_id_view.layoutParams = save_id_params
            head_logo.layoutParams = logo_params
        }
    }

    companion object {
        /**
         * Fallback value in milliseconds, used when the system screen-off timeout cannot be read.
         */
        private const val DEFAULT_SCREEN_OFF_TIMEOUT = 30000

        /**
         * The keyboard message codes, with the same values 0 and 1 that setupKeyboardDetector
         * sends.
         */
        private const val MSG_KEYBOARD_SHOWN = 0
        private const val MSG_KEYBOARD_HIDDEN = 1

        /**
         * Intent extra keys that applyLoginExtras reads to prefill the corp ID, user ID and
         * password.
         */
        const val EXTRA_LOGIN_BIZID: String = "extra_login_bizid"
        const val EXTRA_LOGIN_ID: String = "extra_login_id"
        const val EXTRA_LOGIN_PASS: String = "extra_login_pass"


        /**
         * Intent extra key for the tutorial variant. openTutorialScreen sends one of the short
         * type values below.
         */
        const val TUTORIAL_TYPE: String = "tutorial_type"

        const val TYPE_NONE: Short = 0
        const val TYPE_PHONE: Short = 1
        const val TYPE_TABLET: Short = 2
        const val TYPE_UNKNOWN: Short = 3
    }
}

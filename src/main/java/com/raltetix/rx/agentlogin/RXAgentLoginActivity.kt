/*
 * Shows the login form for one remote agent, prefills it from stored credentials and hands
 * authentication to AgentLoginViewModel. onCreate binds the layout, seeds the view model's
 * username and password from WebLoginStore, and passes workListener to the launcher so it can
 * report progress, errors and results back here. Tapping the bottom button validates both fields
 * and hides the keyboard. It then saves or blanks the credentials and asks the view model to
 * authenticate; when loginMode is 4, a storage permission check comes first. Progress and error UI
 * run as Runnables posted to uiHandler that read the shared AppConfig.errorMessage, so that
 * message must be set before posting. A keyboard detector overlay sends messages to
 * keyboardHandler, which moves the info text on landscape tablets.
 */
package com.raltetix.rx.agentlogin

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.raltetix.remoteview.RemoteCommandType
import app.core.Analytics
import app.core.AgentHelper
import app.core.AgentInfoStore
import app.core.AgentLoginViewModel
import app.core.AgentQueryClient
import app.core.AgentService
import app.core.AppConfig
import app.core.AppSession
import app.core.AppSettings
import app.core.CodedException
import app.core.DeviceIdProvider
import app.core.DeviceUtils
import app.core.Logger2
import app.core.MainViewCallbacks
import app.core.NetworkUtil
import app.core.ServerType
import app.core.WebLoginStore
import decorder.model.AgentInfo
import java.util.Timer
import raltetix.AndroidViewer.R
import raltetix.androidViewer.RVCommonActivity
import raltetix.androidViewer.SoftKeyboardDectectorView
import raltetix.androidViewer.agent.AgentInfoActivity
import raltetix.androidViewer.agentList.AgentListActivity
import app.core.AgentLoginForRxBinding
import raltetix.androidViewer.login.MainActivity
import raltetix.androidViewer.login.MainActivityForArc
import raltetix.androidViewer.widget.BasicCheckBox
import raltetix.explorer.ui.REStandByActivity

/**
 * The NewApi lint check is off for the whole class, which covers the direct checkSelfPermission
 * and requestPermissions calls in checkStoragePermission.
 */
@SuppressLint("NewApi")
class RXAgentLoginActivity : RVCommonActivity() {
    private var savedAgentPw: String? = null
    private var lastAgentId: String? = null
    private var lastAgentPw: String? = null
    private var agentGuidHint: String? = null
    private var requestSecret: String? = null
    private var agentGuid: String? = null
    private var groupName: String? = null

    private var accessIdField: EditText? = null
    private var accessPwField: EditText? = null
    private var saveAccessInfoCheckBox: BasicCheckBox? = null
    private var loginButton: ViewGroup? = null
    private var activityRef: RXAgentLoginActivity? = null
    private var infoTextView: TextView? = null
    /**
     * Read in two places: 5 switches the bottom title to the agent-remove text, and 4 puts a
     * storage permission check before connecting; any other value takes the default path in both.
     */
    private var loginMode = 0
    private val protocolVersion = 1

    private val viewModel by viewModels<AgentLoginViewModel>()
    private var pendingCall: AgentQueryClient? = null
    var timeoutMillis: Long = 0
    var timer: Timer? = null
    private var agentInfo: AgentInfo? = null
    private var connecting = false
    private var retryCount = 0
    /**
     * While true, Click_ButtomTitle logs its analytics event and then returns without validating
     * or connecting.
     */
    private var clickLocked = false
    private var finishing = false
    private var savedAgentId: String? = null

    // ===== UI post tasks =====
    private val showErrorTask = Runnable { showProcessErrorDialog(this) }
    /**
     * Each task passes this activity to a helper that reads AppConfig at the moment it runs, not
     * when it is posted.
     */
    private val showMessageTask = Runnable { showErrorMessage(this) }
    /**
     * Created during construction, so it is bound to the looper of the thread building the
     * activity; every post helper below goes through it.
     */
    var uiHandler: Handler = Handler()
    private val hideProgressTask = Runnable { hideProgressAndEnable(this) }
    private val showProgressTask = Runnable { showProgressAndDisable(this) }
    private val showToastTask = Runnable { showStatusToast(this) }

    // Moves the info text on large landscape screens while the soft keyboard is shown or hidden
    private val keyboardHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // The params are read, changed only in the matching tablet-and-landscape case, and
            // then set back; on phones or in portrait the same params are reassigned unchanged.
            val params =
                infoTextView?.layoutParams as ConstraintLayout.LayoutParams
            when (msg.what) {
                MSG_KEYBOARD_HIDDEN -> if (DeviceUtils.isTablet(this@RXAgentLoginActivity) && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // The hidden and shown cases differ only in which dimension resource is used
                    // as the top margin.
                    params.topMargin = resources.getDimensionPixelSize(R.dimen.margin_162)
                }

                MSG_KEYBOARD_SHOWN -> if (DeviceUtils.isTablet(this@RXAgentLoginActivity) && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    params.topMargin = resources.getDimensionPixelSize(R.dimen.margin_1)
                }
            }
            // Assigning the params back through setLayoutParams is what asks the view for a new
            // layout; changing topMargin alone would not.
            infoTextView?.layoutParams = params
        }
    }

    /**
     * Callback object given to viewModel.initLauncher; the view model drives the login and reports
     * each stage here, and each callback turns it into progress, a dialog, a result or finishing
     * this activity.
     */
    private val workListener: MainViewCallbacks = object : MainViewCallbacks {
        override fun getActivity(): AppCompatActivity {
            return this@RXAgentLoginActivity
        }

        override fun finishView() {
            this@RXAgentLoginActivity.showProgressHandler()
        }

        override fun handleStartIntent(intent: Intent) {
            Logger2.info("Starting activity: $intent")
            // Forwarding the result lets the started activity answer whoever started this one,
            // because this one finishes right after.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            startActivity(intent)
            finish()
        }

        override fun handleNewIntent(intent: Intent) {
            Logger2.info("Starting auth activity: $intent")
            this@RXAgentLoginActivity.hideProgressHandler()
        }

        override fun onAgentInactive(agent: AgentInfo) {
            // The OK and cancel buttons carry event codes 5 and 6.
            this@RXAgentLoginActivity.showAlertDialog(
                null, this@RXAgentLoginActivity.getString(R.string.computer_active_msg),
                0, R.string.computer_active_ok, 5,
                R.string.computer_active_cancel, 6
            )
        }

        override fun handleCommandError(work: RemoteCommandType, exception: CodedException) {
            this@RXAgentLoginActivity.hideProgressHandler()
            // Only error code 61017 gets a replacement message: RemoteControl gets the
            // remote-agree text and every other command type gets the explorer-agree text.
            if (exception.getErrorCode() == 61017) {
                if (work == RemoteCommandType.RemoteControl) {
                    exception.setCustomMessage(
                        this@RXAgentLoginActivity.getString(
                            R.string.weberr_remote_agree_fail
                        )
                    )
                } else {
                    exception.setCustomMessage(
                        this@RXAgentLoginActivity.getString(
                            R.string.weberr_explorer_agree_fail
                        )
                    )
                }
            }
            this@RXAgentLoginActivity.showErrorDialog(exception)
            // The result is set to cancelled but the activity is not finished, so the user stays
            // on the form after the dialog.
            setResult(RESULT_CANCELED)
        }

        override fun onCommandStarted(work: RemoteCommandType) {
            // RemoteControl and RemoteExplorer each get their own toast; any other type is only
            // logged.
            if (work == RemoteCommandType.RemoteControl) {
                showToast(this@RXAgentLoginActivity.getString(R.string.msg_remote_agree_request))
            } else if (work == RemoteCommandType.RemoteExplorer) {
                showToast(this@RXAgentLoginActivity.getString(R.string.msg_explorer_agree_request))
            } else {
                Logger2.warn("Remote agreement to $work not supports")
            }
        }

        override fun onReadyForCommand() {
            // Success ends this screen with RESULT_OK for the caller.
            setResult(RESULT_OK)
            finish()
        }

        override fun showConfirmDialog(accept: () -> Unit, denied: () -> Unit, i: Int) {
            this@RXAgentLoginActivity.showAlertDialog(
                null,
                this@RXAgentLoginActivity.getString(i),
                R.string.common_ok,
                R.string.rv_cancel,
                accept,
                {
                    // Progress is hidden before denied runs, so the spinner shown through
                    // finishView does not stay up; accept is passed on unchanged.
                    this@RXAgentLoginActivity.hideProgressHandler()
                    denied()
                }
            )
        }

        override fun onCommandFinished(work: RemoteCommandType) {}

        override fun hideLoading() {
            Logger2.info("endProcessing")
            this@RXAgentLoginActivity.hideProgressHandler()
        }
    }

    // ===== Initialization =====
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityRef = this

        val agentInfoStore = AgentInfoStore.getInstance(this)
        savedAgentId = agentInfoStore.agentName
        savedAgentPw = agentInfoStore.groupId

        AppConfig.deviceId = DeviceIdProvider.getDeviceId()

        System.gc()
        // loadSessionSettings dereferences this value's guid with !!, so onCreate needs the
        // session to already hold agent info.
        agentInfo = AppSession.getInstance().getAgentInfo()

        val intent: Intent? = intent
        // A missing guid only logs a warning; agentGuid then stays null and is passed as null to
        // the WebLoginStore calls.
        if (intent != null) {
            if (intent.hasExtra(EXTRA_AGENT_GUID)) {
                agentGuid = intent.getStringExtra(EXTRA_AGENT_GUID)
            } else {
                Logger2.warn("No agent guid passed!!!")
            }
        }

        val binding = setContentViewBinding(
            R.layout.activity_agent_login_for_rx, R.layout.layout_common_bg_margin
        ) as AgentLoginForRxBinding
        binding.lifecycleOwner = this

        // Stored credentials are looked up by the standard server address and this agent's guid;
        // requestSecret is still null at this point.
        val savedCreds = WebLoginStore.loadLegacyCredentials(
            this,
            NetworkUtil.getServerAddress(this, ServerType.ServerTypeValue.STANDARD),
            requestSecret,
            agentGuid
        )
        binding.setLoginInfo(savedCreds)
        // The ?. calls pass null to update when no login info was loaded, so the form starts empty
        // instead of failing.
        viewModel.username.update(binding.getLoginInfo()?.userId)
        viewModel.password.update(binding.getLoginInfo()?.password)
        // All later progress, error and result callbacks reach this screen through the
        // workListener registered here.
        viewModel.initLauncher(this.intent, workListener)
        binding.setViewModel(viewModel)

        setBackgroundColorRes(R.color.color07)

        setTitle(agentInfo?.agentName, true, false)
        setLeftButtonBackground(R.drawable.button_headerback)

        (findViewById<View>(R.id.left_button) as ImageButton).setOnClickListener(
            this::onLeftButtonClicked
        )

        infoTextView = findViewById<View>(R.id.agent_login_content) as TextView

        setBottomTitle(getMenuTitleRes(), null)

        // An agent whose deviceType is "2" shows a different info text.
        if ("2" == agentInfo?.deviceType) {
            infoTextView?.setText(R.string.remote_access_info_os)
        }

        // When the server asks for security, the stored selection is cleared each time the screen opens.
        if (AppSession.getInstance().appProperty.isSecure()) {
            saveAccessInfo()
        }

        saveAccessInfoCheckBox = findViewById<View>(R.id.cb_save_access_info) as BasicCheckBox
        accessIdField = findViewById<View>(R.id.access_id) as EditText
        accessPwField = findViewById<View>(R.id.access_pw) as EditText
        // The !! here and on the next line assume the layout contains both input fields.
        AppConfig.setupInputField(accessIdField!!)
        AppConfig.setupInputField(accessPwField!!)

        // The detector is added as a full-size overlay on top of the content, and its two
        // callbacks only send messages to keyboardHandler.
        val keyboardView = SoftKeyboardDectectorView(this)
        addContentView(
            keyboardView,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        keyboardView.setOnShownKeyboard { postKeyboardShown(this) }
        keyboardView.setOnHiddenKeyboard { postKeyboardHidden(this) }

        // Runs last because it needs agentInfo, which is loaded above.
        loadSessionSettings()
    }

    // ===== Settings =====
    private fun loadSessionSettings() {
        // Copies screen size, device name, the agent's start and view options, and its colour and
        // scale rules into AppConfig and the session settings for later screens to read.
        val screen = DeviceUtils.getScreenSize(this)
        AppConfig.screenWidth = screen.x
        AppConfig.screenHeight = screen.y
        AppConfig.deviceName = AppConfig.getDeviceName(this)

        val appSettings = AppSettings.getInstance()
        val rule = appSettings.loadAgentSettings(agentInfo!!.guid)
        AppConfig.startOption = rule.startOption
        AppConfig.viewOption = rule.viewOption

        val session = AppSession.getInstance().getSettings()
        session.setColorQuality(rule.colorQuality)
        session.setScale(rule.scaleType, rule.scaleRatio)
        AppConfig.displayDensity = resources.displayMetrics.density
        AppConfig.deviceId = DeviceIdProvider.getDeviceId()
        // If the system setting is missing, 300000 ms (five minutes) is used.
        AppConfig.screenOffTimeout = Settings.System.getInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, 300000)
    }

    // ===== UI navigation =====
    private fun onLeftButtonClicked(view: View) {
        // Same steps as backToAgentList: the agent list is reopened only while the launcher is not
        // connected, and this screen always finishes.
        if (!viewModel.isLauncherConnected()) {
            val intent = AgentListActivity.createReturnIntent(this)
            startActivity(intent)
        }
        startLeftSlideAnimation()
        finish()
    }

    private fun hideKeyboard(editField: EditText) {
        val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(editField.windowToken, 0)
    }

    /**
     * Paired with hideProgressAndEnable; both run on uiHandler through the post helpers.
     */
    private fun showProgressAndDisable(activity: RXAgentLoginActivity) {
        activity.showProgressHandler(activity.getString(R.string.remotepc_loading_waiting_message))
        activity.loginButton!!.isEnabled = false
    }

    private fun postShowProgress() {
        this.uiHandler.post(this.showProgressTask)
    }

    private fun hideProgressAndEnable(activity: RXAgentLoginActivity) {
        activity.hideProgressHandler()
        activity.loginButton!!.isEnabled = true
    }

    private fun postHideProgressAndEnable() {
        this.uiHandler.post(this.hideProgressTask)
    }

    private fun showProcessErrorDialog(activity: RXAgentLoginActivity) {
        val error = AppConfig.getErrorMessage(activity.activityRef)
        activity.showUnexpectedErrorDialog(error)
    }

    private fun postProcessError() {
        this.uiHandler.post(this.showErrorTask)
    }

    private fun showErrorMessage(activity: RXAgentLoginActivity) {
        activity.hideProgressHandler()
        // validateInputs sets AppConfig.errorMessage before posting this, so the dialog shows the
        // input-missing text.
        activity.showMessageDialog(AppConfig.errorMessage)
    }

    private fun postErrorMessage() {
        this.uiHandler.post(this.showMessageTask)
    }

    private fun showStatusToast(activity: RXAgentLoginActivity) {
        activity.showToast(AppConfig.errorMessage)
    }

    private fun postStatusToast() {
        this.uiHandler.post(this.showToastTask)
    }

    private fun showErrorAndGoToMain() {
        goToMainScreen(AppConfig.getErrorMessage(this))
    }

    private fun postKeyboardShown(activity: RXAgentLoginActivity) {
        activity.keyboardHandler.sendEmptyMessage(MSG_KEYBOARD_SHOWN)
    }

    private fun postKeyboardHidden(activity: RXAgentLoginActivity) {
        activity.keyboardHandler.sendEmptyMessage(MSG_KEYBOARD_HIDDEN)
    }

    private fun getMenuTitleRes(): Int {
        // loginMode 5 shows the agent-remove title; every other mode shows the remote control
        // title.
        if (this.loginMode == 5) {
            return R.string.agentlist_menu_agentremove
        }
        return R.string.agentlist_menu_remotecontrol
    }

    // ===== Authentication =====
    private fun startConnection() {
        // Credentials are saved before authenticating, so the stored choice follows the form even
        // if authentication then fails.
        requestLogin()
        viewModel.requestAuthenticate()
    }

    private fun requestLogin() {
        // When the box is unchecked, both values are blank and false is stored as the save flag.
        val saveChecked = this.saveAccessInfoCheckBox!!.isChecked
        val accessId = if (saveChecked) accessIdField!!.text.toString() else ""
        val authPw = if (saveChecked) accessPwField!!.text.toString() else ""

        val launcherCache = AppSession.getInstance().appProperty
        // The server's block flags override the typed values: checked, id "abc", and password
        // saving blocked stores "abc" and an empty password.
        WebLoginStore.saveCredentials(
            this,
            agentGuid,
            saveChecked,
            if (launcherCache.isIdSaveBlocked()) "" else accessId,
            if (launcherCache.isPasswordSaveBlocked()) "" else authPw
        )
    }

    private fun showMessageDialog(message: String) {
        showAlertDialog(null, message, 0, R.string.common_ok, 0)
    }

    /**
     * A null message or one shorter than two characters falls back to a fixed text: "" and "x"
     * fall back, while "ok" is shown as is.
     */
    private fun showUnexpectedErrorDialog(message: String?) {
        showAlertDialog(
            null,
            if (message == null || message.length < 2) "Occur unexpected error!" else message, 0,
            R.string.common_ok, 3
        )
    }

    private fun goToMainScreen(message: String) {
        openMainActivity(this)
    }

    private fun openAgentList(context: Context, refresh: Boolean) {
        val agent = AppSession.getInstance().getAgentInfo()
        val intent: Intent
        // After an active message has been sent, the user goes to the current agent's info screen
        // and the flag is reset, so the next call goes to the agent list instead.
        if (AgentHelper.hasSentActiveMessage) {
            intent = Intent(context, AgentInfoActivity::class.java).apply {
                putExtra("BACKPAGE", "true")
                putExtra("agentguid", agent.guid)
            }
            AgentHelper.hasSentActiveMessage = false
        } else {
            intent = AgentListActivity.createReturnIntent(this)
            intent.putExtra("BACKPAGE", "true")
            intent.putExtra("REFRESH", refresh)
        }
        context.startActivity(intent)
        startLeftSlideAnimation()
    }

    private fun openMainActivity(context: Context) {
        var intent = Intent(context, MainActivity::class.java)
        // ARC sessions use MainActivityForArc; the clear flags make the main screen the only
        // activity left in the task.
        if (AppSession.getInstance().isArc()) {
            intent = Intent(context, MainActivityForArc::class.java)
        }
        intent.putExtra("BACKPAGE", "true")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
        startLeftSlideAnimation()
    }

    private fun openStandByActivity(context: Context?) {
        val ctx = context ?: this
        val intent = Intent(ctx, REStandByActivity::class.java)
        intent.putExtra("groupname", groupName)
        // The static reference is set before the standby screen starts.
        REStandByActivity.currentActivity = this
        ctx.startActivity(intent)
    }

    private fun backToAgentList() {
        if (!viewModel.isLauncherConnected()) {
            val intent = AgentListActivity.createReturnIntent(this)
            startActivity(intent)
        }
        startLeftSlideAnimation()
        finish()
    }

    private fun validateInputs(): Boolean {
        // Values are not trimmed, so a field holding only spaces passes; either field being empty
        // sets error code 0 and the message, posts the dialog and returns false.
        if (this.accessIdField!!.text.toString() == "" || this.accessPwField!!.text.toString() == "") {
            AppConfig.errorCode = 0
            AppConfig.errorMessage = getString(R.string.msg_inputlogininfo)
            postErrorMessage()
            return false
        }
        return true
    }

    private fun checkStoragePermission() {
        // 0 is PERMISSION_GRANTED; only when both are already granted does it connect at once,
        // otherwise onRequestPermissionsResult continues after the user answers.
        if (this.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0 && this.checkSelfPermission(
                "android.permission.READ_EXTERNAL_STORAGE"
            ) == 0
        ) {
            startConnection()
        } else {
            shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE")
            shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")
            this.requestPermissions(
                arrayOf<String>(
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ), PERMISSION_REQUEST_STORAGE
            )
        }
    }

    /**
     * Clears the stored selection for this agent, passing along whether the server blocks saving
     * the id and the password.
     */
    private fun saveAccessInfo() {
        WebLoginStore.clearSelected(
            this,
            agentGuid,
            AppSession.getInstance().appProperty.isIdSaveBlocked(),
            AppSession.getInstance().appProperty.isPasswordSaveBlocked()
        )
    }

    // ===== Events =====
    fun Click_ButtomTitle(view: View?) {
        Analytics.logEvent("agent_login")
        if (this.clickLocked) {
            return
        }
        // Nothing happens after a failed validation apart from the posted error dialog.
        val registered = validateInputs()
        if (registered) {
            hideKeyboard(this.accessIdField!!)
            hideKeyboard(this.accessPwField!!)
            if (this.loginMode == 4) {
                checkStoragePermission()
                return
            } else {
                startConnection()
            }
            return
        }
    }

    override fun backPressed() = false.also { backToAgentList() }

    override fun getScreenName(): String = "sc_agent_login_for_rx"

    override fun eventDelivery(type: Int) {
        // Any open dialog is dismissed first; when the view model handles the type itself, nothing
        // else runs.
        if (this.dialog != null) {
            dialog.dismiss()
        }
        if (viewModel.isLauncherFeatureEnabled(type)) {
            return
        }
        when (type) {
            // Type 1 reopens the agent list with a refresh and closes this screen, type 2 opens
            // the settings URL in a viewer app, and 9001 only hides progress.
            1 -> {
                openAgentList(this, true)
                finish()
            }

            2 -> {
                val intent = Intent("android.intent.action.VIEW")
                val string = getString(R.string.more_settings_url)
                intent.data = Uri.parse(AgentService.makeUrl(string))
                startActivity(intent)
            }

            9001 -> hideProgressHandler()
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // This runs after onCreate, so the restored text replaces any prefilled credentials.
        accessIdField!!.setText(savedInstanceState.getString("inputAgentID"))
        accessPwField!!.setText(savedInstanceState.getString("inputAgentPw"))
    }

    override fun onDestroy() {
        hideProgressHandler()
        super.onDestroy()
    }

    override fun onStop() {
        Logger2.debug("onStop")
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Typed values are kept under the same keys that onRestoreInstanceState reads back.
        outState.putString("inputAgentID", this.accessIdField!!.text.toString())
        outState.putString("inputAgentPw", this.accessPwField!!.text.toString())
        super.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array means the request was interrupted, so nothing happens.
        if (grantResults.size == 0) {
            return
        }
        if (requestCode == PERMISSION_REQUEST_STORAGE) {
            // Indexes 0 and 1 follow the request order, READ and then WRITE; only when both are
            // granted does it connect, and otherwise the user is sent back to the agent list
            // without a refresh.
            if (grantResults[0] == 0 && grantResults[1] == 0) {
                startConnection()
            } else {
                showToast(getString(R.string.msg_deny_permission_write_storage))
                openAgentList(this, false)
            }
        }
    }

    companion object {
        const val EXTRA_AGENT_GUID = "extra_agent_guid"
        const val EXTRA_APPLOGIN_DELETE = "extra_applogin_delete"
        /**
         * Message codes for keyboardHandler: 1 when the keyboard hides, 0 when it shows.
         */
        private const val MSG_KEYBOARD_HIDDEN = 1
        private const val MSG_KEYBOARD_SHOWN = 0
        const val VALUE_FALSE = "0"
        const val VALUE_NONE = "-1"
        const val VALUE_TRUE = "1"
    }

}

/*
 * Shows the details and actions for one remote agent chosen from the agent list, keyed by a GUID
 * taken from the launching intent or from saved state. onCreate looks the agent up in
 * AgentListManager, wires every button, and then calls refreshAgent, which connects to the agent
 * on a worker thread and posts to refreshHandler; that handler redraws through updateAgentView and
 * refreshAgentStatus. Remote commands go through createLauncherFor, whose launcher reports back
 * through remoteCallback. Dialog buttons return numeric event codes to eventDelivery, and
 * authentication screens come back through onActivityResult with request code 9999. The fields
 * agentInfo, menuEnabled and remoteLauncher are written from worker threads and handlers and are
 * read by the main-thread redraw methods, so redraws rely on whatever values those writers left.
 */
package raltetix.androidViewer.agent

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.raltetix.remoteview.AbsRemoteLauncher
import com.raltetix.remoteview.RemoteCommandType
import com.raltetix.remoteview.RemoteLauncher
import com.raltetix.rx.RXRemoteLauncher

import decorder.model.AgentInfo

import java.util.Objects

import raltetix.AndroidViewer.R

import app.core.AgentHelper
import app.core.AgentHolder
import app.core.AgentInfoBinding
import app.core.AgentListManager
import app.core.AgentService
import app.core.AppConfig
import app.core.AppFlags
import app.core.AppSession
import app.core.Analytics
import app.core.CodedException
import app.core.Logger2
import app.core.MainViewCallbacks
import app.core.ViewUnbinder

import raltetix.androidViewer.RVCommonStorageActivity
import raltetix.androidViewer.remoteview.AMTPowerActivity
import raltetix.androidViewer5x.agentList.AgentListActivity

class AgentInfoActivity : RVCommonStorageActivity() {

    private var agentImageView: ImageView? = null
    private var computerNameView: TextView? = null
    private var computerExplainView: TextView? = null
    private var osNameView: TextView? = null
    private var ipView: TextView? = null

    private var expiredMessageView: TextView? = null

    private var firstGroupLayout: LinearLayout? = null
    private var licenseActivateButton: View? = null
    private var powerCheckButton: View? = null
    private var connectionCheckButton: View? = null

    private var sessionCloseButton: View? = null
    private var remoteExplorerButton: View? = null
    private var screenShotButton: View? = null
    private var propertiesButton: View? = null
    private var vProPowerButton: View? = null

    private var secondGroupLayout: LinearLayout? = null
    private var logoffButton: View? = null
    private var restartButton: View? = null
    private var shutdownButton: View? = null
    private var wolButton: View? = null
    private var wolTextView: View? = null

    private var thirdGroupLayout: LinearLayout? = null
    private var deleteButton: View? = null

    private var securityFeatureLayout: ViewGroup? = null
    private var requestFormListButton: View? = null
    private var newRequestFormButton: View? = null

    /**
     * Cached agent. It stays null until loadAgentInfo finds it in the list or onCreate restores it
     * from the bundle. Most helpers dereference it with !!, so they may only run after onCreate
     * has passed its null check.
     */
    internal var agentInfo: AgentInfo? = null
    /**
     * Lookup key for AgentListManager.findAgent and for the managed-mode access check in
     * refreshAgentStatus. It is saved and restored across activity recreation.
     */
    private var agentGuid: String? = null
    private var groupName: String? = null
    private var parentPosition = 0
    private var resultIntent: Intent? = null
    /**
     * The launcher for the most recent command. Each new command replaces it. It is saved as a
     * Parcelable, and onActivityResult and event code 7 dereference it, so it must already exist
     * when those paths run.
     */
    private var remoteLauncher: AbsRemoteLauncher? = null

    /**
     * Created in onCreate on the main thread. showAlertAsync posts its dialog through it.
     */
    var uiHandler: Handler? = null
    /**
     * Set to this in onCreate and handed to AgentHelper by launchHandler and startAgentVerify.
     */
    private var selfActivity: AgentInfoActivity? = null
    /**
     * Gates every action button group. It starts false in managed mode until refreshAgentStatus
     * gets a positive answer, and starts true otherwise.
     */
    private var menuEnabled = false

    private lateinit var agentInfoBinding: AgentInfoBinding
    private lateinit var agentInfoViewModel: AgentInfoViewModel
    /**
     * Evaluated once, when the activity object is constructed. A change to the session property
     * afterwards does not affect this instance.
     */
    private val isManagedMode = AppSession.getInstance().appProperty.isPermissionCheckRequired()

    override fun getScreenName(): String {
        return "enter_agent_info"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resultIntent = Intent()

        // On a first launch the GUID, group name and list position come from intent extras. After
        // recreation, the GUID, group name, cached AgentInfo and launcher come from the bundle
        // written by onSaveInstanceState.
        if (savedInstanceState == null) {
            val intent = intent
            if (intent != null) {
                val flags = intent.extras
                if (flags != null) {
                    // A missing key gives null. A value that is present but not a String throws
                    // ClassCastException because of the cast.
                    agentGuid = flags["agentguid"] as String?
                    groupName = flags["groupname"] as String?
                    parentPosition = flags.getInt("PARENT_POSITION")
                }
            }
        } else {
            agentInfo = savedInstanceState.getParcelable(KEY_AGENT_INFO)
            agentGuid = savedInstanceState.getString(KEY_AGENT_GUID)
            groupName = savedInstanceState.getString(KEY_GROUP_NAME)
            remoteLauncher = savedInstanceState.getParcelable(KEY_REMOTE_LAUNCHER)
        }

        // This runs before setContentView. If the list has no agent for this GUID and nothing was
        // restored, loadAgentInfo already calls backPressed, and the null check below then ends
        // onCreate early.
        loadAgentInfo()
        setContentView(R.layout.layout_common_bg_margin)
        if (agentInfo == null) {
            finish()
            return
        }

        AgentHolder.getInstance().register(this)

        try {
            setTitle(agentInfo!!.agentName, true, true)
            setLeftButtonBackground(R.drawable.button_headerback)
            findViewById<View>(R.id.main_layout).setBackgroundResource(R.color.color07)
            // The agent kind decides the bottom label. Extend "51" gets the all-WOL label, "52"
            // the single WOL label, and anything else remote control. Click_ButtomTitle checks the
            // kinds in the same order, so the label matches the action taken.
            val bottomWolTitle = if (isRemoteWolAgent()) {
                R.string.agentlist_menu_all_wol
            } else if (isWolPcAgent()) {
                R.string.agentlist_menu_wol
            } else {
                R.string.remotecontrol
            }
            setBottomTitle(bottomWolTitle, null)

            (findViewById<View>(R.id.left_button) as ImageButton).setOnClickListener { view -> onBackButtonClick(this, view) }

            findViewById<ImageButton>(R.id.right_button).setOnClickListener { view -> onRefreshButtonClick(this, view) }

            // Inflates the binding straight into contents_linearlayout. The ViewModel is also
            // registered as a lifecycle observer, so it receives this activity's lifecycle events.
            agentInfoBinding = DataBindingUtil.inflate(layoutInflater, R.layout.agentinfo, findViewById(R.id.contents_linearlayout), true)
            agentInfoViewModel = ViewModelProvider(this)[AgentInfoViewModel::class.java]
            agentInfoBinding.setLifecycleOwner(this)
            agentInfoBinding.setViewModel(agentInfoViewModel)
            lifecycle.addObserver(agentInfoViewModel)
            firstGroupLayout = findViewById<View>(R.id.layoutFirstGroup) as LinearLayout
            licenseActivateButton = findViewById(R.id.btnLicenseActivate)
            powerCheckButton = findViewById(R.id.btnPowerCheck)
            connectionCheckButton = findViewById(R.id.btnConnectionCheck)
            sessionCloseButton = findViewById(R.id.btnSessionClose)
            remoteExplorerButton = findViewById(R.id.btnRemoteExplorer)
            vProPowerButton = findViewById(R.id.btnVProPower)
            screenShotButton = findViewById(R.id.btnScreenShot)
            propertiesButton = findViewById(R.id.btnProperties)

            // Forcing false starts with the properties panel collapsed and the arrow pointing
            // down. It also sets the first group's backgrounds before any data is drawn.
            toggleSettingItem(false)

            // All first-group buttons share one listener, and onMainButtonClick tells them apart
            // by view id.
            licenseActivateButton?.setOnClickListener(mainClickListener)
            powerCheckButton?.setOnClickListener(mainClickListener)
            connectionCheckButton?.setOnClickListener(mainClickListener)
            sessionCloseButton?.setOnClickListener(mainClickListener)
            remoteExplorerButton?.setOnClickListener(mainClickListener)
            vProPowerButton?.setOnClickListener(mainClickListener)
            screenShotButton?.setOnClickListener(mainClickListener)
            propertiesButton?.setOnClickListener(mainClickListener)

            secondGroupLayout = findViewById<View>(R.id.layoutSecondGroup) as LinearLayout
            logoffButton = findViewById(R.id.btnAgentLogoff)
            restartButton = findViewById(R.id.btnSystemRestart)
            shutdownButton = findViewById(R.id.btnSystemExit)
            wolButton = findViewById(R.id.btnWolSystemOn)
            wolTextView = findViewById(R.id.tvWolSystemOn)

            // The four power buttons share one listener, which maps each view id to a
            // RemoteCommandType.
            logoffButton?.setOnClickListener(powerClickListener)
            restartButton?.setOnClickListener(powerClickListener)
            shutdownButton?.setOnClickListener(powerClickListener)
            wolButton?.setOnClickListener(powerClickListener)

            thirdGroupLayout = findViewById<View>(R.id.layoutThirdGroup) as LinearLayout
            deleteButton = findViewById(R.id.btnAgentDelete)

            securityFeatureLayout = findViewById<View>(R.id.layoutSecurityFeature) as ViewGroup
            requestFormListButton = findViewById(R.id.btnRequestFormList)
            newRequestFormButton = findViewById(R.id.btnNewRequestForm)

            deleteButton?.setOnClickListener(deleteClickListener)
            agentImageView = findViewById<View>(R.id.imgagent) as ImageView
            computerNameView = findViewById<View>(R.id.tvcomputername) as TextView
            computerExplainView = findViewById<View>(R.id.tvcomputerexplain) as TextView
            osNameView = findViewById<View>(R.id.tvcomputerosname) as TextView
            ipView = findViewById<View>(R.id.tvcomputerip) as TextView
            expiredMessageView = findViewById<View>(R.id.txt_expired_message) as TextView
            // The no-argument Handler binds to the looper of the current thread, which is the main
            // thread here.
            uiHandler = Handler()
            selfActivity = this
        } catch (e: NullPointerException) {
        }

        val userInfo = AppSession.getInstance().userInfo
        // Managed mode shows the request-form section and keeps the menus disabled until the
        // access check answers. Otherwise the section is hidden and the menus are enabled at once.
        if (isManagedMode) {
            securityFeatureLayout!!.visibility = View.VISIBLE
            newRequestFormButton!!.setOnClickListener { view -> onRequestFormClick(this, view) }
            requestFormListButton!!.setOnClickListener { view -> onRequestHistoryClick(this, view) }
            menuEnabled = false
        } else {
            securityFeatureLayout!!.visibility = View.GONE
            menuEnabled = true
        }
        // Starts a network reconnect with a progress display. onResume, which follows onCreate,
        // also redraws once from the cached data.
        refreshAgent()
    }

    override fun onDestroy() {
        try {
            // Unbinds the whole window view tree before the base teardown. A NullPointerException
            // thrown by it is ignored.
            ViewUnbinder.unbind(window.decorView)
        } catch (e: NullPointerException) {
        }
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes exactly the four values that onCreate's restore branch reads back. agentInfo and
        // remoteLauncher must therefore be Parcelable.
        outState.putString(KEY_AGENT_GUID, agentGuid)
        outState.putString(KEY_GROUP_NAME, groupName)
        outState.putParcelable(KEY_AGENT_INFO, agentInfo)
        outState.putParcelable(KEY_REMOTE_LAUNCHER, remoteLauncher)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the agent from the list on every return to the foreground, so changes made on
        // other screens show up. updateAgentView also calls refreshAgentStatus.
        loadAgentInfo()
        updateAgentView()
        refreshAgentStatus()
    }

    /**
     * Returns true to report the back press as handled. It reopens the agent list with REFRESH
     * false before this screen finishes.
     */
    override fun backPressed(): Boolean {
        returnToAgentList()
        startLeftSlideAnimation()
        finish()
        return true
    }

    /**
     * Android agents are blocked with an alert while mobile remote control is disabled. RemoteWOL
     * and WOL PC agents go through eventDelivery with codes 91 and 90; every other agent starts a
     * RemoteControl launcher directly. Example: extend "52" makes isRemoteWolAgent false and
     * isWolPcAgent true, so eventType becomes 90, which starts WakeOnLanSingle.
     */
    fun Click_ButtomTitle(v: View?) {
        if (isAndroidAgent() && !AppSession.getInstance().appProperty.isMobileRemoteControlEnabled()) {
            val title = getString(R.string.app_name)
            val message = getString(R.string.err_mobile_remote_control_disabled)
            showAlertDialog(title, message, 0, R.string.common_ok, 0)
        } else {
            val eventType: Int
            if (isRemoteWolAgent()) {
                eventType = 91
            } else {
                if (!isWolPcAgent()) {
                    Analytics.logEvent("start_remote")
                    remoteLauncher = createLauncherFor(agentInfo, RemoteCommandType.RemoteControl, remoteCallback)
                    return
                }
                eventType = 90
            }
            eventDelivery(eventType)
        }
    }

    /**
     * Handles event codes handed to dialogs as button actions, and the codes from
     * Click_ButtomTitle. The current dialog is dismissed first. Any code not listed, such as 6 or
     * 0, only dismisses it.
     */
    override fun eventDelivery(eventType: Int) {
        val dialog = dialog
        dialog?.dismiss()
        if (eventType == 90) {
            remoteLauncher = createLauncherFor(agentInfo, RemoteCommandType.WakeOnLanSingle, remoteCallback)
        } else if (eventType == 91) {
            remoteLauncher = createLauncherFor(agentInfo, RemoteCommandType.WakeOnLanAll, remoteCallback)
        } else if (eventType == 92) {
            // Codes 92 and 93 are the OK buttons of the single and all-WOL guide dialogs. Both
            // reload the agent.
            refreshAgent()
        } else if (eventType == 93) {
            refreshAgent()
        } else if (eventType == 101) {
            Analytics.logEvent("agent_delete")
            // Code 101 is the OK button of the delete confirmation. It sends UninstallAgent
            // through a launcher.
            remoteLauncher = createLauncherFor(agentInfo, RemoteCommandType.UninstallAgent, remoteCallback)
        } else if (eventType == 103) {
            // Code 103 is the OK button of the close-session dialog.
            reconnectAgent()
        } else if (eventType == 200) {
            // Codes 200, 21 and 5 all start the AgentHelper check and make the caller wait. The
            // caller polls AgentHelper.inProgress every 100 ms and then branches on loginResult.
            AgentHelper.runCheckThread(agentInfo)
            while (AgentHelper.inProgress) {
                try {
                    Thread.sleep(100L)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            // On success a message built by AgentHelper goes to otpHandler, which runs after this
            // method returns, and the activity finishes. Any failure shows the error alert
            // instead.
            if (AgentHelper.loginResult) {
                otpHandler.sendMessage(AgentHelper.createMessage(agentInfo))
                finish()
                return
            }
            alertHandler.sendEmptyMessage(0)
        } else if (eventType == 21) {
            AgentHelper.runCheckThread(agentInfo)
            while (AgentHelper.inProgress) {
                try {
                    Thread.sleep(100L)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            if (AgentHelper.loginResult) {
                showProgressHandler(getString(R.string.remotepc_loading_waiting_message))
                // Code 21 shows a progress display and then runs a second access check on its own
                // thread through startAgentVerify.
                startAgentVerify(agentInfo)
                return
            }
            alertHandler.sendEmptyMessage(0)
        } else if (eventType == 5) {
            AgentHelper.runCheckThread(agentInfo)
            while (AgentHelper.inProgress) {
                try {
                    Thread.sleep(100L)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
            if (AgentHelper.loginResult) {
                // Code 5 opens the power screen for this agent.
                launchIntentOf(this, agentInfo)
                return
            }
            alertHandler.sendEmptyMessage(0)
        } else if (eventType == 7) {
            // Code 7 is the OK button of the inactive-agent dialog from
            // remoteCallback.onAgentInactive.
            remoteLauncher!!.disconnect()
        } else if (eventType == 9001) {
            hideProgressHandler()
        } else if (eventType == 201) {
            // Code 201 opens the more-settings page, with its URL built by AgentService.makeUrl.
            // Code 202 opens the setting URL taken unchanged from resources. showWolGuide picks
            // 202 when isWol is "1".
            val intent = Intent("android.intent.action.VIEW")
            intent.data = Uri.parse(AgentService.makeUrl(getString(R.string.more_settings_remotewol_url)))
            startActivity(intent)
        } else if (eventType == 202) {
            val intent = Intent("android.intent.action.VIEW")
            intent.data = Uri.parse(getString(R.string.url_remotewol_setting))
            startActivity(intent)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Empty results, which occur when the request is interrupted, are ignored.
        if (grantResults.isEmpty()) {
            return
        }

        // This is the runtime storage permission path that screen capture takes on devices older
        // than R. Capture starts only if permExtStor reports this request as granted.
        val granted = permExtStor.isGranted(requestCode, permissions, grantResults)
        if (granted) {
            remoteLauncher = createLauncherFor(agentInfo, RemoteCommandType.Capture, remoteCallback)
        }
    }

    /**
     * Null flips the panel's current state, while true or false forces it. Example: a visible
     * panel with null gives open false, so the panel is hidden and the arrow points down. The
     * first group's backgrounds are recomputed because its visible children changed.
     */
    private fun toggleSettingItem(forceState: Boolean? = null) {
        val settingItem = findViewById<View>(R.id.setting_item)
        var open = settingItem.visibility != View.VISIBLE
        if (forceState != null) {
            open = forceState
        }
        settingItem.visibility = if (!open) View.GONE else View.VISIBLE
        (findViewById<View>(R.id.imgArrow) as ImageView).setImageResource(if (open) R.drawable.button_arrowup else R.drawable.button_arrowdown)
        updateGroupBackgrounds(findViewById<View>(R.id.layoutFirstGroup) as ViewGroup)
    }

    /**
     * Gives the visible children of a group rounded-list backgrounds at the ends. setting_item is
     * never the first or last item, but when visible it keeps the last item from getting a bottom
     * background. Example: visible A, B and the panel give A top and B listgroup_item; without the
     * panel, B gets bottom. Middle children keep whatever background they already had.
     */
    private fun updateGroupBackgrounds(group: ViewGroup?) {
        val childCount = group!!.childCount

        var firstVisibleItem: View? = null
        var lastVisibleItem: View? = null
        var hasInProgressItem = false

        for (index in 0 until childCount) {
            val child = group.getChildAt(index)
            if (child.visibility != View.VISIBLE) {
                continue
            }
            if (child.id == R.id.setting_item) {
                hasInProgressItem = true
                continue
            }
            if (firstVisibleItem == null) {
                firstVisibleItem = child
            }
            lastVisibleItem = child
        }

        // With no visible regular child, no background is changed.
        if (firstVisibleItem == null) {
            return
        }
        // A lone visible item gets the single background, or the top background when the panel is
        // also visible.
        if (firstVisibleItem === lastVisibleItem) {
            firstVisibleItem.setBackgroundResource(if (hasInProgressItem) R.drawable.listgroup_item_top else R.drawable.listgroup_item_single)
            return
        }
        firstVisibleItem.setBackgroundResource(R.drawable.listgroup_item_top)
        lastVisibleItem!!.setBackgroundResource(if (hasInProgressItem) R.drawable.listgroup_item else R.drawable.listgroup_item_bottom)
    }

    /**
     * Compares the raw extend string without trimming, unlike isLinuxOrVProType and isMacAgent.
     */
    private fun isWolPcAgent(): Boolean {
        return agentInfo!!.extend == "52"
    }

    private fun isRemoteWolAgent(): Boolean {
        return agentInfo!!.extend == "51"
    }

    /**
     * Parses extend as a number, so "080" counts as Android here while isAndroidExtend, which
     * needs the exact string "80", does not. Text that does not parse, including an empty string,
     * gives false.
     */
    private fun isAndroidAgent(): Boolean {
        return try {
            Integer.parseInt(agentInfo!!.extend) == 80
        } catch (e: NumberFormatException) {
            false
        }
    }

    /**
     * True when delAgentDisabled is "1". updateThirdGroupVisibility uses it to hide the delete
     * group.
     */
    private fun isAgentFlagSet(): Boolean {
        return agentInfo!!.delAgentDisabled == "1"
    }

    private fun isAndroidExtend(): Boolean {
        return agentInfo!!.extend == "80"
    }

    /**
     * True only when isWol is exactly "1". This decides whether the power group shows just the WOL
     * button and whether osName and the global IP are hidden.
     */
    private fun isPowerManagedAgent(): Boolean {
        return agentInfo!!.isWol == "1"
    }

    /**
     * Trims control characters and spaces before parsing. Example: " 49" becomes 49 and gives
     * true, although getPcTypeName has no name for 49.
     */
    private fun isLinuxOrVProType(): Boolean {
        return try {
            val extend = agentInfo!!.extend.trim { it <= ' ' }.toInt()
            extend == 48 || extend == 49
        } catch (e: NumberFormatException) {
            false
        }
    }

    private fun isMacAgent(): Boolean {
        return try {
            val extend = agentInfo!!.extend.trim { it <= ' ' }.toInt()
            extend == 64
        } catch (e: NumberFormatException) {
            false
        }
    }

    /**
     * The RX launcher is used only for RemoteControl and only when the session is not on the
     * legacy launcher. Every other command type uses RemoteLauncher.
     */
    private fun useRxLauncher(type: RemoteCommandType): Boolean {
        return !AppSession.getInstance().isLegacyLauncher() && type == RemoteCommandType.RemoteControl
    }

    /**
     * A null agent throws NullPointerException at the !! before either factory runs.
     */
    private fun createLauncherFor(agent: AgentInfo?, type: RemoteCommandType, callback: MainViewCallbacks): AbsRemoteLauncher {
        return if (useRxLauncher(type)) {
            RXRemoteLauncher.create(agent!!, type, callback)
        } else {
            RemoteLauncher.create(agent!!, type, callback)
        }
    }

    /**
     * Maps the numeric extend code to a display label. Text that does not parse is logged and
     * gives an empty string. Numbers without a case, such as 49 or 51, also give an empty string.
     */
    private fun getPcTypeName(extend: String): String {
        val value = try {
            Integer.parseInt(extend)
        } catch (e: NumberFormatException) {
            Log.e("getPCType", e.localizedMessage)
            return ""
        }
        return when (value) {
            1 -> "vPro"
            2 -> "RWT"
            16 -> "HyperV Server"
            17 -> "HyperV Image"
            18 -> "VM Image"
            19 -> "VirtualPC Image"
            20 -> "VBox Image"
            21 -> "XGen Image"
            48 -> "Linux - Ubuntu"
            64 -> "MacOS X"
            70 -> "RV Box"
            71 -> "RV Box2"
            80 -> "Android"
            else -> ""
        }
    }

    /**
     * Reached through event code 103. The access check and the reconnect both run on a new thread.
     * Only a passing validateAccess leads to the 1.5 s pause and a reconnect; a failed check only
     * hides the progress display.
     */
    private fun reconnectAgent() {
        showProgressHandler(getString(R.string.remotepc_loading_waiting_message))
        object : Thread() {
            override fun run() {
                val sc = AppSession.getInstance()
                if (AgentService.validateAccess(agentInfo!!.guid, sc.userInfo.userId, sc.appProperty.getSessionKey(), agentInfo!!.pGrpId, "3")) {
                    try {
                        sleep(1500L)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // WOL PC agents report their power state through connectCheckHandler, which
                    // hides the progress display itself, so this path returns without hiding it.
                    if (isWolPcAgent()) {
                        if (connectAgent(agentInfo)) {
                            connectCheckHandler.sendMessage(createMessage(agentInfo))
                            return
                        }
                        hideProgressHandler()
                        return
                    }
                    // The agent is re-read before connecting, so the connect uses the current list
                    // entry. It is re-read again after connecting, so the redraw posted to
                    // refreshHandler uses whatever entry the list holds by then.
                    loadAgentInfo()
                    if (!connectAgent(agentInfo)) {
                        hideProgressHandler()
                        return
                    }
                    loadAgentInfo()
                    refreshHandler.sendEmptyMessage(0)
                }
                hideProgressHandler()
            }
        }.start()
    }

    /**
     * These listeners are initialised while the object is constructed, so they exist before
     * onCreate attaches them. Each one passes this activity to a companion function.
     */
    private val mainClickListener = View.OnClickListener { view -> onMainButtonClick(this, view) }
    private val powerClickListener = View.OnClickListener { view -> onPowerButtonClick(this, view) }
    private val deleteClickListener = View.OnClickListener { view -> onDeleteClick(this, view) }

    /**
     * WOL PC agents are added through AgentService.addAgent on a worker thread, and their power
     * state is then reported by connectCheckHandler. All other agents are reloaded on the main
     * thread, bound on a worker thread, reloaded again and redrawn through refreshHandler. A
     * failed connect hides the progress display and stops there.
     */
    private fun refreshAgent() {
        showProgressHandler(getString(R.string.remotepc_loading_waiting_message))
        Analytics.startTrace("sc_refresh_agent_loading")
        if (isWolPcAgent()) {
            object : Thread() {
                override fun run() {
                    if (!connectAgent(agentInfo)) {
                        hideProgressHandler()
                        return
                    }
                    connectCheckHandler.sendMessage(createMessage(agentInfo))
                    Analytics.stopTrace("sc_refresh_agent_loading")
                }
            }.start()
        } else {
            loadAgentInfo()
            object : Thread() {
                override fun run() {
                    if (!connectAgent(agentInfo)) {
                        hideProgressHandler()
                        return
                    }
                    loadAgentInfo()
                    refreshHandler.sendEmptyMessage(0)
                    hideProgressHandler()
                    Analytics.stopTrace("sc_refresh_agent_loading")
                }
            }.start()
        }
    }

    /**
     * Built during construction on the main thread, so its messages run on the main looper.
     * Messages that arrive after the activity is destroyed are dropped, because redrawing would
     * touch released views.
     */
    internal val refreshHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (this@AgentInfoActivity.isDestroyed) {
                return
            }
            updateAgentView()
            this@AgentInfoActivity.refreshAgentStatus()
        }
    }

    /**
     * Receives the agent after startAgentVerify passes. It clears the busy flag that
     * startAgentVerify set, opens the agent screen with -1 where otpHandler passes pendingMode,
     * hides the progress display and closes this screen.
     */
    var launchHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            AgentHelper.isBusy = false
            AgentHelper.hasSentActiveMessage = true
            AgentHelper.openAgentScreen(selfActivity, -1, msg.obj as AgentInfo, AgentHelper.pendingMode, groupName)
            hideProgressHandler()
            finish()
        }
    }

    /**
     * For OTP agents, an activity result is fed straight into onActivityResult: empty user id and
     * password, isOtp true, and pendingMode used as both request and result code. Other agents
     * open the agent screen directly, with the busy flag set only around that call.
     */
    var otpHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (agentInfo!!.usesOtp()) {
                val intent = Intent()
                intent.putExtra("userId", "")
                intent.putExtra("password", "")
                intent.putExtra("isOtp", true)
                val mode = AgentHelper.pendingMode
                onActivityResult(mode, mode, intent)
            } else {
                AgentHelper.isBusy = true
                AgentHelper.hasSentActiveMessage = true
                AgentHelper.openAgentScreen(this@AgentInfoActivity, AgentHelper.pendingMode, msg.obj as AgentInfo, AgentHelper.pendingMode, groupName)
                AgentHelper.isBusy = false
            }
        }
    }

    /**
     * The shared failure path for the access checks. It hides the progress display, shows the
     * error text from AppConfig through uiHandler and clears the busy flag. It does nothing once
     * the activity is destroyed.
     */
    var alertHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (this@AgentInfoActivity.isDestroyed) {
                return
            }
            hideProgressHandler()
            showAlertAsync()
            AgentHelper.isBusy = false
        }
    }

    /**
     * A message without an agent is ignored. Only WOL PC agents get a dialog, which shows ON when
     * isWol is "1" and OFF otherwise. The progress is hidden in both cases.
     */
    var connectCheckHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (this@AgentInfoActivity.isDestroyed) {
                return
            }
            val obj = msg.obj ?: return
            val agent = obj as AgentInfo
            // The WOL PC test reads this activity's agentInfo, while ON or OFF comes from the
            // agent in the message. Every sender shown passes agentInfo, so the two refer to the
            // same agent.
            if (this@AgentInfoActivity.isWolPcAgent()) {
                val build = resources.getString(R.string.msg_connectcheck)
                val state = if (agent.isWol == "1") "ON" else "OFF"
                showAlertDialog(null, String.format(build, state), 0, R.string.common_ok, 0)
            } else {
                this@AgentInfoActivity.isRemoteWolAgent()
            }
            hideProgressHandler()
        }
    }

    private fun enableBottomButton() {
        hideProgressHandler()
        findViewById<View>(R.id.bottom_title_text)?.isEnabled = true
    }

    private val enableBottomRunnable: Runnable = Runnable { this.enableBottomButton() }

    /**
     * Runs on the main thread after refreshAgentStatus stores a new menuEnabled. updateMenuState
     * may make buttons visible, and hideAllControls runs afterwards so its hiding wins for Linux
     * and vPro agents.
     */
    private val screenUpdateHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == MSG_UPDATE_MENU) {
                updateMenuState()
                this@AgentInfoActivity.hideAllControls()
            }
        }
    }

    private fun createMessage(param: Any?): Message {
        // Takes a Message from the pool. The agent travels in obj for handlers that cast it back
        // to AgentInfo.
        val message = Message.obtain()
        message.obj = param
        return message
    }

    /**
     * Called on worker threads. Extend "52" returns whatever addAgent returns. Any other agent is
     * bound through the gateway URL, and a CodedException is logged and returns false. Example: a
     * message containing "No address associated with hostname" restarts the application instead of
     * showing the error dialog. A null message makes requireNonNull throw.
     */
    private fun connectAgent(agent: AgentInfo?): Boolean {
        val sessionKey = AppSession.getInstance().appProperty.getSessionKey()
        return if (agent!!.extend == "52") {
            AgentService.addAgent(agent, agent.guid, sessionKey)
        } else {
            try {
                AgentService.bindAgent(agent, AppSession.getInstance().userInfo.gatewayUrl, agent.guid, sessionKey)
            } catch (exception: CodedException) {
                Logger2.logError(exception)
                val message = exception.message
                Objects.requireNonNull(message)
                if (message!!.contains("position:END_TAG") || message.contains("No address associated with hostname")) {
                    restartApplication()
                } else {
                    showErrorDialog(exception)
                }
                false
            }
        }
    }

    /**
     * Starts the power screen with request code 3 and BACKPAGE passed as a Boolean. The slide
     * animation is applied to this activity, not to the activity passed in; every caller shown
     * passes this.
     */
    private fun launchIntentOf(activity: AppCompatActivity, agent: AgentInfo?) {
        val intent = Intent(activity, AMTPowerActivity::class.java)
        intent.putExtra("name", agent!!.agentName)
        intent.putExtra("guid", agent.guid)
        intent.putExtra("status", agent.status)
        intent.putExtra("localip", agent.localIp)
        intent.putExtra("groupid", agent.pGrpId)
        intent.putExtra("BACKPAGE", false)
        activity.startActivityForResult(intent, 3)
        startRightSlideAnimation()
    }

    /**
     * Posting instead of showing directly defers the dialog until the current handler message has
     * finished.
     */
    private fun showAlertAsync() {
        uiHandler!!.post {
            showOkDialog(this)
        }
    }

    private fun showCloseSessionDialog() {
        val title = resources.getString(R.string.remotecontrol_close)
        val message = resources.getString(R.string.msg_remotesessionclose)
        // OK sends code 103, which runs reconnectAgent. Cancel sends 0, which only dismisses.
        showAlertDialog(title, message, 0, R.string.computer_active_ok, 103, R.string.computer_active_cancel, 0)
    }

    private fun showDeleteDialog() {
        val key = resources.getString(R.string.computer_uninstall_msg)
        Analytics.logScreen(this, "pop_delete_agent")
        // OK sends code 101, which uninstalls the agent. Cancel only dismisses.
        showAlertDialog(null, key, 0, R.string.computer_active_ok, 101, R.string.computer_active_cancel, 0)
    }

    /**
     * The busy flag is set before the thread starts. Either outcome clears it: alertHandler on
     * failure, launchHandler on success.
     */
    fun startAgentVerify(agent: AgentInfo?) {
        AgentHelper.isBusy = true
        object : Thread() {
            override fun run() {
                if (!AgentHelper.checkAgentAccess(selfActivity, agent)) {
                    alertHandler.sendEmptyMessage(0)
                    return
                }
                launchHandler.sendMessage(AgentHelper.createMessage(agent))
            }
        }.start()
    }

    private fun startRemoteExplorer() {
        // Builds RemoteLauncher directly. createLauncherFor would choose the same class here,
        // because useRxLauncher is true only for RemoteControl.
        remoteLauncher = RemoteLauncher.create(agentInfo!!, RemoteCommandType.RemoteExplorer, remoteCallback)
    }

    private fun returnToAgentList() {
        // The agent-list class depends on useSdkApi. BACKPAGE is sent as the String "true" here,
        // while launchIntentOf sends a Boolean under the same key.
        val intent = if (AppSession.getInstance().appProperty.useSdkApi()) {
            AgentListActivity.newIntentWithHistory(this)
        } else {
            raltetix.androidViewer.agentList.AgentListActivity.createReturnIntent(this)
        }
        intent.putExtra("BACKPAGE", "true")
        intent.putExtra("REFRESH", false)
        startActivity(intent)
    }

    /**
     * Same as returnToAgentList but with REFRESH true, and the list is started from the given
     * context.
     */
    fun openAgentListLeft(context: Context) {
        val intent = if (AppSession.getInstance().appProperty.useSdkApi()) {
            AgentListActivity.newIntentWithHistory(this)
        } else {
            raltetix.androidViewer.agentList.AgentListActivity.createReturnIntent(this)
        }
        intent.putExtra("BACKPAGE", "true")
        intent.putExtra("REFRESH", true)
        context.startActivity(intent)
        startLeftSlideAnimation()
    }

    /**
     * Sends RELOAD true instead of a REFRESH extra and, unlike openAgentListLeft, starts the list
     * from this activity.
     */
    fun openAgentListReload() {
        val intent = if (AppSession.getInstance().appProperty.useSdkApi()) {
            AgentListActivity.newIntentWithHistory(this)
        } else {
            raltetix.androidViewer.agentList.AgentListActivity.createReturnIntent(this)
        }
        intent.putExtra("BACKPAGE", "true")
        intent.putExtra("RELOAD", true)
        startActivity(intent)
        startLeftSlideAnimation()
    }

    fun showAllWolGuide(titleId: Int, messageId: Int) {
        val titleText = resources.getString(titleId)
        val messageText = resources.getString(messageId)
        // OK sends code 93, which refreshes the agent. The second button sends 201, which opens
        // the more-settings page.
        showAlertDialog(titleText, messageText, 0, R.string.computer_active_ok, 93, R.string.more_settings, 201)
    }

    fun showWolGuide(titleId: Int, messageId: Int) {
        val titleText = resources.getString(titleId)
        val messageText = resources.getString(messageId)
        // OK sends code 92, which refreshes the agent. The second button sends 202 for agents with
        // isWol "1" and 201 otherwise.
        showAlertDialog(titleText, messageText, 0, R.string.computer_active_ok, 92, R.string.more_settings, if (isPowerManagedAgent()) 202 else 201)
    }

    /**
     * Outside managed mode no request is made; menuEnabled stays as set in onCreate and only the
     * Linux and vPro hiding applies. In managed mode the service answer runs on a new thread, any
     * exception counts as no access, and screenUpdateHandler redraws on the main thread.
     */
    private fun refreshAgentStatus() {
        if (!isManagedMode) {
            hideAllControls()
            return
        }
        object : Thread() {
            override fun run() {
                showProgressHandler()
                val permitted = try {
                    AgentService.checkAgentAccess(agentGuid!!)
                } catch (e: Exception) {
                    Logger2.logException(e)
                    false
                }
                menuEnabled = permitted
                screenUpdateHandler.sendEmptyMessage(MSG_UPDATE_MENU)
                hideProgressHandler()
            }
        }.start()
    }

    /**
     * Acts only for extend 48 or 49. It hides the request section, every first-group button except
     * connection check and properties, the whole power group and the bottom title. The delete
     * group is left as it is.
     */
    private fun hideAllControls() {
        if (!isLinuxOrVProType()) {
            return
        }
        securityFeatureLayout!!.visibility = View.GONE
        licenseActivateButton!!.visibility = View.GONE
        powerCheckButton!!.visibility = View.GONE
        sessionCloseButton!!.visibility = View.GONE
        remoteExplorerButton!!.visibility = View.GONE
        vProPowerButton!!.visibility = View.GONE
        screenShotButton!!.visibility = View.GONE
        secondGroupLayout!!.visibility = View.GONE
        bottomButtonTitle.visibility = View.GONE
    }

    /**
     * The bottom button is enabled only when menuEnabled is true, the agent is online (status 1)
     * or a WOL kind, and it has control permission. Example: status 0, extend "51" and permission
     * give enabled. The same agent without permission gives disabled.
     */
    private fun updateMenuState() {
        if (menuEnabled) {
            if (agentInfo!!.status == 1 || isRemoteWolAgent() || isWolPcAgent()) {
                if (agentInfo!!.hasControlPermission()) {
                    bottomButtonTitle.setEnabled(true)
                } else {
                    bottomButtonTitle.setEnabled(false)
                }
            } else {
                bottomButtonTitle.setEnabled(false)
            }
        } else {
            bottomButtonTitle.setEnabled(false)
        }
        // The new-request button follows the user's hideNewRequest flag each time the menus are
        // redrawn.
        newRequestFormButton!!.visibility = if (AppSession.getInstance().userInfo.hideNewRequest) View.GONE else View.VISIBLE
        updateButtonVisibility()
        updateSecondGroup()
        updateThirdGroupVisibility()
    }

    /**
     * Fills the header from agentInfo, sets the status message and the bottom button, and then
     * redraws all three button groups.
     */
    private fun updateAgentView() {
        if (AgentHelper.isNonEmpty(agentInfo!!.expired)) {
            computerExplainView!!.visibility = View.VISIBLE
            if (agentInfo!!.expired == "1") {
                computerExplainView!!.text = resources.getString(R.string.agent_expired)
            } else if (agentInfo!!.expired == "2") {
                computerExplainView!!.text = resources.getString(R.string.agent_over)
            }
        }
        if (agentInfo!!.extend != "") {
            computerExplainView!!.visibility = View.VISIBLE
            computerExplainView!!.text = getPcTypeName(agentInfo!!.extend.trim { it <= ' ' })
        } else {
            computerExplainView!!.visibility = View.GONE
        }
        // The WOL labels are set last, so they win over any type name. Example: extend "52" has no
        // case in getPcTypeName and gives an empty string, which this then replaces with "WOL PC".
        if (isWolPcAgent()) {
            computerExplainView!!.visibility = View.VISIBLE
            computerExplainView!!.text = "WOL PC"
        } else if (isRemoteWolAgent()) {
            computerExplainView!!.visibility = View.VISIBLE
            computerExplainView!!.text = "RemoteWOL"
        }
        // The OS name is shown only for agents whose isWol is not "1" and only when it is
        // non-empty.
        if (!isPowerManagedAgent()) {
            if (!TextUtils.isEmpty(agentInfo!!.osName)) {
                osNameView!!.visibility = View.VISIBLE
                osNameView!!.text = agentInfo!!.osName
            } else {
                osNameView!!.visibility = View.GONE
            }
        } else {
            osNameView!!.visibility = View.GONE
        }
        computerNameView!!.text = agentInfo!!.agentName
        // The local IP line appears only when the session's show-IP property is on.
        if (AppSession.getInstance().appProperty.isShowIp()) {
            ipView!!.visibility = View.VISIBLE
            ipView!!.text = agentInfo!!.localIp
        } else {
            ipView!!.visibility = View.GONE
        }
        updateAgentImage()
        refreshAgentStatus()
        // Decides the status message and the bottom button, independently of menuEnabled. Example:
        // expired "" with isActive "0" reaches the third inner branch and shows the
        // activation-failure text. Expired "0" with isActive "0" and status 1 falls through to the
        // second branch and enables the button. In managed mode, updateMenuState can disable the
        // button again later.
        if ("0" != agentInfo!!.expired && "1" != agentInfo!!.isActive) {
            bottomButtonTitle.setEnabled(false)
            expiredMessageView!!.visibility = View.VISIBLE
            if (agentInfo!!.expired == "1") {
                expiredMessageView?.setText(R.string.weberr_agent_expired)
            } else if (agentInfo!!.expired == "2") {
                expiredMessageView?.setText(R.string.weberr_active_fail)
            } else if (!AgentHelper.isNonEmpty(agentInfo!!.expired) && agentInfo!!.isActive != "1") {
                expiredMessageView?.setText(R.string.weberr_active_fail)
            }
        } else if (agentInfo!!.status == 1 || isRemoteWolAgent() || isWolPcAgent()) {
            expiredMessageView!!.visibility = View.GONE
            bottomButtonTitle.setEnabled(true)
        } else {
            bottomButtonTitle.setEnabled(false)
            expiredMessageView!!.visibility = View.VISIBLE
            expiredMessageView?.setText(R.string.weberr_agent_not_login)
        }
        // These are the same three redraws updateMenuState runs, so the groups reflect the current
        // menuEnabled after either path.
        updateButtonVisibility()
        updateSecondGroup()
        updateThirdGroupVisibility()
    }

    private fun updateAgentImage() {
        val resourceId = AgentHelper.getAgentIconResId(agentInfo)
        agentImageView!!.setImageResource(resourceId)
    }

    /**
     * With menus disabled, every first-group action except properties is hidden. The detail texts
     * below are filled either way. A screenshot button for an Android agent stays visible but is
     * enabled only while mobile remote control is allowed.
     */
    private fun updateButtonVisibility() {
        if (menuEnabled) {
            if (!AgentHelper.isActive(agentInfo)) {
                licenseActivateButton!!.visibility = View.VISIBLE
            } else {
                licenseActivateButton!!.visibility = View.GONE
            }
            if (isWolPcAgent()) {
                powerCheckButton!!.visibility = View.VISIBLE
                connectionCheckButton!!.visibility = View.GONE
            } else {
                powerCheckButton!!.visibility = View.GONE
                connectionCheckButton!!.visibility = View.VISIBLE
            }
            if ("1" == agentInfo!!.isRemote && "1" == agentInfo!!.isRemoteStop) {
                sessionCloseButton!!.visibility = View.VISIBLE
            } else {
                sessionCloseButton!!.visibility = View.GONE
            }
            // Remote actions are offered for expired regular agents or for agents with an activated license
            val showActions = (!isWolPcAgent() && !isRemoteWolAgent() && "1" == agentInfo!!.expired) ||
                (!AgentHelper.isNonEmpty(agentInfo!!.expired) && "1" == agentInfo!!.isActive)
            if (showActions) {
                if (!isPowerManagedAgent() && agentInfo!!.status == 1 && agentInfo!!.canExplore()) {
                    remoteExplorerButton!!.visibility = View.VISIBLE
                } else {
                    remoteExplorerButton!!.visibility = View.GONE
                }
                if (agentInfo!!.supportsVProPower()) {
                    vProPowerButton!!.visibility = View.VISIBLE
                } else {
                    vProPowerButton!!.visibility = View.GONE
                }
                if (agentInfo!!.status == 1 && agentInfo!!.supportsScreenShot() && !isWolPcAgent() && !isRemoteWolAgent()) {
                    screenShotButton!!.visibility = View.VISIBLE
                    if (isAndroidAgent()) {
                        screenShotButton?.isEnabled = AppSession.getInstance().appProperty.isMobileRemoteControlEnabled()
                    }
                } else {
                    screenShotButton!!.visibility = View.GONE
                }
            } else {
                remoteExplorerButton!!.visibility = View.GONE
                vProPowerButton!!.visibility = View.GONE
                screenShotButton!!.visibility = View.GONE
            }
        } else {
            licenseActivateButton!!.visibility = View.GONE
            powerCheckButton!!.visibility = View.GONE
            connectionCheckButton!!.visibility = View.GONE
            sessionCloseButton!!.visibility = View.GONE
            remoteExplorerButton!!.visibility = View.GONE
            vProPowerButton!!.visibility = View.GONE
            screenShotButton!!.visibility = View.GONE
        }
        (findViewById<View>(R.id.text_localip) as TextView).text = agentInfo!!.localIp
        (findViewById<View>(R.id.text_macaddress) as TextView).text = agentInfo!!.macAddr
        (findViewById<View>(R.id.text_subnetmask) as TextView).text = agentInfo!!.subnetMask
        (findViewById<View>(R.id.text_regtime) as TextView).text = agentInfo!!.regTime
        (findViewById<View>(R.id.text_lastuser) as TextView).text = agentInfo!!.usedId
        (findViewById<View>(R.id.text_agent_version) as TextView).text = agentInfo!!.version
        // Agents with isWol "1" hide the whole global IP row. WOL kinds hide the global IP and
        // last-access texts and return early, so last access is not filled for them. Every exit
        // recomputes the first group's backgrounds because visibility changed.
        if (isPowerManagedAgent()) {
            findViewById<View>(R.id.globalip_layout).visibility = View.GONE
        } else {
            if (isWolPcAgent() || isRemoteWolAgent()) {
                findViewById<View>(R.id.text_globalip).visibility = View.GONE
                findViewById<View>(R.id.text_lastaccesstime).visibility = View.GONE
                updateGroupBackgrounds(findViewById<View>(R.id.layoutFirstGroup) as ViewGroup)
                return
            }
            (findViewById<View>(R.id.text_globalip) as TextView).text = agentInfo!!.remoteIp
        }
        (findViewById<View>(R.id.text_lastaccesstime) as TextView).text = agentInfo!!.lastControlTime
        updateGroupBackgrounds(findViewById<View>(R.id.layoutFirstGroup) as ViewGroup)
    }

    /**
     * The power group is shown only when menus are enabled and the agent is not extend "80", not a
     * WOL kind, and has an empty expired value. Within that, an agent whose isActive is not "1"
     * gets no group, and an offline Mac agent gets none either.
     */
    private fun updateSecondGroup() {
        if (menuEnabled && !isAndroidExtend() && !isWolPcAgent() && !isRemoteWolAgent() && !AgentHelper.isNonEmpty(agentInfo!!.expired)) {
            if (!AgentHelper.isNonEmpty(agentInfo!!.expired) && "1" != agentInfo!!.isActive) {
                secondGroupLayout!!.visibility = View.GONE
                return
            }
            if (isMacAgent() && agentInfo!!.status != 1) {
                secondGroupLayout!!.visibility = View.GONE
                return
            }
            secondGroupLayout!!.visibility = View.VISIBLE
            // For agents with isWol "1", only the WOL button can appear. Example: status 1 with
            // useWol "1" shows it, enabled only when isRemote is not "1". Status 0 gives 0 % 2 ==
            // 0, so the button shows but disabled. Status 3 or -1 has a non-zero remainder in
            // Kotlin, so the group is hidden.
            if (isPowerManagedAgent()) {
                logoffButton!!.visibility = View.GONE
                restartButton!!.visibility = View.GONE
                shutdownButton!!.visibility = View.GONE
                if (agentInfo!!.status == 1 && agentInfo!!.useWol == "1") {
                    wolButton!!.visibility = View.VISIBLE
                    val inSession = agentInfo!!.isRemote == "1"
                    wolTextView!!.isEnabled = !inSession
                    wolButton!!.isEnabled = !inSession
                    updateGroupBackgrounds(secondGroupLayout)
                    return
                }
                if (agentInfo!!.status % 2 == 0 && agentInfo!!.useWol == "1") {
                    wolButton!!.visibility = View.VISIBLE
                    wolTextView!!.isEnabled = false
                    wolButton!!.isEnabled = false
                    updateGroupBackgrounds(secondGroupLayout)
                    return
                }
                wolButton!!.visibility = View.GONE
                secondGroupLayout!!.visibility = View.GONE
            } else {
                // Other agents get logoff, restart and shutdown while online (status 1). When
                // offline they get only the WOL button, unless AppFlags disables WOL.
                if (agentInfo!!.status == 1) {
                    logoffButton!!.visibility = View.VISIBLE
                    restartButton!!.visibility = View.VISIBLE
                    shutdownButton!!.visibility = View.VISIBLE
                    wolButton!!.visibility = View.GONE
                } else {
                    logoffButton!!.visibility = View.GONE
                    restartButton!!.visibility = View.GONE
                    shutdownButton!!.visibility = View.GONE
                    if (!AppFlags.isWolDisabled()) {
                        wolButton!!.visibility = View.VISIBLE
                    } else {
                        wolButton!!.visibility = View.GONE
                    }
                }
            }
            updateGroupBackgrounds(secondGroupLayout)
        } else {
            secondGroupLayout!!.visibility = View.GONE
        }
    }

    private fun updateThirdGroupVisibility() {
        // Hidden for WOL PC agents and for agents whose delAgentDisabled is "1".
        val visible = menuEnabled && !isWolPcAgent() && !isAgentFlagSet()
        thirdGroupLayout!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Replaces the cached agent with the list's entry when one exists for agentGuid. When none
     * exists, the cached copy, for example one restored from the bundle, is kept. Only when
     * neither exists does it leave through backPressed. The result is published to AppSession and
     * its OTP setting copied into AppConfig. Callers include worker threads in refreshAgent and
     * reconnectAgent.
     */
    internal fun loadAgentInfo() {
        Logger2.debug("setAgentInfo agentGuid : " + agentGuid)
        val info = AgentListManager.findAgent(agentGuid)
        if (info == null) {
            if (agentInfo == null) {
                Logger2.info("No agentinfo available. back to list.")
                backPressed()
                return
            }
        } else {
            agentInfo = info
        }
        Logger2.info("AgentInfo: " + agentInfo!!.agentName)
        AppSession.getInstance().setAgentInfo(agentInfo)
        AppConfig.usesOtp = agentInfo!!.usesOtp()
    }

    companion object {
        /**
         * The what value that refreshAgentStatus sends and screenUpdateHandler matches.
         */
        private const val MSG_UPDATE_MENU = 1
        const val STATE_OFF: String = "0"
        const val STATE_ON: String = "1"
        const val STATE_UNKNOWN: String = "-1"
        /**
         * Bundle keys shared by onSaveInstanceState and onCreate's restore branch.
         */
        private const val KEY_AGENT_INFO = "agentInfo"
        private const val KEY_AGENT_GUID = "agentGuid"
        private const val KEY_GROUP_NAME = "groupName"
        private const val KEY_REMOTE_LAUNCHER = "remoteLauncher"

        @JvmStatic
        private fun showOkDialog(activity: AgentInfoActivity) {
            // Shows whatever error text AppConfig holds for this activity, with a single OK
            // button.
            activity.showAlertDialog(null, AppConfig.getErrorMessage(activity), 0, R.string.common_ok, 0)
        }

        @JvmStatic
        private fun onDeleteClick(activity: AgentInfoActivity, view: View) {
            // Reacts only to the delete button. Confirmation goes through showDeleteDialog and
            // event code 101.
            if (view.id == R.id.btnAgentDelete) {
                activity.showDeleteDialog()
            }
        }

        /**
         * Companion functions can reach the activity's private members because the companion is
         * nested in the class. Ids with no case fall into the empty else branch.
         */
        @JvmStatic
        private fun onMainButtonClick(activity: AgentInfoActivity, view: View) {
            when (view.id) {
                R.id.btnProperties -> {
                    Analytics.logEvent("agent_property")
                    activity.toggleSettingItem()
                }

                // There are three paths. With permission, capture starts at once. On R and later
                // without permission, a storage guide dialog runs the capture from its first
                // callback. Older devices request the runtime permission, and
                // onRequestPermissionsResult starts capture. The analytics event is logged on
                // every path.
                R.id.btnScreenShot -> {
                    if (activity.permExtStor.hasPermission(activity)) {
                        activity.remoteLauncher = activity.createLauncherFor(activity.agentInfo, RemoteCommandType.Capture, activity.remoteCallback)
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        activity.showStorageGuideDialog({
                            activity.remoteLauncher = activity.createLauncherFor(activity.agentInfo, RemoteCommandType.Capture, activity.remoteCallback)
                        }, null)
                    } else {
                        activity.permExtStor.requestPermission(activity)
                    }
                    Analytics.logEvent("screen_capture")
                }

                // The authentication result for this command is handled separately in
                // onActivityResult.
                R.id.btnVProPower -> {
                    activity.remoteLauncher = activity.createLauncherFor(activity.agentInfo, RemoteCommandType.VProPowerOn, activity.remoteCallback)
                }

                // Both checks only re-run refreshAgent. updateButtonVisibility shows power check
                // for WOL PC agents and connection check for all others.
                R.id.btnConnectionCheck, R.id.btnPowerCheck -> {
                    activity.refreshAgent()
                }

                R.id.btnLicenseActivate -> {
                    activity.showProgressHandler(activity.getString(R.string.remotepc_loading_waiting_message))
                    // The wait runs on a worker thread and what follows it on the main thread. The
                    // agent is reloaded from the list only after a successful check, before
                    // AgentCheckThread starts.
                    AgentHelper.runCheckThread(activity.agentInfo)
                    // The same 100 ms poll on AgentHelper.inProgress as in eventDelivery, but run
                    // on a new thread.
                    Thread {
                        while (AgentHelper.inProgress) {
                            try {
                                Thread.sleep(100L)
                            } catch (e: InterruptedException) {
                                e.printStackTrace()
                            }
                        }
                        activity.runOnUiThread {
                            if (!AgentHelper.loginResult) {
                                activity.alertHandler.sendEmptyMessage(0)
                                return@runOnUiThread
                            }
                            activity.loadAgentInfo()
                            AgentCheckThread(activity).start()
                        }
                    }.start()
                }

                R.id.btnSessionClose -> {
                    activity.showCloseSessionDialog()
                }

                R.id.btnRemoteExplorer -> {
                    Analytics.logEvent("remote_explorer")
                    activity.startRemoteExplorer()
                }

                else -> {}
            }
        }

        @JvmStatic
        private fun onBackButtonClick(activity: AgentInfoActivity, view: View) {
            activity.returnToAgentList()
            activity.startLeftSlideAnimation()
            activity.finish()
        }

        @JvmStatic
        private fun onRefreshButtonClick(activity: AgentInfoActivity, view: View) {
            Analytics.logEvent("refresh_agent")
            activity.refreshAgent()
        }

        @JvmStatic
        private fun onRequestFormClick(activity: AgentInfoActivity, view: View) {
            val intent = Intent(activity, RemoteRequestFormActivity::class.java)
            // The single agent's GUID and name are each wrapped in a one-element array.
            intent.putExtra("extra_target_agent_ids", arrayOf<String?>(activity.agentGuid))
            intent.putExtra("extra_target_agent_names", arrayOf<String?>(activity.agentInfo!!.agentName))
            activity.startActivity(intent)
        }

        @JvmStatic
        private fun onRequestHistoryClick(activity: AgentInfoActivity, view: View) {
            val intent = Intent(activity, RemoteRequestHistoryActivity::class.java)
            // Passes the agent GUID and its pGrpId.
            intent.putExtra("extra_agent_id", activity.agentGuid)
            intent.putExtra("extra_group_id", activity.agentInfo!!.pGrpId)
            activity.startActivity(intent)
        }

        /**
         * Maps each power button id to a command. Any other id returns before a launcher is built.
         * Only the WOL button is not logged to analytics.
         */
        @JvmStatic
        private fun onPowerButtonClick(activity: AgentInfoActivity, view: View) {
            val command: RemoteCommandType
            val agent: AgentInfo?
            when (view.id) {
                R.id.btnAgentLogoff -> {
                    Analytics.logEvent("log_off")
                    command = RemoteCommandType.Logoff
                    agent = activity.agentInfo
                }
                R.id.btnSystemRestart -> {
                    Analytics.logEvent("system_restart")
                    command = RemoteCommandType.SystemRestart
                    agent = activity.agentInfo
                }
                R.id.btnSystemExit -> {
                    Analytics.logEvent("shutdown")
                    command = RemoteCommandType.SystemShutdown
                    agent = activity.agentInfo
                }
                R.id.btnWolSystemOn -> {
                    command = RemoteCommandType.WakeOnLanSingle
                    agent = activity.agentInfo
                }
                else -> return
            }
            activity.remoteLauncher = activity.createLauncherFor(agent, command, activity.remoteCallback)
        }
    }

    /**
     * The callback every launcher in this activity receives. Through it a launcher starts screens,
     * reports errors, progress and completion, and asks for dialogs.
     */
    private val remoteCallback: MainViewCallbacks = object : MainViewCallbacks {
        override fun getActivity(): AppCompatActivity {
            return this@AgentInfoActivity
        }

        override fun onReadyForCommand() {
            // No login screen was needed: the command runs as after one that returned OK.
            remoteLauncher?.handleActivityResult(RESULT_OK, null)
        }

        override fun handleStartIntent(intent: Intent) {
            Logger2.debug("START ACTIVITY: $intent")

            // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to the new
            // activity. This screen then finishes, so the started screen replaces it.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            startActivity(intent)

            finish()
        }

        override fun handleCommandError(cmdType: RemoteCommandType, exception: CodedException) {
            // Error code 61017 gets a replacement message: the remote-control text for
            // RemoteControl and the explorer text for every other command. Other codes keep their
            // own message.
            if (exception.getErrorCode() == 61017) {
                if (cmdType == RemoteCommandType.RemoteControl) {
                    exception.setCustomMessage(this@AgentInfoActivity.getString(R.string.weberr_remote_agree_fail))
                } else {
                    exception.setCustomMessage(this@AgentInfoActivity.getString(R.string.weberr_explorer_agree_fail))
                }
            }

            // The agent's extend value is passed along with the exception to the error dialog.
            this@AgentInfoActivity.showErrorDialog(exception, agentInfo!!.extend)
            this@AgentInfoActivity.hideProgressHandler()
        }

        override fun hideLoading() {
            this@AgentInfoActivity.hideProgressHandler()
        }

        override fun onCommandFinished(cmdType: RemoteCommandType) {
            // WOL commands end with guide dialogs whose OK button refreshes the agent through code
            // 92 or 93. Other command types show nothing here.
            if (cmdType == RemoteCommandType.WakeOnLanSingle) {
                showWolGuide(R.string.agentlist_menu_wol, R.string.msg_wol_guide)
            } else if (cmdType == RemoteCommandType.WakeOnLanAll) {
                showAllWolGuide(R.string.agentlist_menu_all_wol, R.string.msg_all_wol_guide)
            }
        }

        override fun onAgentInactive(agent: AgentInfo) {
            val message = getString(R.string.computer_active_msg)
            // OK sends code 7, which disconnects the launcher. Cancel sends 6, which has no branch
            // in eventDelivery and so only dismisses.
            this@AgentInfoActivity.showAlertDialog(null, message, 0, R.string.computer_active_ok, 7, R.string.computer_active_cancel, 6)
        }

        override fun onCommandStarted(cmdType: RemoteCommandType) {
            val resId: Int
            // Only RemoteControl and RemoteExplorer show a toast. Any other type is logged as a
            // warning and shows nothing.
            if (cmdType == RemoteCommandType.RemoteControl) {
                resId = R.string.msg_remote_agree_request
            } else if (cmdType == RemoteCommandType.RemoteExplorer) {
                resId = R.string.msg_explorer_agree_request
            } else {
                Logger2.warn("Unknown work: " + cmdType)
                return
            }
            showToast(getString(resId))
        }

        override fun handleNewIntent(intent: Intent) {
            Logger2.info("Starting auth activity: $intent")
            // Request code 9999 is the one onActivityResult sends back to the launcher.
            startActivityForResult(intent, 9999)
        }

        override fun showConfirmDialog(accept: () -> Unit, denied: () -> Unit, type: Int) {
        }

        override fun finishView() {
            this@AgentInfoActivity.showProgressHandler()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger2.info("onActivityResult requestCode : " + requestCode)
        Logger2.info("onActivityResult resultCode : " + resultCode)

        // For code 9999, the launcher's connectTimeout is compared with VProPowerOn. In that case
        // only RESULT_OK shows the message returned by the screen, and other results are dropped.
        // Every other case hands the result to the launcher to continue its command.
        if (requestCode == 9999) {
            val cmdType = remoteLauncher!!.connectTimeout
            if (cmdType == RemoteCommandType.VProPowerOn) {
                if (resultCode == RESULT_OK) {
                    showAlertDialog(null, data!!.getStringExtra("message"), 0, R.string.common_ok, 0)
                }
            } else {
                remoteLauncher!!.handleActivityResult(resultCode, data)
            }
        } else if (requestCode == PERMISSION_REQUEST_STORAGE) {
            if (Environment.isExternalStorageManager()) {
                remoteLauncher = createLauncherFor(agentInfo, RemoteCommandType.Capture, remoteCallback)
            } else {
                showRetryPermissionDialog {
                    remoteLauncher = createLauncherFor(agentInfo, RemoteCommandType.Capture, remoteCallback)
                }
            }
        }
    }
}

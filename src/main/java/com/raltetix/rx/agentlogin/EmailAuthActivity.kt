/*
 * Runs an email-code authentication screen that hands the entered code to an RXRemoteLauncher and
 * reacts to what that launcher reports back. onCreate builds the launcher from the starting intent
 * with startListener as its callback object, registers the activity with AgentHolder so
 * eventDelivery receives agent events, and copies device and server settings into the shared
 * AppConfig. After a storage permission answer, startNextStep picks a flow from mMode; one flow
 * registers the device on a background thread and then polls a Timer for the endpoint's agreement.
 * Background threads reach the views through mHandler, which is bound to the main looper.
 */
package com.raltetix.rx.agentlogin

import android.Manifest
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.raltetix.data.UserInfoVO
import com.raltetix.remoteview.RemoteCommandType
import com.raltetix.rx.RXRemoteLauncher
import com.raltetix.rx.remote.ViewerForPcActivity

import decorder.model.AgentInfo

import java.util.Timer
import java.util.TimerTask

import app.core.AgentHolder
import app.core.AgentQueryClient
import app.core.AgentResponseException
import app.core.AgentHelper
import app.core.AgentService
import app.core.AppConfig
import app.core.AppSession
import app.core.AppSettings
import app.core.DeviceIdProvider
import app.core.Logger2
import app.core.MainViewCallbacks
import app.core.AuthEventListener
import app.core.CodedException
import app.core.TextUtils2

import raltetix.AndroidViewer.R
import raltetix.androidViewer.RVCommonActivity
import raltetix.androidViewer.agentList.AgentListActivity
import raltetix.androidViewer.login.MainActivity
import raltetix.androidViewer.login.MainActivityForArc
import raltetix.androidViewer.remoteview.ScreenCanvasMobileActivity
import raltetix.explorer.ui.REStandByActivity

/**
 * Agent 상태에 따라서 Remote View를 실행하는 액티비티.
 *
 */
class EmailAuthActivity : RVCommonActivity(), AuthEventListener {
    private var mPermission = false
    private var mToken: String? = null
    private var mGroupName: String? = null
    private var mActivity: EmailAuthActivity? = null
    private var mAgentInfo: AgentInfo? = null
    /**
     * Selects the branch taken in startNextStep, runAuthWorker, returnToPreviousScreen and
     * startAgreementWait; as a val initialised to -1 it keeps that value for the activity's
     * lifetime.
     */
    private val mMode = -1
    private var mWebRequest: AgentQueryClient? = null
    private var mEdEmail: EditText? = null
    private var mBtnConfirm: Button? = null
    private var mEdCode: EditText? = null
    private var mTvEmailTimer: TextView? = null
    private var mBackPressedTime: Long = 0
    private var mInviteScreen = false
    /**
     * Time in milliseconds when the agreement request was made; the timer task measures elapsed
     * time from it.
     */
    var mTime: Long = 0
    private var remoteLauncher: RXRemoteLauncher? = null
    /**
     * Created anew by each startAgreementWait and cancelled by stopWaitTimer.
     */
    var m_Ttimer: Timer? = null
    /**
     * Dialog ids for onCreateDialog: 0 gives the titled indeterminate dialog and 1 the untitled
     * one.
     */
    private var indeterminateDialog = 0
    private val progressDialog = 1
    /**
     * Values of Message.what that mHandler dispatches on.
     */
    private val PROGRESS_MSG_CONTROL = 1
    private val PROGRESS_MSG_HIDE = 2
    private val ERROR_MSG_DIALOG = 3
    private val EMAIL_MSG_TEXT = 4
    private val EMAIL_MSG_TIMER_TEXT = 5

    /**
     * Fills the process-wide AppConfig with the device model, OS version, device id, local IP and
     * the host and port from AppSettings, so later agent calls can read them there.
     */
    private fun loadSystemSettings() {
        AppConfig.deviceModel = AppConfig.ConfigDefaults.model
        AppConfig.osVersion = AppConfig.ConfigDefaults.osVersion
        AppConfig.deviceId = DeviceIdProvider.getDeviceId()
        val settings: AppSettings = AppSettings.getInstance()
        AppConfig.serverAddress = settings.host
        AppConfig.serverPort = settings.port
        AppConfig.localIp = DeviceIdProvider.getLocalIp()

        Log.e("WebLoginActivity", AppConfig.localIp)
        // Falls back to 300000 ms when the system has no screen-off timeout value stored.
        AppConfig.screenOffTimeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 300000)
    }

    /**
     * Shows an untitled alert that has only an OK button.
     */
    private fun showMessageDialog(msg: String) {
        showAlertDialog(null, msg, 0, R.string.common_ok, 0)
    }

    /**
     * Finishes after starting the agent list so this screen does not stay under it in the back
     * stack.
     */
    private fun returntoAgentList(context: Context) {
        val resultscreen = AgentListActivity.createReturnIntent(this)
        startActivity(resultscreen)
        finish()
    }

    /**
     * Dismisses any open dialog first, then lets the launcher consume the event; only events it
     * does not handle reach the switch below.
     */
    override fun eventDelivery(eventCode: Int) {
        val dlg = dialog
        dlg?.dismiss()
        if (remoteLauncher != null) {
            if (remoteLauncher!!.handleEvent(eventCode)) {
                return
            }
        }
        when (eventCode) {
            0 -> {
                if (mInviteScreen) {
                    returnToPreviousScreen(this, false)
                    finish()
                }
            }

            // Any code other than 0 and 9001 is ignored.
            9001 -> hideProgressHandler()
            else -> {
            }
        }
    }

    /**
     * With mMode at -1 this goes to the main screen; other modes return to the agent list.
     */
    private fun returnToPreviousScreen(context: Context, remotePCInstalled: Boolean) {
        val intent: Intent
        if (mMode == -1) {
            openMainActivity(this)
        } else {
            intent = AgentListActivity.createReturnIntent(this)
            context.startActivity(intent)
        }
        startLeftSlideAnimation()
    }

    /**
     * Chooses the ARC variant of the main screen when the session reports ARC.
     */
    private fun openMainActivity(context: Context) {
        var intent: Intent? = null
        if (AppSession.getInstance().isArc()) {
            intent = Intent(context, MainActivityForArc::class.java)
        } else {
            intent = Intent(context, MainActivity::class.java)
        }
        intent.putExtra("BACKPAGE", "true")
        // CLEAR_TOP reuses an existing main screen and drops the activities above it; NO_ANIMATION
        // suppresses the default transition so the left slide below is the only one shown.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        context.startActivity(intent)
        startLeftSlideAnimation()
    }

    /**
     * 상태에 따라서 작업을 진행하는 스레드를 실행한다.
     */
    private fun runAuthInBackground() {
        // runAuthWorker makes AgentService calls and waits for their results, so it runs off the
        // main thread; every call starts a new thread.
        val authThread: Thread = Thread(Runnable { this.runAuthWorker() })
        authThread.start()
    }

    /**
     * Shows progress first, then acts on mMode. Mode 1 registers the device for a remote explorer
     * session; modes 9, 8, 7 and 4 return the mode as the result code; modes 5, 2 and 12 also
     * return an intent flagged as OTP with empty credentials. Any other mode does nothing after
     * showing progress.
     */
    private fun runAuthWorker() {
        // 진행대화 상자 표시
        showProgressHandler(getString(R.string.remotepc_loading_waiting_message))

        when (mMode) {
            1 -> {
                val session = AppSession.getInstance()
                // RemoteExplorerSession을 실행하기 위해 Agent 계정정보를 서버에 전송.
                var isRegisted = false
                try {
                    // mAgentInfo must be non-null here; it comes from the session in onCreate.
                    val userInfo: UserInfoVO = session.userInfo
                    // 장치정보를 서버에 전송하고 결과를 확인한다.
                    isRegisted = AgentService.registerDevice(
                        mAgentInfo!!.guid,
                        userInfo.userId,
                        userInfo.authKey,
                        "REMOTEEXPLOREROTP",
                        session.serverInfo.address,
                        "0", "3",
                        DeviceIdProvider.getDeviceId(),
                        DeviceIdProvider.getLocalIp(),
                        null,
                        mAgentInfo!!.accessAuthType
                    )
                } catch (paramError: CodedException) {
                    // Only AgentResponseException records its text and code in AppConfig; other
                    // CodedException leaves the last error as it was. Both paths leave isRegisted
                    // false and end in the error dialog.
                    if (paramError is AgentResponseException) {
                        val agentError: AgentResponseException = paramError
                        AppConfig.errorMessage = agentError.getResponse().errorMessage
                        AppConfig.errorCode = agentError.getResultCode()
                    }
                }

                // After a successful registration, a nonzero remoteAgreeTime means the endpoint
                // must agree first, so polling starts; zero opens the explorer standby screen at
                // once.
                if (isRegisted) {
                    if (AppConfig.remoteAgreeTime != 0) {
                        startAgreementWait()
                    } else {
                        startRemoteExplorerView()
                    }
                } else {
                    hideProgressHandler()
                    showErrorDialogHandler()
                }
            }

            // setResult followed by finish hands the mode back to whichever activity started this
            // one.
            9, 8, 7, 4 -> {
                setResult(mMode)
                finish()
            }

            5, 2, 12 -> {
                val intent = Intent()
                intent.putExtra("isOtp", true)
                intent.putExtra("userId", "")
                intent.putExtra("password", "")
                setResult(mMode, intent)
                finish()
            }

            else -> {
            }
        }
    }

    /**
     * Publishes this activity through the static REStandByActivity.currentActivity before starting
     * the standby screen. The group name is passed along as the groupname extra. This method does
     * not finish the activity.
     */
    private fun startRemoteExplorerView() {
        Logger2.debug("startRemoteExplorerView : $mMode")
        val intent = Intent(this, REStandByActivity::class.java)
        intent.putExtra("groupname", mGroupName)
        REStandByActivity.currentActivity = this
        startActivity(intent)
    }

    /**
     * Mobile mode opens the canvas viewer, otherwise the PC viewer; this screen then finishes.
     */
    private fun openViewerScreen() {
        val intent: Intent
        if (AppConfig.isMobileMode()) {
            intent = Intent(this, ScreenCanvasMobileActivity::class.java)
        } else {
            intent = Intent(this, ViewerForPcActivity::class.java)
        }

        getContext().startActivity(intent)
        finish()
    }

    /**
     * Cancelling from inside the timer's own task lets the current run complete and stops any
     * later runs.
     */
    private fun stopWaitTimer() {
        hideProgressHandler()
        m_Ttimer?.cancel()
    }

    /**
     * All handling is in finishAuthSession, which does nothing when remoteLauncher is null.
     */
    override fun backPressed(): Boolean {
        finishAuthSession()
        return false
    }

    /**
     * An unconnected launcher sends the user back to the agent list; in both cases the screen
     * slides out and finishes.
     */
    private fun finishAuthSession() {
        if (remoteLauncher != null) {
            if (!remoteLauncher!!.isConnected()) {
                val resultscreen = AgentListActivity.createReturnIntent(this)
                startActivity(resultscreen)
            }
            startLeftSlideAnimation()
            finish()
        }
    }

    /**
     * 엔드포인트에서 동의를 받은 상태인지 확인한다.
     */
    private fun startAgreementWait() {
        // Replaces the earlier progress message with one for the agreement wait; mode 0 uses the
        // remote control texts, other modes use the explorer texts.
        hideProgressHandler()

        if (mMode == 0) {
            showToast(getString(R.string.msg_remote_agree_request))
            showProgressHandler(getString(R.string.msg_remote_agree_loading))
        } else {
            showToast(getString(R.string.msg_explorer_agree_request))
            showProgressHandler(getString(R.string.msg_explorer_agree_loading))
        }
        // 요청시각 기록
        mTime = System.currentTimeMillis()
        // 타이머 기동
        m_Ttimer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                // remoteAgreeTime is in seconds; with 60 the limit is 60000 ms, so a tick 61000 ms
                // after mTime takes the timeout branch.
                val bContinue = AppConfig.remoteAgreeTime * 1000 > System.currentTimeMillis() - mTime
                if (bContinue) {
                    // Polls with the agent guid held by the session. Only "1" and "0" are acted
                    // on; any other result, such as RESULT_PENDING, leaves the timer to try again
                    // on the next tick.
                    var result = AgentService.getCredential(
                        AppSession.getInstance().agentInfo.guid
                    )

                    when (result) {
                        RESULT_SUCCESS -> {
                            // This run with a lambda is Kotlin's scope function and executes the
                            // block at once; it does not call the task's own run().
                            run {
                                if (mMode == 0) {
                                    openViewerScreen()
                                } else {
                                    startRemoteExplorerView()
                                }
                                // Stopping the timer here prevents a later tick from opening a
                                // second screen.
                                stopWaitTimer()
                                finish()
                            }
                        }

                        RESULT_FAIL -> {
                            run {
                                var errMsg: String? = null
                                if (mMode == 0) {
                                    errMsg = getString(R.string.weberr_remote_agree_fail)
                                } else {
                                    errMsg = getString(R.string.weberr_explorer_agree_fail)
                                }

                                showMessageDialog(errMsg)
                                stopWaitTimer()
                            }
                        }
                    }
                } else {
                    // The wait limit has passed, so the user is told and polling stops.
                    showMessageDialog(getString(R.string.weberr_remote_agree_timeover))
                    stopWaitTimer()
                }
            }
        }
        // The first check comes after 500 ms and the next ones every remoteAgreeCheckTime seconds,
        // so 3 gives 3000 ms. Timer.schedule rejects a period of zero or less.
        m_Ttimer?.schedule(task, 500, (AppConfig.remoteAgreeCheckTime * 1000).toLong())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = this
        AppConfig.localIp = DeviceIdProvider.getLocalIp()
        /**
         * 선택한 Agent 정보를 가져온다.
         */
        mAgentInfo = AppSession.getInstance().getAgentInfo()
        // The launcher may be null; every later use of it is guarded. startListener is a property
        // initialised when the object is constructed, so it already exists here.
        remoteLauncher = RXRemoteLauncher.fromIntent(intent, startListener)
        mWebRequest = AgentQueryClient(this)
        setContentView(
            R.layout.email_auth,
            R.layout.layout_common_bg_margin
        )
        setBackgroundColorRes(R.color.color07)
        setTitle(getString(R.string.label_email_auth), true, false)
        setLeftButtonBackground(R.drawable.button_headerback)
        mEdEmail = findViewById<View>(R.id.et_email) as EditText
        mBtnConfirm = findViewById<View>(R.id.btn_confirmcode) as Button
        mEdCode = findViewById<View>(R.id.et_inputcode) as EditText
        mTvEmailTimer = findViewById<View>(R.id.tv_email_timer) as TextView

        // The confirm button is the only path that submits the code.
        mBtnConfirm!!.setOnClickListener(
            View.OnClickListener { submitTokenCode() })

        // Agent에 이벤트 핸들러를 등록한다.
        AgentHolder.getInstance().register(this)

        // Prefills the email field with the launcher's otpToken.
        if (mEdEmail != null) mEdEmail!!.setText(remoteLauncher?.otpToken)

        // Agent 설정에 필요한 정보를 로드한다.
        loadSystemSettings()
    }

    /**
     * Maps the legacy showDialog ids to progress dialogs and returns null for any other id.
     */
    override fun onCreateDialog(id: Int): Dialog? {
        if (id == indeterminateDialog) {
            val progressDialog: ProgressDialog = ProgressDialog(this)
            progressDialog.setTitle("Indeterminate")
            progressDialog.setMessage("Please wait while loading...")
            progressDialog.setIndeterminate(true)
            progressDialog.setCancelable(true)
            return progressDialog
        } else if (id == progressDialog) {
            val progressDialog = ProgressDialog(this)
            progressDialog.setMessage("Please wait while loading...")
            progressDialog.setIndeterminate(true)
            progressDialog.setCancelable(true)
            progressDialog.cancel()
            return progressDialog
        } else {
            return null
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array means the request was interrupted, so no decision is made.
        if (grantResults.size == 0) {
            return
        }

        // From Android 11 only all-files access counts, whatever the grant array holds. Below
        // that, both entries must be granted, in the READ then WRITE order that
        // checkStoragePermission requests them. A denial shows a toast and leaves the screen.
        if (requestCode == PERMISSION_REQUEST_STORAGE) {
            // 디스크 접근권한 체크
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
                startNextStep()
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startNextStep()
            } else {
                showToast(getString(R.string.msg_deny_permission_write_storage))
                returnToPreviousScreen(this, false)
            }
        }
    }

    /**
     * For the header back button, finish is called even when finishAuthSession did nothing because
     * remoteLauncher is null.
     */
    override fun onTitleItemClickEvent(item: View?): Boolean {
        if (item != null) {
            if (item.getId() == R.id.left_button) {
                finishAuthSession()
                finish()
            }
        }

        return super.onTitleItemClickEvent(item)
    }

    override fun getScreenName(): String {
        return "sc_email_auth"
    }

    /**
     * A successful authentication always ends on the agent list.
     */
    override fun onAuthSuccess() {
        val resultscreen = AgentListActivity.createReturnIntent(this)
        startActivity(resultscreen)
        finish()
    }

    /**
     * Returns true only when both storage permissions are already held. Otherwise it requests them
     * and returns false, and the answer arrives in onRequestPermissionsResult.
     */
    private fun checkStoragePermission(): Boolean {
        // 저장소 접근권한 체크
        if ((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (checkSelfPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED)
        ) {
            return true
        } else {
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            }
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            }

            val permissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            )
            requestPermissions(permissions, PERMISSION_REQUEST_STORAGE)
        }
        return false
    }

    /**
     * A blank code shows a prompt instead of being submitted; a nonblank code goes to the
     * launcher, and without a launcher nothing happens.
     */
    private fun submitTokenCode() {
        val token = mEdCode!!.getText().toString()

        if (TextUtils2.isBlank(token)) {
            val errMsg = getString(R.string.msg_input_not_token_number)
            showMessageDialog(errMsg)
        } else {
            if (remoteLauncher != null) {
                remoteLauncher!!.submitAuthCode(token)
            }
        }
    }

    /**
     * 모드에 따라서 다음 단계를 진행한다.
     */
    private fun startNextStep() {
        if (mMode == -1) {
            returntoAgentList(this)
        } else if (mMode == 0) {
            val alertThread = AgentHelper.AgentAlertThread(this, 0, mAgentInfo, "", "", true)
            alertThread.start()
        } else {
            runAuthInBackground()
        }
    }

    /**
     * Bound to the main looper so background threads can update views by sending messages here.
     * ERROR_MSG_DIALOG expects a CodedException in msg.obj and EMAIL_MSG_TIMER_TEXT a String; other
     * types throw ClassCastException.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Disabling confirm while progress shows stops the same code being submitted
                // twice.
                PROGRESS_MSG_CONTROL -> {
                    mBtnConfirm!!.setEnabled(false)
                    showProgressHandler(getString(R.string.remotepc_loading_waiting_message))
                }

                PROGRESS_MSG_HIDE -> {
                    mBtnConfirm!!.setEnabled(true)
                    hideProgressHandler()
                }

                EMAIL_MSG_TEXT -> {
                    // String concatenation turns a null obj into the text "null".
                    mEdEmail!!.setText("" + msg.obj)
                }

                ERROR_MSG_DIALOG -> {
                    val e = msg.obj as CodedException
                    var erorMSg = ""
                    if (e is AgentResponseException) {
                        // Agent errors are formatted with the selected agent's name, so
                        // mAgentInfo must be set when this message is handled.
                        erorMSg = e.getDisplayMessage(this@EmailAuthActivity, mAgentInfo!!.agentName)
                    } else {
                        erorMSg = e.formattedMessage
                    }
                    showMessageDialog(erorMSg)
                }

                EMAIL_MSG_TIMER_TEXT -> {
                    mTvEmailTimer!!.setText(msg.obj as String)
                }
            }
        }
    }

    /**
     * Callbacks the launcher uses to drive this screen: progress, dialogs, results and starting
     * the next activity.
     */
    private val startListener: MainViewCallbacks = object : MainViewCallbacks {
        override fun hideLoading() {
            hideProgressHandler()
        }

        override fun handleStartIntent(data: Intent) {
            Logger2.info("Starting activity: $data")
            // FORWARD_RESULT passes this activity's result target to the new activity, so the
            // original caller receives its result once this screen finishes.
            data.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            startActivity(data)
            finish()
        }

        // Only logs the intent and hides progress; no activity is started.
        override fun handleNewIntent(data: Intent) {
            Logger2.info("Starting auth activity: $data")
            hideProgressHandler()
        }

        // The agent argument is not read; the dialog text comes from resources.
        override fun onAgentInactive(agent: AgentInfo) {
            showAlertDialog(
                null as String?,
                getString(R.string.computer_active_msg),
                0,
                R.string.computer_active_ok,
                5,
                R.string.computer_active_cancel,
                6
            )
        }

        override fun onReadyForCommand() {
            // -1 is Activity.RESULT_OK.
            setResult(-1)
            finish()
        }

        // Accept is passed through unchanged, while denied is wrapped so the dialog is dismissed
        // after the caller's action runs.
        override fun showConfirmDialog(aceept: () -> Unit, denied: () -> Unit, msg: Int) {
            val deniedAction: () -> Unit = {
                denied.invoke()
                dialog.dismiss()
            }

            showAlertDialog(
                null as String?,
                getString(msg),
                R.string.common_ok,
                R.string.rv_cancel,
                aceept,
                deniedAction
            )
        }

        // Replaces the message for error 61017 according to the command type, shows the error and
        // sets RESULT_CANCELED; the activity stays open.
        override fun handleCommandError(mode: RemoteCommandType, e: CodedException) {
            hideProgressHandler()
            val errorState = e.getErrorCode()
            if (errorState == 61017) {
                // 동의 실패 오류인 경우 작업 종류에 맞는 안내 문구로 바꾼다.
                if (mode == RemoteCommandType.RemoteControl) {
                    e.setCustomMessage(getString(R.string.weberr_remote_agree_fail))
                } else {
                    e.setCustomMessage(getString(R.string.weberr_explorer_agree_fail))
                }
            }
            showErrorDialog(e)
            setResult(RESULT_CANCELED)
        }

        // Only shows the progress indicator; nothing is finished here.
        public override fun finishView() {
            showProgressHandler()
        }

        override fun getActivity(): AppCompatActivity = this@EmailAuthActivity

        // Shows the agreement-request toast for remote control or remote explorer; any other
        // command type is only logged.
        override fun onCommandStarted(work: RemoteCommandType) {
            if (work == RemoteCommandType.RemoteControl) {
                showToast(getString(R.string.msg_remote_agree_request))
            } else if (work == RemoteCommandType.RemoteExplorer) {
                showToast(getString(R.string.msg_explorer_agree_request))
            } else {
                Logger2.error("Remote agreement to $work not supports")
            }
        }

        override fun onCommandFinished(work: RemoteCommandType) {
        }
    }

    /**
     * Credential results are compared as strings; RESULT_PENDING is declared but has no branch of
     * its own, so a pending result keeps the polling going.
     */
    companion object {
        const val RESULT_FAIL = "0"
        const val RESULT_SUCCESS = "1"
        const val RESULT_PENDING = "-1"
    }
}

/*
 * Collects a one-time code from the user and uses it to finish a two-factor login or a pending
 * remote command. Submitting takes one of two paths. With no remote launcher built from the
 * starting intent, a background thread sends the session's user id, password and code to
 * AgentService.fetchAppInfo, stores the returned access and refresh tokens in the session and
 * opens the agent list. Otherwise the code goes to the launcher, which reports back through
 * launcherCallback to navigate, show progress or show errors. Worker threads reach the UI by
 * posting prepared Runnables to uiHandler, and a Timer poll can wait, bounded by
 * AppConfig.remoteAgreeTime, for a remote user to accept a control or explorer request.
 */
package com.raltetix.rx.agentlogin

import android.Manifest
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import app.core.AgentHelper
import app.core.AgentHolder
import app.core.AgentInfoStore
import app.core.AgentQueryClient
import app.core.AgentResponseException
import app.core.AgentService
import app.core.AppConfig
import app.core.AppSession
import app.core.AppSettings
import app.core.CodedException
import app.core.DeviceIdProvider
import app.core.Logger2
import app.core.MainViewCallbacks

import com.raltetix.remoteview.RemoteCommandType
import com.raltetix.rx.RXRemoteLauncher

import decorder.model.AgentInfo

import java.util.Timer
import java.util.TimerTask

import raltetix.androidViewer.RVCommonActivity
import raltetix.androidViewer.agentList.AgentListActivity
import raltetix.androidViewer.login.MainActivity
import raltetix.androidViewer.login.MainActivityForArc
import raltetix.androidViewer.remoteview.ScreenCanvasActivity
import raltetix.androidViewer.remoteview.ScreenCanvasMobileActivity
import raltetix.explorer.ui.REStandByActivity

class GoogleOTPActivity : RVCommonActivity() {
	private var isResumed = false

	var requestOtpButton: Button? = null
	var otpInput: EditText? = null

	/**
	 * Built with no Looper argument while the activity is constructed, so it is bound to the main
	 * thread and every post from a worker thread runs there.
	 */
	var uiHandler: Handler = Handler()
	/**
	 * Set to this in onCreate; wolErrorTask, playBackAnimation and startAgreementThread read it,
	 * so they assume onCreate has run.
	 */
	private var activity: GoogleOTPActivity? = null

	private var isLoading = false

	private var isRequesting = false
	/**
	 * The text watcher enables the submit button only at exactly this length: five characters
	 * leave it disabled, six enable it, and a seventh disables it again.
	 */
	private val otpLength = 6
	/**
	 * Selects the branch in proceedAfterPermission, openAgentListOrMain, startAgreementPoll and
	 * startAgreementThread; at -1, proceedAfterPermission opens the agent list and
	 * openAgentListOrMain opens the main screen.
	 */
	private val targetType = -1

	private var hasError = true
	/**
	 * Wall-clock start of the agreement wait; each poll tick measures elapsed time against it.
	 */
	var agreeStartTime: Long = 0
	/**
	 * Changes only the title and description text chosen in onCreate.
	 */
	private var fromAppLogin = false // 앱로그인을 통해 gotp 로그인으로 온 경우

	private var loginHelper: AgentQueryClient? = null

	/**
	 * Created by startAgreementPoll and cancelled by stopPolling.
	 */
	var pollTimer: Timer? = null

	/**
	 * Handed to RXRemoteLauncher.fromIntent in onCreate; the launcher drives navigation, progress
	 * and error display on this screen through these methods.
	 */
	private val launcherCallback: MainViewCallbacks = object : MainViewCallbacks {
		override fun handleStartIntent(intent: Intent) {
			Logger2.info("Starting activity: $intent")
			// FLAG_ACTIVITY_FORWARD_RESULT passes this screen's result target to the new activity,
			// so its result reaches whoever started this one; finish then removes this screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
			startActivity(intent)
			finish()
		}

		override fun handleNewIntent(intent: Intent) {
			Logger2.info("Starting auth activity: $intent")
			hideProgressHandler()
		}

		// Shows the progress indicator; the screen itself stays open.
		override fun finishView() {
			showProgressHandler()
		}

		override fun onCommandFinished(work: RemoteCommandType) {
		}

		override fun onAgentInactive(agent: AgentInfo) {
			// The trailing numbers 5 and 6 return as events through eventDelivery, whose own when
			// has no case for them, so only remoteLauncher.handleEvent can act on them.
			showAlertDialog(
				null, getString(raltetix.AndroidViewer.R.string.computer_active_msg),
				0, raltetix.AndroidViewer.R.string.computer_active_ok, 5,
				raltetix.AndroidViewer.R.string.computer_active_cancel, 6
			)
		}

		override fun onCommandStarted(work: RemoteCommandType) {
			// Only remote control and remote explorer get a toast; any other command type is just
			// logged as a warning.
			if (work === RemoteCommandType.RemoteControl) {
				showToast(
					getString(
						raltetix.AndroidViewer.R.string.msg_remote_agree_request
					)
				)
			} else if (work === RemoteCommandType.RemoteExplorer) {
				showToast(
					getString(
						raltetix.AndroidViewer.R.string.msg_explorer_agree_request
					)
				)
			} else {
				Logger2.warn("Remote agreement to $work not supports")
			}
		}

		override fun handleCommandError(work: RemoteCommandType, exception: CodedException) {
			hideProgressHandler()
			// Only error code 61017 gets a replacement message, chosen by command type: a
			// RemoteExplorer failure with that code shows the explorer failure text.
			// RESULT_CANCELED is set, but the screen is not finished here.
			if (exception.errorCode == 61017) {
				val msg: String = if (work === RemoteCommandType.RemoteControl) {
					getString(raltetix.AndroidViewer.R.string.weberr_remote_agree_fail)
				} else {
					getString(raltetix.AndroidViewer.R.string.weberr_explorer_agree_fail)
				}
				exception.setCustomMessage(msg)
			}
			showErrorDialog(exception)
			setResult(RESULT_CANCELED)
		}

		override fun getActivity(): AppCompatActivity {
			return this@GoogleOTPActivity
		}

		override fun hideLoading() {
			hideProgressHandler()
		}

		override fun onReadyForCommand() {
			// Reports success to the caller and closes, returning control to the launching screen.
			setResult(RESULT_OK)
			finish()
		}

		override fun showConfirmDialog(
			accept: () -> Unit,
			denied: () -> Unit,
			messageId: Int,
		) {
			// OK runs accept as given; the cancel action runs denied and then dismisses the base
			// class's dialog itself, which requires dialog to be non-null when the button fires.
			showAlertDialog(
				null,
				getString(messageId),
				raltetix.AndroidViewer.R.string.common_ok,
				raltetix.AndroidViewer.R.string.rv_cancel,
				accept,
				{
					denied()
					dialog!!.dismiss()
				}
			)
		}
	}

	private fun postErrorDialog() {
		// Posted so that worker threads can call it. AppConfig.errorMessage is read when the
		// Runnable runs, so callers set it first, as requestOtp does.
		uiHandler.post {
			showAlertDialog(
				null,
				AppConfig.errorMessage,
				0,
				raltetix.AndroidViewer.R.string.common_ok,
				3
			)
		}
	}

	private fun launchDefaultScreen() {
		val agentType = agentInfo!!.agentType
		openAgentListOrMain(this, false)
	}

	private fun loadDeviceInfo() {
		val serverConfig = AppSettings.getInstance()
		AppConfig.serverAddress = serverConfig.host
		AppConfig.serverPort = serverConfig.port
		AppConfig.deviceName = AppConfig.getDeviceName(this)
		val settings: AppSettings = AppSettings.getInstance()
		AppConfig.serverAddress = settings.host
		AppConfig.serverPort = settings.port
		AppConfig.localIp = DeviceIdProvider.getLocalIp()
		Log.e("WebLoginActivity", AppConfig.localIp)
		// If the system setting is missing, the default 5 * 60 * 1000 = 300000 ms (five minutes)
		// is stored.
		AppConfig.screenOffTimeout = Settings.System.getInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, 5 * 60 * 1000)
	}

	/**
	 * Reached from the storage permission flow once access is available; it clears isRequesting
	 * after starting whichever branch applies.
	 */
	private fun proceedAfterPermission() {
		if (targetType == -1) {
			openAgentListAndFinish(this)
		} else if (targetType == 0) {
			AgentHelper.AgentAlertThread(this, 0, agentInfo, "", "", true).start()
		} else {
			startAgreementThread()
		}
		isRequesting = false
	}
	
	private fun requestOtp() {
		// Validation here only rejects empty input; the exact six-character rule is enforced only
		// through the button's enabled state.
		val otpNumber: String = otpInput!!.getText().toString()

		if (!isValidOtp(otpNumber)) {
			// The message is stored before postErrorDialog, because the posted dialog reads it
			// only when it runs.
			AppConfig.errorMessage =
				getString(raltetix.AndroidViewer.R.string.msg_input_not_token_number)
			postErrorDialog()
			postHideProgress()
			isRequesting = false
			return
		}
		// Without a launcher this screen performs the login itself; with one, the code is passed
		// on and the result comes back through launcherCallback.
		if (remoteLauncher == null) {
			// The network call runs off the main thread. In this lambda this is the activity, and
			// the finally block posts hideProgressTask, which also re-enables the button on both
			// success and failure.
			Thread {
				try {
					val userInfo = AppSession.getInstance().userInfo
					val requestResult = AgentService.fetchAppInfo(
						userInfo.userId,
						userInfo.userPass,
						otpNumber
					)
					val authStore = AppSession.getInstance().appProperty
					// Both tokens are written to the shared session object before the agent list
					// opens, so the next screen can use them.
					authStore.accessToken = requestResult.accessToken
					authStore.refreshToken = requestResult.refreshToken
					openAgentListAndFinish(this)
				} catch (e: CodedException) {
					showErrorDialog(e)
				} finally {
					postHideProgress()
				}
			}.start()
		} else {
			remoteLauncher!!.submitAuthNumber(otpNumber)
		}
	}

	override fun backPressed(): Boolean {
		// handleBackPress already finishes in each of its branches, so this finish repeats it.
		handleBackPress()
		finish()
		return false
	}

	override fun getScreenName(): String {
		return "sc_2_factor"
	}

	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		activity =this
		val agentInfoStore = AgentInfoStore.getInstance(this)
		userId = agentInfoStore.agentName
		password = agentInfoStore.groupId
		AppConfig.localIp = DeviceIdProvider.getLocalIp()
		System.gc()

		agentInfo = AppSession.getInstance().getAgentInfo()
		// Whether this is null decides the path that requestOtp and handleBackPress take.
		remoteLauncher = RXRemoteLauncher.fromIntent(intent, launcherCallback)
		loginHelper = AgentQueryClient(this)

		// When the extra is missing, fromAppLogin stays false.
		if (getIntent().hasExtra(EXTRA_APPLOGIN)) {
			fromAppLogin = getIntent().getBooleanExtra(EXTRA_APPLOGIN, false)
		}
		setContentView(
			raltetix.AndroidViewer.R.layout.google_otp,
			raltetix.AndroidViewer.R.layout.layout_common_bg_margin
		)
		setBackgroundColorRes(raltetix.AndroidViewer.R.color.color07)
		if (fromAppLogin) {
			setTitle(
				getString(raltetix.AndroidViewer.R.string.google_otp_weblogin),
				true,
				false
			) // 웹로그인을 통한 otp 요청에서는 타이틀 변경
			findViewById<TextView>(raltetix.AndroidViewer.R.id.tv_otp_desc).setText(raltetix.AndroidViewer.R.string.otp_need_info_weblogin)
		} else {
			setTitle(
				getString(raltetix.AndroidViewer.R.string.google_otp),
				true,
				false
			)
			findViewById<TextView>(raltetix.AndroidViewer.R.id.tv_otp_desc).setText(raltetix.AndroidViewer.R.string.otp_need_info)
		}
		setLeftButtonBackground(raltetix.AndroidViewer.R.drawable.button_headerback)

		requestOtpButton = findViewById<Button>(raltetix.AndroidViewer.R.id.btn_requestotp)
		otpInput = findViewById<EditText>(raltetix.AndroidViewer.R.id.et_otpnumber)

		requestOtpButton!!.setOnClickListener { requestOtp() }

		otpInput!!.addTextChangedListener(object : TextWatcher {
			// The check is re-evaluated on every edit, so deleting a digit disables the button
			// again.
			override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
				requestOtpButton!!.setEnabled(s.length == otpLength)
			}

			override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

			override fun afterTextChanged(s: Editable) {
			}
		})
		AgentHolder.getInstance().register(this)
		loadDeviceInfo()
	}

	override fun onTitleItemClickEvent(view: View?): Boolean {
		if (view != null) {
			// The header's left button acts like back, and the click still goes on to super.
			if (view.id == raltetix.AndroidViewer.R.id.left_button) {
				handleBackPress()
				finish()
			}
		}
		return super.onTitleItemClickEvent(view)
	}

	override fun eventDelivery(event: Int) {
		// Any open dialog is dismissed first, since these events come from dialog buttons.
		if (dialog != null) {
			dialog!!.dismiss()
		}
		// The launcher gets the first chance at the event; if it returns true, the local cases
		// below are skipped.
		if (remoteLauncher?.handleEvent(event) == true) return
		when (event) {
			// Matches the first button of showWolDialog: leaves for the main screen or agent list
			// and closes.
			1 -> {
				openAgentListOrMain(this, true)
				finish()
			}

           // Matches the more_settings button of showWolDialog and opens the settings page, built
           // by AgentService.makeUrl, in an external viewer.
           2 -> {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setData(Uri.parse(AgentService.makeUrl(getString(raltetix.AndroidViewer.R.string.more_settings_url))))
                startActivity(intent)
            }
			9001 -> {
				hideProgressHandler()
			}
		}
	}

	override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<String>,
		grantResults: IntArray
	) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)

		// An empty result array means the request was interrupted, so nothing is decided.
		if (grantResults.size == 0) {
			return
		}
		if (requestCode == PERMISSION_REQUEST_STORAGE) {
			// From Android R (API 30), all-files access from isExternalStorageManager decides.
			// Below R, both grant entries must be granted, in the order READ then WRITE used by
			// checkStoragePermission.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()
				|| Build.VERSION.SDK_INT < Build.VERSION_CODES.R && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
			) {
				proceedAfterPermission()
			} else {
				showToast(getString(raltetix.AndroidViewer.R.string.msg_deny_permission_write_storage))
				// On denial the user is sent away, but this screen is not finished.
				openAgentListOrMain(this, false)
			}
		}
	}

	override fun onStop() {
		Logger2.debug("onStop")
		// Hides any progress and re-enables the button when the screen leaves the foreground, so
		// it is not left blocked on return.
		postHideProgress()
		super.onStop()
	}

	/**
	 * Re-enables the button without checking the current input length.
	 */
	private val hideProgressTask: Runnable = Runnable {
		requestOtpButton!!.setEnabled(true)
		hideProgressHandler()
	}

	private val disableButtonTask: Runnable = Runnable {
		requestOtpButton!!.setEnabled(false)
		showProgressHandler(getString(raltetix.AndroidViewer.R.string.remotepc_loading_waiting_message))
	}

	private val showToastTask: Runnable = Runnable {
		showToast(AppConfig.errorMessage)
	}

	private val wolErrorTask: Runnable = Runnable {
		// Only error code 146 gets the two-button dialog; any other code shows a plain alert built
		// from AppConfig.getErrorMessage.
		if (AppConfig.errorCode == 146) {
			showWolDialog(
				raltetix.AndroidViewer.R.string.agentlist_menu_wol,
				raltetix.AndroidViewer.R.string.weberr_wol_not_found_agent
			)
		} else {
			showAlertDialog(
				null,
				AppConfig.getErrorMessage(activity),
				0,
				raltetix.AndroidViewer.R.string.common_ok,
				0
			)
		}
	}

	private val errorMessageTask = Runnable {
		hideProgressHandler()
		val message: String = AppConfig.errorMessage
		showMessageDialog(message)
	}

	private var dialogType = 0

	/**
	 * Id 0 (dialogType) yields a titled progress dialog; id DIALOG_DISMISS (1) yields one that is
	 * cancelled before it is returned; any other id returns null.
	 */
	override fun onCreateDialog(id: Int): Dialog? {
		if (id == dialogType) {
			val pd = ProgressDialog(this)
			pd.setTitle("Indeterminate")
			pd.setMessage("Please wait while loading...")
			pd.setIndeterminate(true)
			pd.setCancelable(true)
			return pd
		}else if (id == DIALOG_DISMISS) {
			val pd = ProgressDialog(this)
			pd.setMessage("Please wait while loading...")
			pd.setIndeterminate(true)
			pd.setCancelable(true)
			pd.cancel()
			return pd
		}
		return null
	}

	override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
		// The back key runs handleBackPress and still goes on to super, so the default back
		// handling also happens.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPress()
		}
		return super.onKeyDown(keyCode, event)
	}

	private fun handleBackPress() {
		// The property is copied to a local so the null check can smart-cast it.
		var remoteLauncher = remoteLauncher
		if (remoteLauncher == null) {
			openMainAndFinish()
		} else {
			// An unconnected launcher sends the user back to the agent list; a connected one just
			// closes this screen with a slide.
			if (!remoteLauncher.isConnected()) {
				startActivity(AgentListActivity.createReturnIntent(this))
			}
			startLeftSlideAnimation()
			finish()
		}
	}

	private fun startAgreementPoll() {
		hideProgressHandler()
		val message = if (targetType == 0) getString(raltetix.AndroidViewer.R.string.msg_remote_agree_request) else getString(
			raltetix.AndroidViewer.R.string.msg_explorer_agree_request
		)
		showToast(message)

		val progressMessage = if (targetType == 0)
			getString(raltetix.AndroidViewer.R.string.msg_remote_agree_loading)
		else
			getString(raltetix.AndroidViewer.R.string.msg_explorer_agree_loading)

		showProgressHandler(progressMessage)
		agreeStartTime = System.currentTimeMillis()

		pollTimer = Timer()
		// The first check runs after 500 ms, then every remoteAgreeCheckTime seconds on the Timer
		// thread. With remoteAgreeTime 30 and check time 2, checks run at 0.5 s, 2.5 s, 4.5 s and
		// so on until 30000 ms have passed, then the timeout message shows.
		pollTimer!!.schedule(object : TimerTask() {
			override fun run() {
				val message: String
				if (AppConfig.remoteAgreeTime * 1000 > System.currentTimeMillis() - agreeStartTime) {
					val credential = AgentService.getCredential(AppSession.getInstance().agentInfo.guid)
					// "1" opens the canvas or stand-by screen and stops, "0" shows a failure
					// message, and any other value, STATUS_NONE included, returns and waits for
					// the next tick.
					when (credential) {
						STATUS_ACCEPTED -> {
							if (targetType == 0) {
								openScreenCanvas(this@GoogleOTPActivity)
							} else {
								openStandByActivity(this@GoogleOTPActivity)
							}
							stopPolling()
							finish()
							return
						}
						STATUS_FAILED -> {
							message = if (targetType == 0)
								getString(raltetix.AndroidViewer.R.string.weberr_remote_agree_fail)
							else
								getString(raltetix.AndroidViewer.R.string.weberr_explorer_agree_fail)
						}
						else -> return
					}
				} else {
					message = getString(raltetix.AndroidViewer.R.string.weberr_remote_agree_timeover)
				}
				showMessageDialog(message)
				stopPolling()
			}
		}, 500, (AppConfig.remoteAgreeCheckTime * 1000).toLong())
	}

	private fun stopPolling() {
		hideProgressHandler()
		// Timer.cancel lets the running tick finish but schedules no further ones, so cancelling
		// from inside the task is enough to stop the poll.
		pollTimer?.cancel()
	}

	private fun postDisableButton() {
		// These post helpers queue a prepared Runnable on uiHandler, so it runs on the main thread
		// whichever thread calls them.
		uiHandler.post(disableButtonTask)
	}

	private fun postHideProgress() {
		uiHandler.post(hideProgressTask)
	}

	private fun postShowErrorMessage() {
		uiHandler.post(errorMessageTask)
	}

	private fun postWolError() {
		uiHandler.post(wolErrorTask)
	}

	private fun showMessageDialog(message: String) {
		showAlertDialog(null, message, 0, raltetix.AndroidViewer.R.string.common_ok, 0)
	}

	private fun showWolDialog(titleId: Int, msgId: Int) {
		val title: String = getResources().getString(titleId)
		val msg: String = getResources().getString(msgId)
		// Button events 1 and 2 match the eventDelivery cases that leave for the main screen or
		// agent list and that open the settings page.
		showAlertDialog(
			title,
			msg,
			0,
			raltetix.AndroidViewer.R.string.computer_active_ok,
			1,
			raltetix.AndroidViewer.R.string.more_settings,
			2
		)
	}

	private fun openAgentListAndFinish(activity: Context?) {
		// The intent is built and started from this activity, not from the argument, and this
		// screen then finishes.
		val intent = AgentListActivity.createReturnIntent(this)
		startActivity(intent)
		finish()
	}

	private fun openAgentListOrMain(context: Context, isRefresh: Boolean) {
		// Neither branch finishes this screen; callers that must close it, such as eventDelivery,
		// call finish themselves.
		if (targetType == -1) {
			openMainActivity(this)
		} else {
			val intent = AgentListActivity.createReturnIntent(this)
			context.startActivity(intent)
		}
		startLeftSlideAnimation()
	}

	private fun openMainActivity(context: Context) {
		var intent = Intent(context, MainActivity::class.java)
		if (AppSession.getInstance().isArc()) {
			intent = Intent(context, MainActivityForArc::class.java)
		}
		intent.putExtra("BACKPAGE", "true")
		// CLEAR_TOP reuses an existing main screen in the task and removes the activities above
		// it; the ARC variant is chosen when the session reports isArc.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)

		context.startActivity(intent)
		startLeftSlideAnimation()
	}

	private fun openMainAndFinish() {
		var intent = Intent(this, MainActivity::class.java)
		if (AppSession.getInstance().isArc()) {
			intent = Intent(this, MainActivityForArc::class.java)
		}
		intent.putExtra("BACKPAGE", "true")
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)
		startActivity(intent)
		startLeftSlideAnimation()
		finish()
	}

	private fun startAgreementThread() {
		// Runs on its own thread. For targetType 1 it registers the device for remote explorer,
		// then starts the poll or, when remoteAgreeTime is 0, opens the stand-by screen directly.
		// Other listed values return targetType as the activity result and finish; any other value
		// stops after showing progress.
		val thread: Thread = object : Thread() {
			override fun run() {
				showProgressHandler(getString(raltetix.AndroidViewer.R.string.remotepc_loading_waiting_message))
				if (targetType == 1) {
					var response = false
					val appSession: AppSession = AppSession.getInstance()
					try {
						response = AgentService.registerDevice(
							agentInfo!!.guid,
							appSession.userInfo.userId,
							appSession.appProperty.userKey,
							"REMOTEEXPLOREROTP",
							appSession.serverInfo.address,
							"0",
							"3",
							DeviceIdProvider.getDeviceId(),
							DeviceIdProvider.getLocalIp(),
							null,
							agentInfo!!.accessAuthType
						)
					} catch (e: CodedException) {
						// Only AgentResponseException copies its code and message into AppConfig;
						// any other CodedException leaves response false with the previous
						// AppConfig error values shown.
						if(e is AgentResponseException) {
							AppConfig.errorCode = e.resultCode
							AppConfig.errorMessage = e.response.result
						}
					}
					isRequesting = false
					if (!response) {
						hideProgressHandler()
						showErrorDialogHandler()
						hasError = true
						return
					}

					if (AppConfig.remoteAgreeTime != 0) {
						startAgreementPoll()
					} else {
						openStandByActivity(activity)
					}
				} else if (targetType == 9 || targetType == 8 || targetType == 7 || targetType == 4) {
					setResult(targetType)
					finish()
				} else if (targetType == 5 || targetType == 2 || targetType == 12) {
					val returnIntent = Intent()
					// The empty user id and password entries go back to the caller together with
					// isOtp.
					returnIntent.putExtra("isOtp", true) // GOTP 응답이 필요하다는 표시를 해둠
					returnIntent.putExtra("userId", "")
					returnIntent.putExtra("password", "")
					setResult(targetType, returnIntent)
					finish()
				}
			}
		}
		thread.start()
	}

	private fun openScreenCanvas(context: Context) {
		val intent: Intent
		// Mobile mode selects the mobile canvas; either way this screen finishes after the start.
		if (AppConfig.isMobileMode()) {
			intent = Intent(context, ScreenCanvasMobileActivity::class.java)
		} else {
			intent = Intent(context, ScreenCanvasActivity::class.java)
		}
		context.startActivity(intent)
		finish()
	}

	private fun playBackAnimation(context: Context) {
		val animation: Animation =
			AnimationUtils.loadAnimation(activity, raltetix.AndroidViewer.R.anim.back_right_in)
		val mLayout = findViewById<View>(raltetix.AndroidViewer.R.id.webloginlayout)
		mLayout.animation = animation
	}

	private fun openStandByActivity(context: Context?) {
		var context = context
		// A null context falls back to this activity, as startAgreementThread may pass activity.
		if (context == null) context = this

		Logger2.debug("startRemoteExplorerView : $targetType")
		val intent = Intent(context, REStandByActivity::class.java)
		intent.putExtra("groupname", groupName)
		REStandByActivity.currentActivity = this
		context!!.startActivity(intent)
	}

	private fun isValidOtp(otpNumber: String): Boolean {
		// Only empty input fails: "12" passes here, though the button stays disabled below six
		// characters.
		return otpNumber.length > 0
	}

	private fun checkStoragePermission() {
		// When both permissions are already granted, the flow continues at once; otherwise the
		// answer arrives in onRequestPermissionsResult under PERMISSION_REQUEST_STORAGE.
		if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
			&& checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
		) {
			proceedAfterPermission()
		} else {
			shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
			shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
			requestPermissions(
				arrayOf(
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE
				), PERMISSION_REQUEST_STORAGE
			)
		}
	}

	private var userId: String? = null
	private var password: String? = null
	private var sessionKey: String? = null
	private var deviceName: String? = null
	private var groupName: String? = null
	private var accountName: String? = null
	private var contentContainer: ViewGroup? = null

	var keepScreenOn = false
	private var agentInfo: AgentInfo? = null

	private var remoteLauncher : RXRemoteLauncher? = null

	companion object {
		const val EXTRA_APPLOGIN = "extra_applogin"  // 앱로그인을 통해 gotp 로그인페이지로 온 경우
		private const val DIALOG_PROGRESS = 0
		private const val DIALOG_CANCEL = 1
		/**
		 * Compared with AgentService.getCredential results in the poll; STATUS_NONE has no case of
		 * its own there, so it falls to the default branch and polling continues.
		 */
		const val STATUS_FAILED = "0"
		const val STATUS_ACCEPTED = "1"
		const val STATUS_NONE = "-1"

		/**
		 * Loads the native library jzlib once, when the companion is first initialized; if the
		 * library is missing, System.loadLibrary throws UnsatisfiedLinkError at that point.
		 */
		init {
			System.loadLibrary("jzlib")
		}
	}

	/**
	 * Same value as DIALOG_CANCEL; onCreateDialog treats this id as the pre-cancelled dialog.
	 */
	private val DIALOG_DISMISS = 1
}

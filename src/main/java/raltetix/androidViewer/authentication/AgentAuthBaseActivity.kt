/*
 * Runs the authentication step for a remote session. It builds a RemoteLauncher from the launching
 * intent and follows its progress through a MainViewCallbacks object. onCreate creates the
 * launcher first, then copies screen size, device name, stored host and port, device id and the
 * system screen-off timeout into AppConfig. The callbacks turn each stage into a result: a command
 * start shows a toast, readiness sets RESULT_OK and finishes, and an error shows a dialog and sets
 * RESULT_CANCELED. A back press goes through returnToList, which reopens the agent list only when
 * a launcher exists and reports it is not connected.
 */
package raltetix.androidViewer.authentication

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import app.core.AppConfig
import app.core.AppSettings
import app.core.CodedException
import app.core.DeviceIdProvider
import app.core.DeviceUtils
import app.core.Logger2
import app.core.MainViewCallbacks
import com.raltetix.remoteview.RemoteCommandType
import com.raltetix.remoteview.RemoteLauncher
import decorder.model.AgentInfo
import raltetix.AndroidViewer.R
import raltetix.androidViewer.RVCommonActivity
import raltetix.androidViewer.agentList.AgentListActivity

/***
 * 뷰어의 인증 과정을 진행하는 액티비티
 */
abstract class AgentAuthBaseActivity : RVCommonActivity() {
    /**
     * Stays null when RemoteLauncher.fromIntent returns null. In that case returnToList returns at
     * once, so a back press is consumed and the screen stays open.
     */
    protected var remoteLauncher: RemoteLauncher? = null

    /**
     * Returning true marks the back press as handled, so leaving this screen always goes through
     * returnToList.
     */
    override fun backPressed(): Boolean {
        returnToList()
        return true
    }

    /**
     * With a null launcher nothing happens. A launcher that is not connected starts the agent list
     * before this screen finishes. A connected launcher only finishes this screen with the left
     * slide animation.
     */
    open fun returnToList() {
        if(remoteLauncher == null)
            return

        if(remoteLauncher?.isConnected() == false) {
            startActivity(AgentListActivity.createReturnIntent(this))
        }

        startLeftSlideAnimation()
        finish()
    }

    /**
     * 전역변수 초기화 설정
     */
    private fun initGlobalState() {
        // 전역변수 설정
        val displayInfo = DeviceUtils.getScreenSize(this)
        AppConfig.screenWidth = displayInfo.x
        AppConfig.screenHeight = displayInfo.y
        AppConfig.deviceName = AppConfig.getDeviceName(this)

        val appSettings = AppSettings.getInstance()
        AppConfig.serverAddress = appSettings.host
        AppConfig.serverPort = appSettings.port

        AppConfig.deviceId = DeviceIdProvider.getDeviceId()
        //스크린타임아웃
        AppConfig.screenOffTimeout = Settings.System.getInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, 300000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callbacks property is set during construction, before onCreate runs, so it is
        // already non-null when passed here.
        remoteLauncher = RemoteLauncher.fromIntent(intent, callbacks)

        // Only logged: onCreate carries on and still fills the globals.
        if(remoteLauncher == null) {
            Logger2.error("RemoteLauncher is invalid!!!")
        }

        initGlobalState()
    }

    private val callbacks: MainViewCallbacks = object : MainViewCallbacks {
        override fun getActivity(): AppCompatActivity {
            return this@AgentAuthBaseActivity
        }

        override fun handleCommandError(work: RemoteCommandType, e: CodedException) {
            val code = e.errorCode
            when (code) {
                // For error code 61017 the message is replaced by a text chosen by command type.
                // RemoteControl gets the remote text, and every other type gets the explorer text.
                61017 -> {
                    val msgId = if (work == RemoteCommandType.RemoteControl) {
                        R.string.weberr_remote_agree_fail
                    } else {
                        R.string.weberr_explorer_agree_fail
                    }

                    e.setCustomMessage(getString(msgId))
                }
            }

            // Every error shows the dialog and sets RESULT_CANCELED, whether or not the message
            // was replaced; the activity itself is not finished here.
            showErrorDialog(e)
            setResult(RESULT_CANCELED)
        }

        override fun handleNewIntent(data: Intent) {
            Logger2.info("Starting auth activity: $data")
        }

        override fun handleStartIntent(data: Intent) {
            Logger2.info("Starting activity: $data")
            // FLAG_ACTIVITY_FORWARD_RESULT passes this activity's pending result request to the
            // started activity, so its result reaches the caller after this screen finishes.
            data.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            startActivity(data)
            finish()
        }

        override fun finishView() {
            // This callback only shows the progress indicator; it does not close the screen.
            showProgressHandler()
        }

        override fun hideLoading() {
            hideProgressHandler()
        }

        override fun onCommandFinished(work: RemoteCommandType) {
        }

        override fun onCommandStarted(work: RemoteCommandType) {
            // Only RemoteControl and RemoteExplorer produce a toast; other types are logged, and
            // the early return skips the toast.
            val strID = when (work) {
                RemoteCommandType.RemoteControl -> R.string.msg_remote_agree_request
                RemoteCommandType.RemoteExplorer -> R.string.msg_explorer_agree_request
                else -> {
                    Logger2.error("Remote agreement to $work not supports")
                    return
                }
            }
            showToast(getString(strID))
        }

        override fun onReadyForCommand() {
            // The result is set before finish so the caller receives RESULT_OK.
            setResult(RESULT_OK)
            finish()
        }

        override fun showConfirmDialog(accept: () -> Unit, denied: () -> Unit, reason: Int) {

        }

        override fun onAgentInactive(agent: AgentInfo) {
            showAlertDialog(
                null,
                getString(R.string.computer_active_msg),
                0,
                R.string.computer_active_ok,
                5,
                R.string.computer_active_cancel,
                6
            )
        }
    }
}

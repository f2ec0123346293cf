package testsupport

import app.core.AgentListManager
import app.core.AgentService
import app.core.AppSession
import app.core.AppSettings
import app.core.ServerType
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Points the app's server setting at the web service stand-in on [port] (with the stand-in's AES settings), starts
 * a fresh session and agent-list cache, and logs in as alice of acme the way the login screen's view model does.
 */
fun loginToWebStandIn(port: Int) {
    val context = RuntimeEnvironment.getApplication()
    AppSettings.init(context, false)
    AppSettings.get().aesKey = "stand-in-aes-key"
    AppSettings.get().aesIv = "stand-in-aes-iv!"
    AppSettings.get().serverType = ServerType.ServerTypeValue.SERVER
    AppSettings.get().updateServerCustomAddr("http://127.0.0.1:$port")
    AppSession.init(context, true)
    AgentListManager.clear()
    runBlocking {
        AgentService.setDebugMode(true)
        suspendCoroutineUninterceptedOrReturn<Boolean> {
            AgentService.registerAgentDefault("alice", "secret1", "3", "acme", false, "test-device", "device-id", "N", true, "fp", it)
        }
    }
}

package raltetix.androidViewer.authentication

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import app.core.AppSession
import com.raltetix.remoteview.RemoteCommandType
import com.raltetix.remoteview.RemoteLauncher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import raltetix.AndroidViewer.R
import com.raltetix.rx.agentlogin.EmailAuthActivity as RxEmailAuthActivity
import com.raltetix.rx.remote.ViewerForPcActivity
import raltetix.androidViewer.remoteview.ScreenCanvasActivity
import webservice.WebServiceStub
import java.io.StringReader
import testsupport.OFFICE_GROUP
import testsupport.STAND_IN_AES
import testsupport.awaitStart
import testsupport.firstAgentAskingForAccessLogin
import testsupport.officePc1
import testsupport.loginToWebStandIn
import testsupport.openAgentList
import testsupport.tapControl

/**
 * Agent authentication by Google OTP (accessAuthType "1") and by e-mail code ("4") on the classic launcher: the
 * code goes to the web service's check, and a right one lets the launcher go on to the screen canvas.
 */
@RunWith(RobolectricTestRunner::class)
class AgentAuthTest {
    private lateinit var stub: WebServiceStub

    @Before
    fun start() {
        stub = WebServiceStub(StringReader("""{"users":[{"company":"acme","id":"alice","password":"secret1","email":"alice@acme.example","userKey":"UK-ALICE","otp":"123456","emailCode":"654321"}],
            $STAND_IN_AES,$OFFICE_GROUP,"agents":[${officePc1("useAccessAuth" to "1", "accessAuthType" to "4")}]}"""))
        loginToWebStandIn(stub.start(0))
        AppSession.get().legacyLauncher = true
    }

    @After
    fun stop() = stub.stop()

    /** The auth screen as the launcher opens it: the agent with the given auth type, the launcher in the intent. */
    private fun <T : Activity> open(screen: Class<T>, authType: String): T {
        val agent = firstAgentAskingForAccessLogin(authType)
        val launcher = RemoteLauncher().apply {
            this.agent = agent; connectTimeout = RemoteCommandType.RemoteControl; otpRequired = true; otpToken = "alice@acme.example"
        }
        return Robolectric.buildActivity(screen, Intent(RuntimeEnvironment.getApplication(), screen)
            .putExtra(RemoteLauncher.getExtraKey(), launcher)).setup().get()
    }

    private fun otp(code: String): Intent? {
        val activity = open(GoogleOTPActivity::class.java, "1")
        activity.findViewById<EditText>(R.id.et_otpnumber)!!.setText(code)
        activity.findViewById<Button>(R.id.btn_requestotp)!!.performClick()
        return awaitStart(activity)
    }

    private fun email(code: String): Intent? {
        val activity = open(EmailAuthActivity::class.java, "4")
        assertEquals("alice@acme.example", activity.findViewById<EditText>(R.id.et_email)!!.text.toString())
        activity.findViewById<EditText>(R.id.et_inputcode)!!.setText(code)
        activity.findViewById<Button>(R.id.btn_confirmcode)!!.performClick()
        return awaitStart(activity)
    }

    @Test
    fun rightOtpAndEmailCodesOpenTheCanvasWrongOnesDoNot() {
        assertNull(otp("000000"))
        assertEquals(ScreenCanvasActivity::class.java.name, otp("123456")!!.component!!.className)
        assertEquals("123456", stub.received.last { it["path"] == "/api/otp/check" }["token"])
        assertNull(email("111111"))
        assertEquals(ScreenCanvasActivity::class.java.name, email("654321")!!.component!!.className)
    }

    /**
     * The RX launcher (a 6.x server's user): control from the agent's row has the web service mail the code to the
     * user's address, and the right code goes on to the RX viewer.
     */
    @Test
    fun rxEmailCodeFromTheListOpensTheViewer() {
        AppSession.get().legacyLauncher = false
        val list = openAgentList()
        tapControl(list, "pc-1")
        val screen = Robolectric.buildActivity(RxEmailAuthActivity::class.java, awaitStart(list)).setup().get()
        assertEquals("alice@acme.example", screen.findViewById<EditText>(R.id.et_email)!!.text.toString())
        screen.findViewById<EditText>(R.id.et_inputcode)!!.setText("654321")
        screen.findViewById<Button>(R.id.btn_confirmcode)!!.performClick()
        assertEquals(ViewerForPcActivity::class.java.name, awaitStart(screen)?.component?.className)
    }
}

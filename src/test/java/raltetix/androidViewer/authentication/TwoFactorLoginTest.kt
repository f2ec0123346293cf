package raltetix.androidViewer.authentication

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import raltetix.AndroidViewer.R
import raltetix.androidViewer.authentication.twofactor.EmailTwoFactorAuthActivity
import raltetix.androidViewer.login.MainActivity
import webservice.WebServiceStub
import java.io.StringReader
import java.time.Duration
import testsupport.OFFICE_GROUP
import testsupport.STAND_IN_AES
import testsupport.officePc1
import testsupport.pointAtWebStandIn

/** App login with a second factor: the login reply's keepLogin and loginType (3 Google OTP, 4 e-mail code) route to its screen. */
@RunWith(RobolectricTestRunner::class)
class TwoFactorLoginTest {
    private lateinit var stub: WebServiceStub

    @Before
    fun start() {
        stub = WebServiceStub(StringReader("""{"users":[{"company":"acme","id":"alice","password":"secret1","email":"alice@acme.example","userKey":"UK-ALICE","otp":"123456","loginType":"3"},
            {"company":"acme","id":"bob","password":"secret2","email":"bob@acme.example","userKey":"UK-BOB","emailCode":"654321","loginType":"4"}],
            $STAND_IN_AES,$OFFICE_GROUP,"agents":[${officePc1()}]}"""))
        pointAtWebStandIn(stub.start(0))
    }

    @After
    fun stop() = stub.stop()

    /** Runs the main looper until [activity] starts another screen (the requests run on other threads), or [ms] pass. */
    private fun awaitStart(activity: Activity, ms: Long = 8000): Intent? {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // The login screen may open the tutorial or ask for a permission at any time: not the screen a step opens.
            shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className?.endsWith(".TutorialActivity") == false }
                ?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /** Logs in with the three fields and returns the screen the login opens (past the tutorial). */
    private fun login(user: String, password: String): Intent {
        val login = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        login.findViewById<TextView>(R.id.corpid)!!.text = "acme"
        login.findViewById<TextView>(R.id.userid)!!.text = user
        login.findViewById<TextView>(R.id.userpasswd)!!.text = password
        login.findViewById<Button>(R.id.login)!!.performClick()
        return generateSequence { awaitStart(login) }.first { it.component?.className?.endsWith(".TutorialActivity") == false }
    }

    private fun <T : View> View.find(type: Class<T>): T? = if (type.isInstance(this)) type.cast(this)
        else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(type) } }

    private fun submitOtp(screen: Intent, code: String): Intent? {
        val otp = Robolectric.buildActivity(GoogleOTPActivity::class.java, screen).setup().get()
        otp.findViewById<EditText>(R.id.et_otpnumber)!!.setText(code)
        otp.findViewById<Button>(R.id.btn_requestotp)!!.performClick()
        return awaitStart(otp, 3000)
    }

    @Test
    fun googleOtpLoginReachesTheAgentListWithTheRightCodeOnly() {
        val screen = login("alice", "secret1")
        assertEquals(GoogleOTPActivity::class.java.name, screen.component?.className)
        assertTrue(screen.getBooleanExtra(GoogleOTPActivity.EXTRA_APPLOGIN, false))

        assertNull(submitOtp(screen, "000000"))
        val list = submitOtp(screen, "123456")
        assertTrue("started: $list", list?.component?.className?.endsWith(".AgentListActivity") == true)
        assertEquals("123456", stub.received.last { it["path"] == "/api/otp/check" }["token"])
    }

    @Test
    fun emailCodeLoginMailsTheCodeAndReachesTheAgentListWithTheRightCodeOnly() {
        val screen = login("bob", "secret2")
        assertEquals(EmailTwoFactorAuthActivity::class.java.name, screen.component?.className)
        assertEquals("bob@acme.example", screen.getStringExtra("extra_user_email"))

        val email = Robolectric.buildActivity(EmailTwoFactorAuthActivity::class.java, screen).setup().get()
        val root = email.window.decorView
        // The address the code goes to stands in the screen's description, not in its failure alert.
        assertEquals("bob@acme.example", email.findViewById<TextView>(R.id.tv_email_desc)!!.text.toString())
        root.find(EditText::class.java)!!.setText("111111")
        root.find(MaterialButton::class.java)!!.performClick()
        assertNull(awaitStart(email, 3000))
        root.find(EditText::class.java)!!.setText("654321")
        root.find(MaterialButton::class.java)!!.performClick()
        val list = awaitStart(email)
        assertTrue("started: $list", list?.component?.className?.endsWith(".AgentListActivity") == true)
        assertTrue(stub.received.any { it["path"] == "/api/twofactor/email/send" && it["userKey"] == "UK-BOB" })
        assertEquals("654321", stub.received.last { it["path"] == "/api/twofactor/email/check" }["token"])
    }
}

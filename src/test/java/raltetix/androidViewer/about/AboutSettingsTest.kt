package raltetix.androidViewer.about

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.core.AboutBinding
import app.core.AppSession
import app.core.AppSettings
import app.core.NetworkStatus
import app.core.ServerType
import app.core.SsoLoginPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import raltetix.AndroidViewer.R
import raltetix.androidViewer.agentList.AgentListActivity
import raltetix.androidViewer.login.MainActivity
import raltetix.androidViewer.notice.NoticeActivity
import testsupport.loginToWebStandIn
import webservice.WebServiceStub
import java.io.StringReader
import testsupport.ALICE_OF_ACME
import testsupport.STAND_IN_AES

/** About/settings against the web-service stand-in: the product type and server address it sets, logout, and its pages. */
@RunWith(RobolectricTestRunner::class)
class AboutSettingsTest {
    private lateinit var stub: WebServiceStub
    private var port = 0
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // The view models' factory keeps the first test's Application (lifecycle 2.6 caches it statically): make it
        // take this test's, whose preferences the test sets.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        stub = WebServiceStub(StringReader("""{$ALICE_OF_ACME,$STAND_IN_AES,"groups":[],"agents":[]}"""))
        port = stub.start(0)
    }

    @After
    fun stop() = stub.stop()

    private fun openAbout(): Pair<ActivityController<AboutActivity>, AboutBinding> {
        val controller = Robolectric.buildActivity(AboutActivity::class.java).setup()
        val contents = controller.get().findViewById<ViewGroup>(R.id.contents_linearlayout)!!
        val binding = DataBindingUtil.getBinding<AboutBinding>(contents.getChildAt(contents.childCount - 1))!!
        binding.executePendingBindings()
        return controller to binding
    }

    private fun loginScreen(activity: Activity): Intent {
        ShadowLooper.idleMainLooper()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent?.component?.className)
        assertEquals("true", intent.getStringExtra("BACKPAGE"))
        assertTrue(activity.isFinishing)
        return intent
    }

    @Test
    fun productTypeAndServerAddressSetInAboutAreUsedByTheNextLogin() {
        AppSettings.init(context, false)
        AppSettings.get().aesKey = "stand-in-aes-key"
        AppSettings.get().aesIv = "stand-in-aes-iv!"
        AppSession.init(context, true)
        assertEquals(ServerType.ServerTypeValue.STANDARD, AppSettings.get().serverType)

        val (controller, binding) = openAbout()
        // The "server" product option (clickable while the product is not a server one), then the server address field.
        binding.closeButton.performClick()
        binding.executePendingBindings()
        binding.macEdit.setText("http://127.0.0.1:$port")
        ShadowLooper.idleMainLooper()
        // Back applies the address and, with no one logged in, returns to the login screen.
        controller.get().onBackPressed()
        val intent = loginScreen(controller.get())
        controller.pause().stop().destroy()
        assertEquals(ServerType.ServerTypeValue.SERVER, AppSettings.get().serverType)

        val login = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        login.findViewById<TextView>(R.id.corpid)!!.text = "acme"
        login.findViewById<TextView>(R.id.userid)!!.text = "alice"
        login.findViewById<TextView>(R.id.userpasswd)!!.text = "secret1"
        login.findViewById<Button>(R.id.login)!!.performClick()
        // The login ends when it opens the agent list.
        var next: Intent? = null
        val end = System.currentTimeMillis() + 10_000
        while (next?.component?.className?.endsWith(".AgentListActivity") != true && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            next = shadowOf(login).nextStartedActivity ?: next
            Thread.sleep(20)
        }
        assertEquals(AgentListActivity::class.java.name, next?.component?.className)
        val sent = synchronized(stub.received) { stub.received.firstOrNull { it["path"]!!.lowercase().endsWith(WebServiceStub.APP_INFO) } }
        assertNotNull("the login did not reach the server set in About", sent)
        assertEquals("acme", sent!!["BizID"])
        assertEquals("UK-ALICE", AppSession.get().appProperty.userKey)
    }

    @Test
    fun logoutReturnsToLoginAndClearsTheLogin() {
        loginToWebStandIn(port)
        // What a login leaves behind: the started flag, and after a Google SSO login its type and cookies.
        NetworkStatus.get(context).setStarted(true)
        SsoLoginPrefs.init(context).setCheckSsoLoginType(3)
        CookieManager.getInstance().setCookie("http://127.0.0.1:$port", "SESSION=sso")

        val (controller, binding) = openAbout()
        assertEquals(View.VISIBLE, binding.refreshButton.visibility)
        binding.refreshButton.performClick()
        val intent = loginScreen(controller.get())
        assertFalse(NetworkStatus.get(context).isStarted)
        assertEquals(0, SsoLoginPrefs.init(context).checkSsoLoginType)
        assertNull(CookieManager.getInstance().getCookie("http://127.0.0.1:$port"))

        // The login screen it opens forgets the session the login gave.
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        assertEquals("", AppSession.get().appProperty.userKey)
    }

    @Test
    fun faqAndNoticeOpenTheirPages() {
        AppSettings.init(context, false)
        AppSession.init(context, true)
        val (controller, binding) = openAbout()
        for ((row, screen, page) in listOf(Triple(binding.aboutButton, FAQActivity::class.java, R.string.faqnewlink),
                Triple(binding.updateButton, NoticeActivity::class.java, R.string.url_notice))) {
            row.performClick()
            ShadowLooper.idleMainLooper()
            val intent = shadowOf(controller.get()).nextStartedActivity
            assertEquals(screen.name, intent?.component?.className)
            val opened = Robolectric.buildActivity(screen, intent).setup().get()
            val web = opened.findViewById<WebView>(R.id.notice_content) ?: opened.findViewById<WebView>(R.id.web_content)!!
            assertEquals(context.getString(page), shadowOf(web).lastLoadedUrl)
        }
    }
}

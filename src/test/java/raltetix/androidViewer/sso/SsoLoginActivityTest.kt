package raltetix.androidViewer.sso

import android.app.Activity
import android.content.Intent
import android.view.View
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.core.AppSession
import app.core.AppSettings
import app.core.ErrorDialog
import app.core.SsoLoginPrefs
import app.core.SsoContentBinding
import com.raltetix.data.UrlInfo
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import raltetix.AndroidViewer.R
import raltetix.androidViewer.agentList.AgentListActivity
import raltetix.androidViewer.login.MainActivity
import webservice.WebServiceStub
import java.io.StringReader
import java.net.HttpURLConnection
import java.net.URL
import testsupport.ALICE_OF_ACME
import testsupport.STAND_IN_AES
import testsupport.await
import testsupport.pointAtWebStandIn

/**
 * SSO from the login screen against the web-service stand-in: the provider's sign-in page (the stand-in's) hands its
 * result to the app's MobileAppResult bridge, which logs in; a SAML2 e-mail of an unknown domain shows the error.
 */
@RunWith(RobolectricTestRunner::class)
class SsoLoginActivityTest {
    private lateinit var stub: WebServiceStub
    private var port = 0

    @Before
    fun start() {
        stub = WebServiceStub(StringReader("""{$ALICE_OF_ACME,$STAND_IN_AES,"sso":{"docomo":"alice","google":"alice","microsoft":"alice"},
            "saml2":[{"domain":"acme.example","registrationId":"acme-saml2","user":"alice"}],"groups":[],"agents":[]}"""))
        port = stub.start(0)
        pointAtWebStandIn(port)
    }

    @After
    fun stop() = stub.stop()

    private fun shownFragment(activity: Activity): Fragment {
        ShadowLooper.idleMainLooper()
        val host = (activity as SsoLoginActivity).supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    private fun until(what: String, done: () -> Boolean) = assertTrue(what, await { done().takeIf { it } } ?: done())

    /**
     * What the web view does with the provider page the shown SSO page posts to: run its script, which hands the result
     * to the MobileAppResult bridge; the agent list then opens. Returns the provider of the page.
     */
    private fun signInOnProviderPage(sso: Activity): String {
        val page = shownFragment(sso) as SsoLoginFragment
        val provider = page.requireArguments().getString("key_sso_route_type")
        val bridge = shadowOf(page.requireView().findViewById<WebView>(R.id.web_content)).getJavascriptInterface("MobileAppResult") as MobileOAuth

        // What the web view does with the page it posts to: run its script, which calls the bridge.
        val connection = URL("${UrlInfo().baseUrl}/oauth2/app/login/$provider").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.close()
        val script = connection.inputStream.bufferedReader().readText()
        bridge.oauthLoginResult(Regex("oauthLoginResult\\('(.*)'\\)").find(script)!!.groupValues[1])

        var next: Intent? = null
        until("the agent list did not open") {
            next = shadowOf(sso).nextStartedActivity ?: next
            next?.component?.className == AgentListActivity::class.java.name
        }
        return provider!!
    }

    @Test
    @Config(qualifiers = "ja")
    fun docomoSignInFromTheLoginScreenOpensTheAgentList() {
        val login = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        login.findViewById<View>(R.id.btn_d_account)!!.performClick()
        val ssoIntent = generateSequence { shadowOf(login).nextStartedActivity }
            .first { it.component?.className == SsoLoginActivity::class.java.name }
        val sso = Robolectric.buildActivity(SsoLoginActivity::class.java, ssoIntent).setup().get()

        // docomo is chosen on the SSO screen, which then shows the provider's page.
        val content = shownFragment(sso) as SsoContentFragment
        DataBindingUtil.getBinding<SsoContentBinding>(content.requireView())!!.ssoProviderButton.performClick()
        val provider = signInOnProviderPage(sso)
        assertEquals("docomo", provider)
        assertEquals("UK-ALICE", AppSession.get().appProperty.userKey)
        assertTrue(stub.received.any { it["path"]!!.lowercase().endsWith(WebServiceStub.APP_INFO) && it["oAuthLogin"] == "Y" })
    }

    @Test
    fun googleAndMicrosoftSignInFromTheLoginScreenOfAServiceServerOpenTheAgentList() {
        // The login screen shows these buttons only for a server of the service's domain; the tests' hosts file
        // (pom.xml) resolves this name to the stand-in's loopback address.
        AppSettings.get().updateServerCustomAddr("http://sso.service.example:$port")
        for ((provider, button) in listOf("google" to R.id.google_login_button, "microsoft" to R.id.microsoft_login_button)) {
            val login = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            login.findViewById<View>(button)!!.apply { assertEquals(View.VISIBLE, visibility) }.performClick()
            val ssoIntent = generateSequence { shadowOf(login).nextStartedActivity }
                .first { it.component?.className == SsoLoginActivity::class.java.name }
            val sso = Robolectric.buildActivity(SsoLoginActivity::class.java, ssoIntent).setup().get()

            assertEquals(provider, signInOnProviderPage(sso))
            // The login is kept as this provider's SSO type (3 Google, 4 Microsoft), not docomo's.
            assertEquals(if (provider == "google") 3 else 4, SsoLoginPrefs.init(sso).checkSsoLoginType)
        }
        assertEquals("UK-ALICE", AppSession.get().appProperty.userKey)
        assertEquals(2, stub.received.count { it["path"]!!.lowercase().endsWith(WebServiceStub.APP_INFO) && it["oAuthLogin"] == "Y" })
    }

    /** The SSO screen, with [email] entered for a SAML2 login and the login tapped. */
    private fun saml2Login(email: String): Activity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SsoLoginActivity::class.java).putExtra("sso_provider_type", "docomo")
        val sso = Robolectric.buildActivity(SsoLoginActivity::class.java, intent).setup().get()
        val binding = DataBindingUtil.getBinding<SsoContentBinding>(shownFragment(sso).requireView())!!
        binding.emailEditText.setText(email)
        binding.checkLogoutButton.performClick()
        return sso
    }

    @Test
    fun saml2EmailOfAnUnknownDomainShowsTheError() {
        val sso = saml2Login("bob@unknown.example")

        until("no error dialog") { (ShadowDialog.getLatestDialog() as? ErrorDialog)?.isShowing == true }
        assertTrue(stub.received.any { it["path"]!!.endsWith("saml2/registrationId") && it["body"]!!.contains("bob@unknown.example") })
        assertTrue(shownFragment(sso) is SsoContentFragment)
    }

    /** The SAML2 page's web view keeps the login-result bridge for the server's pages: a link to another site loads without it. */
    @Test
    fun saml2PageLeavesTheBridgeOutOfAnotherSite() {
        val sso = saml2Login("alice@acme.example")
        until("no SAML2 page") { shownFragment(sso) is Saml2Fragment }
        val web = shownFragment(sso).requireView().findViewById<WebView>(R.id.web_content)!!
        fun follow(url: String): Any? {
            val link = object : WebResourceRequest {
                override fun getUrl() = Uri.parse(url)
                override fun isForMainFrame() = true
                override fun isRedirect() = false
                override fun hasGesture() = true
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            }
            shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link)
            return shadowOf(web).getJavascriptInterface("MobileAppResult")
        }
        assertNull(follow("https://elsewhere.example/page"))
        assertNotNull(follow("http://127.0.0.1:$port/saml2/app/login/acme-saml2"))
    }
}

package raltetix.androidViewer.sso

import androidx.lifecycle.LiveData
import app.core.AppSession
import app.core.Saml2ApiProvider
import app.core.ViewState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import raltetix.androidViewer.login.SessionState
import raltetix.androidViewer.sso.data.repo.SsoRepositoryImpl
import raltetix.androidViewer.sso.data.source.saml2.Saml2LocalDataSourceImpl
import raltetix.androidViewer.sso.data.source.saml2.Saml2RemoteDataSourceImpl
import webservice.WebServiceStub
import java.io.StringReader
import java.net.URL
import testsupport.ALICE_OF_ACME
import testsupport.STAND_IN_AES
import testsupport.pointAtWebStandIn

/**
 * SSO login by SAML2 e-mail against the web-service stand-in: the e-mail's domain gives the registration, its sign-in
 * page answers through the MobileAppResult bridge, and the app logs in with what it got.
 */
@RunWith(RobolectricTestRunner::class)
class Saml2LoginTest {
    private lateinit var stub: WebServiceStub
    private var port = 0

    @Before
    fun start() {
        stub = WebServiceStub(StringReader("""{$ALICE_OF_ACME,$STAND_IN_AES,
            "saml2":[{"domain":"acme.example","registrationId":"acme-saml2","user":"alice"}],"groups":[],"agents":[]}"""))
        port = stub.start(0)
        pointAtWebStandIn(port)
    }

    @After
    fun stop() = stub.stop()

    private fun <T> awaitState(states: LiveData<ViewState>, type: Class<T>): T {
        var found: T? = null
        states.observeForever { if (type.isInstance(it)) found = type.cast(it) }
        val end = System.currentTimeMillis() + 10_000
        while (found == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return found!!
    }

    @Test
    fun emailDomainLeadsToSaml2SignInAndLogin() {
        val context = RuntimeEnvironment.getApplication()
        val repository = SsoRepositoryImpl(Saml2LocalDataSourceImpl(context),
            Saml2RemoteDataSourceImpl(Saml2ApiProvider.INSTANCE.createSaml2Api()))
        val content = SsoContentViewModel(repository)
        content.saml2InputEmailLiveData.value = "alice@acme.example"
        content.saml2InputSaveEmailLiveData.value = true
        content.saml2Login()
        val route = awaitState(content.viewStateLiveData, SsoContentViewState.Route::class.java).routeType as SsoRouteType.SAML2
        assertEquals("acme-saml2", route.registrationId)
        // Asked to, the e-mail is kept for the next time; the next SAML2 login first opens the registration's logout page.
        val next = SsoContentViewModel(repository)
        assertEquals("alice@acme.example", next.saml2InputEmailLiveData.value)
        next.checkSavedLogoutUrl()
        assertEquals(route.logoutUrl, awaitState(next.viewStateLiveData, SsoContentViewState.LogoutWebView::class.java).logoutUrl)
        assertTrue(route.logoutUrl.endsWith("/saml2/logout/acme-saml2"))

        // The page Saml2Fragment opens; a WebView would run its script, which calls the bridge with the result.
        val page = URL("http://127.0.0.1:$port/saml2/app/login/${route.registrationId}").readText()
        val result = Regex("samlLoginResult\\('(.*)'\\)").find(page)!!.groupValues[1]
        val login = SsoLoginViewModel(context)
        MobileOAuthFactory.create(MobileOAuthType.Saml2, login).samlLoginResult(result)

        assertEquals(SessionState.Ready.INSTANCE, awaitState(login.viewStateLiveData, SsoLoginViewState.Route::class.java).type)
        assertEquals("alice", AppSession.get().userInfo.webId)
        assertEquals("UK-ALICE", AppSession.get().appProperty.userKey)
    }
}

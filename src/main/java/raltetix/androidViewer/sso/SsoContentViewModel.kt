/*
 * Drives a SAML2 single sign-on screen by emitting view states through viewStateChanged for
 * routing, a logout web view or error codes. The entered email and the save-email flag live in
 * live data seeded from stored preferences. checkSavedLogoutUrl either shows a saved logout URL or
 * falls through to saml2Login. saml2Login stores the preferences, checks the email, then collects
 * the repository's registration-id flow on the IO dispatcher. When registered as a lifecycle
 * observer, it also persists the save flag on stop.
 */
package raltetix.androidViewer.sso

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.core.ApiResult
import app.core.BaseViewModel
import app.core.ValueLiveData
import app.core.asResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import raltetix.androidViewer.sso.api.response.Saml2RegistrationIdResponse
import raltetix.androidViewer.sso.data.model.Saml2Email
import raltetix.androidViewer.sso.data.model.Saml2Preference
import raltetix.androidViewer.sso.data.repo.SsoRepository
import javax.inject.Inject

class SsoContentViewModel @Inject constructor(
    private val ssoRepository: SsoRepository
) :
    BaseViewModel(),
    LifecycleEventObserver {

    /**
     * Wraps the repository flow with asResult so the collector in saml2Login receives ApiResult
     * values.
     */
    private val getRegistrationId: (String) -> Flow<ApiResult<Saml2RegistrationIdResponse>> = { email ->
        asResult(ssoRepository.getRegistrationId(Saml2Email(email = email)))
    }

    /**
     * Both initial values come from the stored preference when the view model is created; each
     * line reads it separately.
     */
    val saml2InputEmailLiveData = ValueLiveData<String>(ssoRepository.getSaml2Preference().saveEmail)
    val saml2InputSaveEmailLiveData = ValueLiveData<Boolean>(ssoRepository.getSaml2Preference().isSaveEmail)

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when(event) {
            Lifecycle.Event.ON_STOP -> {
                // Stores the current flag but keeps the email already stored, not the one typed
                // now; if the flag is false, updateSaml2Preference stores an empty email.
                updateSaml2Preference(isSavedEmail = saml2InputSaveEmailLiveData.value ?: false, saveEmail = ssoRepository.getSaml2Preference().saveEmail)
            }
            else -> { }
        }
    }

    fun back() {
        viewStateChanged(SsoContentViewState.Route(routeType = SsoRouteType.Back))
    }

    fun routeSSO(providerName: String) {
        viewStateChanged(SsoContentViewState.Route(routeType = SsoRouteType.SSOProvider(providerName)))
    }

    fun checkSavedLogoutUrl() {
        viewModelScope.launch(Dispatchers.IO) {

            val url = ssoRepository.getSavedLogoutUrl()
            // An empty stored URL means there is nothing to log out of, so login starts directly.
            if(url.isNotEmpty()) {
                viewStateChanged(SsoContentViewState.LogoutWebView(logoutUrl = url))
            } else {
                saml2Login()
            }
        }
    }

    fun saml2Login() {
        // Preferences are written before the email check, so even an empty-email attempt records
        // the flag.
        updateSaml2Preference(isSavedEmail = saml2InputSaveEmailLiveData.value ?: false, saveEmail = saml2InputEmailLiveData.value ?: "")

        val email = checkInputEmail()
        // No email entered
        if (email == null) {
            viewStateChanged(SsoContentViewState.Saml2Error(errorCode = 515))
            return
        }

        getRegistrationId(email).onEach { result ->
            when (result) {
                is ApiResult.Success -> {
                    val resultCode = result.value.resultCode
                    // Only 100 counts as success; any other code, e.g. 3, is cleared and passed on
                    // unchanged as the error code.
                    if (resultCode != 100) {
                        ssoRepository.updateSavedLogoutUrl("")
                        viewStateChanged(SsoContentViewState.Saml2Error(errorCode = resultCode))
                    } else {
                        runBlocking {
                            ssoRepository.updateSavedLogoutUrl(url = result.value.logoutUrl ?: "")
                        }
                        viewStateChanged(
                            SsoContentViewState.Route(
                                routeType = SsoRouteType.SAML2(
                                    registrationId = result.value.registrationId ?: "",
                                    logoutUrl = result.value.logoutUrl ?: ""
                                )
                            )
                        )
                    }
                }
                is ApiResult.Error -> {
                    ssoRepository.updateSavedLogoutUrl("")
                    // The error's text decides the code, e.g. text containing "404" gives 10900
                    // and anything else gives -1.
                    viewStateChanged(SsoContentViewState.Saml2Error(errorCode = getErrorCode(result.value.toString())))
                }
                else -> { }
            }
        }.launchIn(CoroutineScope(viewModelScope.coroutineContext + Dispatchers.IO))
    }

    private fun getErrorCode(exceptionString: String) : Int {
        var errorCode = -1
        if (exceptionString.contains("404"))
            errorCode = 10900
        return errorCode
    }

    /**
     * Null and "" both become null, but whitespace such as " " is returned as an email.
     */
    private fun checkInputEmail() : String? {
        var email : String? = saml2InputEmailLiveData.value
        if (email.isNullOrEmpty()) {
            email = null
        }
        return email
    }

    private fun updateSaml2Preference(isSavedEmail : Boolean, saveEmail: String) {
        // The write is launched and not awaited, so callers continue before the preference is
        // stored.
        viewModelScope.launch {
            val saml2Preference = Saml2Preference(
                isSaveEmail = isSavedEmail,
                saveEmail = if (isSavedEmail) saveEmail else ""
            )
            ssoRepository.updateSaml2Preference(saml2Preference = saml2Preference)
        }
    }
}

/*
 * Holds the login form's username and password and hands them to a remote launcher built from an
 * Intent. Until initLauncher runs, the launcher queries return false and login does nothing. Login
 * runs on the IO dispatcher, and a CodedException it throws is published through errorData.
 */
package app.core

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raltetix.rx.RXRemoteLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AgentLoginViewModel : ViewModel() {

    // USERNAME
    var username = ValueLiveData<String>()
    // PASSWORD
    var password = ValueLiveData<String>()
    /**
     * This is a getter, so it can read errorSignal even though that is declared below, and
     * observers only get a read-only LiveData.
     */
    val errorData: LiveData<CodedException>
        get() = errorSignal

    private val errorSignal = ValueLiveData<CodedException>()
    var remoteLauncher: RXRemoteLauncher? = null

    fun initLauncher(intent: Intent, launcherDelegate: MainViewCallbacks) {
        remoteLauncher = RXRemoteLauncher.fromIntent(intent, launcherDelegate)
    }

    fun isLauncherConnected() = remoteLauncher?.isConnected() ?: false

    fun isLauncherFeatureEnabled(featureCode: Int) = remoteLauncher?.handleEvent(featureCode) ?: false

    // Authenticate
    fun requestAuthenticate() {
        val username = this.username.get() ?: ""
        val password = this.password.get() ?: ""
        Logger2.debug("requestAuthenticate : $username")
        // The credentials are stored in the session before the network call, so they are kept even
        // if login fails.
        AppSession.getInstance().userInfo.setAgentCredentials(username, password)
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    remoteLauncher?.login(username, password)
                }
            } catch (throwable: CodedException) {
                withContext(Dispatchers.Main) {
                    errorSignal.postValue(throwable)
                }
            }
        }
    }
}

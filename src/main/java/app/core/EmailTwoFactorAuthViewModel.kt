/*
 * A view model for e-mail two-factor verification: it asks AgentService to send a code, checks the
 * code the user typed against the server, and can store a device fingerprint for the signed-in
 * user. Each server call runs on the IO dispatcher inside viewModelScope. A CodedException is
 * published on the main thread through errors, while the check outcome goes to verified.
 */
package app.core

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EmailTwoFactorAuthViewModel : ViewModel() {
    /**
     * setVerificationCode swaps the whole holder, so observers of the old instance stop seeing
     * changes; the check and clearVerificationCode always use the current holder.
     */
    private var verificationCode: ValueLiveData<String> = ValueLiveData()
    fun getVerificationCode(): ValueLiveData<String> = verificationCode
    fun setVerificationCode(value: ValueLiveData<String>) {
        verificationCode = value
    }

    private val error: ValueLiveData<CodedException> = ValueLiveData()
    val errors: LiveData<CodedException>
        get() = error

    private val verifiedResult: ValueLiveData<Boolean> = ValueLiveData(false)
    val verified: LiveData<Boolean>
        get() = verifiedResult

    private val fingerprintEnabled: ValueLiveData<Boolean> = ValueLiveData(false)
    private val fingerprintAvailable: ValueLiveData<Boolean> = ValueLiveData(false)
    fun isFingerprintEnabled(): Boolean {
        return fingerprintEnabled.get() ?: false
    }
    fun getFingerprintEnabledData() : ValueLiveData<Boolean>{
        return fingerprintEnabled;
    }

    fun getFingerprintAvailable(): ValueLiveData<Boolean>{
        return fingerprintAvailable;
    }

    // The "remember this device" check box: checked and shown.
    fun getCheckBoxChecked(): ValueLiveData<Boolean> = fingerprintEnabled
    /**
     * Both check box getters return the fingerprint holders themselves, so ticking the box
     * directly changes what isFingerprintEnabled reports.
     */
    fun getCheckBoxVisible(): ValueLiveData<Boolean> = fingerprintAvailable

    init {
        // The box is offered only when a non-empty device id exists; this is evaluated once, when
        // the view model is created.
        fingerprintAvailable.set(!DeviceIdProvider.getDeviceId().isNullOrEmpty())
    }

    fun requestEmailVerificationCode() {    // Asks the server to send a verification code by e-mail
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    AgentService.requestApproval(AppSession.get().appProperty.userKey)
                }
            } catch (e: CodedException) {
                withContext(Dispatchers.Main) {
                    error.set(e);
                }
            }
        }
    }

    fun checkEmailVerificationCode() {
        // 입력한 인증번호를 서버에 체크 요청 호출
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    // A rejected code sets verified to false instead of raising an error; only a
                    // CodedException reaches errors.
                    val result = AgentService.fetchAgentDetail(AppSession.get().appProperty.userKey, verificationCode.get())
                    withContext(Dispatchers.Main) {
                        verifiedResult.set(result.isSuccess())
                    }
                }
            } catch (e: CodedException) {
                withContext(Dispatchers.Main) {
                    error.set(e)
                }
            }
        }
    }

    fun clearVerificationCode() {
        verificationCode.set("")
    }

    fun saveFingerprint(context: Context) {
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    val session = AppSession.get().userInfo
                    // Without user info nothing is sent and no error is reported.
                    if (session != null) {
                        val fingerprint = DeviceFingerprint.buildFingerprint(context, session.corpId, session.userId)
                        AgentService.setFingerPrint(fingerprint)
                    }
                }
            } catch (e: CodedException) {
                withContext(Dispatchers.Main) {
                    error.set(e);
                }
            }
        }
    }
}

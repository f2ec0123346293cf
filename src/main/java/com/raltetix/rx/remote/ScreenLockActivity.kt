package com.raltetix.rx.remote

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import app.core.AppSession
import app.core.Logger2
import app.core.RemoteManager
import raltetix.AndroidViewer.R

@AndroidEntryPoint
class ScreenLockActivity : Hilt_ScreenLockActivity() {

    lateinit var viewModel: ScreenLockViewModel

    var passwordEdit: EditText? = null

    // <editor-fold desc="Life cycle">
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(ScreenLockViewModel::class.java)

        setContentView(R.layout.screenlock, R.layout.layout_common_bg_margin)
        setBackgroundColorRes(R.color.color07)
        setTitle(R.string.screenlock, false, false)
        setBottomTitle(R.string.computer_active_ok, null)

        passwordEdit = findViewById(R.id.screenlockpwdedit) as EditText

        viewModel.registerSessionListener(sessionListener)
    }

    override fun getScreenName(): String {
        return localClassName
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.unregisterSessionListener(sessionListener)
    }

    fun Click_ButtomTitle(v: View?) {
        checkPassword(passwordEdit)
    }

    override fun eventDelivery(event: Int) {
        Logger2.debug("eventDelivery event : $event")
        // 13 is the code passed for the OK button of the disconnect dialog in backPressed. Any
        // other code, such as 15 for cancel or 0 for the error dialog, only closes the open
        // dialog.
        if (event == 13) {
            showProgressHandler()
            viewModel.release()
            finish()
        } else {
            val dialog = this.dialog
            if (dialog != null) {
                dialog.dismiss()
            }
        }
    }

    override fun backPressed(): Boolean {
        showAlertDialog(
            null,
            getString(R.string.msg_menu_disconnect),
            0,
            R.string.common_ok,
            13,
            R.string.rv_cancel,
            15
        )
        return false
    }

    // </editor-fold>

    private fun checkPassword(pwdEdit: EditText?) {
        // The lock asks for the password the user logged in with.
        val lockPwd = AppSession.getInstance().userInfo.userPass

        // The entered text must match the stored password exactly, with no trimming. The !! throws
        // if this runs before onCreate sets passwordEdit.
        if (lockPwd != pwdEdit!!.text.toString()) {
            val resId: Int
            // Trimming every char up to ' ' counts whitespace-only input as empty, so it gets the
            // empty-password message instead of the invalid one.
            if (pwdEdit.text.toString().trim { it <= ' ' }.isEmpty()) {
                resId = R.string.weberr_empty_password_lock
            } else {
                resId = R.string.weberr_invalid_password_lock
            }
            showErrorMessage(resId)
        } else {
            viewModel.unlockScreen()
            finish()
        }
        // Runs on both paths, so a wrong or correct entry never stays in the field.
        pwdEdit.setText("")
        hideKeyboard(pwdEdit)
    }

    private fun hideKeyboard(editField: EditText?) {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
        val imm = getSystemService("input_method") as InputMethodManager
        imm.hideSoftInputFromWindow(editField!!.windowToken, 0)
    }

    private fun showErrorMessage(strId: Int) {
        showAlertDialog(null, resources.getString(strId), 0, R.string.common_ok, 0)
    }

    private val sessionListener = object : RemoteManager.SessionListener {
        override fun onStatusChanged(status: RemoteManager.SessionStatus) {
            // Closes this screen and hides any progress shown by the disconnect path in
            // eventDelivery.
            if (status is RemoteManager.SessionStatus.Disconnected) {
                hideProgressHandler()
                finish()
            }
        }
    }

}

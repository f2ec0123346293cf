package raltetix.androidViewer.authentication.twofactor

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.core.AppSession
import app.core.EmailAuthBinding
import app.core.EmailTwoFactorAuthViewModel
import raltetix.AndroidViewer.R
import raltetix.androidViewer.RVCommonActivity
import raltetix.androidViewer.agentList.AgentListActivity

/**
 * The app login's second factor by e-mail: the server mails a six-digit code to the address in
 * "extra_user_email"; a good code opens the agent list, and with the check box ticked this device
 * is remembered.
 */
class EmailTwoFactorAuthActivity : RVCommonActivity() {
    private lateinit var binding: EmailAuthBinding
    private lateinit var viewModel: EmailTwoFactorAuthViewModel

    override fun getScreenName(): String = "sc_email_twofactor"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_common_bg_no_margin)
        setTitle(R.string.label_email_auth, true, false)
        setLeftButtonBackground(R.drawable.button_headerback)

        binding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_email_auth,
            findViewById<ViewGroup>(R.id.contents_linearlayout), true)
        binding.lifecycleOwner = this
        viewModel = ViewModelProvider(this)[EmailTwoFactorAuthViewModel::class.java]
        binding.setViewModel(viewModel)
        binding.descriptionText.text = intent.getStringExtra("extra_user_email") ?: ""

        binding.sendButton.setOnClickListener {
            showProgressHandler()
            viewModel.checkEmailVerificationCode()
        }
        viewModel.verified.observe(this) { verified ->
            if (verified) {
                hideProgressHandler()
                if (viewModel.isFingerprintEnabled()) {
                    viewModel.saveFingerprint(this)
                }
                openAgentList()
            }
        }
        viewModel.errors.observe(this) { e ->
            hideProgressHandler()
            showErrorDialog(e)
        }
        // The code is mailed when the screen opens.
        viewModel.requestEmailVerificationCode()
    }

    /** The 5.x list for a 5.x server, else the 6.x list, as after a login without a second factor. */
    private fun openAgentList() {
        val intent: Intent = if (AppSession.getInstance().appProperty.useSdkApi()) {
            raltetix.androidViewer5x.agentList.AgentListActivity.newIntentWithHistory(this)
        } else {
            AgentListActivity.createReturnIntent(this)
        }
        intent.putExtra("BACKPAGE", "false")
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(intent)
        finish()
    }
}

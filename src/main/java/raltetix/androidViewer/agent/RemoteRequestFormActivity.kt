/*
 * Collects a remote-control request (start and end time, purpose, signature, approvers and, when
 * the app property asks for it, an agreement tick) and hands submission to an ApprovalPresenter.
 * The activity is the passive view of ApprovalContract: the presenter pushes times, target names
 * and the approver label into it, and reads the purpose, signature and agreement state back from
 * it. onCreate wires the widgets, then creates the presenter, attaches this view, feeds it the
 * intent extras through readTargets and starts it. Dialog buttons come back as integer codes
 * through eventDelivery. Approver choice is a round trip: showApproverSelection opens
 * SelectApproverActivity and onActivityResult returns the chosen list to the presenter.
 */
package raltetix.androidViewer.agent

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import app.core.Analytics
import app.core.ApprovalContract
import app.core.ApprovalPresenter
import app.core.AppSession
import app.core.CodedException
import app.core.Logger2
import java.util.Calendar
import raltetix.AndroidViewer.R
import raltetix.androidViewer.RVCommonActivity
import raltetix.androidViewer.widget.BasicCheckBox

class RemoteRequestFormActivity : RVCommonActivity(), ApprovalContract.View {
    companion object {
        /**
         * Dialog callback codes that eventDelivery turns back into actions; the 81 to 84 codes
         * reopen the matching start or end date or time picker after the time-error dialog.
         */
        const val EVENT_HIDE_DIALOG = 0
        const val EVENT_FINISH_ACTIVITY = 1
        const val EVENT_START_DATE = 81
        const val EVENT_START_TIME = 82
        const val EVENT_END_DATE = 83
        const val EVENT_END_TIME = 84

        const val EXTRA_TARGET_AGENT_IDS = "extra_target_agent_ids"
        const val EXTRA_TARGET_AGENT_NAMES = "extra_target_agent_names"
        const val EXTRA_TARGET_GROUP_IDS = "extra_target_group_ids"
        const val EXTRA_TARGET_GROUP_NAMES = "extra_target_group_names"
        /**
         * Request code that pairs showApproverSelection with the branch in onActivityResult that
         * handles its result.
         */
        const val REQUEST_SELECT_APPROVER = 1
    }

    /**
     * Read once, when the activity object is built, so a later change to the property does not
     * alter the form until it is recreated.
     */
    private val agreementRequired = AppSession.getInstance().appProperty.isAgreementRequired()
    private var popupWidth: Float = 0f
    private lateinit var presenter: ApprovalContract.Presenter

    /**
     * Zero-padded 24-hour clock, so 9:05 in the evening becomes "21:05".
     */
    private fun formatTime(calendar: Calendar): String {
        return String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
    }

    /**
     * Calendar.MONTH counts from 0, hence the +1: month index 2 and day 7 print as ".03.07" after
     * the four-digit year.
     */
    private fun formatDate(calendar: Calendar): String {
        return String.format(
            "%04d.%02d.%02d",
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH),
        )
    }

    /**
     * The literals 0 and 1 passed below equal EVENT_HIDE_DIALOG and EVENT_FINISH_ACTIVITY, which
     * eventDelivery handles by hiding the dialog or by hiding it and finishing.
     */
    private fun showExitConfirmDialog() {
        Analytics.logScreen(this, "pop_delete_application")
        showAlertDialog(
            null,
            getString(R.string.msg_form_exit_confirm),
            0,
            R.string.common_ok,
            1,
            R.string.rv_cancel,
            EVENT_HIDE_DIALOG,
        )
    }

    /**
     * Replaces the header's right image button with a white text button that triggers
     * presenter.submit(); addView appends it at the end of the same parent rather than at the
     * removed button's index.
     */
    private fun addRequestButton() {
        val buttonParent = findViewById<ImageButton>(R.id.right_button).parent as ViewGroup
        val requestButton = TextView(this)
        requestButton.setTextColor(Color.WHITE)
        requestButton.textSize = 14f
        requestButton.text = getString(R.string.label_request)
        val buttonParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
        )
        buttonParams.gravity = Gravity.CENTER_VERTICAL
        val density = resources.displayMetrics.density
        // Converts 18 dp to pixels, for example 36 px at density 2.0.
        buttonParams.rightMargin = (18 * density).toInt()
        requestButton.setOnClickListener {
            Analytics.logEvent("Application")
            presenter.submit()
        }
        buttonParent.removeView(findViewById(R.id.right_button))
        buttonParent.addView(requestButton, buttonParams)
    }

    /**
     * The whole-text resource must contain the marker ##LINK##; it is replaced by the link text
     * and the clickable span covers just that inserted text. Example: whole "Read ##LINK## first"
     * with link "terms" gives position 5, text "Read terms first" and a span from 5 to 10.
     */
    private fun buildAgreementText(): SpannableString {
        val linkText = getString(R.string.part_agreement_link)
        val wholeText = getString(R.string.part_agreement_whole)

        val linkPosition = wholeText.indexOf("##LINK##")
        val completeText =
            wholeText.replaceRange(linkPosition, linkPosition + "##LINK##".length, linkText).toString()
        val agreementText = SpannableString(completeText)
        agreementText.setSpan(
            AgreementLinkSpan(),
            linkPosition,
            linkPosition + linkText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        return agreementText
    }

    /**
     * Inner class so the click can reach the activity's presenter; tapping the link asks the
     * presenter to show the purpose content.
     */
    inner class AgreementLinkSpan : ClickableSpan() {
        override fun onClick(view: View) {
            presenter.showPurpose()
            // Redraws the text view after the tap.
            view.invalidate()
        }
    }

    /**
     * Shows the illegal start/end guidance and sets the dialog's callback to the code of the
     * offending field, so confirming reopens that picker through eventDelivery; any other field
     * falls back to 0, which eventDelivery treats as just hiding the dialog.
     */
    fun showTimeError(type: ApprovalContract.PickerField) {
        Analytics.logScreen(this, "pop_time_guide")

        val message = getString(R.string.msg_illegal_start_end_time)
        val callback = when (type) {
            ApprovalContract.PickerField.StartDate -> EVENT_START_DATE
            ApprovalContract.PickerField.EndDate -> EVENT_END_DATE
            ApprovalContract.PickerField.StartTime -> EVENT_START_TIME
            ApprovalContract.PickerField.EndTime -> EVENT_END_TIME
            else -> 0
        }

        showAlertDialog(null, message, 0, R.string.common_ok, callback)
    }

    /**
     * On success the activity closes after the toast; on failure it stays open so the user can
     * retry.
     */
    override fun onSubmitResult(result: Boolean) {
        if (result) {
            Toast.makeText(this, R.string.msg_request_submitted, Toast.LENGTH_LONG).show()
            finish()
        } else {
            Toast.makeText(this, "Error", Toast.LENGTH_LONG).show()
        }
    }

    override fun showProgress() {
        showProgressHandler()
    }

    override fun setPurpose(content: String) {
    }

    override fun hideProgress() {
        hideProgressHandler()
    }

    /**
     * The duration-limit message is the one string with a format argument, filled with the maximum
     * hours from the app property; every other id is shown as is.
     */
    override fun showMessage(message: Int) {
        val text = if (message == R.string.msg_duration_over_hh) {
            val maxDuration = AppSession.getInstance().appProperty.getMaxDurationHours()
            getString(R.string.msg_duration_over_hh, maxDuration)
        } else {
            getString(message)
        }
        showAlertDialog(null, text, 0, R.string.common_ok, 0)
    }

    /**
     * Reads the field's current text when called; nothing is cached.
     */
    override fun getSignature(): String {
        return findViewById<EditText>(R.id.ed_remoteRequestForm_signature).text.toString()
    }

    override fun setTargetNames(target: String) {
        findViewById<AppCompatTextView>(R.id.tv_remoteRequestForm_controlTarget).text = target
    }

    fun showMessage(message: String) {
        showAlertDialog(null, message, 0, R.string.common_ok, 0)
    }

    override fun getPurposeText(): String {
        return findViewById<EditText>(R.id.ed_remoteRequestForm_purpose).text.toString()
    }

    /**
     * When checked, the add-manager group is shown; otherwise it is removed from layout with GONE.
     */
    override fun setSubstitutionEnabled(checked: Boolean) {
        findViewById<Group>(R.id.group_remoteRequestForm_addManager).visibility =
            if (checked) View.VISIBLE else View.GONE
    }

    override fun isAgreementChecked(): Boolean {
        return findViewById<BasicCheckBox>(R.id.ch_remoteRequestForm_agree).isChecked
    }

    override fun showException(error: CodedException) {
        showErrorDialog(error)
    }

    override fun setEndTime(time: Calendar) {
        findViewById<AppCompatTextView>(R.id.tv_remoteRequestForm_dateEnd).text =
            getString(R.string.label_end_with, formatDate(time))
        findViewById<AppCompatTextView>(R.id.tv_remoteRequestForm_timeEnd).text = formatTime(time)
    }

    /**
     * The extra keys here are the same ones onActivityResult reads back from the returned intent.
     */
    override fun showApproverSelection(approvers: ArrayList<SelectApproverActivity.Approver>, isAdminAsApprover: Boolean) {
        val intent = Intent(this, SelectApproverActivity::class.java).apply {
            putExtra("extra_agent_info", approvers)
            putExtra("extra_admin_as_approver", isAdminAsApprover)
        }
        startActivityForResult(intent, REQUEST_SELECT_APPROVER)
    }

    override fun setStartTime(time: Calendar) {
        findViewById<AppCompatTextView>(R.id.tv_remoteRequestForm_dateStart).text =
            getString(R.string.label_start_with, formatDate(time))
        findViewById<AppCompatTextView>(R.id.tv_remoteRequestForm_timeStart).text = formatTime(time)
    }

    override fun setApproverLabel(content: String) {
        findViewById<AppCompatTextView>(R.id.tv_remoteRequestForm_approver).text = content
    }

    /**
     * Back is routed to the same exit confirmation as the header's left button.
     */
    override fun backPressed(): Boolean {
        showExitConfirmDialog()
        return false
    }

    /**
     * Receives dialog button codes; codes this class does not know go to the base class.
     */
    override fun eventDelivery(event: Int) {
        when (event) {
            EVENT_HIDE_DIALOG -> hideAlertDialog()
            EVENT_FINISH_ACTIVITY -> {
                hideAlertDialog()
                finish()
            }
            EVENT_START_DATE -> presenter.showStartDatePicker()
            EVENT_START_TIME -> presenter.showStartTimePicker()
            EVENT_END_DATE -> presenter.showEndDatePicker()
            EVENT_END_TIME -> presenter.showEndTimePicker()
            else -> super.eventDelivery(event)
        }
    }

    override fun getScreenName(): String {
        return "enter_remote_request_form"
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results other than RESULT_OK, such as a cancel, leave the current approvers untouched.
        if (requestCode == REQUEST_SELECT_APPROVER) {
            if (resultCode != Activity.RESULT_OK) return

            // Stays false unless a list is actually read, because the flag is only set inside the
            // apply block.
            var needAdminAsApprover = false
            // Any returned intent is read as a selection; only a missing intent means nobody was chosen
            val selectedApprovers: ArrayList<SelectApproverActivity.Approver>? = if (data?.hasExtra("extra_agent_info") != null) {
                data?.getParcelableArrayListExtra<SelectApproverActivity.Approver>("extra_agent_info")
                    ?.apply {
                        needAdminAsApprover = data?.getBooleanExtra("extra_admin_as_approver", false) ?: false
                    }
            } else {
                Logger2.warn("Back from search, but no one selected")
                // A missing intent yields an empty list, so the presenter is told the selection is
                // now empty rather than being skipped.
                ArrayList()
            }
            // A null list, for instance when the intent has no such extra, ends here without
            // calling the presenter.
            selectedApprovers ?: return
            presenter.setApprovers(selectedApprovers, needAdminAsApprover)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.remote_request_form)

        // The form title is set and the left header button becomes a back arrow that asks for exit
        // confirmation.
        setTitle(getString(R.string.label_remote_request_form), true, false)
        setLeftButtonBackground(R.drawable.button_headerback)
        findViewById<ImageButton>(R.id.left_button).setOnClickListener { showExitConfirmDialog() }

        addRequestButton()

        // 180 dp in pixels, for example 540 at density 3.0.
        popupWidth = resources.displayMetrics.density * 180

        // The lateinit presenter is assigned further down; these listeners read it only when
        // clicked, not when registered.
        findViewById<AppCompatTextView>(R.id.tv_remoteRequestForm_dateStart).setOnClickListener {
            presenter.showStartDatePicker()
        }

        findViewById<AppCompatTextView>(R.id.tv_remoteRequestForm_timeStart).setOnClickListener {
            presenter.showStartTimePicker()
        }

        findViewById<AppCompatTextView>(R.id.tv_remoteRequestForm_dateEnd).setOnClickListener {
            presenter.showEndDatePicker()
        }

        findViewById<AppCompatTextView>(R.id.tv_remoteRequestForm_timeEnd).setOnClickListener {
            presenter.showEndTimePicker()
        }

        // The agreement group is visible only when the property requires it; LinkMovementMethod is
        // what lets the clickable span receive taps.
        findViewById<Group>(R.id.group_remoteRequestForm_agreeSign).visibility = if (agreementRequired) {
            findViewById<AppCompatTextView>(R.id.tv_remoteRequestForm_agreeContents).run {
                movementMethod = LinkMovementMethod()
                text = buildAgreementText()
            }
            View.VISIBLE
        } else {
            View.GONE
        }

        // Both clear icons start hidden; the text watchers below show them once their field has
        // text.
        findViewById<AppCompatImageView>(R.id.iv_remoteRequestForm_purposeClear).visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.iv_remoteRequestForm_signatureClear).visibility = View.GONE

        findViewById<AppCompatImageView>(R.id.iv_remoteRequestForm_purposeClear).setOnClickListener {
            findViewById<EditText>(R.id.ed_remoteRequestForm_purpose).setText("")
        }

        findViewById<AppCompatImageView>(R.id.iv_remoteRequestForm_signatureClear).setOnClickListener {
            findViewById<EditText>(R.id.ed_remoteRequestForm_signature).setText("")
        }

        if (AppSession.getInstance().appProperty.isSignatureRequired()) {
            findViewById<EditText>(R.id.ed_remoteRequestForm_signature).hint =
                getString(R.string.msg_input_signature)
        }

        findViewById<EditText>(R.id.ed_remoteRequestForm_purpose).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                    sequence?.let {
                        // The limit is 30 characters. setText from the posted block triggers this
                        // watcher again with exactly 30 characters, so the trim runs only once per
                        // overflow.
                        if (it.length > 30) {
                            // Trim to 30 characters once the current edit has been applied
                            val handler = Handler(Looper.getMainLooper())
                            handler.post {
                                val position = findViewById<EditText>(R.id.ed_remoteRequestForm_purpose).selectionStart
                                findViewById<EditText>(R.id.ed_remoteRequestForm_purpose).setText(it.subSequence(0, 30).toString())
                                findViewById<EditText>(R.id.ed_remoteRequestForm_purpose).setSelection(
                                    Math.min(position, 30),
                                )
                                // Shows the capped counter at once; the afterTextChanged caused by
                                // setText writes the same value.
                                findViewById<AppCompatTextView>(R.id.tv_remoteRequestForm_purposeCount).text = "30/30"
                            }
                        }
                    }
                }

                override fun afterTextChanged(editable: Editable?) {
                    // Counter in the form length/30, for example "12/30"; a null editable counts
                    // as 0.
                    findViewById<AppCompatTextView>(R.id.tv_remoteRequestForm_purposeCount).text =
                        "${editable?.length ?: 0}/30"

                    findViewById<AppCompatImageView>(R.id.iv_remoteRequestForm_purposeClear).visibility =
                        if (editable != null && editable.length > 0) View.VISIBLE else View.GONE
                }
            },
        )

        findViewById<EditText>(R.id.ed_remoteRequestForm_signature).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                    charSequence?.let {
                        // Same 30-character cap as the purpose field, but this field has no
                        // counter to update.
                        if (it.length > 30) {
                            // Trim to 30 characters once the current edit has been applied
                            val handler = Handler(Looper.getMainLooper())
                            handler.post {
                                val position =
                                    findViewById<EditText>(R.id.ed_remoteRequestForm_signature).selectionStart
                                findViewById<EditText>(R.id.ed_remoteRequestForm_signature).setText(
                                    it.subSequence(0, 30).toString(),
                                )
                                findViewById<EditText>(R.id.ed_remoteRequestForm_signature).setSelection(
                                    Math.min(
                                        position,
                                        30,
                                    ),
                                )
                            }
                        }
                    }
                }

                override fun afterTextChanged(editable: Editable?) {
                    findViewById<AppCompatImageView>(R.id.iv_remoteRequestForm_signatureClear).visibility =
                        if (editable != null && editable.length > 0) View.VISIBLE else View.GONE
                }
            },
        )

        findViewById<View>(R.id.v_tv_remoteRequestForm_approverClick).setOnClickListener {
            presenter.selectApprovers()
        }

        // The presenter is created only after every listener is wired, so the view it attaches to
        // is complete.
        presenter = ApprovalPresenter().also { it.attachView(this) }

        // finish() does not return from onCreate, so presenter.start() below still runs in this
        // case.
        if (!presenter.readTargets(intent.extras)) {
            Toast.makeText(this, "No required informations.", Toast.LENGTH_SHORT).show()
            finish()
        }

        // Starts the presenter after readTargets has run.
        presenter.start()
    }
}

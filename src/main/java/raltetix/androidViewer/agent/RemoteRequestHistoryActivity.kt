/*
 * Lists the remote-access approval history for the agent and group given as intent extras.
 * onCreate reads the extras and sets up the header before calling loadHistory. loadHistory fetches
 * the list on a worker thread, logs any CodedException and shows it in an error dialog, and hides
 * the progress indicator in finally. showApprovalList posts its view changes to the main looper,
 * showing either the no-result layout or one inflated row per approval. eventDelivery with event 0
 * closes the alert and the screen.
 */
package raltetix.androidViewer.agent

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.raltetix.data.response.AgentApprovalList
import java.text.SimpleDateFormat
import java.util.Date
import app.core.AgentService
import app.core.CodedException
import app.core.Logger2
import raltetix.AndroidViewer.R
import raltetix.androidViewer.RVCommonActivity

class RemoteRequestHistoryActivity : RVCommonActivity() {
    companion object {
        /**
         * Both keys must be present for agentId and groupId to be assigned in onCreate.
         */
        const val EXTRA_AGENT_ID = "extra_agent_id"
        const val EXTRA_GROUP_ID = "extra_group_id"
    }

    override fun backPressed(): Boolean = true
    
    override fun eventDelivery(event: Int) {
        // Event 0 dismisses the alert and closes the screen; every other event goes to the base
        // class.
        if(event == 0) {
            hideAlertDialog()
            finish()
        } else super.eventDelivery(event)
    }

    /**
     * Called from the worker thread in loadHistory, so each branch posts its view work to a
     * main-looper Handler instead of touching views directly.
     */
    private fun showApprovalList(result: AgentApprovalList) {
        when {
            // The empty case is decided by count, not by the size of approvals.
            result.count == 0 -> {
                Handler(Looper.getMainLooper()).post {
                    findViewById<LinearLayout>(R.id.layoutSearchNoResult).visibility = View.VISIBLE
                }
            }
            else -> {
                Handler(Looper.getMainLooper()).post {
                    findViewById<LinearLayout>(R.id.layoutSearchNoResult).visibility = View.GONE
                    val inflater = LayoutInflater.from(this)
                    // Times are epoch milliseconds, formatted in the device's default time zone
                    // and locale.
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
                    for (item in result.approvals) {
                        // The parent is passed only for layout parameters; the row is attached
                        // explicitly by addView below. Rows are appended, so a second load would
                        // add them after the existing ones.
                        val contentsItem = inflater.inflate(R.layout.remote_request_history_item, findViewById(R.id.layoutRequestHistory), false)
                        contentsItem.findViewById<AppCompatTextView>(R.id.tv_remoteRequestHistoryItem_dateStart).let {
                            it.text =
                                getString(R.string.label_start_with, dateFormat.format(Date(item.startTime)))
                        }
                        contentsItem.findViewById<AppCompatTextView>(R.id.tv_remoteRequestHistoryItem_dateEnd).let {
                            it.text = getString(R.string.label_end_with, dateFormat.format(Date(item.endTime)))
                        }
                        contentsItem.findViewById<AppCompatTextView>(R.id.tv_remoteRequestHistoryItem_approver).let {
                            it.text = item.approver
                        }
                        contentsItem.findViewById<AppCompatTextView>(R.id.tv_remoteRequestHistoryItem_approverDate)
                            .let {
                                // An approveTime of 0 means no approval time, so it is shown as
                                // "-".
                                it.text =
                                    if (item.approveTime == 0L) "-" else dateFormat.format(Date(item.approveTime))
                            }
                        contentsItem.findViewById<AppCompatTextView>(R.id.tv_remoteRequestHistoryItem_applicant)
                            .let {
                                it.text = item.applicant
                            }
                        contentsItem.findViewById<AppCompatTextView>(R.id.tv_remoteRequestHistoryItem_approvePurpose)
                            .let {
                                // The purpose arrives percent-encoded and is decoded before
                                // display.
                                it.text = Uri.decode(item.purpose)
                            }
                        contentsItem.findViewById<AppCompatTextView>(R.id.tv_remoteRequestHistoryItem_approveResult)
                            .let {
                                // The four known status codes map to localized labels; any other
                                // code is shown as received.
                                it.text = when (item.status) {
                                    "NOTIFY" -> getString(R.string.label_notify)
                                    "DENY" -> getString(R.string.label_deny)
                                    "WAIT" -> getString(R.string.label_wait)
                                    "ACCEPT" -> getString(R.string.label_accept)
                                    else -> item.status
                                }
                            }
                        findViewById<LinearLayout>(R.id.layoutRequestHistory).addView(contentsItem)
                    }
                }
            }
        }
    }

    private fun loadHistory() {
        Thread {
            // The indicator is shown from the worker thread, and finally hides it after both
            // success and failure.
            showProgressHandler()
            try {
                val result = AgentService.fetchApprovalList(agentId, groupId)
                showApprovalList(result)
            } catch(kz: CodedException) {
                Logger2.logException(kz)
                showErrorDialog(kz)
            } finally {
                hideProgressHandler()
            }
        }.start()
    }
    /**
     * Assigned only in onCreate, and only when both extras are present.
     */
    private lateinit var agentId : String
    private lateinit var groupId : String

    override fun getScreenName(): String = "sc_usage_list"

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.remote_request_history)

        setTitle(getString(R.string.label_request_form_list), true, false)

        if(intent.hasExtra(EXTRA_AGENT_ID) && intent.hasExtra(EXTRA_GROUP_ID)) {
            // getStringExtra can return null, and toString() would turn that into the text "null".
            agentId = intent.getStringExtra(EXTRA_AGENT_ID).toString()
            groupId = intent.getStringExtra(EXTRA_GROUP_ID).toString()
        } else {
            Logger2.info("No agent ID or group ID!!!!!")
        }
        setLeftButtonBackground(R.drawable.button_headerback)
        findViewById<ImageButton>(R.id.left_button).setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        // History is fetched once per onCreate, after the header and back button are set up.
        loadHistory()
    }
}

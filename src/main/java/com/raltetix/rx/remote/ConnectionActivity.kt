package com.raltetix.rx.remote

import android.os.Bundle
import android.widget.ListView
import android.widget.SimpleAdapter
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import app.core.AppSession
import raltetix.AndroidViewer.R

/**
 * Details of the running RX session: status, connection method (the title ViewerForPcActivity
 * passes), computer name, address and operating system.
 */
@AndroidEntryPoint
class ConnectionActivity : Hilt_ConnectionActivity() {

    lateinit var viewModel: ConnectionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(ConnectionViewModel::class.java)

        setContentView(R.layout.connectinfo, R.layout.layout_common_bg_margin)
        setTitle(getString(R.string.connectinfo), true, false)
        setLeftButtonBackground(R.drawable.button_headerback)
        findViewById<android.view.View>(R.id.left_button).setOnClickListener { finish() }

        val agent = AppSession.getInstance().agentInfo
        val rows = listOf(
            R.string.cinfo_status to getString(R.string.in_remote_control),
            R.string.cinfo_method to (intent.getStringExtra(EXTRA_TITLE) ?: ""),
            R.string.cinfo_pcname to agent.agentName,
            R.string.cinfo_address to agent.remoteIp,
            R.string.cinfo_pcos to agent.osName
        ).map { mapOf("label" to getString(it.first), "value" to it.second) }
        findViewById<ListView>(R.id.connectinfo_list).adapter = SimpleAdapter(
            this, rows, android.R.layout.simple_list_item_2,
            arrayOf("label", "value"), intArrayOf(android.R.id.text1, android.R.id.text2)
        )

        closeOnDisconnect(this, viewModel::registerSessionListener, viewModel::unregisterSessionListener)
    }

    override fun backPressed(): Boolean {
        return true
    }

    override fun getScreenName(): String {
        return "sc_connection_details"
    }

    companion object {
        const val EXTRA_TITLE = "extra_connection_type"
    }
}

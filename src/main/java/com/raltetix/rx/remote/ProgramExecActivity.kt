package com.raltetix.rx.remote

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.AndroidEntryPoint
import app.core.InputDialog
import app.core.RemoteCommands
import raltetix.AndroidViewer.R

/**
 * Runs a program on the agent: asks for its name, sends it and closes with the result as a toast.
 */
@AndroidEntryPoint
class ProgramExecActivity : Hilt_ProgramExecActivity() {

    lateinit var viewModel: ProgramExecViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(ProgramExecViewModel::class.java)
        // Installs the result listener on the session.
        viewModel.unregisterListener()
        viewModel.result.observe(this) { code ->
            if (code != RemoteCommands.OK.toInt()) {
                showToast(getString(R.string.cmderr_process_execute_fail))
            }
            finish()
        }
        closeOnDisconnect(this, viewModel::registerSessionListener, viewModel::unregisterSessionListener)

        val inputDialog = InputDialog.Builder(this)
            .setTitle(getString(R.string.menu_tools_program_execution))
            .setContent("")
            .setMode(1) // content mode 1: a text field for the program name
            .setAccept(getString(R.string.common_ok), 0)
            .setReject(getString(R.string.rv_cancel), 0)
        dialog = inputDialog.createWithCallbacks({
            val name = (dialog as InputDialog).inputText.trim()
            if (name.isEmpty()) {
                finish()
            } else {
                showToast(getString(R.string.msg_quickmenu_requestexec))
                viewModel.executeProcess(name)
            }
        }, {
            dialog?.dismiss()
            finish()
        })
        dialog?.show()
    }

    override fun getScreenName(): String {
        return localClassName
    }
}

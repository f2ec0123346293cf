package com.raltetix.rx.remote

import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.children
import app.core.InputDialog
import app.core.ToolsQuickMenu
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import raltetix.AndroidViewer.R
import testsupport.RxStandIns
import webservice.WebServiceStub

/** The RX viewer's tools menu (ToolsQuickMenu on the viewer's bar) against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class RxToolsTest {
    private val rx = RxStandIns()

    @After
    fun stop() = rx.stop()

    /** Taps the tools-menu item with this label, as the user does. */
    private fun ViewerForPcActivity.tap(label: Int) {
        val tools = arrowBar.children.filterIsInstance<ToolsQuickMenu>().single()
        tools.children.filterIsInstance<TextView>().single { it.text == getString(label) }.performClick()
    }

    /** The web service's requests so far, as path and work, read under the list's lock. */
    private fun webGot() = synchronized(rx.web.received) { rx.web.received.map { it["path"] to it["work"] } }

    private fun commands(work: String) = synchronized(rx.web.received) { rx.web.received.count { it["path"]!!.equals(WebServiceStub.AGENT_CALL, true) && it["work"] == work } }

    /** Connection info lists the session's details; system info is asked of the agent, which writes it on its screen (in white). */
    @Test
    fun connectionAndSystemInfo() {
        val viewer = rx.openViewer()
        viewer.tap(R.string.menu_tools_connection_info)
        val info = Robolectric.buildActivity(ConnectionActivity::class.java, shadowOf(viewer).nextStartedActivity).setup().get()
        val rows = info.findViewById<ListView>(R.id.connectinfo_list)!!.adapter
        assertEquals(listOf(info.getString(R.string.in_remote_control), "Gateway (127.0.0.1)", "office-pc", "127.0.0.1", "Windows 11"),
            (0 until rows.count).map { (rows.getItem(it) as Map<*, *>)["value"] })

        viewer.tap(R.string.menu_tools_system_info)
        assertTrue("the agent got: ${rx.agentGot()}", rx.waitFor { synchronized(rx.agent.received) { "4/7/0" in rx.agent.received } })
        assertTrue(rx.waitFor { viewer.canvas.canvas.renderer.frame?.array()?.toList()?.chunked(3)?.any { it.all { b -> b.toInt() == -1 } } == true })
    }

    /** Program execution: a program the agent has runs; another fails with the failure message. */
    @Test
    fun programExecution() {
        val viewer = rx.openViewer()
        fun run(program: String) {
            viewer.tap(R.string.menu_tools_program_execution)
            val exec = Robolectric.buildActivity(ProgramExecActivity::class.java, shadowOf(viewer).nextStartedActivity).setup().get()
            val dialog = ShadowDialog.getLatestDialog() as InputDialog
            dialog.inputView.setText(program)
            dialog.findViewById<View>(R.id.accept)!!.performClick()
            assertTrue("the web service got: ${webGot()}", rx.waitFor { exec.isFinishing })
        }
        run("notepad.exe")
        assertEquals(viewer.getString(R.string.msg_quickmenu_requestexec), ShadowToast.getTextOfLatestToast())
        run("missing.exe")
        assertEquals(viewer.getString(R.string.cmderr_process_execute_fail), ShadowToast.getTextOfLatestToast())
        assertEquals(2, commands("PROCESSEXECUTE"))
    }

    /** Logoff, restart and shutdown ask first: cancel sends nothing, OK sends the command. */
    @Test
    fun logoffRestartShutdownAfterConfirm() {
        val viewer = rx.openViewer()
        viewer.tap(R.string.menu_tools_pc_logoff)
        viewer.getDialogOf()!!.findViewById<View>(R.id.reject)!!.performClick()
        for ((label, work) in listOf(R.string.menu_tools_pc_logoff to "SYSTEMLOGOFF", R.string.menu_tools_pc_reboot to "SYSTEMREBOOT",
                R.string.menu_tools_pc_shutdown to "SYSTEMSHUTDOWN")) {
            viewer.tap(label)
            viewer.getDialogOf()!!.findViewById<View>(R.id.accept)!!.performClick()
            assertTrue("$work; the web service got: ${webGot()}", rx.waitFor { commands(work) == 1 })
        }
        assertEquals(1, commands("SYSTEMLOGOFF"))
    }
}

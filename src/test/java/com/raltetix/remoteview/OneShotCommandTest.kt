package com.raltetix.remoteview

import android.app.Activity
import android.content.Intent
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import app.core.AgentListManager
import app.core.AppConfig
import app.core.CodedException
import app.core.MainViewCallbacks
import decorder.model.AgentInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import webservice.WebServiceStub
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import testsupport.loginWithOfficePc1

/**
 * A one-shot command from the agent's info screen (restart): the access check, then command 5006 with value 1 sent
 * through the viewer-wait URL, as AgentInfoActivity runs it once the launcher is ready.
 */
@RunWith(RobolectricTestRunner::class)
class OneShotCommandTest {
    private lateinit var stub: WebServiceStub

    /** The info screen's part: when no login screen is needed, the command runs at once. */
    private class Screen(private val activity: AppCompatActivity) : MainViewCallbacks {
        lateinit var launcher: AbsRemoteLauncher
        /** The launcher may be ready before create() has returned it: its thread waits for the field. */
        val created = CountDownLatch(1)
        var error: CodedException? = null
        override fun getActivity() = activity
        override fun handleStartIntent(intent: Intent) {}
        override fun handleNewIntent(intent: Intent) {}
        override fun onAgentInactive(agent: AgentInfo) {}
        override fun onCommandStarted(commandType: RemoteCommandType) {}
        override fun onCommandFinished(commandType: RemoteCommandType) {}
        override fun handleCommandError(commandType: RemoteCommandType, error: CodedException) { this.error = error }
        override fun showConfirmDialog(onConfirm: () -> Unit, onCancel: () -> Unit, confirmMessageResId: Int) {}
        override fun onReadyForCommand() {
            created.await(10, TimeUnit.SECONDS)
            launcher.handleActivityResult(Activity.RESULT_OK, null)
        }
        override fun hideLoading() {}
        override fun finishView() {}
    }

    @Before
    fun start() {
        stub = loginWithOfficePc1()
        AppConfig.localIp = "127.0.0.1"
    }

    @After
    fun stop() = stub.stop()

    @Test
    fun restartIsSentToTheAgent() {
        val agent = AgentListManager.create("", "").agents.first()
        val screen = Screen(Robolectric.buildActivity(AppCompatActivity::class.java).get())
        screen.launcher = RemoteLauncher.create(agent, RemoteCommandType.SystemRestart, screen)
        screen.created.countDown()
        // The stand-in's request list fills from its own threads: read it under its lock, until the call has come.
        val deadline = System.currentTimeMillis() + 10_000
        var call: Map<String, String>? = null
        while (call == null && System.currentTimeMillis() < deadline) {
            call = synchronized(stub.received) { stub.received.firstOrNull { it["path"].equals(WebServiceStub.AGENT_CALL, true) } }
            Thread.sleep(50)
        }
        assertNull(screen.error)
        assertEquals("AG-1", call!!["GUID"])
        assertEquals("SYSTEMREBOOT", call["work"])
        // [command][user id][local ip][value]...: restart is 5006 with value 1.
        val data = ByteBuffer.wrap(Base64.decode(call["cmddata"]!!.trimEnd(0.toChar()), Base64.DEFAULT)).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals(5006, data.int)
        repeat(2) { val length = data.int; data.position(data.position() + length) }
        assertEquals(1, data.int)
        assertTrue(synchronized(stub.received) { stub.received.any { it["path"].equals(WebServiceStub.ACCESS_CHECK, true) && it["work"] == "SYSTEMREBOOT" } })
    }
}

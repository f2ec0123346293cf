package com.raltetix.rx

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import app.core.RemoteEventHandler
import app.core.RemoteManager
import app.core.RemoteManager.SessionStatus
import app.core.ScreenLockController
import app.core.StrictGson
import com.raltetix.protocol.data.PnsData
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.raltetix.remoteview.RemoteCommandType
import com.raltetix.rx.agentlogin.GoogleOTPActivity
import com.raltetix.rx.remote.ScreenLockActivity
import com.raltetix.rx.remote.ViewerForPcActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import raltetix.AndroidViewer.R
import testsupport.RxStandIns
import testsupport.STAND_IN_AES
import testsupport.awaitStart
import testsupport.await
import testsupport.dataWithAliceAndOffice
import testsupport.firstAgentAskingForAccessLogin
import testsupport.loginOnScreen
import testsupport.officePc1
import testsupport.openAgentList
import testsupport.tapControl
import java.io.StringReader
import kotlinx.coroutines.runBlocking

/** The RX session "connect and view": RXRemoteLauncher, then ViewerForPcActivity, against the stand-ins on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class RxSessionTest {
    private val rx = RxStandIns()
    private val statuses get() = rx.statuses

    @After
    fun stop() = rx.stop()

    @Test
    fun connectAndView() {
        val viewer = rx.openViewer()
        // Connected: the agent confirmed the screen; Released: its frame came through the screen room to the canvas.
        assertTrue("statuses: $statuses, the agent got: ${rx.agentGot()}", SessionStatus.Connected in statuses && SessionStatus.Released in statuses)
        assertEquals(rx.agent.width to rx.agent.height, viewer.remoteViewModel.monitorData.value!!.let { it.width to it.height })
        // The canvas decodes in software (the default choice) and holds the agent's solid frame to draw, as RGB.
        val frame = rx.waitFor { viewer.canvas.canvas.renderer.frame != null }.let { viewer.canvas.canvas.renderer.frame!! }
        assertEquals(listOf(16, 8, 0).map { rx.agent.color shr it and 255 }, (0..2).map { frame[it].toInt() and 255 })
        // The viewer reports the connection to the web service off the main thread.
        val reported = rx.waitFor { synchronized(rx.web.received) { rx.web.received.any { it["path"] == "/viewers/connect" && it["gatewayServerId"] == "GW-1" } } }
        assertTrue("reports: ${synchronized(rx.web.received) { rx.web.received.filter { it["path"] == "/viewers/connect" } }}", reported)
    }

    /**
     * Back, then OK on the disconnect question: the session stops, the viewer leaves the agent's room, the screen closes
     * and the web service is told.
     */
    @Test
    fun backPressDisconnects() {
        val viewer = rx.openViewer()
        assertTrue("statuses: $statuses", SessionStatus.Released in statuses)
        viewer.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        viewer.getDialogOf()!!.findViewById<View>(R.id.accept)!!.performClick()
        rx.waitFor { viewer.isFinishing && SessionStatus.Disconnected in statuses && rx.relay.members("RM-AG-1_Protocol").size == 1 }
        assertEquals(listOf(SessionStatus.Stopped, SessionStatus.Disconnected), statuses.takeLast(2))
        assertEquals(listOf("AG-1"), rx.relay.members("RM-AG-1_Protocol").map { it.userId })
        assertTrue(viewer.isFinishing)
        // The web service hears of the end at the URL /viewers/wait named, with the session's log key.
        assertTrue(rx.waitFor { synchronized(rx.web.received) { rx.web.received.any { it["path"] == "/api/viewer/disconnected" && it["logKey"] == "LK-AG-1" } } })
        // The finished screen's end stops the session's event collector.
        rx.viewerController.pause().stop().destroy()
        assertTrue(rx.waitFor { rx.remoteManager.protocolRepository.eventFlow.subscriptionCount.value == 0 })
    }

    /** Hands the agent's answer it kept back to the viewer's event handler, as the session's event collector does. */
    private fun deliverKept(index: Int = 0) = runBlocking {
        RemoteEventHandler<PnsData<*>>(rx.remoteManager).handleEvent(StrictGson.gson.fromJson(rx.agent.kept[index], PnsData::class.java))
    }

    /** The agent confirms control only after the user ended the session: the viewer lets the late confirm go. */
    @Test
    fun lateControlConfirmAfterTheEndIsLetGo() {
        rx.agent.holding.add("0/3/0")
        val viewer = rx.openViewer { rx.agent.kept.isNotEmpty() }
        viewer.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        viewer.getDialogOf()!!.findViewById<View>(R.id.accept)!!.performClick()
        assertTrue(rx.waitFor { SessionStatus.Disconnected in statuses })
        deliverKept()
        assertTrue(viewer.isFinishing)
    }

    /** A session opened from the agent list's row ends back on the list, which asks for a rating: stars up to the one touched. */
    @Test
    fun sessionEndAsksForRating() {
        val list = openAgentList()
        tapControl(list, "office-pc")
        val asked = await { shadowOf(list).nextStartedActivityForResult }!!
        val viewer = rx.openViewer(ViewerForPcActivity::class.java, asked.intent)
        viewer.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        viewer.getDialogOf()!!.findViewById<View>(R.id.accept)!!.performClick()
        assertTrue(rx.waitFor { viewer.isFinishing })
        shadowOf(list).receiveResult(asked.intent, shadowOf(viewer).resultCode, shadowOf(viewer).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()

        val rating = ShadowDialog.getShownDialogs().single { it is BottomSheetDialog && it.isShowing }
        val stars = rating.findViewById<View>(R.id.star_container)!!
        val time = SystemClock.uptimeMillis()
        stars.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, stars.width * 0.7f, 1f, 0))
        stars.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, stars.width * 0.7f, 1f, 0))
        val lit = listOf(R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4, R.id.star_5).map { rating.findViewById<View>(it)!!.tag }
        assertEquals(listOf(true, true, true, true, false), lit)
        rating.findViewById<View>(R.id.button_rate)!!.performClick() // the four stars go to the web service
        assertTrue(rx.waitFor { synchronized(rx.web.received) { rx.web.received.any { it["path"] == "/v2/services/api/mobiles/rating" && it["rating"] == "4" } } })
    }

    /** The agent leaves its rooms mid-session: the session ends and the screen closes. */
    @Test
    fun agentLeavingEndsSession() {
        val viewer = rx.openViewer()
        assertTrue("statuses: $statuses", SessionStatus.Released in statuses)
        rx.agent.stop()
        rx.waitFor { viewer.isFinishing }
        assertEquals("statuses: $statuses", SessionStatus.Disconnected, statuses.last())
        assertTrue(viewer.isFinishing)
    }

    /** The agent is already under remote control: the screen asks, and OK on the prompt logs in again, forced, and stays. */
    @Test
    fun forceConnectOnPrompt() {
        rx.web.waitOkResult = "8050"
        val viewer = rx.openViewer { statuses.any { s -> s is SessionStatus.ForceConnectAsking } && rx.viewer.getDialogOf() != null }
        assertTrue("statuses: $statuses", statuses.any { it is SessionStatus.ForceConnectAsking })
        viewer.getDialogOf()!!.findViewById<View>(R.id.accept)!!.performClick()
        rx.waitFor { rx.web.received.any { it["path"] == "/viewers/waitOk" && it["forceWait"] == "true" } }
        assertTrue("sent: " + rx.web.received.filter { it["path"] == "/viewers/waitOk" }, rx.web.received.any { it["path"] == "/viewers/waitOk" && it["forceWait"] == "true" })
        // The session goes on in the viewer: the agent's frame comes and its control room opens.
        assertTrue("statuses: $statuses", rx.waitFor { rx.controlReady() } && !viewer.isFinishing)
    }

    /** The agent's status comes while the prompt is open: its screen is asked for only after OK, then control follows. */
    @Test
    fun forceConnectPromptHoldsTheSession() {
        rx.web.waitOkResult = "8050"
        rx.agent.holding.add("2/0/1") // its answer to the welcome: its status and monitors
        val viewer = rx.openViewer { rx.viewer.getDialogOf()?.isShowing == true && rx.agent.kept.isNotEmpty() }
        val before = rx.agent.received.size
        deliverKept()
        rx.remoteManager.sendMouseSensitivity(5) // 4/5/*, on the same room after whatever the status sent
        assertTrue(rx.waitFor { synchronized(rx.agent.received) { rx.agent.received.drop(before).any { it.startsWith("4/5/") } } })
        assertFalse("the agent got: ${rx.agentGot()}", synchronized(rx.agent.received) { "0/2/0" in rx.agent.received.drop(before) })
        assertFalse("statuses: $statuses", SessionStatus.Connected in statuses)
        viewer.getDialogOf()!!.findViewById<View>(R.id.accept)!!.performClick()
        assertTrue("statuses: $statuses", rx.waitFor { rx.controlReady() })
    }

    /** The same prompt's Cancel takes the deny action: the session stops, the viewer leaves the agent's room and closes. */
    @Test
    fun forceConnectCancelStops() {
        rx.web.waitOkResult = "8050"
        val viewer = rx.openViewer { rx.viewer.getDialogOf()?.isShowing == true }
        viewer.getDialogOf()!!.findViewById<View>(R.id.reject)!!.performClick()
        rx.waitFor { viewer.isFinishing && SessionStatus.Disconnected in statuses && rx.relay.members("RM-AG-1_Protocol").size == 1 }
        assertEquals(listOf(SessionStatus.Stopped, SessionStatus.Disconnected), statuses.takeLast(2))
        assertEquals(listOf("AG-1"), rx.relay.members("RM-AG-1_Protocol").map { it.userId })
        assertTrue(viewer.isFinishing)
    }

    /**
     * Agent sign-in by Google OTP (RX launcher) opens the viewer, whose session starts once: the connection is reported,
     * and the agent gets at most one join (the screen channel's connect is reported to the session twice). How many
     * reports go out depends on the order of the viewer's threads: one for each 100 of the session's progress that its
     * collector sees while the protocol room is up.
     */
    @Test
    fun otpSignInStartsTheSessionOnce() {
        val users = """"users":[{"company":"acme","id":"alice","password":"secret1","email":"a@acme.example","userKey":"UK-ALICE","otp":"123456"}]"""
        val otp = RxStandIns(data = StringReader("{$users,$STAND_IN_AES,\"groups\":[],\"agents\":[${officePc1("useAccessAuth" to "1", "accessAuthType" to "1")}]}"))
        try {
            val launcher = RXRemoteLauncher().apply { agent = firstAgentAskingForAccessLogin("1"); connectTimeout = RemoteCommandType.RemoteControl }
            val screen = Robolectric.buildActivity(GoogleOTPActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), GoogleOTPActivity::class.java).putExtra(RXRemoteLauncher.EXTRA_LAUNCHER_KEY, launcher)).setup().get()
            screen.findViewById<EditText>(R.id.et_otpnumber)!!.setText("123456")
            screen.findViewById<Button>(R.id.btn_requestotp)!!.performClick()
            otp.openViewer(ViewerForPcActivity::class.java, awaitStart(screen)!!)
            assertTrue("statuses: ${otp.statuses}", otp.controlReady())
            fun count(path: String) = synchronized(otp.web.received) { otp.web.received.count { it["path"] == path } }
            assertTrue(otp.waitFor { count("/viewers/connect") > 0 })
            assertTrue("the agent got: ${otp.agentGot()}", synchronized(otp.agent.received) { otp.agent.received.count { it == "3/0/0" } <= 1 })
        } finally {
            otp.stop()
        }
    }

    /** Logs in as alice on the login screen, taps Control on pc-1 in the agent list and opens the viewer it starts. */
    private fun controlPc1(standIns: RxStandIns): ViewerForPcActivity {
        loginOnScreen("alice", "secret1")!!
        val list = openAgentList()
        tapControl(list, "pc-1")
        return standIns.openViewer(ViewerForPcActivity::class.java, await { shadowOf(list).nextStartedActivityForResult }!!.intent)
    }

    /**
     * The agent's session timeout (web service: a minute idle, then lock): left idle past it, the viewer opens its lock
     * screen, which a wrong password leaves shut and the login password opens.
     */
    @Test
    fun idleLocksAndThePasswordUnlocks() {
        val locking = RxStandIns(data = StringReader(dataWithAliceAndOffice(officePc1("lockTime" to "1", "lockType" to "1"))))
        try {
            val viewer = controlPc1(locking) // the login screen keeps the password the lock asks for
            // Two minutes without a touch (the lock counts from the last one).
            val lock = RemoteManager::class.java.getDeclaredField("screenLock").apply { isAccessible = true }.get(locking.remoteManager)
            ScreenLockController::class.java.getDeclaredField("lastActivityTime").apply { isAccessible = true }.setLong(lock, System.currentTimeMillis() - 120_000)
            val locked = await(15_000) { generateSequence { shadowOf(viewer).nextStartedActivity }.firstOrNull { it.component?.className == ScreenLockActivity::class.java.name } }!!
            assertTrue(ShadowToast.showedToast(viewer.getString(R.string.msg_screen_lock_in, 60))) // the minute's warning came first
            val lockScreen = Robolectric.buildActivity(ScreenLockActivity::class.java, locked).setup()
            val screen = lockScreen.get()
            screen.findViewById<EditText>(R.id.screenlockpwdedit)!!.setText("wrong")
            screen.Click_ButtomTitle(null)
            assertTrue(!screen.isFinishing)
            screen.findViewById<EditText>(R.id.screenlockpwdedit)!!.setText("secret1")
            screen.Click_ButtomTitle(null)
            assertTrue(screen.isFinishing)
            // Ended as the system ends a finished screen, it no longer listens to the session.
            lockScreen.pause().stop().destroy()
            val listeners = RemoteManager::class.java.getDeclaredField("sessionListeners").apply { isAccessible = true }.get(locking.remoteManager) as Collection<*>
            assertFalse(ScreenLockActivity::class.java.getDeclaredField("sessionListener").apply { isAccessible = true }.get(screen) in listeners)
            // The idle count starts again: the lock is released (and, with a one-minute timeout, its warning comes next).
            assertNotNull(await { locking.remoteManager.getScreenLockEvent().takeIf { it == RemoteManager.ScreenLockState.LockReleased || it is RemoteManager.ScreenLockState.WillScreenLock } })
        } finally {
            locking.stop()
        }
    }

    /** With log off as the session timeout's action, the minute's warning says that the computer is logged off. */
    @Test
    fun idleLogOffIsWarned() {
        val loggingOff = RxStandIns(data = StringReader(dataWithAliceAndOffice(officePc1("lockTime" to "1", "lockType" to "2"))))
        try {
            val viewer = controlPc1(loggingOff)
            assertNotNull(await(15_000) { ShadowToast.showedToast(viewer.getString(R.string.msg_logoff_in, 60)).takeIf { it } })
        } finally {
            loggingOff.stop()
        }
    }
}

package com.raltetix.rx.remote

import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.google.gson.JsonParser
import app.core.KeyboardToolsBindingBase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import raltetix.AndroidViewer.R
import testsupport.RxStandIns
import testsupport.dataWithAliceAndOffice
import testsupport.officePc1
import java.io.StringReader

/** The RX viewer for a mobile agent (extend 80): its frame, touches, toolbar keys and modes reach the agent as the code builds them. */
@RunWith(RobolectricTestRunner::class)
class RxMobileViewerTest {
    private val rx = RxStandIns(data = StringReader(dataWithAliceAndOffice(officePc1("extend" to "80")))) // an Android agent

    @After
    fun stop() {
        rx.stop()
    }

    /** What the agent got in its protocol room after the first [start] messages, as "type/category/messageId". */
    private fun sentAfter(start: Int) = synchronized(rx.agent.received) { rx.agent.received.drop(start) }

    /** The mobile viewer the launcher opens for the mobile agent shows its frame, and a touch goes as the left button. */
    @Test
    fun frameAndTouch() {
        val viewer = rx.openViewer(ViewerForMobileActivity::class.java)
        val canvas = viewer.canvas.canvas
        val frame = rx.waitFor { canvas.renderer.frame != null }.let { canvas.renderer.frame!! }
        assertEquals(listOf(16, 8, 0).map { rx.agent.color shr it and 255 }, (0..2).map { frame[it].toInt() and 255 })
        val time = SystemClock.uptimeMillis()
        canvas.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 162f, 236f, 0)) // the 64x48 screen, 5 px a pixel
        canvas.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 162f, 236f, 0))
        assertTrue(rx.waitFor { synchronized(rx.agent.control) { rx.agent.control.size == 2 } })
        val mouse = synchronized(rx.agent.control) { rx.agent.control.map { JsonParser.parseString(it).asJsonObject["message"].asJsonObject["mouse"].toString() } }
        assertEquals(listOf("{\"type\":1,\"pos1X\":32,\"pos1Y\":24}", "{\"type\":2,\"pos1X\":32,\"pos1Y\":24}"), mouse)
    }

    @Test
    fun keysAndDrawPointerLaserModes() {
        val viewer = rx.openViewer(ViewerForMobileActivity::class.java)
        val tools = DataBindingUtil.findBinding<KeyboardToolsBindingBase>(viewer.findViewById<ViewGroup>(R.id.contents_linearlayout)!!.getChildAt(0))!!.mobileToolsView
        assertTrue(rx.waitFor { synchronized(rx.agent.received) { "4/3/0" in rx.agent.received } }) // control started
        val start = synchronized(rx.agent.received) { rx.agent.received.size }
        tools.firstIcon!!.performClick()  // back
        tools.secondIcon!!.performClick() // home
        tools.thirdIcon!!.performClick()  // recent apps
        tools.fifthIcon!!.performClick()  // draw mode on, then a stroke on the screen
        val time = SystemClock.uptimeMillis()
        viewer.canvas.canvas.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        viewer.canvas.canvas.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 2f, 2f, 0))
        tools.sixthIcon!!.performClick()  // eraser
        tools.eighthIcon!!.performClick() // pointer mode: draw mode off
        tools.tenthIcon!!.performClick()  // laser mode on

        val expected = listOf("4/14/1", "4/14/0", "4/14/2", "4/11/0", "3/11/3", "4/11/4", "4/11/1", "4/12/0")
        rx.waitFor { sentAfter(start).size >= expected.size }
        assertEquals(expected, sentAfter(start))
        assertTrue(viewer.viewModel.laserPointerMode.value == true && viewer.viewModel.pointerMode.value == false && viewer.viewModel.drawMode.value == false)
    }
}

package com.raltetix.rx.remote

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import raltetix.AndroidViewer.R
import testsupport.RxStandIns
import java.time.Duration

/** The RX viewer's keyboard and mouse: what the user types reaches the agent's control room as the code builds it. */
@RunWith(RobolectricTestRunner::class)
class RxInputTest {
    private val rx = RxStandIns()

    @After
    fun stop() = rx.stop()

    /** The control-room messages the agent got, as "type/category/messageId" and the input they carry. */
    private fun sent(): List<String> = synchronized(rx.agent.control) {
        rx.agent.control.map {
            val m = JsonParser.parseString(it).asJsonObject
            val input = m.getAsJsonObject("message").entrySet().single()
            "${m["type"].asString}/${m["category"].asString}/${m["messageId"].asString} ${input.key}=${input.value}"
        }
    }

    private fun touch(view: View, action: Int, x: Float = 1f, y: Float = 1f) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
    }

    @Test
    fun typedTextSpecialKeysAndWheelReachTheAgent() {
        val viewer = rx.openViewer()
        // The keyboard button of the quick-menu bar opens the keyboard; a typed letter goes as its key, down and up.
        viewer.arrowBar.getChildAt(viewer.arrowBar.childCount - 1).performClick()
        viewer.senseTextEditText.append("a")
        // In text mode the typed text goes as one unicode string when sent.
        viewer.keyboard.findViewById<View>(R.id.btnunitcode)!!.performClick()
        viewer.senseTextEditText.append("日本")
        viewer.keyboard.findViewById<View>(R.id.btnsend)!!.performClick()
        // The keyboard's type button opens the special keys: F5, pressed and released; the Ctrl box presses Ctrl.
        viewer.keyboard.findViewById<View>(R.id.btnkeyboardtype1)!!.performClick()
        assertTrue(rx.waitFor { viewer.specialKeyboard.visibility == View.VISIBLE })
        val f5 = viewer.specialKeyboard.findViewById<View>(R.id.key_f5)!!
        touch(f5, MotionEvent.ACTION_DOWN)
        touch(f5, MotionEvent.ACTION_UP)
        viewer.keyboard.findViewById<View>(R.id.btnctrl)!!.performClick()
        // A wheel turn (nothing on the screen sends one yet: the view model's own call).
        viewer.remoteViewModel.sendMouseWheel(0, -120)

        val expected = listOf(
            "3/3/5 keyboard={\"status\":1,\"keyCode\":29}",
            "3/3/5 keyboard={\"status\":0,\"keyCode\":29}",
            "3/3/5 keyboard={\"type\":1,\"unicodeString\":\"日本\"}",
            "3/3/5 keyboard={\"status\":1,\"keyCode\":135}",
            "3/3/5 keyboard={\"status\":0,\"keyCode\":135}",
            "3/3/5 keyboard={\"status\":1,\"keyCode\":113}",
            "3/3/4 mouse={\"type\":5,\"wheelX\":0,\"wheelY\":-120}",
        )
        rx.waitFor { sent().size >= expected.size }
        assertEquals(expected, sent())
    }

    /**
     * The mouse: in touch mode a drag on the canvas presses, moves and releases the left button; in pointer mode the
     * cursor follows the finger and its button clicks where it points. A drag that leaves the screen lets go of the
     * button at the last pixel sent. The agent's 64x48 screen fills the canvas's width (320 px): an agent pixel is 5
     * view pixels, and the screen starts 114.5 px down the 469 px canvas.
     */
    @Test
    fun canvasTouchesAndCursorClicksReachTheAgentAsMouse() {
        val viewer = rx.openViewer()
        val canvas = viewer.canvas.canvas
        touch(canvas, MotionEvent.ACTION_DOWN, 162f, 50f) // a tap above the agent's screen sends nothing
        touch(canvas, MotionEvent.ACTION_UP, 162f, 50f)
        touch(canvas, MotionEvent.ACTION_DOWN, 162f, 236f)
        touch(canvas, MotionEvent.ACTION_MOVE, 242f, 236f)
        touch(canvas, MotionEvent.ACTION_UP, 242f, 236f)
        touch(canvas, MotionEvent.ACTION_DOWN, 162f, 236f) // a drag off the screen lets go where it last was
        touch(canvas, MotionEvent.ACTION_MOVE, 162f, 400f)
        touch(canvas, MotionEvent.ACTION_UP, 162f, 400f)
        viewer.arrowBar.getChildAt(viewer.arrowBar.childCount - 1).performClick() // the keyboard bar, then Pointer
        viewer.keyboard.findViewById<View>(R.id.btn_control_mode)!!.performClick()
        touch(canvas, MotionEvent.ACTION_DOWN, 102f, 176f)
        val button = viewer.cursorView.cursorView.findViewById<View>(R.id.cursor_button_layout)!!
        touch(button, MotionEvent.ACTION_DOWN)
        touch(button, MotionEvent.ACTION_UP)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // a single tap, once no second one comes

        val expected = listOf(
            "3/3/4 mouse={\"type\":1,\"pos1X\":32,\"pos1Y\":24}",
            "3/3/4 mouse={\"type\":0,\"pos1X\":48,\"pos1Y\":24}",
            "3/3/4 mouse={\"type\":2,\"pos1X\":48,\"pos1Y\":24}",
            "3/3/4 mouse={\"type\":1,\"pos1X\":32,\"pos1Y\":24}",
            "3/3/4 mouse={\"type\":2,\"pos1X\":32,\"pos1Y\":24}",
            "3/3/4 mouse={\"type\":0,\"pos1X\":20,\"pos1Y\":12}",
            "3/3/4 mouse={\"type\":1,\"pos1X\":20,\"pos1Y\":12}",
            "3/3/4 mouse={\"type\":2,\"pos1X\":20,\"pos1Y\":12}",
        )
        rx.waitFor { sent().size >= expected.size }
        assertEquals(expected, sent())
    }
}

package com.raltetix.remoteview

import android.app.Dialog
import android.os.Build
import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.core.AppConfig
import app.core.AppSession
import app.core.DeviceIdProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import raltetix.AndroidViewer.R
import webservice.WebServiceStub
import java.io.StringReader
import testsupport.await
import testsupport.awaitAgentRow
import testsupport.dataWithAliceAndOffice
import testsupport.openAgentList
import testsupport.loginToWebStandIn

/**
 * Remote control's pre-checks, from the agent list's control button through each launcher (classic and RX): an agent
 * that fails one check gets that check's own message, and no access check is sent for it.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteControlPreChecksTest {
    private lateinit var stub: WebServiceStub

    /** Agent name, the one field that fails its check, and the message (string id) the list shows. */
    private val cases = listOf(
        Triple("same-mac", "", R.string.cmderr_can_not_control_myself),
        Triple("old-android", "\"extend\":\"80\"", R.string.msg_not_supported_viewer_android_version),
        Triple("kvm", "\"extend\":\"50\"", R.string.msg_err_kvm_not_use),
        Triple("expired", "\"expired\":\"1\"", R.string.weberr_agent_expired),
        Triple("not-activatable", "\"expired\":\"2\"", R.string.weberr_active_fail),
        Triple("no-permission", "\"pflags\":\"6\"", R.string.cmderr_invalid_permission),
        Triple("offline", "\"status\":\"0\"", R.string.weberr_agent_not_login),
        Triple("inactive", "\"active\":\"0\"", R.string.computer_active_msg))

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0a1b2c3d4e5f6789")
        val agents = cases.mapIndexed { i, (name, field, _) ->
            val mac = if (name == "same-mac") "0A-1B-2C-3D-4E-5F" else "00-11-22-33-44-0$i"
            """{"guid":"AG-$i","name":"$name","group":"0","status":"1","os":"Windows 11","ip":"127.0.0.1","mac":"$mac","expired":"0"${if (field.isEmpty()) "" else ",$field"}}"""
        }.joinToString(",")
        stub = WebServiceStub(StringReader(dataWithAliceAndOffice(agents)))
        loginToWebStandIn(stub.start(0))
        // The login screen notes this device's id, which the same-MAC check compares with the agent's.
        AppConfig.deviceId = DeviceIdProvider.getDeviceId()
    }

    @After
    fun stop() = stub.stop()

    /** The text of a dialog shown after [before] (an error or a prompt), once there is one. */
    private fun message(before: Dialog?): String? {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it !== before && it.isShowing } ?: return null
        return dialog.findViewById<TextView>(R.id.tvcontent)?.text?.toString()
    }

    @Test
    fun eachFailedCheckShowsItsOwnMessage() {
        val app = RuntimeEnvironment.getApplication()
        val release = Build.VERSION.RELEASE
        for (legacy in listOf(true, false)) {
            AppSession.get().legacyLauncher = legacy
            val list = openAgentList()
            for ((name, _, expected) in cases) {
                val row = awaitAgentRow(list, name)!!
                // The viewer's own Android version is below 4.4.2 only for the agent that checks it.
                if (name == "old-android") ShadowBuild.setVersionRelease("4.1.2")
                val before = ShadowDialog.getLatestDialog()
                row.findViewById<View>(R.id.layoutListDetail)!!.performClick()
                val shown = await { message(before) }
                ShadowBuild.setVersionRelease(release)
                assertTrue("$name (legacy $legacy): $shown", shown!!.startsWith(app.getString(expected)))
                ShadowDialog.getLatestDialog().dismiss()
            }
        }
        assertEquals(emptyList<Map<String, String>>(), synchronized(stub.received) {
            stub.received.filter { it["path"].equals(WebServiceStub.ACCESS_CHECK, true) || it["path"]!!.startsWith("/viewers/") }
        })
    }
}

package com.raltetix.rx.remote.service

import com.raltetix.RemoteViewApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The RX viewer's background service as ViewerForPcViewModel binds it: Hilt injects the app's one
 * RemoteManager (the Application from the manifest builds the graph), and the service goes to the
 * foreground with its notification on the session channel RemoteViewApp creates.
 */
@RunWith(RobolectricTestRunner::class)
class RemoteBackgroundServiceTest {

    @Test
    fun bindsAsForegroundServiceWithTheSessionsRemoteManager() {
        val first = Robolectric.buildService(RemoteBackgroundService::class.java).create().get()
        val second = Robolectric.buildService(RemoteBackgroundService::class.java).create().get()
        // One RemoteManager for the whole app: the viewer's view models and the service share it.
        assertSame(first.remoteManager, second.remoteManager)

        val notification = shadowOf(first).lastForegroundNotification
        assertNotNull(notification)
        assertEquals(RemoteViewApp.defaultChannelId, notification.channelId)
        assertSame(first, (first.onBind(null) as RemoteBackgroundService.LocalBinder).getService())
    }
}

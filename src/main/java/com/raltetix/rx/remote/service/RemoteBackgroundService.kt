package com.raltetix.rx.remote.service

import android.app.Notification
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.core.RemoteManager
import com.raltetix.RemoteViewApp
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import raltetix.AndroidViewer.R

/**
 * Keeps the RX session alive while the viewer is in the background: bound by ViewerForPcViewModel
 * for as long as the viewer lives, it holds a foreground notification on the app's session channel.
 */
@AndroidEntryPoint
class RemoteBackgroundService : Hilt_RemoteBackgroundService() {

    @Inject
    lateinit var remoteManager: RemoteManager

    private val binder = LocalBinder()

    inner class LocalBinder : Binder() {
        fun getService(): RemoteBackgroundService = this@RemoteBackgroundService
    }

    override fun onCreate() {
        super.onCreate()
        startForeground(NOTIFICATION_ID, createNotification())
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onDestroy() {
        stopForeground(true)
        super.onDestroy()
    }

    private fun createNotification(): Notification {
        return NotificationCompat.Builder(this, RemoteViewApp.defaultChannelId)
            .setSmallIcon(R.drawable.icon_agent_remote)
            .setContentTitle(getString(R.string.remote_service_notification_channel_title))
            .setContentText(getString(R.string.remote_service_notification_channel_description))
            .setOngoing(true)
            .build()
    }

    companion object {
        private const val NOTIFICATION_ID = 1
    }
}

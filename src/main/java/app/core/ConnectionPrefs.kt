package app.core

import android.content.Context
import android.content.SharedPreferences

/**
 * The About screen's stored switches: whether the server settings are shown, whether logging is
 * on (AppSettings), whether the user is logged in (the started flag of NetworkStatus), and the
 * connection count above which the version warning shows.
 */
class ConnectionPrefs private constructor(private val context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("connection_pref", Context.MODE_PRIVATE)

    val serverSettingVisible: Boolean
        get() = prefs.getBoolean("server_setting_visible", false)

    fun setServerSettingVisible(visible: Boolean) {
        prefs.edit().putBoolean("server_setting_visible", visible).apply()
    }

    val loggingEnabled: Boolean
        get() = AppSettings.getInstance().loggingEnabled

    fun setLoggingEnabled(enabled: Boolean) {
        AppSettings.getInstance().loggingEnabled = enabled
        AppSettings.getInstance().save()
    }

    val remoteEnabled: Boolean
        get() = NetworkStatus.get(context).isStarted

    fun setRemoteEnabled(enabled: Boolean) {
        NetworkStatus.get(context).setStarted(enabled)
    }

    val versionThreshold: Int
        get() = prefs.getInt("version_threshold", 0)

    companion object {
        @JvmStatic
        fun getInstance(context: Context): ConnectionPrefs = ConnectionPrefs(context.applicationContext)
    }
}

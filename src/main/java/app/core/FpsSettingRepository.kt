package app.core

import android.content.Context

/**
 * Keeps the classic session's frame-rate level in the app's preferences.
 */
class FpsSettingRepository {

    private val prefs get() = AppSettings.getInstance().context.getSharedPreferences("fps_setting", Context.MODE_PRIVATE)

    fun currentLevel(): Priority = Priority.fromLevel(prefs.getInt("fps_level", Priority.MEDIUM.levelValue))

    fun save(level: Priority): Boolean = prefs.edit().putInt("fps_level", level.levelValue).commit()
}

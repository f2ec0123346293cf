package app.core

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's usage events, sent to Firebase Analytics: events by name (with an optional value),
 * screens, and timed traces (the time from start to stop, in milliseconds).
 */
object Analytics {
    private var firebase: FirebaseAnalytics? = null
    private val traceStarts = HashMap<String, Long>()

    fun init(context: Context) {
        firebase = FirebaseAnalytics.getInstance(context)
    }

    fun logEvent(name: String) {
        firebase?.logEvent(name, null)
    }

    fun logEvent(name: String, value: Any?) {
        firebase?.logEvent(name, Bundle().apply { putString(FirebaseAnalytics.Param.VALUE, value.toString()) })
    }

    /**
     * A screen or popup shown; screen is the activity or fragment showing it.
     */
    fun logScreen(screen: Any, screenName: String) {
        firebase?.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, screen.javaClass.simpleName)
        })
    }

    fun startTrace(name: String) {
        traceStarts[name] = SystemClock.elapsedRealtime()
    }

    fun stopTrace(name: String) {
        val start = traceStarts.remove(name) ?: return
        logEvent(name, SystemClock.elapsedRealtime() - start)
    }
}

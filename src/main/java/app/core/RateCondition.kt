package app.core

import android.content.Context

/**
 * When to ask for a rating after a remote session: until the user has rated the app.
 */
object RateCondition {
    fun from(context: Context): Check = Check(RatingPreferences.getInstance(context))

    class Check(private val preferences: RatingPreferences) {
        fun isSatisfied(): Boolean = !preferences.isRated()
    }
}

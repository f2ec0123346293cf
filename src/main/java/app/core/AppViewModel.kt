package app.core

import android.app.Application
import androidx.lifecycle.ViewModel

open class AppViewModel(private val application: Application) : ViewModel() {
    /**
     * Erased cast: a wrong T fails with ClassCastException where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    open fun <T : Application> getApplication(): T = application as T
}

package app.core

import androidx.lifecycle.LiveData

/**
 * The holder as a read-only LiveData, for a view model to hand its observers.
 */
fun <T> LiveData<T>.asLiveData(): LiveData<T> = this

package app.core

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.concurrent.atomic.AtomicInteger

/**
 * Base of the screens' view models: each state change is delivered to the observers of
 * viewStateLiveData on the main thread, in the order it was made.
 */
abstract class BaseViewModel : ViewModel() {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val viewState = MutableLiveData<ViewState>()
    private val pendingStates = AtomicInteger(0)

    val viewStateLiveData: LiveData<ViewState> = viewState

    private val loading = MutableLiveData(false)

    /** True while the view model works on something the screen waits for. */
    val loadingLiveData: LiveData<Boolean> = loading

    protected fun setLoading(isLoading: Boolean) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loading.value = isLoading
        } else {
            mainHandler.post { loading.value = isLoading }
        }
    }

    protected fun viewStateChanged(state: ViewState) {
        if (Looper.myLooper() == Looper.getMainLooper() && pendingStates.get() == 0) {
            viewState.value = state
        } else {
            pendingStates.incrementAndGet()
            mainHandler.post {
                pendingStates.decrementAndGet()
                viewState.value = state
            }
        }
    }
}

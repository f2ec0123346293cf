/*
 * Holds the FPS priority for a data-bound screen, starting from the repository's current level.
 * setFpsLevel changes it, and apply saves it in viewModelScope, emitting the default action only
 * when save returns true.
 */
package raltetix.androidViewer.settings.fps

import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.core.BaseViewModel
import app.core.FpsSettingRepository
import javax.inject.Inject
import app.core.Priority
import app.core.TypeAnnotation

@TypeAnnotation
class FPSSettingViewModel @Inject constructor(
    private val repository: FpsSettingRepository
) : BaseViewModel() {

    val fpsLevel = ObservableField<Priority>(
        repository.currentLevel()
    )

    fun apply() {
        viewModelScope.launch {
            // The !! throws if fpsLevel holds null, so the initial level and setFpsLevel must
            // supply a value.
            if (repository.save(fpsLevel.get()!!)) {
                viewStateChanged(FpsSettingsAction.Default.INSTANCE)
            }
        }
    }

    fun setFpsLevel(level: Priority) {
        fpsLevel.set(level)
    }
}

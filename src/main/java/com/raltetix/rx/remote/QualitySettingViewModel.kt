package com.raltetix.rx.remote

import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.core.AppSession
import app.core.BaseViewModel
import javax.inject.Inject
import app.core.QualitySettingRepository
import app.core.RemoteManager
import app.core.ResolutionPair
import app.core.TypeAnnotation

@TypeAnnotation
class QualitySettingViewModel @Inject constructor(
    private val qualitySettingRepository: QualitySettingRepository,
    private val remoteManager: RemoteManager
) :
    BaseViewModel() {

    // 1~4
    private val qualityLive = ObservableField<Int>(2)

    private fun getQualityFpsRange(): ResolutionPair<Int, Int> {
        val quality = qualityLive.get() ?: 0

        // Levels 1 to 4 map to fpsMin, fpsMid, fpsMax and fpsUltra. Any other value, including a
        // null field (read as 0), is saved as level 0 with fpsDefault. For example, quality 3
        // saves ResolutionPair(3, fpsMax).
        return when (quality) {
            1 -> {
                ResolutionPair(1, AppSession.getInstance().connectValues.fpsMin)
            }
            2 -> {
                ResolutionPair(2, AppSession.getInstance().connectValues.fpsMid)
            }
            3 -> {
                ResolutionPair(3, AppSession.getInstance().connectValues.fpsMax)
            }
            4 -> {
                ResolutionPair(4, AppSession.getInstance().connectValues.fpsUltra)
            }
            else -> {
                ResolutionPair(0, AppSession.getInstance().connectValues.fpsDefault)
            }
        }
    }

    fun applyQualitySetting() {
        // Saves the level currently held in qualityLive, which is 2 unless setQuality or a binding
        // changed it.
        this.qualitySettingRepository.saveQualityFps(getQualityFpsRange())
        viewStateChanged(SealedState.Initial.INSTANCE)
    }

    fun getQuality(): ObservableField<Int> = qualityLive

    fun registerSessionListener(listener: RemoteManager.SessionListener) {
        viewModelScope.launch {
            remoteManager.addSessionListener(listener)
        }
    }

    /**
     * There is no range check here. Values outside 1 to 4 are only normalised to level 0 when the
     * setting is applied.
     */
    fun setQuality(value: Int) {
        qualityLive.set(value)
    }

    fun unregisterSessionListener(listener: RemoteManager.SessionListener) {
        viewModelScope.launch {
            remoteManager.removeSessionListener(listener)
        }
    }
}

package app.core

import javax.inject.Inject

/**
 * Keeps the viewer's quality level (read again when a session starts) and sends its frame rate to
 * the agent of the running session.
 */
class QualitySettingRepository @Inject constructor(private val remoteManager: RemoteManager) {

    fun saveQualityFps(quality: ResolutionPair<Int, Int>) {
        RemoteOptionStore.INSTANCE.initialize(remoteManager.context).setQualityValue(quality.first)
        remoteManager.setQuality(quality)
    }
}

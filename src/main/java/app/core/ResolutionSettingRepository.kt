package app.core

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import raltetix.androidViewer.agent.AgentStatus
import unnamed.AppState
import unnamed.GlobalState

/**
 * The classic session's resolutions, as ResolutionActivity handles them: the list the agent
 * reports, the current size, and the choice saved per agent in ResolutionPreferences.
 */
class ResolutionSettingRepository(private val context: Context) {

    private val guid: String get() = AppSession.getInstance().agentInfo.guid

    /** Asks the agent and waits for its list; one row per size, with the highest colour depth. */
    suspend fun loadResolutions(): List<ResolutionItem> = withContext(Dispatchers.IO) {
        ConnectionManager2.getInstance().requestResolutions()
        while (!GlobalState.resolutionReady) delay(500)
        val list = AppState.getInstance().resolutionList
        list.mResolution.take(list.count)
            .sortedWith(compareBy({ it.width }, { it.height }, { it.colorBit }))
            .associateBy { it.width to it.height }.values
            .map { ResolutionItem(it.width, it.height, it.colorBit) }
    }

    fun loadCurrentResolution(): ResolutionItem = ResolutionPreferences.load(context, guid).let {
        ResolutionItem(it.width, it.height, it.colorBit).apply { isEnabled = it.guid }
    }

    fun currentKey(): String = ResolutionItem(AppConfig.resolutionWidth.toInt(), AppConfig.resolutionHeight.toInt(), 0).key()

    /** The agent's extend value; 20 means its resolution can't be kept for later connections. */
    fun currentValue(): Int = AppSession.getInstance().agentInfo.extend.trim().toInt()

    fun selectResolution(resolution: ResolutionItem) {
        // With no size known yet, the agent's present one is kept first.
        if (GlobalState.nowWidth == 0 && GlobalState.nowHeight == 0) {
            AgentStatus.saveResolution(AppConfig.resolutionWidth, AppConfig.resolutionHeight, GlobalState.resolutionBit)
        }
    }

    fun applyResolution(resolution: ResolutionItem) {
        AppState.getInstance().canvas.sendResolutionWith(resolution.width, resolution.height, resolution.bit)
        AppConfig.resolutionWidth = resolution.width.toShort()
        AppConfig.resolutionHeight = resolution.height.toShort()
        GlobalState.resolutionBit = resolution.bit.toShort()
        GlobalState.requestedWidth = resolution.width.toShort()
        GlobalState.requestedHeight = resolution.height.toShort()
        GlobalState.requestedColorBit = resolution.bit.toShort()
    }

    fun saveResolution(resolution: ResolutionItem?) {
        if (resolution != null) {
            ResolutionPreferences.save(context, guid, resolution.width, resolution.height, resolution.bit)
        }
    }

    fun clearResolution() {
        ResolutionPreferences.clear(context, guid)
    }
}

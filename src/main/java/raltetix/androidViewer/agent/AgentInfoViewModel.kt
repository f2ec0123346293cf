/*
 * Holds three boolean LiveData for the agent screen: whether hardware decoding is supported,
 * whether the software decoder is selected for the current agent, and a toggle that flips on every
 * selection change. The init block fills the first two from the session and from
 * DecoderPreference. setSwDecoderSelected updates the value and saves it under the agent guid
 * before flipping the toggle. Because of this, observers of getDecoderToggle get a new value even
 * when the same selection is set twice.
 */
package raltetix.androidViewer.agent

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.core.AppSession
import app.core.AppViewModel
import app.core.DecoderPreference
import app.core.ValueLiveData

class AgentInfoViewModel(app: Application) : AppViewModel(app), LifecycleEventObserver {

    private val mutableHwSupported = ValueLiveData(false)
    private val hwSupported: LiveData<Boolean> = mutableHwSupported

    private val mutableDecoderToggle = ValueLiveData(false)
    private val decoderToggle: LiveData<Boolean> = mutableDecoderToggle

    private val mutableSwDecoderSelected = ValueLiveData(true)
    private val swDecoderSelected: LiveData<Boolean> = mutableSwDecoderSelected

    // 노출용 LiveData를 변경 가능한 타입으로 좁혀서 값 설정
    init {
        (hwSupported as ValueLiveData<Boolean>).update(!AppSession.getInstance().isHwDecoderUnsupported())
        // The preference is keyed by the session agent's guid, so each agent keeps its own decoder
        // choice.
        val agentGuid = AppSession.getInstance().getAgentInfo().guid
        val pref = DecoderPreference.getInstance(getApplication())
        (swDecoderSelected as ValueLiveData<Boolean>).update(pref.isSwDecoderSelected(agentGuid))
    }

    fun getSwDecoderSelected(): LiveData<Boolean> = swDecoderSelected

    fun getDecoderToggle(): LiveData<Boolean> = decoderToggle

    fun getHwSupported(): LiveData<Boolean> = hwSupported

    /**
     * The order is update LiveData, persist, then flip the toggle, so observers reacting to the
     * toggle already see the saved selection.
     */
    fun setSwDecoderSelected(isSWDecoderSelected: Boolean) {
        mutableSwDecoderSelected.update(isSWDecoderSelected)
        val agentGuid = AppSession.getInstance().getAgentInfo().guid
        DecoderPreference.getInstance(getApplication()).setSwDecoderSelected(agentGuid, isSWDecoderSelected)
        invertDecoderToggle()
    }

    fun invertDecoderToggle() {
        // 현재 값을 반전 (값이 없으면 true로 간주)
        val current = decoderToggle.value ?: true
        mutableDecoderToggle.update(!current)
    }

    /**
     * Lifecycle events are ignored; the observer interface is implemented without any reaction.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) { /* no-op */ }
}

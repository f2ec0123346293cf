/*
 * Drives a resolution picker. On creation it loads the items and the current resolution from the
 * repository, marks the item whose key matches as current and checked, and publishes its index as
 * both the selected and target position. The picker listener reports focus, hover and select
 * positions, and only a select sets selectedResolution. apply saves or clears the resolution
 * according to mutableEnabled, applies the selection when its key differs from the current one,
 * then emits Applied. Observers read state through LiveData views of private ValueLiveData fields.
 */
package raltetix.androidViewer.settings.resolution

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.core.Analytics
import app.core.BaseViewModel
import app.core.ResolutionItem
import app.core.ResolutionSettingRepository
import app.core.ValueLiveData
import raltetix.androidViewer.widget.PickerRecyclerView

class ResolutionSettingViewModel2(
    private val repository: ResolutionSettingRepository
) : BaseViewModel() {

    sealed class ResolutionEvent {
        object Applied : ResolutionEvent()
    }

    private val mutableEvents = ValueLiveData<ResolutionEvent>()
    val events: LiveData<ResolutionEvent> get() = mutableEvents

    /**
     * Both start as the item matching repository.currentKey() and differ only after onSelect picks
     * another item, which hasPendingChange detects.
     */
    private var currentResolution: ResolutionItem? = null
    private var selectedResolution: ResolutionItem? = null

    private val mutableResolutionList = ValueLiveData<List<ResolutionItem>>()
    val resolutionList: LiveData<List<ResolutionItem>> get() = mutableResolutionList

    private val mutableSelectedPosition = ValueLiveData<Int>()
    val selectedPosition: LiveData<Int> = mutableSelectedPosition

    private val mutableFocusPosition = ValueLiveData<Int>()
    val focusPosition: LiveData<Int> = mutableFocusPosition

    private val mutableHoverPosition = ValueLiveData<Int>()
    val hoverPosition: LiveData<Int> = mutableHoverPosition

    private val mutableTargetPosition = ValueLiveData<Int>()
    val targetPosition: LiveData<Int> = mutableTargetPosition

    private val mutableLoading = ValueLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = mutableLoading

    private val mutableChanged = ValueLiveData<Boolean>()
    val changed: LiveData<Boolean> get() = mutableChanged

    /**
     * Unlike the other state it is public and writable, so views can toggle it, and persistEnabled
     * treats null as false.
     */
    val mutableEnabled = ValueLiveData<Boolean>()

    val pickerListener = object : PickerRecyclerView.PickerListener {
        override fun onFocus(position: Int) {
            selectPosition(position, false)
            mutableFocusPosition.value = position
        }

        override fun onHover(position: Int) {
            mutableHoverPosition.value = position
        }

        override fun onSelect(position: Int) {
            selectPosition(position, true)
            mutableSelectedPosition.value = position
        }
    }

    init {
        viewModelScope.launch {
            setLoading(true)

            val items = repository.loadResolutions()
            val currentItem = repository.loadCurrentResolution()
            mutableEnabled.value = currentItem.isEnabled()

            // 현재 해상도 값이 20이 아니면 변경된 것으로 판단한다.
            mutableChanged.value = !isDefaultResolution()

            // With no items, the list and positions are not published here, so resolutionList
            // keeps no list and selectPosition returns without changes.
            if (items.isEmpty()) {
                setLoading(false)
                mutableLoading.value = true
                return@launch
            }

            val position = withContext(Dispatchers.Default) {
                currentResolution = findResolution(items, repository.currentKey())
                selectedResolution = currentResolution
                // When no key matches, currentResolution is null and indexOf gives -1. For
                // example, keys a and b with currentKey c give -1, which selectPosition ignores.
                items.indexOf(currentResolution)
            }
            mutableSelectedPosition.value = position
            mutableTargetPosition.value = position
            mutableResolutionList.value = items
            setLoading(false)
            mutableLoading.value = true
        }
    }

    private suspend fun changeResolution(resolution: ResolutionItem?) =
        withContext(Dispatchers.Default) {
            // Both repository calls are skipped when the keys match or nothing is selected.
            if (hasPendingChange() && resolution != null) {
                repository.selectResolution(resolution)
                repository.applyResolution(resolution)
            }
        }

    private fun persistEnabled() {
        if (mutableEnabled.value == true) {
            repository.saveResolution(selectedResolution)
        } else {
            repository.clearResolution()
        }
        Analytics.logEvent("ev_resolution_setting_is", mutableEnabled.value == true)
    }

    /**
     * Sets the flags on the matching item in place, so the same object inside items carries them
     * when the list is published.
     */
    private fun findResolution(items: List<ResolutionItem>, key: String?) =
        items.firstOrNull { it.key() == key }?.apply {
            isCurrent = true
            isChecked = true
        }

    private fun hasPendingChange(): Boolean {
        // Compares keys, not item identity, so two null selections count as unchanged.
        return currentResolution?.key() != selectedResolution?.key()
    }

    /**
     * 현재 해상도 값이 20 인지 확인한다.
     * @return 해상도 값이 20 이면 `true`, 아니면 `false`.
     */
    private fun isDefaultResolution(): Boolean {
        return repository.currentValue() == 20
    }

    fun apply() {
        viewModelScope.launch {
            setLoading(true)
            // Saving runs first on the calling dispatcher, then changeResolution, and Applied is
            // posted only after both finish.
            persistEnabled()
            changeResolution(selectedResolution)
            setLoading(false)
            mutableEvents.value = ResolutionEvent.Applied
        }
    }

    fun requestTargetPosition(position: Int) {
        mutableTargetPosition.value = position
    }

    private fun selectPosition(position: Int, isFixed: Boolean) {
        if (position == -1) return
        // A select checks the item and records it. A focus only unchecks it and leaves
        // selectedResolution as it is.
        resolutionList.value?.get(position)?.also {
            it.isChecked = isFixed
            if (isFixed) selectedResolution = it
        }
    }

}

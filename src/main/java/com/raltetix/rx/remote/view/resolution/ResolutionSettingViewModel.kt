/*
 * Builds resolution choices for the remote monitor flagged as selected, tracks the user's pick,
 * and on apply sends that pick to the remote side and saves it locally. The init coroutine
 * publishes the list and positions and sets selectedResolution. select and deselect flip entry
 * flags and move selectedResolution, and apply sends and stores it. Saved settings are keyed by
 * the session guid plus the monitor index.
 */
package com.raltetix.rx.remote.view.resolution

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.core.AppSession
import app.core.BaseViewModel
import app.core.BooleanInt
import app.core.DeviceUtils
import javax.inject.Inject
import app.core.RemoteManager
import app.core.ResolutionData
import app.core.ResolutionPair
import app.core.ResolutionRepository
import app.core.ResolutionType
import app.core.TypeAnnotation
import app.core.ValueLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import raltetix.AndroidViewer.R

@TypeAnnotation
class ResolutionSettingViewModel @Inject constructor(
    val app: Application,
    private val resolutionSettingRepository: ResolutionRepository,
    private var remoteManager: RemoteManager
) : BaseViewModel() {
    private val resolutionRepository = resolutionSettingRepository

    private val _state = ValueLiveData<ResolutionEvent>()
    val state: LiveData<ResolutionEvent> = _state

    private val _resolutions = ValueLiveData<List<ResolutionData>>()
    private val _selectedPosition = ValueLiveData(-1)
    private val _beforePosition = ValueLiveData(-1)
    private val _afterPosition = ValueLiveData<Int>()
    private val _changed = ValueLiveData<Boolean>()

    val resolutions: LiveData<List<ResolutionData>> = _resolutions

    val selectedPosition: LiveData<Int> = _selectedPosition

    val appliedPosition: LiveData<Int> = _afterPosition

    /**
     * Entry that apply sends and persists; init and each select set it, and deselect never clears
     * it.
     */
    private var selectedResolution: ResolutionData? = null

    /**
     * Read once when the view model is built; together with selectedIndex it keys the saved
     * resolution.
     */
    val guid = AppSession.getInstance().agentInfo.guid
    var selectedIndex = 0

    /**
     * True only when a selection exists and its type, width or height differs from the saved entry
     * for this guid and monitor; a null selection gives false.
     */
    private val isChanged: Boolean
        get() {
            val savedResolution = resolutionRepository.getResolution(guid, selectedIndex)
            selectedResolution?.run {
                if (type != savedResolution.type || width != savedResolution.width || height != savedResolution.height) {
                    return true
                }
            }
            return false
        }

    private fun updateSelection(position: Int, checked: Boolean) {
        // -1 is the initial value of the position fields, so it is skipped rather than used as a
        // list index.
        if (position == -1) return
        // Does nothing before the list is published; an index past the end makes get throw.
        _resolutions.value?.get(position)?.run {
            selected = checked
            // Unchecking only clears the flag, so selectedResolution keeps the last checked entry.
            if (checked)
                selectedResolution = this
        }
    }

    private suspend fun saveResolution(data: ResolutionData?) = withContext(
        Dispatchers.IO) {
        if (data != null)
            // Sends the ResolutionType's ordinal with the width and height pair; a null selection
            // sends nothing.
            remoteManager.sendMonitorResolution(data.type.ordinal,
                ResolutionPair(data.width, data.height))
    }

    private fun persistResolution() {
        resolutionRepository.save(selectedResolution, guid, selectedIndex)
    }

    fun deselect(position: Int) {
        updateSelection(position, false)
        _beforePosition.value = position
    }

    fun select(position: Int) {
        updateSelection(position, true)
        _selectedPosition.value = position
    }

    /**
     * Sends first and then saves locally, so the stored setting is written only after the remote
     * call returns; Applied is emitted last.
     */
    fun apply() {
        viewModelScope.launch {
            setLoading(true)
            saveResolution(selectedResolution)
            persistResolution()
            setLoading(false)
            _state.value = ResolutionEvent.Applied
        }
    }

    sealed class ResolutionEvent {
        object Applied : ResolutionEvent()
    }

    init {
        // Builds the resolution choices for the currently selected monitor
        viewModelScope.launch {
            setLoading(true)
            val scrSize = DeviceUtils.getScreenSize(app)
            val scrWidth = scrSize.x
            val scrHeight = scrSize.y

            // Only the first monitor flagged selected is used; the launch returns after handling
            // it.
            for (monitor in remoteManager.getMonitors()) {
                if (monitor.selected == BooleanInt.True.value) {
                    selectedIndex = monitor.index
                    val savedResolution = resolutionRepository.getResolution(guid, selectedIndex)
                    val savedType = savedResolution.type
                    val array = monitor.resolutionInfo
                    if (array != null) {
                        // The two fixed entries always lead the list, so sizes supplied by the
                        // monitor start at position 2.
                        val dataList = arrayListOf(
                            ResolutionData(ResolutionType.NOT_USED, app.getString(R.string.not_used_auto_resolution), 0, 0, savedType == ResolutionType.NOT_USED),
                            ResolutionData(ResolutionType.VIEWER_RESOLUTION, app.getString(R.string.used_viewer_resolution), scrWidth, scrHeight, savedType == ResolutionType.VIEWER_RESOLUTION)
                        )

                        array.resolutions.filterNotNull().forEach {
                            val label = "${it.width} X ${it.height}"
                            // Matches only when the saved type is fixed and both dimensions are
                            // equal; for example, saved 1920x1080 with offered 1280x720 and
                            // 1920x1080 selects position 3.
                            val isSelected = savedType == ResolutionType.FIXED_RESOLUTION && it.width == savedResolution.width && it.height == savedResolution.height
                            dataList.add(ResolutionData(ResolutionType.FIXED_RESOLUTION, label, it.width, it.height, isSelected))
                        }
                        if (dataList.isNotEmpty()) {
                            val selectedIndex = dataList.indexOfFirst { it.selected }
                            // Falls back to the first entry when nothing matches the saved setting
                            val selectedItem = if (selectedIndex == -1) {
                                _selectedPosition.value = 0
                                _afterPosition.value = 0
                                // Marks the NOT_USED entry selected so the flags agree with the
                                // published positions.
                                dataList[0].apply { this.selected = true }
                            } else {
                                _selectedPosition.value = selectedIndex
                                _afterPosition.value = selectedIndex
                                dataList[selectedIndex]
                            }
                            selectedResolution = selectedItem
                            _resolutions.value = dataList
                        }
                    }
                    // Loading is cleared even when the monitor reported no resolution info and no
                    // list was published.
                    setLoading(false)
                    _changed.value = true
                    return@launch
                }
            }
            // Reached only when no monitor is flagged selected; the exception ends the coroutine
            // before loading is cleared.
            throw NoSuchElementException("Collection contains no element matching the predicate.")
        }
    }
}

package app.core

import androidx.databinding.BaseObservable

/** The About screen's background-mode row: the chosen time, its label, and whether the choice is open. */
class BackgroundModeObservable : BaseObservable() {
    var time: ServerType.BackgroundModeTime = ServerType.BackgroundModeTime.ALL_OFF
        set(value) { field = value; notifyChange() }
    var text: String = ""
        set(value) { field = value; notifyChange() }
    var isEnabled: Boolean = false
        set(value) { field = value; notifyChange() }
}

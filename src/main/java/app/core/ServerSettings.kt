package app.core

import androidx.databinding.BaseObservable

/** The server fields of the About screen while they are edited. */
class ServerSettings : BaseObservable() {
    var serverEnabled: Boolean = false
        set(value) { field = value; notifyChange() }
    var productType: ServerType.ServerTypeValue = ServerType.ServerTypeValue.STANDARD
        set(value) { field = value; notifyChange() }
    var sslMode: SslMode? = null
        set(value) { field = value; notifyChange() }
    var serverAddress: String = ""
        set(value) { field = value; notifyChange() }
    var visibility: Int = 0
        set(value) { field = value; notifyChange() }
    var loggingEnabled: Boolean = false
        set(value) { field = value; notifyChange() }
}

package app.core

import androidx.databinding.BaseObservable

/** The server fields of the About screen while they are edited. */
class ServerSettings : BaseObservable() {
    var serverEnabled: Boolean = false
    var productType: ServerType.ServerTypeValue = ServerType.ServerTypeValue.STANDARD
    var sslMode: SslMode? = null
    var serverAddress: String = ""
    var visibility: Int = 0
    var loggingEnabled: Boolean = false
}

package app.core

import androidx.databinding.BaseObservable

/** The proxy fields of the About screen while they are edited. */
class ProxySettings : BaseObservable() {
    var proxyAddress: String = ""
        set(value) { field = value; notifyChange() }
    var proxyPort: String = ""
        set(value) { field = value; notifyChange() }
    var proxyUserId: String = ""
        set(value) { field = value; notifyChange() }
    var proxyUserPass: String = ""
        set(value) { field = value; notifyChange() }
    var useProxy: Boolean = false
        set(value) { field = value; notifyChange() }
}

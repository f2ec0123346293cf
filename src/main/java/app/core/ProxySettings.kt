package app.core

import androidx.databinding.BaseObservable

/** The proxy fields of the About screen while they are edited. */
class ProxySettings : BaseObservable() {
    var proxyAddress: String = ""
    var proxyPort: String = ""
    var proxyUserId: String = ""
    var proxyUserPass: String = ""
    var useProxy: Boolean = false
}

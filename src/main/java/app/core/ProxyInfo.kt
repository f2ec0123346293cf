package app.core

/** The proxy from AppSettings that a push server connection goes through when useProxy is set. */
data class ProxyInfo @JvmOverloads constructor(
    val useProxy: Boolean,
    val host: String?,
    val port: String?,
    val user: String?,
    val password: String?,
    val type: String? = null
)

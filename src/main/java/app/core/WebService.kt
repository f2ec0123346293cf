package app.core

import com.raltetix.data.UrlInfo

/**
 * What AgentService asks of either web client: the URL set from the login reply, and whether the
 * service offers vPro power control (it gave a vPro address).
 */
interface WebService {
    var urlInfo: UrlInfo

    val isVProMode: Boolean
        get() = urlInfo.hasVProUrl()
}

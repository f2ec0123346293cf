/*
 * Sends HTTP requests through HttpHelper variants and parses the replies into ParserDataModel
 * subclasses, as JSON or XML. The protected wrappers all lead to request, which runs
 * executeRequest, parses the text and, for BaseResponse results, checks the result code.
 * executeRequest applies the proxy settings from AppSettings and the Accept headers. It then adds
 * either an access token header or a userKey parameter from the session's AppProperty. When a
 * check fails with result "881", request tries one token refresh per failure and then repeats the
 * whole request.
 */
package app.core

import android.util.Log
import com.raltetix.data.AppProperty
import com.raltetix.data.UrlInfo
import com.raltetix.data.response.BaseResponse
import com.raltetix.data.response.RefreshTokenResponse
import com.raltetix.rscommon.parser.data.ParserDataModel

open class ApiClient : WebService {
    /**
     * lazy delays reading client until first use, because client is declared and initialized after
     * this property.
     */
    protected val helper by lazy {
        ReflectiveFactory(client)
    }
    private val hook: RequestListener = LoggingRequestHook()

    override var urlInfo = UrlInfo()

    val recWebCallUrl: String
        get() = urlInfo.recWebCallUrl

    /**
     * This is null when AesCrypto cannot be constructed, and the error is only logged, so code
     * that uses client must allow for null.
     */
    var client: AesCrypto? = try {
        AesCrypto()
    } catch (e: Exception) {
        Logger2.debug(Log.getStackTraceString(e))
        null
    }

    val isUrlConfigured get() = urlInfo.isRviewHost

    fun makeUrl(uri: String?): String = urlInfo.makeUrl(uri)

    // Logs the message in chunks of at most 4000 characters
    private fun logLongMessage(message: String) {
        val maxLength = 4000
        var start = 0
        // A 9000-character message is logged as slices 0–4000, 4000–8000 and 8000–9000, and an
        // empty message logs nothing.
        while (start < message.length) {
            val end = minOf(start + maxLength, message.length)
            Logger2.debug(message.substring(start, end))
            start = end
        }
    }

    protected fun request(method: String, url: String,
                          clazz: Class<out ParserDataModel>,
                          header: Map<String, String>?,
                          param: Map<String, *>?,
                          jsonPriority: Boolean): Any {
        // Each pass sends the request again. The loop repeats only after a successful token
        // refresh, and every other path returns or throws.
        while(true) {
            val s = executeRequest(method, url, header, param, jsonPriority)
            val parsedModel = if (jsonPriority) {
                JsonModelParser.parseJson(s, clazz)
            } else {
                XmlModelParser.parseXml(s, clazz)
            }
            Logger2.debug("[PARSED] = $parsedModel")
            // Models that are not a BaseResponse have no result code, so they are returned without
            // a check.
            if (parsedModel !is BaseResponse) {
                return parsedModel
            }
            try {
                parsedModel.checkResult()
            } catch (exception: AgentResponseException) {
                // The refresh call itself goes through request, so its own failure is rethrown
                // here instead of starting another refresh.
                if (clazz == RefreshTokenResponse::class.java) {
                    throw exception
                } else if ("881" != exception.response.result) {
                    throw exception
                } else {
                    Logger2.info("Token expired. Trying token refresh...");
                    if (!tryRefreshToken()) {
                        throw exception
                    }
                    continue
                }
            }
            return parsedModel
        }
    }

    protected fun executeRequest(method: String, url: String, header: Map<String, String>?, param: Map<String, *>?, jsonParam: Boolean): String {
        // "POST" sends a form body and "JSON" sends a JSON body. Any other method string falls
        // through to GET.
        val httpHelper = if (method == "POST") {
            PostHttpHelper(HttpHelper.HttpMethod.POST_FORM, url)
        } else if (method == "JSON") {
            PostHttpHelper(HttpHelper.HttpMethod.POST_JSON, url)
        } else {
            GetHttpHelper(HttpHelper.HttpMethod.GET, url)
        }
        httpHelper.logEnabled = false
        httpHelper.listener = hook
        val proxyInfo = AppSettings.getInstance()
        if (proxyInfo != null && proxyInfo.useProxy) {
            try {
                // A port that is not an integer is reported as CodedException 63805 instead of a
                // NumberFormatException.
                httpHelper.setServer(proxyInfo.proxyHost, proxyInfo.proxyPort.toInt(), proxyInfo.proxyUser, proxyInfo.proxyPassword)
            } catch (e: NumberFormatException) {
                Logger2.warn("Proxy port not number! : ${proxyInfo.proxyPort}")
                throw CodedException(63805)
            }
        }
        // In JSON mode the broad Accept value is always added. Otherwise the XML default is added
        // only when the caller supplies no Accept header.
        if (jsonParam) {
            httpHelper.addHeader("Accept", "application/json, text/json, application/xml, text/json, */*")
        } else if(header == null || !header.containsKey("Accept")) {
            httpHelper.addHeader("Accept", "application/xml, text/xml, */*")
        }
        header?.forEach {
            httpHelper.addHeader(it.key, it.value)
        }
        param?.forEach {
            httpHelper.addParam(it.key, it.value)
        }
        val appProperty: AppProperty = AppSession.getInstance().appProperty
        // The token is masked: the log shows either an empty string or four asterisks, never the
        // token itself.
        Logger2.debug("AccessToken : ${if (TextUtils2.isBlank(appProperty.accessToken)) "" else "****"}")
        // Token mode and userKey mode exclude each other. With isUseToken set, userKey is never
        // sent, even when the token is blank.
        if (appProperty.isUseToken) {
            if (!TextUtils2.isBlank(appProperty.accessToken)) {
                httpHelper.addHeader("X-AUTH-TOKEN", appProperty.accessToken)
            } else {
                Logger2.debug("Configured as use token, but token is empty.");
            }
        } else if (!TextUtils2.isBlank(appProperty.userKey)) {
            httpHelper.addStringParam("userKey", appProperty.userKey)
        }
        try {
            // The raw response is logged in chunks before it is returned. An
            // IllegalArgumentException from execute is rethrown as CodedException 63002, with the
            // original as its cause.
            return httpHelper.execute().also { logLongMessage("[RESPONSE] = $it") }
        } catch (e: IllegalArgumentException) {
            throw CodedException(63002, e)
        }
    }

    protected fun getRequest2(url: String, clazz: Class<out ParserDataModel>,
                              header: Map<String, String>?,
                              params: Map<String, *>?, asJson: Boolean,
    ): Any {
        return request("GET", url, clazz, header, params, asJson)
    }

    protected fun postRequest(url: String, clazz: Class<out ParserDataModel>,
                              param: Map<String, *>
    ): Any {
        return request("POST", url, clazz, null, param, false)
    }

    protected fun getPostRequest(url: String, clazz: Class<out ParserDataModel>,
                                 header: Map<String, String>? = null,
                                 param: Map<String, *>,
                                 asJson: Boolean
    ): Any {
        return request("POST", url, clazz, header, param, asJson)
    }

    protected fun postFormEncoded(url: String, params: Map<String, String>): String {
        return executeRequest("POST", url, null, copyToObjectMap(params), true)
    }

    protected fun postJson(url: String, clazz: Class<out ParserDataModel>,
                         param: Map<String, *>
    ): Any {
        return request("POST", url, clazz, null, param, false)
    }

    protected fun requestJson(url: String, requestData: Map<String, *>,
                                    responseClass: Class<out ParserDataModel>,
                                    header: Map<String, String>? = null): Any {
        return request("JSON", url, responseClass, header, requestData, true)
    }

    protected fun postFormData(url: String, param: Map<String, *>, clazz: Class<out ParserDataModel>): Any {
        return request("POST", url, clazz, null, param, true)
    }

    /**
     * Returns null for null input, and otherwise a new HashMap holding the same entries.
     */
    protected fun copyToObjectMap(params: Map<String, String>?): MutableMap<String, Any>? {
        val objectParams = params?.let {
            HashMap<String, Any>().apply {
                params.forEach {
                    put(it.key, it.value)
                }
            }
        }
        return objectParams
    }

    /**
     * Posts the stored refresh token to tokenRefreshUrl and stores a non-blank accessToken from
     * the reply. Any exception, including a failed result check, is logged and turned into false,
     * so callers only ever see a boolean.
     */
    fun refreshToken(): Boolean {
        val refreshToken = AppSession.getInstance().appProperty.refreshToken
        var result = false
        try {
            val reqModel: MutableMap<String, Any?> = HashMap()
            reqModel["refresh_token"] = refreshToken
            val url = urlInfo.tokenRefreshUrl
            val refreshResult = postRequest(url, RefreshTokenResponse::class.java, reqModel) as RefreshTokenResponse
            if (!TextUtils2.isBlank(refreshResult.accessToken)) {
                Logger2.info("Update accessToken")
                AppSession.getInstance().appProperty.setAccessToken(refreshResult.accessToken)
                result = true
            } else {
                Logger2.warn("RefreshToken fail: ${refreshResult.errorMessage}(${refreshResult.result})")
            }
        } catch (e: Exception) {
            Logger2.error(e)
        }
        return result
    }

    private fun tryRefreshToken(): Boolean {
        return refreshToken()
    }

    /**
     * Only logs before each request and after each response code, and leaves the request
     * unchanged.
     */
    class LoggingRequestHook internal constructor() : RequestListener {
        override fun onResponse(resultCode: Int, absHttpHelper: HttpHelper) {
            Logger2.debug("Inject after connect resp = $resultCode")
        }

        override fun onRequest(absHttpHelper: HttpHelper) {
            Logger2.debug("Inject before request: ")
        }
    }
}

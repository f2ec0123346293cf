package app.core

/**
 * A record sent as JSON "key":"value" pairs; DeviceInfo goes in the X-Client-Info header of an
 * error-log upload.
 */
interface ParamSource {
    fun toJson(): String

    /**
     * One "key":"value" pair; a null value is sent as an empty string.
     */
    fun getParamOrDefault(key: String, value: String?): String = "\"$key\":\"${escapeValue(value ?: "")}\""

    fun escapeValue(str: String): String = str.replace("\\", "\\\\").replace("\"", "\\\"")

    fun toHeaderValue(): String = toJson()
}

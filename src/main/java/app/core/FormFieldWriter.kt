/*
 * Builds one multipart text part (boundary line, UTF-8 plain-text content type, disposition naming
 * the field, blank line, value, CRLF) and turns it into bytes with the injected encode function.
 */
package app.core

class FormFieldWriter (val encode: (str: String) -> ByteArray) {
    fun formatField(boundary: String, k: String, v: String): ByteArray {
        return encode("--$boundary${ErrorLogUploader.lineBreak}" +
                "Content-Type: text/plain; charset=UTF-8${ErrorLogUploader.lineBreak}" +
                "Content-Disposition: form-data; name=\"$k\"${ErrorLogUploader.lineBreak}${ErrorLogUploader.lineBreak}" +
                v + ErrorLogUploader.lineBreak)
    }
}

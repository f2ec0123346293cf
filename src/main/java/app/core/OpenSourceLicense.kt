package app.core

import android.content.Context
import raltetix.AndroidViewer.R

/**
 * The open-source libraries the app uses, each with its licence text (open_source_license_list and
 * open_source_license_text, in the same order), read once when the app starts.
 */
object OpenSourceLicense {
    var licences: Map<String, String> = emptyMap()
        private set

    fun init(context: Context) {
        val res = context.resources
        licences = res.getStringArray(R.array.open_source_license_list)
            .zip(res.getStringArray(R.array.open_source_license_text)).toMap()
    }
}

/*
 * Performs the pending error-log upload as an IntentService: onHandleIntent runs on the service's
 * worker thread, reads the URL and classname extras, and uploads pending errors through
 * ErrorLogUploader; when any fail it schedules a rerun, passing 60*60*1000 = 3,600,000 ms.
 */
package com.raltetix.rscommon.errorlog

import android.app.IntentService
import android.content.Intent
import android.util.Log
import app.core.ClientError
import app.core.ErrorLogUploader
import app.core.LogTags

abstract class ELUploadService : IntentService("RSErrorLogUploadService") {

    /**
     * Intent extra keys; ELUploadJob reads the same keys from its job extras.
     */
    companion object {
        val apiUrlExtra = "extra_errorlog_api_url"
        val serviceClassnameExtra = "extra_errorlog_service_classname"
    }

    /**
     * Same 24-hour age check as ELUploadJob; it is open, so subclasses can supply their own rule.
     */
    open fun isExpired(item: ClientError, exception: Exception): Boolean {
        val rtn: Boolean
        val now = System.currentTimeMillis()
        val oldnes = now - item.errorInfo.timestamp
        rtn = oldnes > (24 * 60 * 60 * 1000)
        return rtn
    }

    override fun onHandleIntent(intent: Intent?) {

        Log.i(LogTags.tag, "Upload service start...")


        // Exceptions are only logged, so no rerun is scheduled for them.
        try {

            val apiUrl = intent?.getStringExtra(apiUrlExtra)
            val serviceClassname = intent?.getStringExtra(serviceClassnameExtra)


            // Both checks treat null and empty alike; if either value is missing, the run ends
            // with nothing uploaded.
            if (apiUrl?.isEmpty() != false) {
                Log.w(LogTags.tag, "No API URL for ErrorLog upload!!!")
            } else if (serviceClassname?.isEmpty() != false) {
                Log.w(LogTags.tag, "Class name that implements IntentService not found")
            } else {
                // Read pending List from ErrorLog storage
                val ul = ErrorLogUploader()
                val errCount = ul.uploadPending(this, apiUrl, this::isExpired)
                if (errCount > 0) {
                    Log.w(LogTags.tag, "Failed " + errCount + " items. Schedule next run...")
                    ErrorLogUploader.scheduleUpload(this, serviceClassname, apiUrl, 60 * 60 * 1000)
                } else {
                    Log.i(LogTags.tag, "All uploaded");
                }
            }
        } catch (e: Exception) {
            Log.w(LogTags.tag, "ErrorLog Exception: " + e)
        }
    }
}

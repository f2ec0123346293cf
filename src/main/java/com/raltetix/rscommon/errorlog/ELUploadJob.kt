/*
 * Runs the pending error-log upload as a scheduled job: onStartJob reads the URL and classname
 * extras, uploads on a background thread through ErrorLogUploader with isExpired as its age check,
 * and reports through jobFinished, requesting a reschedule only when items fail or an exception is
 * thrown.
 */
package com.raltetix.rscommon.errorlog

import android.annotation.TargetApi
import android.app.job.JobParameters
import android.app.job.JobService
import android.os.Build
import android.util.Log
import app.core.ClientError
import app.core.ErrorLogUploader
import app.core.LogTags

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
abstract class ELUploadJob : JobService() {

    /**
     * True when the error is more than 24 hours (86,400,000 ms) old; one logged 25 hours ago gives
     * true.
     */
    open fun isExpired(item: ClientError, exception: Exception): Boolean {
        val rtn: Boolean
        val now = System.currentTimeMillis()
        val oldnes = now - item.errorInfo.timestamp
        rtn = oldnes > (24 * 60 * 60 * 1000)
        return rtn
    }

    override fun onStartJob(params: JobParameters?): Boolean {

        Log.i(LogTags.tag, "Upload service(Job) start...")

        Log.i(LogTags.tag, "Will execute new thread...")
        Thread {
            // Starts true so that an exception skips the resets below and the job is rescheduled.
            var needPending = true
            try {
                var apiUrl: String? = null

                // Read API url from Job parameter
                val extras = params?.getExtras()
                apiUrl = extras?.getString(ELUploadService.apiUrlExtra)
                var serviceClassname = extras?.getString(ELUploadService.serviceClassnameExtra)

                // True for a null or empty value, because a null receiver makes the left side
                // null.
                if (apiUrl?.isEmpty() != false) {
                    Log.w(LogTags.tag, "No API URL for ErrorLog upload")
                    needPending = false
                } else if (serviceClassname?.isEmpty() != false) {
                    Log.w(LogTags.tag, "Classname not provieded")
                    needPending = false
                } else {
                    // Read pending List from ErrorLog storage
                    val ul = ErrorLogUploader()
                    val errCount = ul.uploadPending(this, apiUrl, this::isExpired)
                    if (errCount > 0) {
                        Log.w(LogTags.tag, "Failed " + errCount + " items. Will schedule for rerun...")
                    } else {
                        Log.i(LogTags.tag, "All uploaded.")
                        needPending = false
                    }
                }
            } catch (e: Exception) {
                Log.w(LogTags.tag, "ErrorLog Exception: " + e)
            }
            jobFinished(params, needPending)
        }.start()

        // Returning true tells the system that work continues on the thread until jobFinished is
        // called.
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        return true
    }
}

/*
 * Sends queued client error logs to an HTTP endpoint as multipart/form-data POST requests and
 * schedules later upload runs. uploadPending walks the pending items of ErrorLogDatabase and posts
 * each through postErrorLog. On success it marks the item uploaded; on an exception a
 * caller-supplied callback decides whether to delete it or count it as failed. An attachment file
 * is removed once its record was marked or deleted. The companion schedules a JobScheduler job
 * whose extras carry the API URL and service class name; FormFieldWriter with BytesEncoder builds
 * the text parts, while the file part is written inline.
 */
package app.core

import android.annotation.TargetApi
import android.app.AlarmManager
import android.app.PendingIntent
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PersistableBundle
import android.util.Log
import com.raltetix.rscommon.errorlog.ELUploadService
import kotlin.math.roundToInt
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class ErrorLogUploader {

    /**
     * Appends 11 characters (0..10 is inclusive) from a 62-character alphabet: e.g. Math.random()
     * 0.734 gives 73.4, rounded to 73, and 73 % 62 = 11 picks 'l'.
     */
    private fun createBoundary(): String {
        val buffer = StringBuffer().append("----------").append("ELUploadBoundary")
        (0..10).forEach {
            buffer.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"[(Math.random()*100).roundToInt()%62])
        }
        return buffer.toString()
    }

    /**
     * Returns true only for HTTP 200 and false for any other status, including other 2xx codes;
     * exceptions are logged and rethrown so uploadPending's catch decides the item's fate.
     */
    private fun postErrorLog(apiUrl: String, errItem: ClientError): Boolean {
        var conn: HttpURLConnection? = null
        try {
            val boundary = createBoundary()
            conn = URL(apiUrl).openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.doInput = true
            conn.doOutput = true

            conn.addRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
            // CR and LF are stripped so the client info stays a single header line.
            conn.addRequestProperty("X-Client-Info", Regex("[\\r\\n]").replace(errItem.clientInfo.toHeaderValue(), ""))

            val fieldWriter =
                FormFieldWriter(BytesEncoder)
            // Part order is the five text fields, then the optional file part, then the closing
            // boundary with its trailing "--".
            conn.outputStream.let{out ->
                // fields
                out.write(fieldWriter.formatField(boundary, "errorCode", errItem.errorInfo.errorCode))
                out.write(fieldWriter.formatField(boundary, "errorMessage", errItem.errorInfo.errorMessage))
                out.write(fieldWriter.formatField(boundary, "timestamp", errItem.errorInfo.timestamp.toString()))
                out.write(fieldWriter.formatField(boundary, "correlationId", errItem.errorInfo.correlationId))
                out.write(fieldWriter.formatField(boundary, "errorDetail", errItem.errorInfo.errorDetail))

                // attachment
                if (errItem.errorInfo.filePath.isNotEmpty()) {
                    val file = File(errItem.errorInfo.filePath)
                    if (file.exists()) {
                        Log.i(LogTags.tag, "Attachment: ${errItem.errorInfo.filePath}")
                        out.write("--$boundary$lineBreak".encodeToByteArray())
                        out.write("Content-Type: application/octet-stream$lineBreak".encodeToByteArray())
                        // The blank line after Content-Disposition separates the part headers from
                        // the raw file bytes.
                        out.write("Content-Disposition: form-data; filename=\"${file.name}\"; name=\"file\"$lineBreak$lineBreak".encodeToByteArray())
                        FileInputStream(file).use { fs ->
                        val bf = ByteArray(1024*1024)
                        while (true) {
                            val size = fs.read(bf)
                            if (size <= 0) break
                            out.write(bf, 0, size)
                        }
                        }
                        // CRLF ends the file bytes before the closing boundary line.
                        out.write(lineBreak.encodeToByteArray())
                    }
                    else {
                        Log.w(LogTags.tag, "Attachment set, but file not exists: ${errItem.errorInfo.filePath}")
                    }
                }

                // End
                out.write("--$boundary--$lineBreak".encodeToByteArray())
                out.flush()
            }

            return if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                // The body is read fully as UTF-8 only to be logged.
                val res = InputStreamReader( conn.inputStream, Charsets.UTF_8).readText()
                Log.i(LogTags.tag, "ErrorLog upload response: $res")
                true
            }
            else {
                Log.w(LogTags.tag, "ErrorLog upload failed: HTTP ${conn.responseCode} ${conn.responseMessage}")
                false
            }
        }
        catch (ex: Exception) {
            Log.w(LogTags.tag, "ErrorLog exception: $ex")
            throw ex
        }
        finally {
            conn?.disconnect()
        }
    }

    /**
     * Returns how many items threw and were kept because the callback returned false; an item
     * answered with a non-200 status stays pending without being counted. E.g. three items: one
     * OK, one throws with callback false, one gets 403 gives 1. An exception thrown by the
     * callback escapes and stops the remaining items.
     */
    fun uploadPending(context: Context, apiUrl: String, isRemoveFunc: (ClientError, Exception) -> Boolean): Int {
        val db = ErrorLogDatabase.getInstance(context)
        var failCount = 0
        Log.i(LogTags.tag, "Upload to $apiUrl")
        for (errItem in db.pendingLogs) {
            Log.i(LogTags.tag, "Upload: ErrorItem '${errItem.errorInfo.errorMessage}' at ${errItem.errorInfo.timestamp}")
            var shouldDelete = false
            try {
                // shouldDelete takes the database call's result, so an attachment is removed only
                // when markUploaded or deleteErrorLog reported success.
                if (postErrorLog(apiUrl, errItem)) {
                    Log.i(LogTags.tag, "Uploaded OK")
                    // Upload success, delete local saved item
                    shouldDelete = db.markUploaded(errItem.errorInfo.id)
                }
            }
            catch (ex: Exception) {
                // The callback receives the item and the exception; true removes the record from
                // the queue.
                val isRemove = isRemoveFunc(errItem, ex)
                if (isRemove) {
                    // Remove the item from the queue when the callback asks for it.
                    Log.i(LogTags.tag, "Delete current error log item...")
                    shouldDelete = db.deleteErrorLog(errItem.errorInfo.id)
                }
                else {
                    failCount++
                }
            }
            finally {
                // Runs for success, removal and kept failures alike, but only deletes when
                // shouldDelete was set above.
                if (shouldDelete) {
                    if (errItem.errorInfo.filePath.isNotEmpty()) {
                        deleteAttachment(errItem)
                    }
                }
            }
        }
        return failCount
    }

    private fun deleteAttachment(errItem: ClientError) {
        File(errItem.errorInfo.filePath).delete()
        // This log line is written whether or not File.delete succeeded.
        Log.i(LogTags.tag, "Delete attachment: ${errItem.errorInfo.filePath}")
    }

    companion object {
        /***
         * Delay 전송 Alarm으로 실행되며 Intent Service에 Data를 넘겨주는 경우
         *
         * @param context Context
         * @param className Intent service class name to run the upload
         * @param apiUrl Upload API URL
         * @param waitMillis Wall clock time (UTC milli seconds) to run at
         * @see scheduleJob
         */
        private fun scheduleAlarm(context: Context, className: String, apiUrl: String, waitMillis: Long) {
            try {
                // The service class is resolved by name; if it is missing the exception is logged
                // and no alarm is set.
                val service = Class.forName(className)
                val intent = Intent(context, service)
                intent.putExtra(ELUploadService.apiUrlExtra, apiUrl)
                // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls update the extras
                // of the same PendingIntent rather than create another one.
                val pi = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(AlarmManager.RTC_WAKEUP, waitMillis, pi)
                Log.i(LogTags.tag, "Upload will retry at UTC $waitMillis")
            } catch (e: ClassNotFoundException) {
                Log.w(LogTags.tag, Log.getStackTraceString(e))
            }
        }

        /***
         * Execute upload with Job
         *
         * @param context Context
         * @param className Job service class name to run the upload
         * @param apiUrl Upload API URL
         * @param waitMillis Run after milli seconds from now time
         * @see scheduleAlarm
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Throws(ClassNotFoundException::class)
        private fun scheduleJob(context: Context, className:String, apiUrl: String, waitMillis: Long) {
            // The extras carry the URL and class name for the scheduled service to read back.
            val extras = PersistableBundle().apply {
                putString(ELUploadService.apiUrlExtra, apiUrl)
                putString(ELUploadService.serviceClassnameExtra, className)
            }
            // Unlike scheduleAlarm, a ClassNotFoundException here propagates to the caller.
            val service = Class.forName(className)
            // uploadCode is the job ID, so scheduling again replaces a still-pending job with the
            // same ID; setMinimumLatency treats waitMillis as relative to now.
            val info = JobInfo.Builder(uploadCode, ComponentName(context, service.name))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY) // require any type of network
                .setExtras(extras)
                .setMinimumLatency(waitMillis)
                .build()

            (context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler).schedule(info)
        }

        /***
         * Schedule to run upload process
         *
         * @param context Context
         * @param serviceClassName Job service class name
         * @param apiUrl Upload API URL
         * @param waitMillis Run after this milli seconds from now
         */
        @Throws(ClassNotFoundException::class)
        fun scheduleUpload(context: Context, serviceClassName: String, apiUrl: String, waitMillis: Int) {
            Log.i(LogTags.tag, "JobService...")
            // The Int delay is widened to Long for JobInfo.
            scheduleJob(context, serviceClassName, apiUrl, waitMillis.toLong())
        }

        /**
         * Evaluates to 100001234 and is used as the JobScheduler job ID.
         */
        val uploadCode = 1234 + 100000000

        /**
         * CRLF separates every multipart header and part, here and in FormFieldWriter.
         */
        val lineBreak = "\r\n"
    }
}

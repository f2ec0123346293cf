package com.raltetix.service

import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.os.PersistableBundle
import app.core.AgentService
import app.core.AppSession
import app.core.AppSettings
import app.core.ErrorLogDatabase
import app.core.LogTags
import app.core.ServerType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import webservice.WebServiceStub
import java.io.StringReader
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import testsupport.ALICE_OF_ACME
import testsupport.STAND_IN_AES
import testsupport.await

/**
 * An error the app logs is scheduled as ErrorLogUploadJobImpl and posted to the web stand-in's collector; while the
 * collector cannot be reached the log is kept and the job asks to be run again. A crash is logged as error 60000.
 */
@RunWith(RobolectricTestRunner::class)
class ErrorLogUploadTest {
    private lateinit var web: WebServiceStub

    @Before
    fun start() {
        web = WebServiceStub(StringReader("""{$ALICE_OF_ACME,$STAND_IN_AES,"groups":[],"agents":[]}"""))
        val port = web.start(0)
        val context = RuntimeEnvironment.getApplication()
        AppSettings.get().aesKey = "stand-in-aes-key"
        AppSettings.get().aesIv = "stand-in-aes-iv!"
        AppSettings.get().serverType = ServerType.ServerTypeValue.SERVER
        AppSettings.get().updateServerCustomAddr("http://127.0.0.1:$port")
        AppSession.init(context, true)
        runBlocking {
            suspendCoroutineUninterceptedOrReturn<Boolean> {
                AgentService.registerAgentDefault("alice", "secret1", "3", "acme", false, "test-device", "device-id", "N", true, "fp", it)
            }
        }
    }

    @After
    fun stop() = web.stop()

    /** Logs an error and starts the upload job it schedules (see [startUpload]). */
    private fun logAndStartUpload(): ErrorLogUploadJobImpl {
        LogTags.error("60000", "App crashed: boom", "UncaughtException")
        return startUpload()
    }

    /** Starts the upload job the error log scheduled, as the scheduler does (with the job's extras). */
    private fun startUpload(): ErrorLogUploadJobImpl {
        val context = RuntimeEnvironment.getApplication()
        val job = context.getSystemService(JobScheduler::class.java)!!.allPendingJobs.single()
        assertEquals(ErrorLogUploadJobImpl::class.java.name, job.service.className)

        val make = JobParameters::class.java.constructors.maxByOrNull { it.parameterCount }!!
        val params = make.newInstance(*make.parameterTypes.map {
            when (it) {
                PersistableBundle::class.java -> job.extras
                Int::class.java -> job.id
                Boolean::class.java -> false
                else -> null
            }
        }.toTypedArray()) as JobParameters
        val service = Robolectric.buildService(ErrorLogUploadJobImpl::class.java).create().get()
        assertTrue(service.onStartJob(params))
        return service
    }

    @Test
    fun loggedErrorIsUploaded() {
        val context = RuntimeEnvironment.getApplication()
        logAndStartUpload()
        await { ErrorLogDatabase.getInstance(context).pendingLogs.isEmpty().takeIf { it } }

        assertTrue(ErrorLogDatabase.getInstance(context).pendingLogs.isEmpty())
        val post = synchronized(web.received) { web.received.single { it["path"] == "/collector/el" } }
        assertTrue(post["body"]!!.contains("name=\"errorCode\"\r\n\r\n60000\r\n"))
        assertTrue(post["body"]!!.contains("App crashed: boom"))
    }

    @Test
    fun uploadIsRescheduledWhileTheCollectorCannotBeReached() {
        val context = RuntimeEnvironment.getApplication()
        web.stop()
        val service = logAndStartUpload()
        await { shadowOf(service).isJobFinished.takeIf { it } }

        assertTrue(shadowOf(service).isJobFinished)
        assertTrue(shadowOf(service).isRescheduleNeeded)
        val kept = ErrorLogDatabase.getInstance(context).pendingLogs
        assertEquals(1, kept.size)
        // The log store outlives the test (one per process): leave it empty for the next.
        kept.forEach { ErrorLogDatabase.getInstance(context).deleteErrorLog(it.errorInfo.id) }
    }

    @Test
    fun crashOnAThreadOfTheAppIsUploadedAsError60000() {
        val crashing = Thread { throw IllegalStateException("boom on a thread") }
        crashing.start()
        crashing.join()
        startUpload()
        val post = await {
            synchronized(web.received) { web.received.firstOrNull { it["path"] == "/collector/el" && it["body"]!!.contains("boom on a thread") } }
        }

        assertTrue(post!!["body"]!!.contains("name=\"errorCode\"\r\n\r\n60000\r\n"))
        assertTrue(post["body"]!!.contains("App crashed: boom on a thread"))
    }
}

package app.core

import android.content.ComponentName
import android.os.Looper
import com.raltetix.library.mqtt.service.RSPushService
import com.raltetix.remoteview.service.RemoteViewSession
import com.raltetix.remoteview.service.SessionControllerListener
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Base64
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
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
import org.robolectric.android.controller.ServiceController
import testsupport.PushServer

/**
 * A command pushed on <guid>/console reaches the listener through the bound push service and goes on to the
 * command handler. The push server's stand-in (PushServer) is reached by the app over TLS, by the agent over plain TCP.
 */
@RunWith(RobolectricTestRunner::class)
class PushCommandTest {
    private lateinit var push: PushServer
    private lateinit var agent: MqttClient
    private lateinit var service: ServiceController<RSPushService>

    @Before
    fun start() {
        push = PushServer()
        val context = RuntimeEnvironment.getApplication()
        AppSettings.init(context, false)
        AppSession.init(context, true)
        AppConfig.pushServerAddr = "127.0.0.1"
        AppConfig.pushServerPort = push.port.toString()
        service = Robolectric.buildService(RSPushService::class.java).create()
        val binder = service.get().onBind(null)
        shadowOf(context).setComponentNameAndServiceForBindService(ComponentName(context.packageName, RSPushService::class.java.name), binder)
        agent = MqttClient("tcp://127.0.0.1:${push.plainPort}", "agent", MemoryPersistence()).apply { connect() }
    }

    @After
    fun stop() {
        agent.disconnect()
        service.destroy()
        push.stop()
    }

    /** The agent's answer to a connect request (5007) as it is pushed: masked [0][error][length][Base64([5007][0])]. */
    private fun connectResult(error: Int): ByteArray {
        val message = Base64.getEncoder().encode(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(5007).putInt(0).array())
        val data = ByteBuffer.allocate(12 + message.size).order(ByteOrder.LITTLE_ENDIAN).putInt(0).putInt(error).putInt(message.size).put(message).array()
        return ByteArray(data.size) { (data[it].toInt() xor 0x72).inv().toByte() }
    }

    @Test
    fun pushedCommandReachesTheHandler() {
        val context = RuntimeEnvironment.getApplication()
        val received = LinkedBlockingQueue<Pair<Int, ByteArray?>>()
        PushCommandSender.INSTANCE.sendCommand(context, "AG-1", CommandListener { id, _, message -> received.add(id to message) })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(100, received.poll(10, TimeUnit.SECONDS)?.first)

        agent.publish("AG-1/console", connectResult(90503), 1, false)
        val (id, message) = received.poll(10, TimeUnit.SECONDS)!!
        assertEquals(200, id)

        val events = mutableListOf<RemoteViewSession.SessionEvent>()
        val listener = object : RemoteViewSession.SessionEventListener {
            override fun onChangeStatus(status: RemoteViewSession.SessionEvent) { events.add(status) }
        }
        RemoteCommandHandler(context, id, message, SessionManager.create("LK", SessionControllerListener(context, listener)), listener).dispatchCommand()
        assertTrue(events.single() is RemoteViewSession.SessionEvent.PermissionRequestEvent)
        assertEquals(90503, AppConfig.errorCode)
    }
}

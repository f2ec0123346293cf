package testsupport

import org.apache.activemq.broker.BrokerService
import org.apache.activemq.broker.SslContext
import java.io.File
import java.io.FileInputStream
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory

/**
 * The push server's stand-in: an MQTT broker on 127.0.0.1. The app reaches the push server over TLS (a certificate
 * made here for 127.0.0.1, which this JVM then trusts); others may use the plain connector.
 */
class PushServer {
    private val store = File.createTempFile("push", ".p12").apply { delete() }
    private val broker: BrokerService

    init {
        ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA", "-alias", "push",
            "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "1", "-storetype", "PKCS12",
            "-keystore", store.path, "-storepass", "changeit", "-keypass", "changeit").inheritIO().start().waitFor()
        System.setProperty("javax.net.ssl.trustStore", store.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply {
            init(KeyStore.getInstance("PKCS12").apply { FileInputStream(store).use { load(it, "changeit".toCharArray()) } }, "changeit".toCharArray())
        }
        broker = BrokerService().apply {
            isPersistent = false
            isUseJmx = false
            isAdvisorySupport = false
            sslContext = SslContext(keys.keyManagers, null, null)
            addConnector("mqtt+ssl://127.0.0.1:0")
            addConnector("mqtt://127.0.0.1:0")
            start()
        }
    }

    /** The TLS connector's port. */
    val port get() = broker.transportConnectors[0].publishableConnectURI.port

    /** The plain connector's port. */
    val plainPort get() = broker.transportConnectors[1].publishableConnectURI.port

    fun stop() {
        broker.stop()
        listOf("trustStore", "trustStorePassword", "trustStoreType").forEach { System.clearProperty("javax.net.ssl.$it") }
        store.delete()
    }
}

package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.SocketFactory;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * The push service's MQTT side (paho): connects to the push servers, subscribes the registered
 * topics on each connection and hands the callback 100 with the topic once a topic is subscribed
 * and 200 with the topic and the payload for each message. Connections start on the main looper
 * after the caller's current work, so the topics and the will registered with it are in place.
 */
public final class PushController {
    private static final int QOS = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Connections by server URI (tcp://host:port or ssl://host:port). */
    private final Map<String, MqttAsyncClient> clients = new ConcurrentHashMap<>();
    /** Registered topics and the will data each was registered with. */
    private final Map<String, byte[]> topics = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());
    private ArrayList<ServerInfo> servers = new ArrayList<>();
    private volatile CommandListener callback;
    private volatile String willTopic;
    private volatile byte[] willData;

    public final void setServers(ArrayList<ServerInfo> serverList) {
        this.servers = new ArrayList<>(serverList);
    }

    public final void setCallback(CommandListener callback) {
        this.callback = callback;
    }

    public final void connectTo(final ServerInfo serverInfo) {
        handler.post(() -> connect(serverInfo, null));
    }

    /**
     * Connects to every server of setServers at once; the first that connects is kept and its URI
     * goes to the listener, the others are closed.
     */
    public final void fastConnect(final StringCallback listener) {
        final ArrayList<ServerInfo> list = this.servers;
        final AtomicBoolean won = new AtomicBoolean(false);
        handler.post(() -> {
            for (ServerInfo server : list) {
                connect(server, (uri, client) -> {
                    if (won.compareAndSet(false, true)) {
                        listener.onResult(uri);
                        return true;
                    }
                    return false;
                });
            }
        });
    }

    public final void registerTopic(Context context, String topic) {
        registerTopicWithData(context, topic, null);
    }

    /** Subscribes topic; with data, data is also this viewer's will on topic for the connections made from now on. */
    public final void registerTopicWithData(Context context, String topic, byte[] data) {
        topics.put(topic, data);
        if (data != null) {
            willTopic = topic;
            willData = data;
        }
        for (MqttAsyncClient client : clients.values()) {
            if (client.isConnected()) {
                subscribe(client, topic);
            }
        }
    }

    public final void registerTopicOnServers(Context context, String topic, ArrayList<ServerInfo> serverList) {
        registerTopicWithData(context, topic, null);
        for (ServerInfo server : serverList) {
            connectTo(server);
        }
    }

    public final void unregister(Context context, String topic) {
        unregisterTopic(context, topic);
    }

    public final void unregisterTopic(Context context, String topic) {
        topics.remove(topic);
        if (topic.equals(willTopic)) {
            willTopic = null;
            willData = null;
        }
        for (MqttAsyncClient client : clients.values()) {
            try {
                if (client.isConnected()) {
                    client.unsubscribe(topic);
                }
            } catch (MqttException e) {
                Logger2.error("push unsubscribe " + topic + ": " + e);
            }
        }
    }

    /** Publishes message on topic over the connection to server (its URI). */
    public final void publish(String server, String topic, String message) throws MqttException {
        publishRaw(server, topic, message.getBytes(StandardCharsets.UTF_8));
    }

    public final void publishRaw(String server, String topic, byte[] msg) throws MqttException {
        MqttAsyncClient client = clients.get(server);
        if (client != null) {
            client.publish(topic, msg == null ? new byte[0] : msg, QOS, false);
        }
    }

    /** Publishes message on topic over every connection. */
    public final void setCredentials(String topic, String message) {
        setPassword(topic, message == null ? null : message.getBytes(StandardCharsets.UTF_8));
    }

    /** Publishes the bytes on topic over every connection. */
    public final void setPassword(String topic, byte[] message) {
        for (String server : clients.keySet()) {
            try {
                publishRaw(server, topic, message);
            } catch (MqttException e) {
                Logger2.error("push publish " + topic + ": " + e);
            }
        }
    }

    public final void close() {
        for (MqttAsyncClient client : clients.values()) {
            try {
                if (client.isConnected()) {
                    client.disconnectForcibly(0, 1000);
                }
                client.close(true);
            } catch (MqttException e) {
                Logger2.error("push close: " + e);
            }
        }
        clients.clear();
    }

    private interface Winner {
        boolean keep(String uri, MqttAsyncClient client);
    }

    private void connect(ServerInfo server, final Winner winner) {
        final String uri = (server.isConnectSsl() ? "ssl://" : "tcp://") + server.getPushServerHost() + ":" + server.getPushServerPort();
        if (clients.containsKey(uri)) {
            if (winner != null && clients.get(uri).isConnected()) {
                winner.keep(uri, clients.get(uri));
            }
            return;
        }
        try {
            final MqttAsyncClient client = new MqttAsyncClient(uri, MqttAsyncClient.generateClientId(), new MemoryPersistence());
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            options.setAutomaticReconnect(true);
            if (server.getUsername() != null && !server.getUsername().isEmpty()) {
                options.setUserName(server.getUsername());
                options.setPassword(server.getPassword() == null ? new char[0] : server.getPassword().toCharArray());
            }
            if (willTopic != null) {
                options.setWill(willTopic, willData, QOS, false);
            }
            ProxyInfo proxy = server.getProxyInfo();
            if (proxy != null && proxy.getUseProxy() && !server.isConnectSsl()) {
                options.setSocketFactory(tunnel(proxy));
            }
            client.setCallback(new MqttCallbackExtended() {
                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    // A clean session forgets the subscriptions: take them out again.
                    if (reconnect) {
                        subscribeAll(client);
                    }
                }

                @Override
                public void connectionLost(Throwable cause) {
                    Logger2.warn("push connection lost " + uri + ": " + cause);
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    deliver(200, topic, message.getPayload());
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            clients.put(uri, client);
            Logger2.debug("push connect " + uri);
            client.connect(options, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    if (winner != null && !winner.keep(uri, client)) {
                        clients.remove(uri);
                        try {
                            client.disconnect();
                        } catch (MqttException ignored) {
                        }
                        try {
                            client.close();
                        } catch (MqttException ignored) {
                        }
                        return;
                    }
                    subscribeAll(client);
                }

                @Override
                public void onFailure(IMqttToken token, Throwable e) {
                    Logger2.error("push connect " + uri + ": " + e);
                    clients.remove(uri);
                }
            });
        } catch (MqttException e) {
            Logger2.error("push connect " + uri + ": " + e);
            clients.remove(uri);
        }
    }

    private void subscribeAll(MqttAsyncClient client) {
        synchronized (topics) {
            for (String topic : topics.keySet()) {
                subscribe(client, topic);
            }
        }
    }

    private void subscribe(MqttAsyncClient client, final String topic) {
        try {
            client.subscribe(topic, QOS, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    deliver(100, topic, null);
                }

                @Override
                public void onFailure(IMqttToken token, Throwable e) {
                    Logger2.error("push subscribe " + topic + ": " + e);
                }
            });
        } catch (MqttException e) {
            Logger2.error("push subscribe " + topic + ": " + e);
        }
    }

    private void deliver(int id, String topic, byte[] message) {
        CommandListener listener = callback;
        if (listener != null) {
            listener.onResult(id, topic, message);
        }
    }

    /** Sockets that reach their address through the HTTP proxy's CONNECT tunnel. */
    private static SocketFactory tunnel(final ProxyInfo proxy) {
        return new SocketFactory() {
            @Override
            public Socket createSocket() {
                return new Socket() {
                    @Override
                    public void connect(SocketAddress endpoint, int timeout) throws IOException {
                        super.connect(new InetSocketAddress(proxy.getHost(), Integer.parseInt(proxy.getPort())), timeout);
                        InetSocketAddress target = (InetSocketAddress) endpoint;
                        String to = target.getHostString() + ":" + target.getPort();
                        String user = proxy.getUser();
                        String auth = user == null || user.isEmpty() ? "" : "Proxy-Authorization: Basic "
                                + Base64.encodeToString((user + ":" + proxy.getPassword()).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) + "\r\n";
                        getOutputStream().write(("CONNECT " + to + " HTTP/1.1\r\nHost: " + to + "\r\n" + auth + "\r\n").getBytes(StandardCharsets.UTF_8));
                        InputStream in = getInputStream();
                        StringBuilder head = new StringBuilder();
                        while (head.indexOf("\r\n\r\n") < 0) {
                            int b = in.read();
                            if (b < 0) {
                                throw new EOFException("proxy closed");
                            }
                            head.append((char) b);
                        }
                        if (!head.toString().matches("HTTP/1\\.[01] 200[\\s\\S]*")) {
                            throw new IOException("proxy: " + head.substring(0, head.indexOf("\r\n")));
                        }
                    }
                };
            }

            @Override
            public Socket createSocket(String host, int port) throws IOException {
                Socket socket = createSocket();
                socket.connect(new InetSocketAddress(host, port));
                return socket;
            }

            @Override
            public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
                return createSocket(host, port);
            }

            @Override
            public Socket createSocket(InetAddress host, int port) throws IOException {
                return createSocket(host.getHostAddress(), port);
            }

            @Override
            public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
                return createSocket(address.getHostAddress(), port);
            }
        };
    }
}

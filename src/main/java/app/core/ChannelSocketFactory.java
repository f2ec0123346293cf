/*
 * Builds a configured socket for one channel each time create is called. Host, port, room and
 * viewer come from the channel info and go into connection params. A proxy is added when the
 * global settings enable one. Fixed connect, deferred-disconnect and retry policies are then
 * attached. The constructor's flag and listeners are stored in final fields and reused for every
 * socket the factory creates.
 */
package app.core;

import android.content.Context;

import com.raltetix.commons.net.socket.SocketCompat;
import com.raltetix.commons.net.socket.compat.RSNetSocketCompat;
import com.raltetix.commons.net.socket.compat.policy.OnReconnectListener;
import com.raltetix.commons.net.socket.compat.policy.RSNetConnectPolicy;
import com.raltetix.commons.net.socket.compat.policy.RSNetDisconnectPolicy;
import com.raltetix.commons.net.socket.compat.policy.RSNetReConnectPolicy;
import com.raltetix.commons.net.socket.rsnetcl.callback.OnExternalStateChangedCallback;
import com.raltetix.commons.net.socket.rsnetcl.protocol.RSNetConnectionParams;
import com.raltetix.commons.net.socket.rsnetcl.protocol.RSNetProxyInfo;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ChannelSocketFactory implements SocketFactory2 {
   @NotNull
   private final ChannelInfo3 channelInfo;
   private final boolean encrypted;
   @NotNull
   private final OnReconnectListener reconnectListener;
   @NotNull
   private final OnExternalStateChangedCallback externalStateCallback;

   /**
    * Both listeners are required; the encryption flag decides whether each created socket calls
    * enableEncrypt.
    */
   public ChannelSocketFactory(@NotNull ChannelInfo3 channelInfo, boolean encrypted, @NotNull OnReconnectListener reconnectListener, @NotNull OnExternalStateChangedCallback externalStateCallback) {
      Intrinsics.checkNotNullParameter(channelInfo, "channelInfo");
      Intrinsics.checkNotNullParameter(reconnectListener, "onReconnectListener");
      Intrinsics.checkNotNullParameter(externalStateCallback, "onExternalStateChangedCallback");
      this.channelInfo = channelInfo;
      this.encrypted = encrypted;
      this.reconnectListener = reconnectListener;
      this.externalStateCallback = externalStateCallback;
   }

   // Default-argument bridge: bit 1 of the mask makes {@code encrypted} default to false.
   public ChannelSocketFactory(ChannelInfo3 channelInfo, boolean encrypted, OnReconnectListener reconnectListener, OnExternalStateChangedCallback externalStateCallback, int mask, DefaultConstructorMarker marker) {
      // Other mask bits are ignored; for example, mask 2 with encrypted true still yields an
      // unencrypted factory, while mask 0 keeps the passed flag.
      this(channelInfo, (mask & 2) != 0 ? false : encrypted, reconnectListener, externalStateCallback);
   }

   @Override
   @NotNull
   public SocketCompat create(@NotNull Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      String host = this.channelInfo.getHost();
      // A null host fails here with an exception before any params are built.
      Intrinsics.checkNotNull(host);
      int port = this.channelInfo.getPort();
      RSNetConnectionParams connectionParams = new RSNetConnectionParams();
      connectionParams.setUri(host);
      // The port also travels as a string in the connection params.
      connectionParams.setPort(String.valueOf(port));
      connectionParams.setRoomId(this.channelInfo.getRoomId());
      connectionParams.setUserId(this.channelInfo.getViewerId());
      // User info is always sent as an empty JSON object.
      connectionParams.setUserInfo("{}");
      AppSettings settings = AppSettings.getInstance();
      // Settings are read on every call, so proxy changes affect only sockets created afterwards.
      if (settings.useProxy) {
         String proxyAddress = settings.proxyHost;
         // Proxy host and port must be non-null when the proxy is on, while the user and password
         // are passed through as they are.
         Intrinsics.checkNotNullExpressionValue(proxyAddress, "this.proxyAddress");
         String proxyPort = settings.proxyPort;
         Intrinsics.checkNotNullExpressionValue(proxyPort, "this.proxyPort");
         // The port string is parsed here; a non-numeric value throws NumberFormatException, and
         // no socket is returned.
         connectionParams.setProxyInfo(new RSNetProxyInfo(proxyAddress, Integer.parseInt(proxyPort), settings.proxyUser, settings.proxyPassword));
      }

      RSNetConnectPolicy connectPolicy = RSNetConnectPolicy.Companion.create(RSNetConnectPolicy.PolicyType.Any.INSTANCE);
      // The disconnect is deferred by 30000 ms (30 s).
      RSNetDisconnectPolicy disconnectPolicy = RSNetDisconnectPolicy.Companion.create(new RSNetDisconnectPolicy.PolicyType.DeferredEmptyUser(30000L));
      // Up to 12 attempts, 6 s apart, reported to the reconnect listener.
      RSNetReConnectPolicy reConnectPolicy = RSNetReConnectPolicy.Companion.create(new RSNetReConnectPolicy.PolicyType.Retry(12, 6000L, this.reconnectListener));
      // The socket receives the host and port both directly and inside the params.
      RSNetSocketCompat socket = new RSNetSocketCompat(host, port, connectionParams, connectPolicy, disconnectPolicy, reConnectPolicy);
      if (this.encrypted) {
         socket.enableEncrypt();
      }

      // The callback is attached before the socket is returned, so a caller never receives a
      // socket without it.
      socket.setExternalStateChangedCallback(this.externalStateCallback);
      return socket;
   }
}

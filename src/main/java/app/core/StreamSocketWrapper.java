/*
 * Builds a ProtocolConstants2 socket from a ChannelInfo2's host, port, session id, session key and
 * socket option, and forwards status and control calls to it. createSocket must run before any
 * other method except setFpsCallback, because stream stays null until then and each forwarding
 * call would throw a NullPointerException. Each later createSocket replaces stream, so forwarded
 * calls reach only the most recently built socket.
 */
package app.core;

import androidx.annotation.NonNull;
import com.raltetix.commons.net.socket.SocketCompat;
import com.raltetix.commons.net.socket.rsnetcl.callback.OnFPSChangedCallback;
import com.raltetix.data.HostPort;
import kotlin.jvm.internal.Intrinsics;

public final class StreamSocketWrapper implements SocketWrapper {

  private final @NonNull ChannelInfo2 channelInfo;
  /**
   * Written only by createSocket and read by every forwarding method.
   */
  private ProtocolConstants2 stream;

  public StreamSocketWrapper(@NonNull final ChannelInfo2 channelInfo) {
    Intrinsics.checkNotNullParameter(channelInfo, "channelInfo");
    this.channelInfo = channelInfo;
  }

  @Override
  public @NonNull SocketCompat createSocket() {
    final ProtocolConstants2 socket = new ProtocolConstants2(this.channelInfo.getHost(),
        this.channelInfo.getPort(), this.channelInfo.getSessionId(),
        this.channelInfo.getSessionKey());
    // The option is applied before the socket is stored and returned, so both the caller and the
    // forwarding methods see the configured socket.
    socket.setSocketOption(this.channelInfo.getSocketOption());
    stream = socket;
    return socket;
  }

  @Override
  public int getFps() {
    return stream.getFps();
  }

  @Override
  public @NonNull SocketCompat setFpsCallback(
      @NonNull final OnFPSChangedCallback onFPSChangedCallback) {
    Intrinsics.checkNotNullParameter(onFPSChangedCallback, "onFPSChangedCallback");
    // FPS callbacks are not supported by this wrapper: after the null check every call throws
    // instead of returning a socket.
    throw new UnsupportedOperationError(null, 1, null);
  }

  @Override
  public boolean close() {
    return stream.close();
  }

  @Override
  public int getStreamState() {
    return stream.getStreamState();
  }

  @Override
  public boolean isConnected() {
    return stream.isConnected();
  }

  @Override
  public void start() {
    stream.start();
  }

  @Override
  public @NonNull HostPort getHostPort() {
    return stream.getHostPort();
  }

  @Override
  public void setPaused(final boolean paused) {
    stream.setPaused(paused);
  }
}

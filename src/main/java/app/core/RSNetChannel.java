/*
 * Abstract base for a socket channel that reports lifecycle events and received bytes to subclass
 * callbacks. connect, or call when used as a Callable, publishes Connecting, starts a 500 ms
 * timeout timer and spawns a worker that runs runConnect. runConnect builds the socket through the
 * configured factory, connects, publishes Connected and then loops on reads into a 1 MiB buffer
 * until stopped. Failures cancel the timer, call onConnectFail and publish ConnectFail. The
 * worker's finally block reports onDisconnected and publishes Disconnected unless terminated is
 * set. setSocketCompatFactory must be called before connect.
 */
package app.core;

import android.content.Context;

import com.raltetix.commons.net.socket.DataStream;
import com.raltetix.commons.net.socket.SocketCompat;

import java.util.Arrays;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RSNetChannel implements Callable<RSNetChannel> {
  @Nullable
  private ChannelListener listener;

  @Nullable
  private String serverAddress;

  @Nullable
  private String userId;

  /**
   * Required before connecting; createSocketCompat throws IllegalStateException while this is
   * null.
   */
  @Nullable
  private SocketFactory2 socketCompatFactory;

  @NotNull
  private final Context context;

  /**
   * Created lazily by createSocketCompat and reused until disconnectSocket clears it; null means
   * no socket for sends and reads.
   */
  @Nullable
  private SocketCompat socketCompat;

  /**
   * Taken from the socket when it is created; disconnectSocket leaves it in place until the next
   * socket replaces it.
   */
  @Nullable
  private DataStream dataStream;

  /**
   * Replaced on each connect; runConnect cancels it once the connect outcome is known.
   */
  @Nullable
  private Timer connectTimer;

  @Nullable
  private Thread workerThread;

  /**
   * Reused for every read, so onReceive gets a copy trimmed to the bytes actually read.
   */
  @NotNull
  private byte[] receiveBuffer;

  /**
   * Cleared by stopWorker; runConnect and readPacketLoop check it to stop work.
   */
  @NotNull
  private AtomicBoolean running;

  @NotNull
  private StreamType streamType;

  /**
   * Written with compare-and-set loops by connect, runConnect and ConnectTimeoutTask.
   */
  @NotNull
  private final MutableStateFlow<ConnectionState> stateFlow;

  /**
   * Read-only view of the same flow, handed out by getState.
   */
  @NotNull
  private final StateFlow<ConnectionState> state;

  /** Set once the channel is closed or the connection attempt failed; suppresses further state changes. */
  @NotNull
  private AtomicBoolean terminated;
  public RSNetChannel(@NotNull Context context) {
    this.context = context;
    this.receiveBuffer = new byte[1048576];
    this.running = new AtomicBoolean(false);
    this.streamType = StreamType.Stream;
    // A new channel starts in Disconnected.
    MutableStateFlow<ConnectionState> mutableStateFlow = StateFlowKt.MutableStateFlow(ConnectionState.Disconnected);
    this.stateFlow = mutableStateFlow;
    this.state = mutableStateFlow;
    this.terminated = new AtomicBoolean(false);
  }
  
  /**
   * Interrupting does not by itself end readPacketLoop; clearing running makes it exit at its next
   * check.
   */
  private final void stopWorker() {
    this.running.set(false);
    Thread thread = this.workerThread;
    if (thread != null)
      thread.interrupt(); 
    // Dropping the reference lets a later connect start a new worker.
    this.workerThread = null;
  }
  
  /**
   * Lets ConnectTimeoutTask, in the same package, write the private state flow.
   */
  public static final MutableStateFlow<ConnectionState> stateFlowOf(RSNetChannel channel) {
    return channel.stateFlow;
  }
  
  private final boolean disconnectSocket() {
    SocketCompat socketCompat = this.socketCompat;
    if (socketCompat != null)
      socketCompat.disconnect(); 
    this.socketCompat = null;
    // Returns true every time, including when there was no socket.
    return true;
  }
  
  private final void startConnectTimeout() {
    Timer timer = this.connectTimer;
    if (timer != null)
      timer.cancel(); 
    this.connectTimer = new Timer();
    long startTime = System.currentTimeMillis();
    timer = this.connectTimer;
    if (timer != null)
      timer.schedule(new ConnectTimeoutTask(startTime, this), 0L, 500L); 
  }
  
  private final SocketCompat createSocketCompat(Context context) {
    DataStream dataStream;
    // Checked before the reuse test, so a missing factory fails even when a socket already exists.
    if (this.socketCompatFactory == null)
      throw new IllegalStateException("must set streamFactory".toString()); 
    if (this.socketCompat == null) {
      SocketFactory2 socketFactory2 = this.socketCompatFactory;
      SocketCompat socketCompat = null;
      if (socketFactory2 != null) {
        socketCompat = socketFactory2.create(context);
      } else {
        socketCompat = null;
      } 
      this.socketCompat = socketCompat;
      if (socketCompat != null) {
        dataStream = socketCompat.getDataStream();
      } else {
        dataStream = null;
      } 
      this.dataStream = dataStream;
    } 
    SocketCompat socketCompat = this.socketCompat;
    // If the factory returned null, this throws NullPointerException, which runConnect's catch
    // turns into ConnectFail.
    Intrinsics.checkNotNull(socketCompat);
    return socketCompat;
  }
  
  private final void readPacketLoop() {
    Logger2.debug("readPacketLoop 1");
    while (this.running.get() && this.socketCompat != null) {
      // Each read wraps the shared buffer in a fresh packet; its timestamp is passed to onReceive
      // as the user tag.
      DataPacket packet = new DataPacket(this.receiveBuffer, 0L);
      DataStream dataStream = this.dataStream;
      int read;
      if (dataStream != null) {
        read = dataStream.read(packet, 0, this.receiveBuffer.length);
      } else {
        // With no stream the result is -1, which ends the loop below.
        read = -1;
      } 
      // Reads of zero or less deliver nothing. The loop ends when running is cleared, the stream
      // ends, or the socket is dropped or no longer connected.
      if (read > 0) {
        // For example, a read of 1200 bytes hands onReceive a new 1200-byte array, and the next
        // read can overwrite the shared buffer.
        byte[] data = Arrays.copyOf(this.receiveBuffer, read);
        onReceive(data, packet.getTimestamp());
      } else {
        SocketCompat socket = this.socketCompat;
        if (read < 0 || socket == null || !socket.isConnected())
          break;
      } 
    } 
  }
  
  public final synchronized void close() {
    // Set first so that runConnect skips its success path and its finally skips onDisconnected;
    // unlike disconnect, onCleanup is not called here.
    this.terminated.set(true);
    stopWorker();
    disconnectSocket();
  }
  
  public final void setListener(@Nullable ChannelListener listener) {
    this.listener = listener;
  }
  
  public final void setServerAddress(@Nullable String serverAddress) {
    this.serverAddress = serverAddress;
  }
  
  public final void setUserId(@Nullable String userId) {
    this.userId = userId;
  }
  
  public final void setSocketCompatFactory(@NotNull SocketFactory2 socketCompatFactory) {
    this.socketCompatFactory = socketCompatFactory;
  }
  
  protected abstract void onReceive(@NotNull byte[] data, long userTag);
  
  protected abstract void onConnected(@NotNull SocketCompat socketCompat);
  
  protected abstract void onConnectFail(@Nullable Exception exception);
  
  protected abstract void onDisconnected();
  
  protected abstract void onBeforeConnect();
  
  protected abstract void onCleanup();
  
  /**
   * Returns false when there is no socket or stream, or when the stream reports a failed write.
   */
  protected final boolean sendBinary(@NotNull byte[] sendBuf, int offset, int length) {
    if (this.socketCompat == null) {
      Logger2.error("socketCompat is null");
      return false;
    } 
    DataStream dataStream = this.dataStream;
    boolean success = false;
    if (dataStream != null)
      success = dataStream.writeBinary(sendBuf, offset, length); 
    if (!success)
      Logger2.error("Failed to Decoder.WriteExact"); 
    return success;
  }
  
  /**
   * Same as sendBinary, but passes the per-write user tags through to the stream.
   */
  protected final boolean sendBinaryWithTags(@NotNull byte[] sendBuf, int offset, int length, @NotNull long[] sendUserTags) {
    if (this.socketCompat == null) {
      Logger2.error("socketCompat is null");
      return false;
    } 
    DataStream dataStream = this.dataStream;
    boolean success = false;
    if (dataStream != null)
      success = dataStream.writeBinary(sendBuf, offset, length, sendUserTags); 
    if (!success)
      Logger2.error("Failed to Decoder.WriteExact"); 
    return success;
  }
  
  protected final boolean sendVideo(@NotNull byte[] sendBuf, int offset, int length) {
    if (this.socketCompat == null) {
      Logger2.error("socketCompat is null");
      return false;
    } 
    DataStream dataStream = this.dataStream;
    boolean success = false;
    if (dataStream != null)
      success = dataStream.writeVideo(sendBuf, offset, length); 
    if (!success)
      Logger2.error("Failed to Decoder.WriteExact"); 
    return success;
  }
  
  @Override
  @NotNull
  public RSNetChannel call() {
    connect();
    return this;
  }
  
  /**
   * Unless an earlier worker is still running, in which case this returns at once, the state
   * becomes Connecting whatever it was before. The loop retries if another thread
   * changes the value between the read and the set. running is set before the worker starts so
   * that its checks see it.
   */
  public final synchronized void connect() {
    MutableStateFlow<ConnectionState> mutableStateFlow;
    ConnectionState connectionState;
    Thread previous = this.workerThread;
    if (previous != null && previous.isAlive())
      return;
    this.running.set(true);
    // Clearing terminated lets a channel that was closed, or that failed to connect, connect
    // again.
    this.terminated.set(false);
    do {
      mutableStateFlow = this.stateFlow;
      connectionState = mutableStateFlow.getValue();
    } while (!mutableStateFlow.compareAndSet(connectionState, ConnectionState.Connecting));
    Logger2.debug("connect " + this.state.getValue());
    onBeforeConnect();
    // The timer starts before the worker, so a connect call that blocks is still bounded by
    // ConnectTimeoutTask.
    startConnectTimeout();
    RSNetChannel channel = this;
    Thread thread = new Thread(() -> runConnect(channel));
    thread.start();
    // Assigned inside this synchronized method, so a concurrent connect call sees the live thread
    // and returns.
    this.workerThread = thread;
  }
  
  @NotNull
  public final StateFlow<ConnectionState> getState() {
    return this.state;
  }
  
  @NotNull
  protected final Context getContext() {
    return this.context;
  }
  
  @Nullable
  public final ChannelListener getListener() {
    return this.listener;
  }
  
  @Nullable
  public final String getServerAddress() {
    return this.serverAddress;
  }
  
  @Nullable
  public final String getUserId() {
    return this.userId;
  }
  
  public final synchronized boolean isConnected() {
    boolean connected;
    SocketCompat socketCompat = this.socketCompat;
    if (socketCompat != null) {
      connected = socketCompat.isConnected();
    } else {
      connected = false;
    } 
    return connected;
  }
  
  /**
   * Does not set terminated, so a running worker's finally still calls onDisconnected and
   * publishes Disconnected; onCleanup runs even if the socket teardown throws.
   */
  public final synchronized boolean disconnect() {
    try {
      stopWorker();
      boolean result = disconnectSocket();
      return result;
    } finally {
      onCleanup();
    } 
  }
  
  private static final void runConnect(RSNetChannel channel) {
    try {
      SocketCompat socketCompat;
      // Locking the channel keeps socket creation from interleaving with close, disconnect or
      // connect.
      synchronized (channel) {
        socketCompat = channel.createSocketCompat(channel.context);
      } 
      Logger2.debug("connect 1 " + channel.state.getValue());
      // connect is attempted only while running is set. The branch is also taken when terminated
      // is already set, for example after close during the attempt, and then it just cancels the
      // timer and returns.
      if (channel.running.get() && socketCompat.connect() || channel.terminated.get()) {
        Timer timer = channel.connectTimer;
        if (timer != null)
          timer.cancel(); 
        if (channel.terminated.get())
          return; 
        MutableStateFlow<ConnectionState> mutableStateFlow = channel.stateFlow;
        ConnectionState connectionState;
        do {
          connectionState = mutableStateFlow.getValue();
        } while (!mutableStateFlow.compareAndSet(connectionState, ConnectionState.Connected));
        channel.onConnected(socketCompat);
        Logger2.debug("connect 2 " + channel.state.getValue());
        // Blocks until the read loop ends; the finally below then reports the disconnect.
        channel.readPacketLoop();
        return;
      } 
      Timer timer = channel.connectTimer;
      if (timer != null)
        timer.cancel(); 
      // Reached when running was cleared or connect returned false without termination.
      channel.onConnectFail(null);
      MutableStateFlow<ConnectionState> mutableStateFlow = channel.stateFlow;
      ConnectionState connectionState;
      do {
        connectionState = mutableStateFlow.getValue();
      } while (!mutableStateFlow.compareAndSet(connectionState, ConnectionState.ConnectFail));
      // Setting terminated before disconnect makes the finally skip onDisconnected, so the state
      // stays ConnectFail.
      channel.terminated.set(true);
      channel.disconnect();
    } catch (Exception exception) {
      Logger2.exception(exception);
      Timer timer = channel.connectTimer;
      if (timer != null)
        timer.cancel(); 
      channel.onConnectFail(exception);
      MutableStateFlow<ConnectionState> mutableStateFlow = channel.stateFlow;
      ConnectionState connectionState;
      do {
        connectionState = mutableStateFlow.getValue();
      } while (!mutableStateFlow.compareAndSet(connectionState, ConnectionState.ConnectFail));
      return;
    } finally {
      // Runs on every exit path, including the returns above, but acts only when the channel was
      // not terminated.
      if (!channel.terminated.get()) {
        SocketCompat socketCompat = channel.socketCompat;
        if (socketCompat != null)
          socketCompat.disconnect(); 
        channel.onDisconnected();
        MutableStateFlow<ConnectionState> mutableStateFlow = channel.stateFlow;
        ConnectionState connectionState;
        do {
          connectionState = mutableStateFlow.getValue();
        } while (!mutableStateFlow.compareAndSet(connectionState, ConnectionState.Disconnected));
      } 
    } 
  }
}

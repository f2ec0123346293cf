/*
 * Client side of a bound push-messaging service. bind() asks Android to bind the service in the
 * given application package, onServiceConnected keeps the PushBinder, and the other calls forward
 * to the PushController that binder returns. Before the binder arrives, or after unbind or a
 * disconnect, forwarding calls do nothing and raise no error, so callers should wait for the bind
 * listener. Most forwarding methods hold the client's monitor while calling the controller, which
 * serializes them; fastConnect reads the binder without it.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.raltetix.library.mqtt.service.RSPushService;

import java.util.ArrayList;

import org.eclipse.paho.client.mqttv3.MqttException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.annotation.NonNull;

public final class PushClient {

  /**
   * Set only by onServiceConnected and cleared by a disconnect or unbind; null means forwarded
   * calls are dropped.
   */
  @Nullable
  private PushBinder service;

  /**
   * Latest listener passed to bind; the connection callback invokes it each time a PushBinder
   * arrives.
   */
  @Nullable
  private Function1<? super PushClient, Unit> listener;

  /**
   * True between a PushBinder connection and a disconnect or unbind; the register methods return
   * it.
   */
  private boolean connected;

  /**
   * Records that bindService was requested, so unbind calls unbindService only once per bind.
   */
  private boolean bound;

  @NonNull
  private final ServiceConnection connection;

  @NonNull
  private final Context context;

  @NonNull
  private final String applicationId;

  public PushClient(@NonNull Context context, @NonNull String applicationId) {
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(applicationId, "applicationId");
    this.context = context;
    this.applicationId = applicationId;
    this.connection = (ServiceConnection) (new ServiceConnection() {
      @Override
      public void onServiceConnected(@NonNull ComponentName name, @NonNull IBinder service) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(service, "service");
        Logger2.info("onServiceConnected");
        // A binder of any other type is ignored, which leaves the client unconnected and the
        // listener uncalled.
        if (service instanceof PushBinder) {
          PushClient.this.service = (PushBinder) service;
          PushClient.this.connected = true;
          Function1<? super PushClient, Unit> callback = PushClient.this.listener;
          if (callback != null) {
            // The listener runs after service and connected are set.
            callback.invoke(PushClient.this);
          }
        }

      }

      @Override
      public void onServiceDisconnected(@NonNull ComponentName name) {
        Intrinsics.checkNotNullParameter(name, "name");
        // The listener is not notified of the loss; a later reconnection invokes it again.
        PushClient.this.service = null;
        PushClient.this.connected = false;
      }
    });
  }

  @NonNull
  public final PushClient bind(@NonNull Function1<? super PushClient, Unit> listener) {
    Intrinsics.checkNotNullParameter(listener, "listener");
    Logger2.debug("bind: " + this.connected);
    // Binds only when no binder is held; otherwise the listener runs at once, before it is stored.
    if (!this.connected && this.service == null) {
      Intent intent = new Intent(this.context, RSPushService.class);
      intent.setComponent(new ComponentName(this.applicationId, RSPushService.class.getName()));
      // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if needed; bound is set
      // whatever bindService returns.
      this.context.bindService(intent, this.connection, 1);
      this.bound = true;
    } else {
      listener.invoke(this);
    }

    // Stored in both branches, so the most recent listener is the one run on any later connection.
    this.listener = listener;
    return this;
  }

  public final void publish(@NonNull String server, @NonNull String topic, @NonNull String message) throws MqttException {
    Intrinsics.checkNotNullParameter(server, "server");
    Intrinsics.checkNotNullParameter(topic, "topic");
    Intrinsics.checkNotNullParameter(message, "message");
    // With no binder or no controller the message is dropped silently; an MqttException from the
    // controller reaches the caller.
    synchronized (this) {
      PushBinder binder = this.service;
      if (binder != null) {
        PushController controller = binder.getService();
        if (controller != null) {
          controller.publish(server, topic, message);
          Unit unit = Unit.INSTANCE;
        }
      }

    }
  }

  /**
   * Like publish, but passes msg as given, null allowed, to the controller's raw publish.
   */
  public final void publishRaw(@NonNull String server, @NonNull String topic, @Nullable byte[] msg) throws MqttException {
    Intrinsics.checkNotNullParameter(server, "server");
    Intrinsics.checkNotNullParameter(topic, "topic");
    synchronized (this) {
      PushBinder binder = this.service;
      if (binder != null) {
        PushController controller = binder.getService();
        if (controller != null) {
          controller.publishRaw(server, topic, msg);
          Unit unit = Unit.INSTANCE;
        }
      }

    }
  }

  @NonNull
  public final Context getContext() {
    return this.context;
  }

  public final boolean registerTopic(@NonNull String topic) {
    Intrinsics.checkNotNullParameter(topic, "topic");
    Logger2.debug("PUSH REGISTER: " + topic);
    synchronized (this) {
      PushBinder binder = this.service;
      if (binder != null) {
        PushController controller = binder.getService();
        if (controller != null) {
          controller.registerTopic(this.context, topic);
          Unit unit = Unit.INSTANCE;
        }
      }
    }

    // Returns the connected flag, not whether the controller received the topic; it can be true
    // even when getService returned null.
    return this.connected;
  }

  public final boolean unregister(@NonNull String topic) {
    Intrinsics.checkNotNullParameter(topic, "topic");
    Logger2.debug("PUSH UNREGISTER: " + topic);
    synchronized (this) {
      PushBinder binder = this.service;
      if (binder != null) {
        PushController controller = binder.getService();
        if (controller != null) {
          controller.unregister(this.context, topic);
          Unit unit = Unit.INSTANCE;
        }
      }
    }

    return this.connected;
  }

  /**
   * Passes the whole server list to the controller in one call; the return value is the connected
   * flag, as in registerTopic.
   */
  public final boolean registerTopicOnServers(@NonNull String topic, @NonNull ArrayList<ServerInfo> serverList) {
    Intrinsics.checkNotNullParameter(topic, "topic");
    Intrinsics.checkNotNullParameter(serverList, "serverList");
    Logger2.debug("PUSH MULTI UNREGISTER: " + topic);
    synchronized (this) {
      PushBinder binder = this.service;
      if (binder != null) {
        PushController controller = binder.getService();
        if (controller != null) {
          controller.registerTopicOnServers(this.context, topic, serverList);
          Unit unit = Unit.INSTANCE;
        }
      }
    }

    return this.connected;
  }

  public final boolean unregisterTopic(@NonNull String topic) {
    Intrinsics.checkNotNullParameter(topic, "topic");
    Logger2.debug("PUSH MULTI UNREGISTER: " + topic);
    synchronized (this) {
      PushBinder binder = this.service;
      if (binder != null) {
        PushController controller = binder.getService();
        if (controller != null) {
          controller.unregisterTopic(this.context, topic);
          Unit unit = Unit.INSTANCE;
        }
      }
    }

    return this.connected;
  }

  public final boolean registerTopicWithData(@NonNull String topic, @Nullable byte[] data) {
    Intrinsics.checkNotNullParameter(topic, "topic");
    Logger2.debug("PUSH MULTI REGISTER: " + topic);
    synchronized (this) {
      PushBinder binder = this.service;
      if (binder != null) {
        PushController controller = binder.getService();
        if (controller != null) {
          controller.registerTopicWithData(this.context, topic, data);
          Unit unit = Unit.INSTANCE;
        }
      }
    }

    return this.connected;
  }

  // Default-argument entry point: bit 1 of mask replaces data with null
  public static boolean registerWithDefaults(PushClient client, String topic, byte[] data, int mask, Object marker) {
    if ((mask & 2) != 0) {
      data = (byte[]) null;
    }

    return client.registerTopicWithData(topic, data);
  }

  /**
   * Forwards both strings as given; nothing is stored here, so they are not resent after a
   * reconnect.
   */
  public final void setCredentials(@Nullable String topic, @Nullable String message) {
    synchronized (this) {
      PushBinder binder = this.service;
      if (binder != null) {
        PushController controller = binder.getService();
        if (controller != null) {
          controller.setCredentials(topic, message);
          Unit unit = Unit.INSTANCE;
        }
      }

    }
  }

  public final void setPassword(@Nullable String topic, @Nullable byte[] message) {
    synchronized (this) {
      PushBinder binder = this.service;
      if (binder != null) {
        PushController controller = binder.getService();
        if (controller != null) {
          controller.setPassword(topic, message);
          Unit unit = Unit.INSTANCE;
        }
      }

    }
  }

  /**
   * The callback is handed to the controller only; this class keeps no copy to reapply after bind.
   */
  public final void setCallback(@Nullable CommandListener callback) {
    synchronized (this) {
      PushBinder binder = this.service;
      if (binder != null) {
        PushController controller = binder.getService();
        if (controller != null) {
          controller.setCallback(callback);
          Unit unit = Unit.INSTANCE;
        }
      }

    }
  }

  /**
   * Unlike its neighbours this does not take the monitor; reading service once into a local keeps
   * the check and the call on the same binder.
   */
  public final void fastConnect(@NonNull StringCallback fastConnectListener) {
    Intrinsics.checkNotNullParameter(fastConnectListener, "fastConnectListener");
    PushBinder binder = this.service;
    if (binder != null) {
      PushController controller = binder.getService();
      if (controller != null) {
        controller.fastConnect(fastConnectListener);
      }
    }

  }

  /**
   * Asks the controller to connect to one server; dropped when no controller is available.
   */
  public final void connectTo(@NonNull ServerInfo serverInfo) {
    Intrinsics.checkNotNullParameter(serverInfo, "serverInfo");
    synchronized (this) {
      PushBinder binder = this.service;
      if (binder != null) {
        PushController controller = binder.getService();
        if (controller != null) {
          controller.connectTo(serverInfo);
          Unit unit = Unit.INSTANCE;
        }
      }

    }
  }

  public final void setServers(@NonNull ArrayList<ServerInfo> serverList) {
    Intrinsics.checkNotNullParameter(serverList, "serverList");
    synchronized (this) {
      PushBinder binder = this.service;
      if (binder != null) {
        PushController controller = binder.getService();
        if (controller != null) {
          controller.setServers(serverList);
          Unit unit = Unit.INSTANCE;
        }
      }

    }
  }

  public final void unbind() {
    // Unbinding does not trigger onServiceDisconnected, so service and connected are cleared here.
    if (this.bound) {
      // Clearing bound before unbindService keeps a second unbind from calling it again.
      this.bound = false;
      this.context.unbindService(this.connection);
    }
    this.service = null;
    this.connected = false;
  }
}

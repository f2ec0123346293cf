/*
 * Subscribes a device's console topic on the push server, or unsubscribes it, through a PushClient
 * bound to the app's package. Both public methods take the same path: bind a client, and in the
 * bind callback check that the server address and port are non-empty. They then build a ServerInfo
 * from AppConfig and the session user's credentials, add proxy settings when AppSettings exists,
 * connect, and act on the topic guid + "/console". sendCommand attaches the listener and registers
 * the topic; sendConsoleCommand only unregisters it. Server, credential and proxy values are read
 * from the shared AppConfig, AppSession and AppSettings objects.
 */
package app.core;

import androidx.annotation.NonNull;
import android.content.Context;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PushCommandSender {
    /**
     * The single shared instance; the private constructor prevents others, and the bind callbacks
     * use it to reach isServerConfigured.
     */
    @NonNull
    public static final PushCommandSender INSTANCE = new PushCommandSender();

    private PushCommandSender() {
    }

    public final void sendCommand(@NonNull Context context, @NonNull final String guid, @NonNull final CommandListener commandListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(guid, "guid");
        Intrinsics.checkNotNullParameter(commandListener, "commandListener");

        String packageName = context.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "context.packageName");

        // All connection work happens inside the callback given to bind; when that callback runs
        // is up to PushClient.
        new PushClient(context, packageName).bind(new Function1<PushClient, Unit>() {
            @Override
            public Unit invoke(PushClient rsPushMessage) {
                Intrinsics.checkNotNullParameter(rsPushMessage, "rsPushMessage");
                // If the address or the port is empty, the callback does nothing and the listener
                // is never attached.
                if (isConfigured(PushCommandSender.INSTANCE)) {
                    String pushServerAddr = AppConfig.pushServerAddr;
                    Intrinsics.checkNotNullExpressionValue(pushServerAddr, "pushServerAddr");
                    Intrinsics.checkNotNullExpressionValue(AppConfig.pushServerPort, "pushServerPort");
                    // The port string is parsed here, so a non-empty but non-numeric value such as
                    // "80a" throws NumberFormatException inside the callback. The user ID and
                    // password are read from the session when the callback runs, not when
                    // sendCommand was called.
                    ServerInfo serverInfo = new ServerInfo(true, pushServerAddr, Integer.parseInt(AppConfig.pushServerPort), null, AppSession.getInstance().userInfo.userId, AppSession.getInstance().userInfo.userPass);
                    AppSettings settings = AppSettings.getInstance();
                    // Without AppSettings, the ServerInfo keeps whatever proxy state its
                    // constructor gives it. Otherwise all five proxy values are passed in, even
                    // when useProxy is false.
                    if (settings != null) {
                        boolean proxyEnabled = settings.useProxy;
                        String proxyHost = settings.proxyHost;
                        String proxyPort = settings.proxyPort;
                        String proxyUsername = settings.proxyUser;
                        String string = settings.proxyPassword;
                        serverInfo.setProxyInfo(new ProxyInfo(proxyEnabled, proxyHost, proxyPort, proxyUsername, string));
                    }
                    // The listener is attached before the topic is registered, so it is already in
                    // place when the subscription exists.
                    rsPushMessage.connectTo(serverInfo);
                    rsPushMessage.setCallback(commandListener);
                    // The topic name is the guid with "/console" appended; guid "abc" gives
                    // "abc/console", the same name sendConsoleCommand unregisters.
                    rsPushMessage.registerTopic(guid + "/console");
                }

                return Unit.INSTANCE;
            }

            // Takes the outer instance explicitly and only forwards to the private
            // isServerConfigured.
            private boolean isConfigured(PushCommandSender $this) {
                return $this.isServerConfigured();
            }
        });
    }

    /**
     * Returns true only when both AppConfig.pushServerAddr and pushServerPort are non-empty; a
     * null value makes checkNotNullExpressionValue throw instead of returning false.
     */
    private boolean isServerConfigured() {
        CharSequence pushServerAddr = AppConfig.pushServerAddr;
        Intrinsics.checkNotNullExpressionValue(pushServerAddr, "pushServerAddr");
        if (pushServerAddr.length() > 0) {
            CharSequence pushServerPort = AppConfig.pushServerPort;
            Intrinsics.checkNotNullExpressionValue(pushServerPort, "pushServerPort");
            if (pushServerPort.length() > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the same connection setup as sendCommand but sets no callback; after connecting, it
     * removes the guid's console topic.
     */
    public final void sendConsoleCommand(@NonNull Context context, @NonNull final String guid) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(guid, "guid");

        String packageName = context.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "context.packageName");

        new PushClient(context, packageName).bind(new Function1<PushClient, Unit>() {
            @Override
            public Unit invoke(PushClient rsPushMessage) {
                Intrinsics.checkNotNullParameter(rsPushMessage, "rsPushMessage");
                if (isConfigured(PushCommandSender.INSTANCE)) {
                    String pushServerAddr = AppConfig.pushServerAddr;
                    Intrinsics.checkNotNullExpressionValue(pushServerAddr, "pushServerAddr");
                    Intrinsics.checkNotNullExpressionValue(AppConfig.pushServerPort, "pushServerPort");
                    ServerInfo serverInfo = new ServerInfo(true, pushServerAddr, Integer.parseInt(AppConfig.pushServerPort), null, AppSession.getInstance().userInfo.userId, AppSession.getInstance().userInfo.userPass);
                    AppSettings settings = AppSettings.getInstance();
                    if (settings != null) {
                        boolean proxyEnabled = settings.useProxy;
                        String proxyHost = settings.proxyHost;
                        String proxyPort = settings.proxyPort;
                        String proxyUsername = settings.proxyUser;
                        String string = settings.proxyPassword;
                        serverInfo.setProxyInfo(new ProxyInfo(proxyEnabled, proxyHost, proxyPort, proxyUsername, string));
                    }
                    rsPushMessage.connectTo(serverInfo);
                    rsPushMessage.unregister(guid + "/console");
                }

                return Unit.INSTANCE;
            }

            private boolean isConfigured(PushCommandSender $this) {
                return $this.isServerConfigured();
            }
        });
    }
}

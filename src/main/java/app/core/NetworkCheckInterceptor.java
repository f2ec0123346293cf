/*
 * OkHttp interceptor that fails a request before it is sent when the device reports no connected
 * active network. One instance can be shared through a volatile static field, which
 * Companion.getInstance fills lazily with double-checked locking. Once the field is set, later
 * lookups return that same instance and ignore their ConnectivityManager argument.
 */
package app.core;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

import kotlin.jvm.internal.SourceDebugExtension;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NetworkCheckInterceptor implements Interceptor {
    @NotNull
    private final ConnectivityManager connectivityManager;
    /**
     * Message of the IOException thrown when no network is connected, so callers can tell this
     * failure apart from other I/O errors.
     */
    @NotNull
    public static final String NO_NETWORK_MESSAGE = "no_network";
    @Nullable
    private static volatile NetworkCheckInterceptor instance = null;

    @NotNull
    public static final Companion Companion = new Companion();

    public NetworkCheckInterceptor(@NotNull ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    public static final NetworkCheckInterceptor getInstance() {
        return instance;
    }

    /**
     * Public setter lets the shared instance be replaced or cleared; the Companion lookup creates
     * a new one when it next finds null.
     */
    public static final void setInstance(NetworkCheckInterceptor interceptor) {
        instance = interceptor;
    }

    private final boolean isNetworkConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // No active network at all counts as disconnected.
        return networkInfo != null ? networkInfo.isConnected() : false;
    }

    @Override
    @NotNull
    public Response intercept(@NotNull Chain chain) throws IOException {
        if (!isNetworkConnected())
            throw new IOException(NO_NETWORK_MESSAGE);

        // The request is rebuilt unchanged and passed on down the chain.
        Request.Builder request = chain.request().newBuilder();
        Response response = chain.proceed(request.build());
        return response;
    }

    @SourceDebugExtension("SMAP\nNetWorkCheckInterceptor.kt\nKotlin\n*S Kotlin\n*F\n+ 1 NetWorkCheckInterceptor.kt\nraltetix/androidViewer/util/NetWorkCheckInterceptor$Companion\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,31:1\n1#2:32\n*E\n")
    public static final class Companion {
        private Companion() {

        }

        @NotNull
        public final NetworkCheckInterceptor getInstance(@NotNull ConnectivityManager connectivityManager) {
            NetworkCheckInterceptor interceptor = NetworkCheckInterceptor.getInstance();
            // The field is read again inside the lock, so a thread that waited for the lock reuses
            // the instance another thread just created rather than making a second.
            if (interceptor == null) {
                synchronized (this) {
                    interceptor = NetworkCheckInterceptor.getInstance();
                    if (interceptor == null) {
                        interceptor = new NetworkCheckInterceptor(connectivityManager);
                        NetworkCheckInterceptor.setInstance(interceptor);
                    }
                }
            }
            return interceptor;
        }
    }
}

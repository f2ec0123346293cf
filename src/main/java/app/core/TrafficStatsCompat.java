package app.core;

import android.net.TrafficStats;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.net.DatagramSocket;
import java.net.Socket;
import java.net.SocketException;

/**
 * Helper for accessing features in {@link TrafficStats} in a
 * backwards compatible fashion.
 */
public final class TrafficStatsCompat {
    /**
     * Static helpers only; never instantiated.
     */
    private TrafficStatsCompat() {}

    /**
     * Set active tag to use when accounting {@link Socket} traffic originating
     * from the current thread.
     *
     * @param tag Tag to use for accounting.
     * @see #clearThreadTag()
     */
    @Deprecated
    public static void setThreadTag(int tag) {
        // The tag applies to sockets tagged later from this thread, until it is cleared.
        TrafficStats.setThreadStatsTag(tag);
    }

    /**
     * Return the active tag to use when accounting {@link Socket}
     * traffic originating from the current thread.
     *
     * @return Tag used for accounting.
     */
    @Deprecated
    public static int getThreadTag() {
        return TrafficStats.getThreadStatsTag();
    }

    /**
     * Clear the active tag used when accounting {@link Socket} traffic
     * originating from the current thread.
     *
     * @see #setThreadTag(int)
     */
    @Deprecated
    public static void clearThreadTag() {
        TrafficStats.clearThreadStatsTag();
    }

    /**
     * Tag the given {@link Socket} with any statistics parameters active for
     * the current thread. When finished, call {@link #untagSocket(Socket)} to remove
     * statistics parameters.
     *
     * @param socket {@link Socket} to tag for statistics.
     * @throws SocketException if problem occurred while applying tag.
     * @see #setThreadTag(int)
     */
    @Deprecated
    public static void tagSocket(Socket socket) throws SocketException {
        TrafficStats.tagSocket(socket);
    }

    /**
     * Remove any statistics parameters from the given {@link Socket}.
     *
     * @param socket {@link Socket} to remove tag.
     * @throws SocketException if problem occurred while removing tag.
     */
    @Deprecated
    public static void untagSocket(Socket socket) throws SocketException {
        TrafficStats.untagSocket(socket);
    }

    /**
     * Increment operation count for the current thread.
     */
    @Deprecated
    public static void incrementOpCount(int operationCount) {
        TrafficStats.incrementOperationCount(operationCount);
    }

    /**
     * Increment operation count for the given tag.
     */
    @Deprecated
    public static void incrementOpCountBy(int operationCount, int numOfNatives) {
        TrafficStats.incrementOperationCount(operationCount, numOfNatives);
    }

    /**
     * Add the given {@link DatagramSocket} to this thread's traffic stats.
     */
    public static void tagDatagramSocket(@NonNull DatagramSocket socket) throws SocketException {
        // TrafficStats.tagDatagramSocket exists only from API 24. Older releases tag a Socket that
        // wraps the datagram socket's descriptor.
        if (Build.VERSION.SDK_INT >= 24) {
            Api24Helper.tagDatagramSocket(socket);
        } else {
            // Tag a Socket wrapping the datagram socket's file descriptor.
            final ParcelFileDescriptor pfd = ParcelFileDescriptor.fromDatagramSocket(socket);
            // The wrapper shares the descriptor, so the tag lands on the datagram socket itself.
            TrafficStats.tagSocket(new FdSocket(socket, pfd.getFileDescriptor()));
            // detachFd takes the descriptor out of pfd, so pfd no longer closes it. It runs only
            // after tagging has used the descriptor.
            pfd.detachFd();
        }
    }

    /**
     * Remove the given {@link DatagramSocket} from this thread's traffic stats.
     */
    public static void untagDatagramSocket(@NonNull DatagramSocket socket) throws SocketException {
        // Must take the same branch as tagging so the tag is removed from the same descriptor.
        if (Build.VERSION.SDK_INT >= 24) {
            Api24Helper.untagDatagramSocket(socket);
        } else {
            final ParcelFileDescriptor pfd = ParcelFileDescriptor.fromDatagramSocket(socket);
            TrafficStats.untagSocket(new FdSocket(socket, pfd.getFileDescriptor()));
            pfd.detachFd();
        }
    }

    @RequiresApi(24)
    static class Api24Helper {
        private Api24Helper() {}

        @DoNotInline
        static void tagDatagramSocket(DatagramSocket socket) throws SocketException {
            TrafficStats.tagDatagramSocket(socket);
        }

        @DoNotInline
        static void untagDatagramSocket(DatagramSocket socket) throws SocketException {
            TrafficStats.untagDatagramSocket(socket);
        }
    }
}

/*
 * Connection failure that keeps the target RemoteHost and chains the underlying IOException as its
 * cause, with a message built from the host, the tried addresses and the cause's text.
 */
package app.core;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.util.Arrays;

public class ConnectFailedException extends ConnectException {

    private static final long serialVersionUID = -3194482710275220224L;

    private final RemoteHost request;

    public ConnectFailedException(final IOException cause, final RemoteHost request, final InetAddress ... remotes) {
        // Example: a null request, no addresses and a cause without a message give "Connect to
        // remote host refused"; host h, addresses and cause message m give "Connect to h
        // [addresses] failed: m".
        super("Connect to "
                + (request != null ? request.getHost() : "remote host")
                + ((remotes != null && remotes.length > 0) ? " " + Arrays.asList(remotes) : "")
                + (cause != null && cause.getMessage() != null ? " failed: " + cause.getMessage() : " refused"));
        this.request = request;
        // ConnectException has no constructor that takes a cause, so the cause is attached here; a
        // null cause is accepted.
        initCause(cause);
    }

    public RemoteHost getRoute() {
        return this.request;
    }

    @Deprecated
    public ConnectFailedException(final RemoteHost request, final ConnectException cause) {
        // Passes a null address array, so the message has no address list.
        this(cause, request, (InetAddress[]) null);
    }

}

/*
 * Appends a socket address to a StringBuilder: numeric host and port for an InetSocketAddress, and
 * toString for any other kind.
 */
package app.core;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;

public final class AddressFormatter {
    public static void appendAddress(StringBuilder sb, SocketAddress socketAddress) {
        Args.notNull(sb, "Buffer");
        Args.notNull(socketAddress, "Socket address");
        if (!(socketAddress instanceof InetSocketAddress)) {
            sb.append(socketAddress);
            return;
        }
        InetSocketAddress inetSocketAddress = (InetSocketAddress) socketAddress;
        InetAddress address = inetSocketAddress.getAddress();
        Object host = address;
        if (address != null) {
            host = address.getHostAddress();
        }
        sb.append(host);
        sb.append(':');
        sb.append(inetSocketAddress.getPort());
    }
}

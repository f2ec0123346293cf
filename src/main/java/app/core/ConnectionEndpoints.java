/*
 * Extends Connection with getters for the local and remote address and port of each end.
 */
package app.core;

import java.net.InetAddress;

public interface ConnectionEndpoints extends Connection {
   InetAddress getLocalAddress();

   int getLocalPort();

   InetAddress getRemoteAddress();

   int getRemotePort();
}

/*
 * Read-only view of a request's method, URI and protocol version.
 */
package app.core;

public interface HttpRequestInfo {
    String getMethod();
    String getUri();
    ProtocolVersion2 getProtocolVersion();
}

/*
 * Base for HTTP requests that stores an optional request config, protocol version and URI, and
 * leaves the method name to subclasses. getRequestLine combines getMethod, getProtocolVersion and
 * getURI into one BasicRequestLine, and toString prints the same three parts.
 */
package app.core;

import java.net.URI;

public abstract class AbstractHttpRequest extends AbortableRequest implements HttpUriRequest, Configurable {
    private RequestConfig config;
    private ProtocolVersion protocolVersion;
    private URI uri;

    @Override
    public RequestConfig getConfig() {
        return this.config;
    }

    @Override
    public ProtocolVersion getProtocolVersion() {
        ProtocolVersion protocolVersion = this.protocolVersion;
        // A version set through setProtocolVersion wins; when none was set, the version comes from
        // the request's params instead.
        return protocolVersion != null ? protocolVersion : HttpProtocolParams.getVersion(getParams());
    }

    @Override
    public HttpRequestInfo getRequestLine() {
        String method = getMethod();
        ProtocolVersion protocolVersion = getProtocolVersion();
        URI uri = getURI();
        String requestUri = uri != null ? uri.toASCIIString() : null;
        // A null or empty URI yields "/", so the request line always has a target.
        if (requestUri == null || requestUri.isEmpty()) {
            requestUri = "/";
        }
        return new BasicRequestLine(method, requestUri, protocolVersion);
    }

    @Override
    public URI getURI() {
        return this.uri;
    }

    public void reset() {
        cancelAndReset();
    }

    @Override
    public String toString() {
        return getMethod() + " " + getURI() + " " + getProtocolVersion();
    }

    public void setConfig(RequestConfig requestConfig) {
        this.config = requestConfig;
    }

    public void setProtocolVersion(ProtocolVersion protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setURI(URI uri) {
        this.uri = uri;
    }

    /**
     * Empty here; it is public and non-final, so subclasses can override it.
     */
    public void started() {
    }

    @Override
    public abstract String getMethod();
}

package app.core;

import java.util.Locale;

/**
 * A response message from the server to the client.
 */
public interface HttpResponse extends HttpMessage {

    /**
     * Returns the status line of this response.
     */
    StatusLine getStatusLine();

    /**
     * Sets the status line of this response.
     */
    void setStatusLine(StatusLine statusline);

    /**
     * Sets the status line of this response from a protocol version and a status code.
     */
    void setStatusLine(ProtocolVersion ver, int code);

    /**
     * Sets the status line of this response from a protocol version, a status code and a reason phrase.
     */
    void setStatusLine(ProtocolVersion ver, int code, String reason);

    /**
     * Sets the status code on the status line of this response.
     */
    void setStatusCode(int code)
        throws IllegalStateException;

    /**
     * Sets the reason phrase on the status line of this response.
     */
    void setReasonPhrase(String reason)
        throws IllegalStateException;

    /**
     * Returns the message body, if any, of this response.
     */
    HttpEntity getEntity();

    /**
     * Associates a response entity with this response.
     */
    void setEntity(HttpEntity entity);


    /**
     * Obtains the locale of this response.
     */
    Locale getLocale();


    /**
     * Changes the locale of this response.
     */
    void setLocale(Locale loc);

}

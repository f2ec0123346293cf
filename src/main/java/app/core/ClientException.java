package app.core;

/**
 * Client-side failure carrying an optional message and cause.
 */
public class ClientException extends ClientBaseException {

    /**
     * Fixed so serialized instances stay compatible when the class changes.
     */
    private static final long serialVersionUID = -6794031905674764776L;

    public ClientException() {
        super();
    }

    /**
     * Creates a new ClientException with a specified message string.
     *
     * @param message The exception detail message
     */
    public ClientException(final String message) {
        super(message);
    }

    public ClientException(final String message, final Throwable cause) {
        super(message, cause);
    }

}

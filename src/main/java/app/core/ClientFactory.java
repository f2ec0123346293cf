package app.core;

/**
 * Factory methods for {@link ClientHandle} instances.
 *
 */
public class ClientFactory {

    /**
     * Private so the class is used only through its static factories.
     */
    private ClientFactory() {
    }

    /**
     * Returns the client of the shared runtime.
     *
     * @return the runtime's client instance.
     */
    public static ClientHandle getDefault() {
        return ClientRuntime.getInstance().getClient();
    }

    /**
     * Constructs a {@link ClientImpl} instance with a new {@link DefaultClientListener}
     * @return new client
     */
    public static ClientHandle createEmpty() {
        return new ClientImpl(new DefaultClientListener());
    }

    /**
     * Like createEmpty, but with the caller's listener instead of a new default one.
     */
    public static ClientHandle createWith(ClientListener listener) {
        return new ClientImpl(listener);
    }

    /**
     * Takes the client from the runtime's fallback rather than the shared default.
     */
    public static ClientHandle createFallback() {
        return ClientRuntime.getInstance().fallback().getClient();
    }

    public static ClientRuntime getRuntime() {
        return ClientRuntime.getInstance();
    }

}

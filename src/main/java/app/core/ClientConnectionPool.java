package app.core;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

@Deprecated
class ClientConnectionPool extends ObjectPool2<PoolKey, PooledResource, PooledConnection> {
    /**
     * Shared by every pool in the process, so entry ids are unique across instances and start at
     * "0".
     */
    private static final AtomicLong sIdCounter;
    private final ConnectionManager manager;
    private final long timeoutValue;
    private final TimeUnit timeUnit;

    @Override
    protected PooledConnection createEntry(final PoolKey key, final PooledResource resource) {
        // Each entry carries this pool's manager and timeout.
        return new PooledConnection(this.manager, Long.toString(ClientConnectionPool.sIdCounter.getAndIncrement()), key, resource, this.timeoutValue, this.timeUnit);
    }

    public ClientConnectionPool(final ConnectionManager manager, final app.core.ConnectionHandler client, final int minEntries, final int maxEntries, final long timeoutValue, final TimeUnit timeUnit) {
        super(new ConnectionFactory(client), minEntries, maxEntries);
        this.manager = manager;
        this.timeoutValue = timeoutValue;
        this.timeUnit = timeUnit;
    }

    static {
        sIdCounter = new AtomicLong();
    }

    static class ConnectionFactory implements Factory2<PoolKey, PooledResource> {
        private final app.core.ConnectionHandler client;

        ConnectionFactory(final app.core.ConnectionHandler client) {
            this.client = client;
        }

        @Override
        public PooledResource create(final PoolKey key) throws IOException {
            return this.client.getSession();
        }
    }
}

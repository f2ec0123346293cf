/*
 * Specialises ObjectPool2 for connections keyed by PoolKey. Every entry it creates carries this
 * pool's time-to-live and unit, and an entry counts as valid only while its connection is not
 * stale. Listener registration passes straight to the base class.
 */
package app.core;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

@ThreadingContract(threading = ThreadingPolicy.SAFE)
class TimedConnectionPool extends ObjectPool2<PoolKey, Connection, PooledConnection> {
    /**
     * Static, so entry ids are unique across every pool instance in the process, starting at 0;
     * getAndIncrement gives concurrent callers distinct ids.
     */
    private static final AtomicLong idCounter = new AtomicLong();
    public ConnectionManager logger;
    private final long timeout;
    private final TimeUnit timeUnit;

    /**
     * The two counts go to ObjectPool2 unchanged; ttl and timeUnit are only stored here and handed
     * to each PooledConnection.
     */
    public TimedConnectionPool(Factory2<PoolKey, Connection> connFactory, int numActiveConns, int numMaxConns, long ttl, TimeUnit timeUnit) {
        super(connFactory, numActiveConns, numMaxConns);
        this.logger = new ConnectionManager(TimedConnectionPool.class);
        this.timeout = ttl;
        this.timeUnit = timeUnit;
    }

    @Override // app.core.ObjectPool2
    protected boolean isValid(PooledConnection entry) {
        return !entry.getConnection().isStale();
    }

    @Override // app.core.ObjectPool2
    protected void addListener(ResultListener<PoolKey, Connection> listener) {
        super.addListener(listener);
    }

    @Override // app.core.ObjectPool2
    protected void removeListener(ResultListener<PoolKey, Connection> listener) {
        super.removeListener(listener);
    }

    @Override // app.core.ObjectPool2
    protected PooledConnection createConnection(PoolKey route, Connection conn) {
        String id = Long.toString(idCounter.getAndIncrement());
        return new PooledConnection(this.logger, id, route, conn, this.timeout, this.timeUnit);
    }
}

/*
 * Immutable snapshot of four pool counts (leased, pending, available and maximum), stored exactly
 * as passed and read through getters and a bracketed toString.
 */
package app.core;

import java.io.Serializable;

@ThreadingContract(threading = ThreadingPolicy.IMMUTABLE)
public class PoolStats implements Serializable {
    /**
     * Serves as serialVersionUID; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long SERIAL_ID = -2807686144795228544L;
    private static final long serialVersionUID = SERIAL_ID;
    private final int available;
    private final int leased;
    private final int max;
    private final int pending;

    /**
     * Arguments come in the order leased, pending, free, max, and free is stored as available. No
     * range or consistency checks are made.
     */
    public PoolStats(int leased, int pending, int free, int max) {
        this.leased = leased;
        this.pending = pending;
        this.available = free;
        this.max = max;
    }

    public int getAvailable() {
        return this.available;
    }

    public int getLeased() {
        return this.leased;
    }

    public int getMax() {
        return this.max;
    }

    public int getPending() {
        return this.pending;
    }

    @Override // java.lang.Object
    public String toString() {
        return "[leased: " + this.leased + "; pending: " + this.pending + "; available: " + this.available + "; max: " + this.max + "]";
    }
}

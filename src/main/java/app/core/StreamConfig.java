/*
 * Mutable holder for a payload byte array and fifteen integer settings, each with a plain getter
 * and setter. The setters do no validation and no cross-field checks: cursor may be set past
 * endIndex, or length may be negative, and no error follows. Defaults are capacity 20, limit 100,
 * retryCount 3, version 1 and threshold 79, and every other integer starts at 0.
 */
package app.core;

public class StreamConfig {
    /**
     * Starts as null until setPayload is called, so callers of getPayload must handle a missing
     * array.
     */
    private byte[] payload;
    private int capacity = 20;
    private int startIndex = 0;
    private int endIndex = 0;
    private int cursor = 0;
    private int length = 0;
    private int marker = 0;
    private int limit = 100;
    private int retryCount = 3;
    private int version = 1;
    private int flags = 0;
    private int mode = 0;
    private int level = 0;
    private int count = 0;
    private int threshold = 79;
    private int checksum = 0;

    public int getLength() {
        return length;
    }

    public int getCursor() {
        return cursor;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getChecksum() {
        return checksum;
    }

    /**
     * Returns the stored array itself, so writes into it change this object's payload too.
     */
    public byte[] getPayload() {
        return payload;
    }

    public int getCount() {
        return count;
    }

    public int getVersion() {
        return version;
    }

    public int getMarker() {
        return marker;
    }

    public int getThreshold() {
        return threshold;
    }

    public int getFlags() {
        return flags;
    }

    public int getMode() {
        return mode;
    }

    public int getLevel() {
        return level;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getLimit() {
        return limit;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setChecksum(int checksum) {
        this.checksum = checksum;
    }

    /**
     * Keeps the caller's array reference without copying it, so later changes the caller makes
     * show through getPayload.
     */
    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setMarker(int marker) {
        this.marker = marker;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}

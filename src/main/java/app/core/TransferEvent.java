package app.core;

/**
 * One state of the running transfer, sent as a copy to the transfer history and its screens.
 * type 1 download, 2 upload; state 0 start, 1 file header, ... 4 done, 7 failed.
 */
public class TransferEvent implements Cloneable {
    public int type;
    public int state;
    /** The state again, under the name the explorer screen reads: 0 (start) opens the history. */
    public int accessType;
    /** The transfer's target, its key in the history. */
    public String name = "";
    public String memo = "";
    public String fileName = "";
    public String sourcePath = "";
    public String targetPath = "";
    public long fileSize;
    public int totalCount;
    public int successCount;
    /** The bytes moved so far, and the transfer's size: the names the history's item and row give them. */
    public long totalBytes;
    public long doneBytes;
    public boolean cancelled;

    public void setFinished(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /** Percent of the bytes done. */
    public int getProgress() {
        return doneBytes > 0 ? (int) (totalBytes * 100 / doneBytes) : 0;
    }

    @Override
    public TransferEvent clone() {
        try {
            return (TransferEvent) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}

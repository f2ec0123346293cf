/*
 * Callback given an index, one FileTransferItem and an ArrayList of them.
 */
package app.core;

import java.util.ArrayList;

public interface EntryConsumer {
    void accept(int index, FileTransferItem element, ArrayList<FileTransferItem> items);
}

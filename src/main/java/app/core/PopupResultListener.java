package app.core;

/**
 * Hears each state of the running transfer (TransferHistoryManager.notifyListeners).
 */
public interface PopupResultListener {
    void onTransferEvent(TransferEvent event);
}

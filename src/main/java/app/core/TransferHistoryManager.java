/*
 * Keeps one shared list of file transfer items, named groups of callbacks and a list of popup
 * listeners, all reached through a singleton created on first use. Changes to the list post
 * messages with what 1 and a code in arg1 to an Android Handler. The Handler passes them on to the
 * single EntryConsumer, while addTransfer calls the consumer directly. updateTransferStatus maps
 * event states onto each item's selectedIndex. The removal methods and stopAll test that index: 3
 * counts as failed, and 2, 3 and 10 count as finished.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class TransferHistoryManager {
	protected static TransferHistoryManager instance;

	public String label;
	private final String tag = "RETransferHistoryManager";
	private Context context = null;
	private Hashtable<String, ArrayList<TransferCallback>> callbacksByName = new Hashtable<String, ArrayList<TransferCallback>>();
	private ArrayList<FileTransferItem> transfers = new ArrayList<FileTransferItem>();
	protected ArrayList<PopupResultListener> listeners = null;
	/**
	 * Gets codes 1, 2, 3, 5 and 6 together with the whole transfers list.
	 */
	protected EntryConsumer listener = null;
	protected final int priority = 1;

	private TransferHistoryManager() {
		listeners = new ArrayList<PopupResultListener>();
	}

	/**
	 * The old instance is released first, so its listeners and callbacks are cleared before the
	 * reference is dropped.
	 */
	public static void reset() {
		if (instance != null) {
			instance.release();
		}
		instance = null;
	}

	public static TransferHistoryManager getInstance() {
		if (instance == null) {
			instance = new TransferHistoryManager();
		}
		return instance;
	}

	/**
	 * A null or empty tag, or a null callback, returns false. The first callback for a tag creates
	 * its list; later ones are appended, and duplicates are allowed.
	 */
	public boolean addCallback(String tag, TransferCallback callback) {
		boolean added = false;
		if (tag == null || tag.length() <= 0)
			return added;
		if (callback == null)
			return added;
		if (!callbacksByName.containsKey(tag)) {
			ArrayList<TransferCallback> tempArrayList = new ArrayList<TransferCallback>();
			added = tempArrayList.add(callback);
			callbacksByName.put(tag, tempArrayList);
		} else {
			ArrayList<TransferCallback> tempArrayList = callbacksByName
					.get(tag);
			added = tempArrayList.add(callback);
		}
		return added;
	}
	
	/*
	 * Add a transfer item to the list
	 */
	public boolean addTransfer(String name, int code, String code2,
			String remarks, ArrayList<String> menu,
			ArrayList<NamedEntry> entries) {
		FileTransferItem transfer = new FileTransferItem(name, code, code2,
				remarks, menu);
		// entries must not be null, because its items are appended with addAll.
		transfer.entries.addAll(entries);
		boolean added = transfers.add(transfer);
		// Called directly on the caller's thread with code 1, not through the handler, whose case
		// 1 does nothing.
		if (added && listener != null) {
			// Send notification
			listener.accept(1, transfer, transfers);
		}
		return added;
	}
	
	/*
	 * Add a listener
	 */
	public boolean addListener(PopupResultListener listener) {
		return listeners.add(listener);
	}

	public void clearCallbacks() {
		if (callbacksByName == null)
			return;
		// Each group list is emptied before the table, so a list reference obtained through
		// getCallbacks is also seen empty.
		Enumeration<String> en = callbacksByName.keys();
		while (en.hasMoreElements()) {
			String obj = (String) en.nextElement();
			ArrayList<TransferCallback> callbacks = callbacksByName.get(obj);
			if (callbacks != null)
				callbacks.clear();
		}
		callbacksByName.clear();
	}

	public void release() {
		if (listeners != null)
			listeners.clear();
		// Afterwards listeners and callbacksByName are null, so methods that use them need the
		// fresh instance that getInstance builds after reset.
		listeners = null;
		clearCallbacks();
		callbacksByName = null;
	}

	/**
	 * Linear search returning the first item with an equal name; null when none matches or the
	 * list is empty.
	 */
	protected FileTransferItem findTransfer(String name) {
		FileTransferItem foundTransfer = null;
		if (transfers != null && transfers.size() > 0) { 
			for (int i = 0; i < this.transfers.size(); ++i) {
				FileTransferItem transfer = this.transfers.get(i);
				if (transfer != null && transfer.name.equals(name)) {
					foundTransfer = transfer;
					break;
				}
			}
		}
		return foundTransfer;
	}

	public Hashtable<String, ArrayList<TransferCallback>> getCallbacks() {
		return this.callbacksByName;
	}  

	/**
	 * An index outside 0..size-1 returns null instead of throwing.
	 */
	public FileTransferItem getTransferAt(int index) {
		int size = transfers.size();
		if (index >= size || index < 0)
			return null;
		return transfers.get(index);
	}

	public FileTransferItem getTransferByName(String name) {
		if (name == null || name.length() <= 0)
			return null;
		for (FileTransferItem transfer : transfers) {
			if (transfer != null && transfer.name.equals(name))
				return transfer;
		}
		return null;
	}

	public ArrayList<FileTransferItem> getTransfers() {
		return this.transfers;
	}

	/*
	 * Stop all transfers
	 */
	public boolean stopAll() {
		for (FileTransferItem transfer : this.transfers) {
			if (transfer == null)
				continue;
			// Items at 2 or 10 are kept. Every other item, including ones in progress, is set to 3
			// so that the removal below drops it.
			if (!(transfer.selectedIndex == 2 || transfer.selectedIndex == 10)) {
					transfer.selectedIndex = 3;
					transfer.flags = 0x17D4;
			}
		}
		// This sends its own code-3 message, so the consumer sees code 3 and then code 6.
		removeFailedTransfers();

		// Send notification
		Message msg = Message.obtain();
		msg.what = 1;
		msg.arg1 = 6;
		msg.obj = null;
		handler.sendMessage(msg);
		return true;
	}

	/*
	 * Replace a transfer item in a list with a new content
	 */
	public boolean updateTransfer(String name, FileTransferItem transfer2){
		FileTransferItem transfer = null;
		boolean replaced = false;
		if (name == null || name.length() <= 0)
			return replaced;
		
		// Only the first item with the name is tried, and copyFrom's result decides whether a
		// code-5 message follows.
		for (Iterator<FileTransferItem> i = transfers.iterator(); i.hasNext();) {
			transfer = i.next();
			if (transfer.name.equals(name)) {
				replaced = transfer.copyFrom(transfer2, false);
				if (!replaced) transfer = null;
				break;
			}
		}
		if (replaced) {
			// Send notification
			Message msg = Message.obtain();
			msg.what = 1;
			msg.arg1 = 5;
			msg.obj = transfer;
			handler.sendMessage(msg);
		}
		return replaced;
	}
	
	/*
	 * Remove all transfer items from a list with a matched status
	 */
	public void removeFailedTransfers() {
		synchronized (this.transfers) {
			FileTransferItem transfer;
			int i;
			// i steps back after a removal so the element shifted into slot i is checked too;
			// removing b from [a,b,c] moves c to index 1.
			for (i = 0; i < this.transfers.size(); ++i) {
				transfer = this.transfers.get(i);
				if (transfer != null && (transfer.selectedIndex == 3)) {
					if (this.transfers.remove(transfer))
						--i;
				}
			}
		
			// Sent even when nothing was removed.
			Message msg = Message.obtain();
			msg.what = 1;
			msg.arg1 = 3;
			msg.obj = null;
			handler.sendMessage(msg);	
		}
	}
	
	/*
	 * Remove all transfer items from a list with a matched status
	 */
	public void removeFinishedTransfers() {
		synchronized (this.transfers) {
			FileTransferItem transfer;
			int i;
			for (i = 0; i < this.transfers.size(); ++i) {
				transfer = this.transfers.get(i);
				if (transfer != null) {
					// States 2, 3 and 10 are removed; 0 and 1 stay.
					if (transfer.selectedIndex == 2 ||
						transfer.selectedIndex == 3 || 
						transfer.selectedIndex == 10) {
						if (this.transfers.remove(transfer))
							--i;
					}
				}
			}
		
			Message msg = Message.obtain();
			msg.what = 1;
			msg.arg1 = 3;
			msg.obj = null;
			handler.sendMessage(msg);	
		}
	}

	/*
	 * Remove a callback-group
	 */
	public boolean removeCallbacks(String tag) {
		boolean removed = false;
		if (tag == null || tag.length() <= 0)
			return removed;
		if (!callbacksByName.containsKey(tag)) {
			return removed;
		}
		// Drops the whole group without emptying its list.
		callbacksByName.remove(tag);
		removed = true;
		return removed;
	}

	/*
	 * Remove a callback from a callback-group of a transfer item
	 */
	public boolean removeCallback(String tag, String callback) {
		boolean removed = false;
		if (tag == null || tag.length() <= 0)
			return removed;
		if (!callbacksByName.containsKey(tag)) {
			return removed;
		}
		ArrayList<TransferCallback> tempArrayList = callbacksByName.get(tag);
		if (tempArrayList == null)
			return false;
		
		// Only the first callback with a matching name is removed, and the break right after the
		// removal keeps the for-each loop from advancing over a changed list.
		for (TransferCallback c : tempArrayList) {
			if(c == null)
				continue;
			if (c.name.equals(callback)) {
				tempArrayList.remove(c);
				removed = true;
				break;	
			}			
		}
		return removed;
	}

	/*
	 * Remove a transfer file from the current list
	 */	
	public boolean removeTransfer(String name) {
		boolean removed = false;
		for (Iterator<FileTransferItem> it = this.transfers.iterator(); it
				.hasNext();) {
			FileTransferItem transfer = it.next();
			if (transfer == null)
				continue;
			if (transfer.name.equals(name)) {
				// The item is removed through the list, not the iterator, so the break after the
				// notification is what ends the loop safely.
				removed = transfers.remove(transfer);
				if (!removed)
					continue;
				Logger.info(tag, "remove:" + transfer.name);
				
				// Send notification
				Message msg = Message.obtain();
				msg.what = 1;
				msg.arg1 = 2;
				msg.obj = transfer;
				handler.sendMessage(msg);					
				break;
			}
		}
		return removed;
	}

	/*
	 * Remove a listener
	 */
	public boolean removeListener(PopupResultListener listener) {
		boolean removed = false;
		removed = listeners.remove(listener);
		return removed;
	}

	/*
	 * Notify all listeners
	 */
	public synchronized void notifyListeners(TransferEvent event) {
		// An exception from any listener is caught and logged, so listeners after it are not
		// called for this event.
		try {
			for (Iterator<PopupResultListener> i = listeners.iterator(); i
					.hasNext();) {
				PopupResultListener listener = i.next();
				if (listener != null) {
					listener.onTransferEvent(event);
				}
			}
		} catch (Exception e) {
			Logger.info(tag, "Catched : " + Log.getStackTraceString(e));
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setListener(EntryConsumer consumer) {
		this.listener = consumer;
	}
	
	/*
	 * Update status of a transfer
	 */
	public void updateTransferStatus(TransferEvent event) {
		if (event == null)
			return;
		// Events for names not in the list are ignored.
		FileTransferItem transfer = findTransfer(event.name);
		if (transfer == null) {
			return;
		}

		transfer.type = event.type;
		transfer.memo = event.memo;		
		transfer.totalCount = event.totalCount;
		transfer.successCount = event.successCount;
		transfer.doneBytes = event.doneBytes;
		transfer.totalBytes = event.totalBytes;
		transfer.errorCount = event.getProgress();
		// State 4 maps to 2; states 1, 2, 3 and 6 map to 1; 7 maps to 10; anything else maps to 0.
		// So state 7 makes an item count as finished for stopAll and removeFinishedTransfers.
		switch (event.state) {
		case 4: {
			transfer.selectedIndex = 2;
			break;
		}
		case 3:
		case 1:
		case 2:
		case 6: {
			transfer.selectedIndex = 1;
			break;
		}
		case 7: {
			transfer.selectedIndex = 10;
			break;
		}				
		default: {
			transfer.selectedIndex = 0;
			break;
		}
		}
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the manager, so
	 * the first getInstance call needs a thread with a Looper.
	 */
	Handler handler = new Handler() {
		
		// Forwards list changes to the listener
		@Override
		public void handleMessage(Message msg) {
			if ( msg.what == 1 ) {
				FileTransferItem transfer = null;
				if (msg.obj != null) {
					transfer = (FileTransferItem) msg.obj;
				}
				// Codes 2 and 5 carry the changed item; codes 3 and 6 pass null with the list.
				switch (msg.arg1) {
					case 1: {
						break;
					}
					case 5: {
						if (listener != null) {
							listener.accept(5, transfer, transfers);
						}
						// an update is followed by a reset notification
					}
					case 6: {
						if (listener != null) {
							listener.accept(6, null, transfers);
						}
						break;
					}
					case 2: {
						if (listener != null) {
							listener.accept(2, transfer, transfers);
						}
						break;
					}
					// default stands before case 3, but cases match by value, so code 3 still
					// reaches its own branch.
					default: {
						break;
					}
					case 3: {
						if (listener != null) {
							listener.accept(3, null, transfers);
						}
						break;
					}											
				}	
			}
		}
	};		
}

/*
 * Singleton that links a local and a remote file explorer to a command channel and a file transfer
 * channel, and runs transfers on worker threads. start2 stores the context and handler, builds the
 * helpers and explorers, then opens the command channel on a background thread and reports the
 * login result to the UI handler. startTransfer takes a lock and starts a thread that opens one
 * channel, blocks on transferLock, then walks TransferHistoryManager's list, requesting each item
 * from the remote side and opening a channel for it. closeTransferChannel, notifyWaiters and
 * cancelChannel wake that thread. Channel events arrive in onFtpEvent, which fills the shared
 * transferInfo record and passes copies to TransferHistoryManager.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import raltetix.AndroidViewer.R;

public class RemoteExplorerManager implements MessageHandler,
		OperationListener, UiEventListener, IntOperation, ActionCallback2 {

	/**
	 * Set by setContext, start2 and checkSmallScreen; used for dialogs, the keyboard, screen
	 * metrics and finishing the activity on exit.
	 */
	protected Context context = null;
	/**
	 * Created on first use in createCommandChannel and dropped by closeCommandChannel2; while it
	 * is null, sendCommand returns false and the noop loop ends.
	 */
	private CommandChannel cmdChannel = null;
	/**
	 * Non-null only while a transfer channel exists; createTransChannel replaces it and
	 * closeTransferChannel nulls it. stopTransfer, cancelChannel and cancelTransferItem do nothing
	 * when it is null.
	 */
	private FileTransferChannel transChannel = null;
	protected RemoteExplorer rExplorer = null;
	protected LocalFileExplorer lExplorer = null;
	protected boolean remoteMode = false;
	protected boolean transferActive = false;
	/**
	 * Compared with the STATE_ constants and also tested bit by bit in isExplorerProcessing.
	 */
	protected int connState = 0;
	protected Handler uiHandler = null;
	protected IntOperation listener = null;
	/**
	 * Last direction given to createTransChannel or chosen for an item by the transfer thread. It
	 * sets the event type in sendTransferState, picks the explorer refreshed at the end event, and
	 * gates checkLocalSpace.
	 */
	private boolean downloadDirection = false;
	protected FileOpenItemListener menuController = null;
	protected Thread noopThread = null;
	private boolean ready = true;
	/**
	 * The one mutable event record, created in initManagers and nulled in release;
	 * sendTransferState hands out clones so listeners keep a fixed snapshot.
	 */
	protected TransferEvent transferInfo = null;
	protected ToolTipViewer toolTipViewer = null;
	protected boolean historyEnabled = false;
	protected boolean applyAll = true;
	/**
	 * Becomes true after a link-check prompt has been answered with applyAll on; later checks on
	 * the same channel then reuse applyFlags without prompting. Reset for each new channel in
	 * multi-transfer mode.
	 */
	protected boolean applyAllFirst = false;
	protected boolean multiTransfer = true;
	/**
	 * Monitor the transfer thread waits on between channels; notifyWaiters, closeTransferChannel
	 * and cancelChannel notify it, and the channel gets it as its wait lock. Nulled by release,
	 * which is why users check for null.
	 */
	protected Object transferLock = new Object();
	/**
	 * Monitor for the link-check prompt in onFtpEvent; handed to rExplorer through setLock so the
	 * prompt's answer can wake the waiting callback.
	 */
	protected Object historyLock = new Object();
	public final int STATE_IDLE = 0;
	public final int STATE_UPLOAD = 1;
	public final int STATE_DOWNLOAD = 2;
	/**
	 * Bits set and cleared by setApplyFlags and copied into link-check requests; reset to 0 for
	 * each new channel in multi-transfer mode.
	 */
	protected int applyFlags = 0;
	/**
	 * True for the whole life of the transfer thread, cleared in its finally block or early by
	 * closeTransferChannel(true).
	 */
	protected boolean transferring = false;
	protected boolean transferTop = false;
	protected boolean smallScreen = false;
	/**
	 * Cleared by checkLocalSpace when local space runs short and set again on its next call;
	 * elsewhere it is only logged.
	 */
	protected boolean channelAvailable = true;
	/**
	 * Set by the stop and cancel methods and cleared only by resetCancelFlag; while set, every
	 * state sent by sendTransferState is STATUS_CANCELED.
	 */
	private boolean cancelled = false;
	private boolean transferOption = false;
	private boolean channelFailed = false;
	/**
	 * Stamped by closeTransferChannel; the transfer thread waits 3 s before its first channel if a
	 * close happened less than 3000 ms earlier.
	 */
	private long lastCloseTime;

	private final String appTag = "RExplorer";
	private final String managerTag = "REExplorerManager";


	// singleton pattern 
	protected static RemoteExplorerManager instance = null;

	protected RemoteExplorerManager() {
	}

	/**
	 * Creates the manager and starts logging on the first call, and again on the first call after
	 * destroy.
	 */
	public static RemoteExplorerManager getInstance() {
		if(instance == null) {
			instance = new RemoteExplorerManager();
			instance.initLog();
		}
		return instance;
	}

	/**
	 * The only place that clears cancelled; without it, after a stop or cancel every later
	 * transfer state is reported as canceled.
	 */
	public  void resetCancelFlag(){
		this.cancelled = false;
		return;
	}

	/**
	 * Reuses an existing channel object but rewires its listeners on each call, and both explorers
	 * send their operations through it. An alive channel is not reconnected; a refresh is applied
	 * to the active explorer instead. Returns false only when create fails. Both explorers must
	 * exist (initChannels) because they are dereferenced.
	 */
	protected boolean createCommandChannel() {

		boolean ret = true;

		if (cmdChannel == null) {
			cmdChannel = new CommandChannel();
		}
		cmdChannel.setEventListener(rExplorer);
		cmdChannel.setErrorHandler(this);
		lExplorer.setOpListener(cmdChannel);
		rExplorer.setOpListener(cmdChannel);

		if (cmdChannel.isAlive() == false) {
			if (!cmdChannel.create()){
				Logger.warn(managerTag, "It failed to create commandchannel");
				return false;
			}
		} else {
			Logger.warn(managerTag, "Already connected. Send refresh.");

			apply(CMD_REFRESH, 0, null);
		}

		return ret;
	}


	/**
	 * After this, sendCommand returns false, isConnected is false and the noop loop stops at its
	 * next check.
	 */
	protected void closeCommandChannel2() {
		if (cmdChannel != null)
			cmdChannel.destroy();
		cmdChannel = null;
		Logger.info(managerTag, "closeCommandChannel() -- OK");

	}

	/**
	 * Run by start2 once the command channel is up; passes a null path with true to
	 * lExplorer.openPath.
	 */
	private void releaseLocalChannel() {
		if (lExplorer != null) {
			lExplorer.openPath(null, true);
		}
	}

	private boolean isDebuggable() {
		Context context = this.context;
		if (context == null) {
			return false;
		}
		// ApplicationInfo.FLAG_DEBUGGABLE
		return (context.getApplicationInfo().flags & 2) == 2;
	}

	/**
	 * Releases any earlier channel first, so at most one transfer channel exists. With no item,
	 * the root is the local current path and the target name is the remote selection's path when
	 * downloadDirection is true, else the local selection's path. With an item, its path, name and
	 * files are used. The same flag goes to setUpload, and isFtpDownload reads it back. Always
	 * returns true; connecting happens on a new thread.
	 */
	protected boolean createTransChannel(boolean downloadDirection,	FileTransferItem selectedItem) {
		if(transChannel != null) {
			transChannel.release();
			transChannel = null;
		}
		Logger.info(managerTag, "start createFTPChannel()");
		this.downloadDirection = downloadDirection;

		transChannel = new FileTransferChannel();
		if(selectedItem == null) {
			transChannel.setRootDir(lExplorer.getCurrentPath());
			transChannel.setUpload(downloadDirection);
			transChannel.setTransferParams(
					rExplorer.getTransferInfo(),
					(downloadDirection == true ?
						rExplorer.getSelection().path
						: lExplorer.getSelection().path),
					rExplorer.getPathHistory(),
					rExplorer.getTransferList());
		}
		else {
			transChannel.setRootDir(selectedItem.path);
			transChannel.setUpload(downloadDirection);
			transChannel.setTransferParams(
					rExplorer.getTransferInfo(),
					selectedItem.name,
					selectedItem.getFiles(),
					rExplorer.getTransferList());
		}

		Logger.info(managerTag, "current TransChannel GroupID:" + transChannel.getTargetName());

		transChannel.setStatusListener(this);
		transChannel.setSender(cmdChannel);
		transChannel.setTransCallback(this);
		transChannel.setMessageHandler(this);

		// In multi-transfer mode the channel waits on transferLock and the apply-all state is
		// reset, so the first link check on this channel prompts again when history is enabled.
		if (isMultiTransfer()) {
			transChannel.setWaitLock(transferLock);
			transChannel.setApplyAllLinkOption(applyAll);
			applyAllFirst = false;
			applyFlags = 0;
			transChannel.setOption(0);
		}

		if(!channelAvailable) {
			Logger.info(managerTag, "#2 channel is not available");
		}

		// A false result from connect is only logged; an exception calls cancelTransfer, which
		// closes the channel and notifies transferLock so a waiting transfer thread moves on.
		Thread T = new Thread() {
			public void run() {

				try {
					// 트랜스퍼 채널 연결
					if(!transChannel.connect(multiTransfer)) {
						Logger.info(managerTag, "It failed to create FTPTransChannel");
					}
				}
				catch(Exception e) {
					Logger.error(managerTag, "1 TransChannel Error :" + e.getLocalizedMessage());
					e.printStackTrace();
					cancelTransfer();
				}
			}
		};

		if(!channelAvailable) {
			Logger.info(managerTag, "#3 channel is not available");
		}

		T.start();

		return true;
	}

	/**
	 * channel을 release진행.
	 */
	public void releaseChannels() {
		if(lExplorer != null) {
			lExplorer.release();
		}
		lExplorer = null;
		if(rExplorer != null) {
			rExplorer.release();
		}
		rExplorer = null;

		AppConfig.loginRunning = false;
		AppConfig.loginDone = false;
	}


	/**
	 * Always returns true at once; the channel-available check only logs. The thread does the work
	 * and clears transferring in finally, whether it ends normally, by exception or by the early
	 * return.
	 */
	protected boolean startTransferThread(final boolean downloadDirection) {
		if(!channelAvailable) {
			Logger.info(managerTag, "channel is not available");
		}
		Thread T = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Set before notifying so a woken waiter already sees the thread as running.
					transferring = true;
					notifyWaiters();

					// Example: a close at 10000 ms and a start at 11500 ms gives 1500 < 3000, so
					// the thread sleeps 3000 ms before opening a channel.
					if (System.currentTimeMillis() - lastCloseTime < 3000) {
						Logger.info(managerTag, "Wait ftp try");
						Thread.sleep(3000);
					}
					// The first channel uses the explorers' current selections; the thread then
					// sleeps on transferLock until a close or notify wakes it, and closes that
					// channel.
					createTransChannel(downloadDirection, null);
					synchronized (transferLock) {
						transferLock.wait();
					}
					closeTransferChannel(false);

					// The list is fetched once; the name snapshot lets each pass tell whether its
					// contents have changed since the snapshot was taken.
					ArrayList<FileTransferItem> list = TransferHistoryManager.getInstance().getTransfers();
					boolean equalTransferList = true;
					ArrayList<String> transferListName = new ArrayList<String>();
					for(int j=0; j < list.size(); j++){
						transferListName.add(list.get(j).name);
					}

					// i is advanced by hand at the end of a pass; a detected change restarts at 0.
					// Each pass first sleeps 3 s.
					FOR_IN:
					for(int i=0; i<list.size();) {
						Logger.info(managerTag, "Wait ftp try");
						Thread.sleep(3000);
						Logger.info(managerTag, "for-in -- list.size() : " + list.size());
						Logger.info(managerTag, "for-in -- count       : " + i);
						try{
							for(int j=0; j<list.size(); j++) {
								// A size difference or a differing name at the same index counts
								// as a change; an exception during the comparison counts as one
								// too.
								if(transferListName.size() != list.size() || !transferListName.get(j).equals(list.get(j).name)){
									equalTransferList = false;
									break;
								}
							}
						}catch(Exception e){
							Logger.error(managerTag, Log.getStackTraceString(e));
							equalTransferList = false;
						}
						if(!equalTransferList){
							Logger.info(managerTag, "TransferList is changed.(H)");
							equalTransferList = true;
							i=0;
							transferListName.clear();
							for(int j=0; j < list.size(); j++){
								transferListName.add(list.get(j).name);
							}
							continue FOR_IN;
						}
						// Items for which hasSelection is true are skipped; only items without a
						// selection are requested and transferred.
						FileTransferItem nextItem = list.get(i);
						if(nextItem!=null && !nextItem.hasSelection()) {

							if(rExplorer.getTransferList() != null) {
								rExplorer.getTransferList().clear();
							}

							// Type 1 sets downloadDirection true and sends an upload request;
							// every other type sets it false and sends an SFTP request. Either way
							// the remote selection is first copied from the item.
							if(nextItem.type == 1) {
								RemoteExplorerManager.this.downloadDirection = true;
								rExplorer.getSelection().copyFrom(nextItem, true);
								rExplorer.sendUploadRequest(nextItem.getFiles(), true);
							}
							else {
								RemoteExplorerManager.this.downloadDirection = false;
								rExplorer.getSelection().copyFrom(nextItem, true);
								rExplorer.sendSftpRequest(
										nextItem.getFiles());
							}

							// Wait up to 120 seconds for the remote side; status 1 or a timeout starts the transfer,
							// status 2 or 3 ends the whole thread.
							for(int t=0; t*100 <= 120000; t++) {
								int status = rExplorer.getTransferStatus();
								if(status == 1) {
									break;
								}
								else if(status == 2 || status == 3) {
									// Returning here leaves through finally, so transferring goes
									// false and the remaining items are not processed.
									return;
								}

								try {
									Thread.sleep(100);
								}
								catch(InterruptedException e) {
								}
							}

							// Cleared so the next item's poll does not see this item's status.
							rExplorer.setTransferStatus(0);
							// Each item gets its own channel; the thread waits on transferLock
							// until the channel is closed or cancelled, then closes it before the
							// next item.
							createTransChannel(RemoteExplorerManager.this.downloadDirection, nextItem);
							synchronized (transferLock) {
								Logger.info(managerTag, "sync: wait!!");
								transferLock.wait();
								Logger.info(managerTag, "sync: wakeup!!");
							}
							closeTransferChannel(false);
						}

						// Past the last index the list is compared again; if it is unchanged the
						// loop condition ends the loop.
						i++;
						if(i>=list.size()){
							equalTransferList = true;
							try{
								for(int j=0; j<list.size(); j++){
									if(transferListName.size() != list.size() || !transferListName.get(j).equals(list.get(j).name)){
										equalTransferList = false;
										break;
									}
								}
							}catch(Exception e){
								Logger.error(managerTag, Log.getStackTraceString(e));
								equalTransferList = false;
							}
							if(!equalTransferList){
								Logger.info(managerTag, "TransferList is changed.(E)");
								equalTransferList = true;
								i=0;
								// The snapshot is not rebuilt here, so the next pass's first
								// comparison finds the same difference, rebuilds the snapshot and
								// restarts at 0, with a 3 s sleep on each of those passes.
								continue FOR_IN;
							}
						}

						Logger.info(managerTag, "for-end -- list.size() : " + list.size());
					}


					Logger.info(managerTag, "for-out -- list.size() : " + list.size());

				}
				catch(Exception e) {
					Logger.error(managerTag, "TransChannel Error :" + Log.getStackTraceString(e));

				}
				finally {
					transferring = false;
				}
			}
		});
		T.start();

		return true;
	}

	/**
	 * Order matters: the time stamp feeds the 3 s delay, the LockManager lock from acquireLock is
	 * released, the channel is released, and waiters on transferLock are woken before the
	 * explorers are reset. notifyCompleted true clears transferring early; cancelChannel passes
	 * false so the transfer thread's flag stays set while it continues. The finished flag carries
	 * whether the transfer was cancelled.
	 */
	protected void closeTransferChannel(boolean notifyCompleted) {
		lastCloseTime = System.currentTimeMillis();
		if (notifyCompleted){
			transferring = false;
		}

		releaseLock();

		if (transChannel != null)
			transChannel.release();
		transChannel = null;

		if (transferLock != null) {
			synchronized (transferLock) {
				if (transferLock != null) {
					transferLock.notifyAll();
				}
			}
		}

		if (rExplorer != null) {
			rExplorer.reset();
			rExplorer.clearTransferList();
			rExplorer.resetFlags();
		}
		if (lExplorer != null) {
			lExplorer.reset();
			lExplorer.resetFlags();
		}

		setConnState(STATE_IDLE);

		if (transferInfo != null) {
			transferInfo.setFinished(cancelled);
		}
		Logger.info(managerTag, "close TransferChannel");
	}

	/**
	 * Returns false only when there is no context; transferInfo must exist (initManagers) because
	 * it is written directly. type is 1 when downloadDirection is true, else 2, and accessType
	 * mirrors state.
	 */
	protected boolean sendTransferState(int state) {
		if (context == null)
			return false;

		if (cancelled) {
			state = STATUS_CANCELED;
		}

		TransferEvent transferInfo = this.transferInfo;
		transferInfo.type = downloadDirection ? 1 : 2;
		transferInfo.state = state;
		transferInfo.accessType = state;
		// A download's size comes with the agent's answer on the command channel, which may be read after the
		// file's header on the transfer channel: each event takes the size the channel has by then.
		if (getTransferChannel() != null) {
			transferInfo.doneBytes = getTransferChannel().getTotalSize();
		}
		TransferEvent e = this.transferInfo.clone();
		TransferHistoryManager.getInstance().notifyListeners(e);
		return true;
	}

	/**
	 * Only the command channel, and only while it is alive, starts the thread; it sends CMD_NOOP
	 * with one zero byte every 30 s.
	 */
	protected void startNoopTimer(int channelId) {
		boolean valid = true;
		if (channelId != CHANNEL_COMMAND)
			valid = false;

		if (valid && cmdChannel.isAlive()) {
			noopThread = new Thread() {
				public void run() {
					byte[] data = new byte[] { 0 };
					while (cmdChannel != null && cmdChannel.isConnected()
							&& cmdChannel.isAlive()) {
						try {
							sendCommand(CMD_NOOP, data, 1);
							Thread.sleep(30 * 1000);
						} catch (InterruptedException e) {
						}
					}
					Logger.info(managerTag, "terminate nooptimer");
				}
			};
			noopThread.start();
		}
	}

	/**
	 * Interrupting only cuts the current 30 s sleep short; the thread exits when its loop check
	 * fails, which happens after closeCommandChannel2 has dropped the channel.
	 */
	protected void stopNoopTimer() {
		if (noopThread != null) {
			if (noopThread.isAlive()) {
				Logger.info(managerTag, "NoopTimer interrupted");
				noopThread.interrupt();
			}
		}
	}

	/**
	 * Clearing the instance lets getInstance build a new manager on its next call.
	 */
	public void destroy() {
		releaseLog();
		instance = null;
	}

	/**
	 * Does nothing unless multi-transfer is on; wakes the transfer thread waiting on transferLock.
	 */
	protected void notifyWaiters() {
		if (isMultiTransfer()) {
			synchronized (transferLock) {
				transferLock.notifyAll();
			}
		}
	}

	/**
	 * Cancels LockManager, then closes with notifyCompleted true, so transferring is cleared and
	 * the transfer thread is woken.
	 */
	public void cancelTransfer() {
		LockManager lm = LockManager.getInstance();
		lm.cancel();
		closeTransferChannel(true);
	}

	/**
	 * Returns true without doing anything when no channel exists. Otherwise it marks the transfer
	 * cancelled, stops the remote side and every history entry, and closes the channel.
	 * transferInfo must exist.
	 */
	public boolean stopTransfer() {
		if(transChannel == null)
			return true;

		cancelled = true;
		TransferEvent transferInfo = this.transferInfo;
		transferInfo.state = STATUS_CANCELED;

		if(rExplorer != null) {
			rExplorer.cancelTransfer();
		}
		TransferHistoryManager.getInstance().stopAll();
		cancelTransfer();
		setTransferActive(false);

		return true;
	}

	/**
	 * Synchronized on the manager. Returns false only for a null item, which is otherwise unused.
	 * Closing with notifyCompleted false plus the extra notify lets the transfer thread go on to
	 * its next item instead of ending.
	 */
	public synchronized boolean cancelChannel(FileTransferItem item) {
		if(item == null) return false;

		if(transChannel == null)
			return true;

		cancelled = true;
		TransferEvent transferInfo = this.transferInfo;
		transferInfo.state = STATUS_CANCELED;

		if(rExplorer != null){
			rExplorer.cancelTransfer();
		}

		closeTransferChannel(false);
		setTransferActive(false);
		if(transferLock != null){
			synchronized (transferLock) {
				transferLock.notify();
			}
		}

		return true;
	}

	/**
	 * Like stopTransfer, but it stops only the given item in the history: the item is marked as
	 * canceled and stored under its name before the channel closes.
	 */
	public boolean cancelTransferItem(FileTransferItem item) {
		if(transChannel == null)
			return true;

		cancelled = true;
		TransferEvent transferInfo = this.transferInfo;
		transferInfo.state = STATUS_CANCELED;

		if(rExplorer != null) {
			rExplorer.cancelTransfer();
		}

		TransferHistoryManager thMgr = TransferHistoryManager.getInstance();
		if(item != null) {
			FileTransferItem transferItem = item;
			transferItem.selectedIndex = 3;
			transferItem.flags = EVENT_TRANSFER_CANCELED;
			thMgr.updateTransfer(transferItem.name, transferItem);
		}
		cancelTransfer();
		setTransferActive(false);

		return true;
	}

	/**
	 * Blocks the caller while waitForLogin polls, which can take about 30 s. The returned value is
	 * the result of sending the command, not of the login; the login outcome goes to the UI
	 * handler through sendLoginResult.
	 */
	public boolean loginAccess(AgentQueryClient client) {
		if(client == null) return false;

		AppConfig.loginRunning = false;
		AppConfig.loginDone    = true;

		boolean success = client.sendCommand(
				2,
				AppSession.getInstance().appProperty.needsAdditionalAuth());

		waitForLogin(client);

		if(success){
			Logger.info(managerTag, "Access Login OK!!");
		}
		return success;
	}

	/**
	 * Polls every UPDATE_INTERVAL (100 ms) for up to 30000 ms, about 300 polls. Once
	 * isInProgress() has been seen, its ending while not yet successful ends at once with failure. Breaking on success
	 * leaves timeout within the limit, so the result below is 1.
	 */
	private void waitForLogin(AgentQueryClient client) {
		int timeout = 0;
		boolean startLogin = false;
		// Only sleep time is counted: after 301 failing polls timeout is 30100, the loop ends and
		// the result sent is -1.
		while(timeout <= (30 * 1000)) {
			try {
				boolean successFul = client.wasSuccessful();

				if(!successFul) {
					if(!startLogin) {
						if(client.isInProgress()) {
							startLogin = true;
						}
					}

					if(startLogin && !client.isInProgress() && !client.wasSuccessful()) {
						sendLoginResult(-1);
						Logger.info(managerTag, "login failed");
						return;
					}

					timeout += UPDATE_INTERVAL;
					Thread.sleep(UPDATE_INTERVAL);
				}
				else {
					Logger.info(managerTag, "success login");
					break;
				}
			}
			catch(InterruptedException e) { }
		}

		if(timeout > (30 * 1000)) {
			sendLoginResult(-1);
			Logger.info(managerTag, "time out");
		}
		else {
			sendLoginResult(1);
			Logger.info(managerTag, "login success");
		}
	}

	/**
	 * The result rides in arg2 as 1 or -1; the message is dropped when no UI handler is set.
	 */
	private void sendLoginResult(int result) {
		if(uiHandler != null) {
			Message msg = Message.obtain();
			msg.what = MSG_REMOTE_EXPLORER_MANAGER;
			msg.arg1 = MSG_EVENT_COMPLETED;
			msg.arg2 = result;

			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * Bits in flags are set first, then bits in flags2 are cleared, so clearing wins. Example:
	 * from 0, flags 3 and flags2 1 give 2. The bits persist until a new channel resets them in
	 * multi-transfer mode.
	 */
	public void setApplyFlags(boolean all, int flags, int flags2) {
		applyAll = all;
		applyFlags |= flags;
		applyFlags &= ~flags2;
	}

	public void releaseLock() {
		LockManager lm = LockManager.getInstance();
		lm.unlock();
	}

	/**
	 * Taken by startTransfer before the thread starts; closeTransferChannel releases it.
	 */
	public void acquireLock() {
		LockManager.getInstance().lock(context, "__REMOTE_EXPLORER_LOCK_OBJECT__");
	}

	/** Whether the user chose to resume files that exist with the same time (the transfer dialog's check box). */
	public boolean getTransferOption() {
		return transferOption;
	}

	public void setTransferOption(boolean resume) {
		transferOption = resume;
	}

	/** Asks whether to close the explorer (MSG_EXIT_CONFIRM). */
	public void closeExplorer() {
		exit(true);
	}

	/** The transfer thread is running (startTransfer). */
	public boolean isTransferStarted() {
		return transferring;
	}

	/** The running transfer thread has its channel open for the current item. */
	public boolean isTransferResumed() {
		return transChannel != null;
	}

	/** Wakes the running transfer thread, which opens the channel for the confirmed item. */
	public void resumeTransfer(boolean direct) {
		notifyWaiters();
	}

	/** The new remote folder stands; the name prompt's keyboard goes. */
	public void onFolderCreated() {
		hideKeyboard();
	}

	/**
	 * Opens one channel from the current selections without the transfer thread or the LockManager
	 * lock.
	 */
	public boolean startFtp(boolean direct) {
		return createTransChannel(direct, null);
	}

	/**
	 * The lock is taken before the thread starts; every closeTransferChannel releases it again.
	 */
	public boolean startTransfer(boolean direct) {
		acquireLock();
		return startTransferThread(direct);
	}

	/**
	 * Creates whichever explorer is missing, sets this manager as the UI callback of both, and
	 * returns both handleBack results combined with AND; both are always called.
	 */
	public boolean initChannels() {
		if(lExplorer == null) {
			lExplorer = new LocalFileExplorer(context);
		}

		String msg = null;

		if(lExplorer != null) {
			if(rExplorer == null) {
				rExplorer = new RemoteExplorer(context);
			}

			if(rExplorer != null) {
				lExplorer.setUiCallback(this);
				rExplorer.setUiCallback(this);

				boolean result = true;
				result &= lExplorer.handleBack();
				result &= rExplorer.handleBack();
				return result;
			}
			else {
				msg = "mRExplorer is null";
			}
		}
		else {
			msg = "mLExplorer is null";
		}

		Logger.info(managerTag, msg);
		return false;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Must run before any transfer event because transferInfo is created here. The tooltip viewer
	 * is built only when the context is an AppCompatActivity; otherwise the tooltip methods do
	 * nothing.
	 */
	public boolean initManagers() {
		DialogHelper.setContext(context);
		PromptBox.setContext(context);
		ContextProvider.setContext(context);

		transferInfo = new TransferEvent();
		TransferHistoryManager.getInstance().setContext(context);
		ProgressNotifier.getInstance().init(context);
		menuController = new FileOpenItemListener(context, uiHandler);
		if(context instanceof AppCompatActivity) {
			toolTipViewer = new ToolTipViewer((AppCompatActivity)context);
		} else
			Logger.info(managerTag, "REToolTipViewer can't create instance!!");

		return true;
	}

	/**
	 * Returns true at once; the command channel opens on a background thread. On failure the login
	 * result is -1 and CHANNEL_CONNECT_FAIL goes straight to the UI handler; on success the local
	 * path is released, then the result 1 is sent.
	 */
	public boolean start2(Context c, Handler h) {
		this.context = c;
		this.uiHandler = h;
		initManagers();
		initChannels();

		Thread t = new Thread(new Runnable() {
			public void run() {
				boolean ret = true;

				ret &= createCommandChannel();
				if (ret == false) {
					sendLoginResult(-1);
					sendUiMessage(CHANNEL_CONNECT_FAIL,
						3500, 0, null);
				}
				else {
					releaseLocalChannel();
					sendLoginResult(1);
				}
			}
		});

		t.start();
		return true;
	}

	/**
	 * Shows the tooltip first and then calls init on the viewer with the same context.
	 */
	public void showToolTipAt(
		int startX, View src, View dst, int delay) {
		if (toolTipViewer != null) {
			toolTipViewer.show(context, startX, src, dst, delay);
			toolTipViewer.init(context);
		}
	}

	public void hideToolTip() {
		if (toolTipViewer != null) {
			toolTipViewer.hide();
		}
	}

	public void updateToolTip(int n) {
		if (toolTipViewer != null) {
			toolTipViewer.update(n);
		}
	}

	public ToolTipViewer getToolTipViewer() {
		return toolTipViewer;
	}

	public void setUiHandler(Handler handler) {
		this.uiHandler = handler;
	}

	/**
	 * Synchronized on the manager, so sends from the noop thread and from other callers run one at
	 * a time.
	 */
	public synchronized boolean sendCommand(int packetId, byte[] data, int length) {
		if (cmdChannel == null) {
			return false;
		}
		return cmdChannel.send(packetId, data, length);
	}

	public boolean isRemoteMode() {
		return remoteMode;
	}

	public boolean isTransferActive() {
		return transferActive;
	}

	public RemoteExplorer getRemoteExplorer() {
		return rExplorer;
	}

	public LocalFileExplorer getLocalExplorer() {
		return lExplorer;
	}

	public int getConnState() {
		return connState;
	}

	public void setConnState(int state) {
		connState = state;
	}

	/**
	 * May return null; the null case is only logged.
	 */
	public CommandChannel getCommandChannel() throws NullPointerException {
		if(cmdChannel == null) {
			Logger.info(managerTag, "mCmdChannel is null");
		}
		return cmdChannel;
	}

	public FileTransferChannel getTransferChannel() throws NullPointerException {
		return transChannel;
	}

	/**
	 * Follows remoteMode and can return null after releaseChannels.
	 */
	public ExplorerBase getActiveExplorer() {
		return isRemoteMode() ? ((ExplorerBase) getRemoteExplorer()) : getLocalExplorer();
	}

	public boolean isChannelAvailable() {
		return channelAvailable;
	}

	public boolean isUploading() {
		return connState == STATE_UPLOAD;
	}

	public boolean isDownloading() {
		return connState == STATE_DOWNLOAD;
	}

	/**
	 * Tests connState as bits: bit 2 selects rExplorer, otherwise bit 1 selects lExplorer,
	 * otherwise the result is false. STATE_DOWNLOAD (2) asks the remote explorer, STATE_UPLOAD (1)
	 * the local one, and 3 the remote one.
	 */
	public boolean isExplorerProcessing() {
		boolean uploading = (getConnState() & 1) == 1;
		ExplorerBase explorer;
		if ((getConnState() & 2) == 2) {
			explorer = rExplorer;
		} else {
			if (!uploading) {
				return false;
			}
			explorer = lExplorer;
		}
		return explorer.isWorking();
	}

	public void setRemoteMode(boolean remoteMode) {
		this.remoteMode = remoteMode;
	}

	public FileOpenItemListener getMenuController() {
		return menuController;
	}

	public void setTransferActive(boolean transferActive) {
		this.transferActive = transferActive;
	}

	public void setTransferTop(boolean top) {
		transferTop = top;
	}

	/**
	 * Stores size into totalBytes only when direct is true, otherwise 0; the start event calls it
	 * with false to reset the running byte count.
	 */
	public void setTransferProgress(long size, boolean direct) {
		long cumSize = direct ? size : 0;
		if(transferInfo != null) {
			transferInfo.totalBytes = cumSize;
		}
	}

	public void setTransferSize(long size, int flag) {
	}

	/**
	 * Only logs, and only for headers whose entry name does not end with a backslash.
	 */
	public void setProgressHeaderUpload(String name, TransferItem header, byte[] data) {
		if (header == null) {
			return;
		}
		// Folder entries carry no progress header
		if (header.entry.getName().endsWith("\\")) {
			return;
		}
		Logger.info(managerTag, "setProgressHeaderUpload()");
	}

	public TransferEvent getTransferInfo() {
		return transferInfo;
	}

	public boolean isHistoryEnabled() {
		return historyEnabled;
	}

	public void setHistoryEnabled(boolean flag) {
		historyEnabled = flag;
	}

	public int getApplyFlags() {
		return applyFlags;
	}

	public boolean isApplyAll() {
		return applyAll;
	}

	public boolean isMultiTransfer() {
		return multiTransfer;
	}

	public boolean isSmallScreen() {
		return smallScreen;
	}

	public void setSmallScreen(boolean smallScreen) {
		this.smallScreen = smallScreen;
	}

	/**
	 * Also replaces the stored context. Small means at most 240x320 in either orientation: 320x240
	 * is small, 320x320 is not because its height exceeds 240 in the second test.
	 */
	public boolean checkSmallScreen(Context context) {
		if (context == null) {
			return false;
		}
		this.context = context;
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
		int widthPixels = displayMetrics.widthPixels;
		int heightPixels = displayMetrics.heightPixels;
		float density = displayMetrics.density;
		Logger.warn(managerTag,
				"Screen Resolution - width:" + widthPixels + ", height:" + heightPixels + ", dipWidth:"
				+ (int) (widthPixels / density) + ", dipHeight:" + (int) (heightPixels / density));
		if (widthPixels <= 240 && heightPixels <= 320 || widthPixels <= 320 && heightPixels <= 240) {
			smallScreen = true;
		} else {
			smallScreen = false;
		}
		return smallScreen;
	}

	public boolean isTransferTop() {
		return transferTop;
	}

	public boolean isTransferring() {
		return transferring;
	}

	/** The command channel to the agent is open. */
	public boolean isConnected() {
		return cmdChannel != null && cmdChannel.isAlive();
	}

	public Context getContext() {
		return context;
	}

	/**
	 * With a channel it returns the channel's isUpload value, otherwise downloadDirection;
	 * createTransChannel sets both from the same argument.
	 */
	public boolean isFtpDownload() {
		if(transChannel != null) {
			return transChannel.isUpload();
		}
		else {
			return downloadDirection;
		}
	}

	/* Error CallBack */
	@Override
	public void onChannelClose(int channelId) {
		Logger.warn(managerTag, "it has just received CHANNEL_CLOSE message[channid:" + channelId + "]");
    }

	/**
	 * A command channel failure goes to uiMessageHandler, which shows the failure dialog once; a
	 * transfer channel failure cancels the transfer. Other channel ids are ignored.
	 */
	@Override
	public void onChannelFail(int channelId, int errorCode) {
		Logger.warn(managerTag, "it has just received CHANNEL_FAIL message[channid:" + channelId + "]"+ ", code:" + errorCode);

		Message msg = null;
		switch (channelId) {
			case CHANNEL_COMMAND:
				msg = Message.obtain();
				msg.what = MSG_CHANNEL_FAIL;
				msg.arg1 = channelId;
				msg.arg2 = errorCode;
				uiMessageHandler.sendMessage(msg);
				Logger.warn(managerTag, "command channel failed!!");
				break;
			case CHANNEL_TRANSFER:
				cancelTransfer();
				Logger.warn(managerTag, "transfer channel failed!!");
				break;
			default:
				break;
		}
	}

	@Override
	public void onChannelConnect(int channelId) {
		Logger.warn(managerTag, "it has just received CHANNEL_CONNECT message[channid:" + channelId + "]");

		switch (channelId) {
			case CHANNEL_COMMAND:
				startNoopTimer(CHANNEL_COMMAND);
				break;
			case CHANNEL_TRANSFER:
				break;
			default:
				break;
		}
	}

	/* App -> App */
	@Override
	public int apply(int msgId, int code, Object target) {
		int count = 0;
		ExplorerBase explorer = null;

		if(isRemoteMode()) {
			if(rExplorer != null) {
				explorer = rExplorer;
			}
		}
		else {
			if(lExplorer != null) {
				explorer = lExplorer;
			}
		}

		if(explorer != null) {
			count = explorer.handleCommand(msgId, code, target);
		}

		if(msgId == CMD_TRANSFER_COMPLETED) {
			if(count > 0) {
				ProgressNotifier.getInstance().notifyChannelReady();
			}
		}

		return count;
	}

	/**
	 * The history entry is updated at once; checkLocalSpace runs later, when uiMessageHandler's
	 * looper handles the message, which is the looper of the thread that constructed this manager.
	 */
	public void postTransferItem(FileTransferItem item) {
		if(item != null) {
			Message msg = Message.obtain();
			msg.what = MSG_TRANSFER_MANAGER;
			msg.obj = item;
			uiMessageHandler.sendMessage(msg);
			TransferHistoryManager.getInstance().updateTransfer(item.name, item);
		}
	}

	public void sendUiMessage(int what, int arg1, int arg2, Object obj) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		sendToUi(msg);
	}

	public TransferHistoryManager getTransferHistoryManager() {
		return TransferHistoryManager.getInstance();
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * Nulls transferInfo and both locks; exit calls it after cancelTransfer, so the transfer
	 * thread has already been woken. The activity known to DialogHelper is finished when it
	 * differs from this manager's context.
	 */
	public void release() {
		menuController = null;
		transferInfo = null;
		transferLock = null;
		historyLock = null;

		ProgressNotifier.clear();
		TransferHistoryManager.reset();

		if (toolTipViewer != null) {
			toolTipViewer.release();
			toolTipViewer = null;
		}

		// Finish the top activity if it is not this manager's context
		Context topActivity = DialogHelper.getContext();
		if(topActivity != null && !topActivity.equals(context)) {
			if (topActivity instanceof AppCompatActivity) {
				((AppCompatActivity) topActivity).finish();
			}
			Logger.error(managerTag, "another activity finished");
		}

		DialogHelper.release();
		PromptBox.release();
		ContextProvider.release();
	}

	@Override
	public void handleMessage2(Message msg) {

		// Here arg2 carries the channel id and arg1 the error, the reverse of the layout
		// onChannelFail uses. Transfer channel error 3001 cancels the transfer; the message is
		// forwarded to the UI either way.
		switch (msg.what) {
			case CHANNEL_CONNECT_FAIL:
				int channelId = msg.arg2;
				int errorCode = msg.arg1;
				Logger.info(managerTag, "Occurred channelid:" + channelId + ", error id:" + errorCode);
				if(channelId == CHANNEL_TRANSFER) {
					if(errorCode == 3001) {
						cancelTransfer();
					}
				}
				sendToUi(msg);
				break;
			case MSG_CHANNEL_CONNECT:
			case MSG_CHANNEL_CLOSE:
				sendToUi(msg);
				break;
			default:
				break;
		}
	}

	/**
	 * Acts only when the context is an AppCompatActivity whose window has a focused view.
	 */
	public void hideKeyboard() {
		if(context == null) return;

		if(context instanceof AppCompatActivity) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if(((AppCompatActivity) context).getWindow() != null && ((AppCompatActivity) context).getWindow().getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(((AppCompatActivity) context).getWindow().getCurrentFocus().getWindowToken(), 0);
			}
		}
	}

	public void sendToUi(Message msg) {
		if (uiHandler != null) {
			uiHandler.sendMessage(msg);
		} else {
			Logger.warn(managerTag, "mUIHandler is null");
		}
	}

	/**
	 * isHidden serves as the mark flag: every entry except "." and ".." takes f, and those two are
	 * always unmarked. Returns false when the adapter or its items are null.
	 */
	public boolean markSelected(ExplorerListAdapter listAdapter, boolean f) {
		if(listAdapter == null) return false;

		ArrayList<ArchiveEntry> items = listAdapter.getItems();
		if(items == null) return false;

		for(int i=0; i<items.size(); i++) {
			ArchiveEntry item = items.get(i);
			if(item != null) {
				if("..".equals(item.name) || ".".equals(item.name)) {
					item.isHidden = false;
				}
				else {
					item.isHidden = f;
				}
			}
		}

		listAdapter.refresh();
		return true;
	}

	public boolean containsMarked(ArrayList<ArchiveEntry> list) {
		if (list != null && list.size() > 0) {
			for (ArchiveEntry item : list) {
				if (item != null && item.isHidden) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean hasSelected(ExplorerListAdapter listAdapter) {
		if (listAdapter == null) {
			return false;
		}
		ArrayList<ArchiveEntry> items = listAdapter.getItems();
		if (items == null) {
			return false;
		}
		for (ArchiveEntry item : items) {
			if (item != null && item.isHidden) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only the first marked entry decides: true when the chosen explorer does not report it as a
	 * folder. No marked entry, or an empty list, gives false.
	 */
	public boolean isFirstMarkedFile(ArrayList<ArchiveEntry> list, boolean remote) {
		if (list != null && list.size() > 0) {
			ExplorerBase explorer = remote ? rExplorer : lExplorer;
			for (ArchiveEntry item : list) {
				if (item != null && item.isHidden) {
					return !explorer.isFolder(item.name);
				}
			}
		}
		return false;
	}

	/**
	 * Remote lists pass whenever they are non-empty; for local lists each marked entry must be
	 * readable under the local current path. An empty or null list gives false.
	 */
	public boolean canAccessMarked(ArrayList<ArchiveEntry> list, boolean remote) {
		if (list != null && list.size() > 0) {
			if (!remote) {
				for (ArchiveEntry item : list) {
					if (item != null && item.isHidden
							&& !lExplorer.isReadable(lExplorer.getCurrentPath() + File.separator + item.name)) {
						return false;
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * True only when a non-empty parent path was opened without an exception.
	 */
	public boolean moveToParent() {
		ExplorerBase explorer = getActiveExplorer();
		boolean moved = false;
		if (explorer == null) {
			return false;
		}
		if (!explorer.canGoUp()) {
			return false;
		}
		try {
			String path = explorer.getParentPath();
			if (path != null && path.length() > 0) {
				explorer.openPath(path, false);
				moved = true;
			}
		} catch (Exception e) {
			Logger.error(managerTag, Log.getStackTraceString(e));
		}
		return moved;
	}

	/**
	 * action is 0 start, 1 file header, 2 link check, 3 progress, 4 end and 6 count. Each handled
	 * case ends in sendTransferState, and every action, unknown ones included, then updates the
	 * history status from the shared record.
	 */
	@Override
	public void onFtpEvent(int action, Object obj) {
		int waited = 0;
		switch (action) {
			case 0:
				Logger.warn(managerTag, "SFTP_Start");
				if (transferInfo != null) {
					transferInfo.setFinished(false);
				}
				if (obj != null) {
					TransferInfo start = (TransferInfo) obj;
					// Until sendTransferState overwrites doneBytes with the channel's total size,
					// doneBytes holds the size announced at start. In a running multi-transfer the
					// name comes from the remote selection that the transfer thread copied from
					// the item.
					transferInfo.totalCount = start.fileCount;
					transferInfo.successCount = 0;
					transferInfo.doneBytes = start.totalSize;
					String target = "";
					if (isMultiTransfer() && isTransferring()) {
						target = rExplorer.getSelection().name;
					} else if (getTransferChannel() != null) {
						target = getTransferChannel().getTargetName();
					}
					transferInfo.name = target;
				}
				setTransferProgress(0L, false);
				setTransferActive(true);
				sendTransferState(0);
				break;
			case 1:
				Logger.warn(managerTag, "SFTP_Header");
				if (obj != null) {
					TransferItem header = (TransferItem) obj;
					transferInfo.fileName = header.entry.getName();
					transferInfo.targetPath = header.getTargetPath();
					transferInfo.fileSize = header.entry.getSize();
					transferInfo.sourcePath = header.getSourcePath();
					// Only files within the configured size limit (in MB) are counted
					if (AgentHolder.getInstance().getSession().fileLimitSize <= 0L
							|| transferInfo.fileSize <= AgentHolder.getInstance().getSession().fileLimitSize * 1048576L) {
						transferInfo.successCount++;
					}
					// The result of the Date construction is not kept.
					long modified = DialogUtil.toMillis(header.entry.modifiedTime);
					new Date(modified);
				}
				sendTransferState(1);
				break;
			case 2:
				Logger.warn(managerTag, "SFTP_CheckLink");
				if (obj != null) {
					CheckLinkRequest request = (CheckLinkRequest) obj;
					// Any thread already waiting on historyLock is woken before this request is
					// handled.
					Object lock = historyLock;
					if (lock != null) {
						synchronized (lock) {
							historyLock.notify();
						}
					}
					request.type = 5;
					if (historyEnabled) {
						// Once an apply-all answer exists, its flags are reused with no prompt;
						// otherwise the prompt is posted to rExplorer and this callback thread
						// blocks on historyLock until the answer notifies it.
						if (applyAllFirst && applyAll) {
							request.option = applyFlags;
						} else {
							Message msg = Message.obtain();
							msg.what = 2;
							msg.obj = request;
							if (!isTransferTop()) {
								// Give the transfer history screen up to two seconds to come to the front
								while (waited * 200 <= 2000) {
									if (isTransferTop()) {
										Logger.error(managerTag, "TransferHistoryActiviry is Top");
										break;
									}
									try {
										Thread.sleep(200);
									} catch (InterruptedException e) {
									}
									waited++;
									Logger.error(managerTag,
											"TransferHistoryActiviry is waiting for top:" + waited * 200);
								}
							}
							rExplorer.setLock(historyLock);
							rExplorer.postMessage(msg);
							Logger.info(managerTag, "REExplorerManager wait!!");
							synchronized (historyLock) {
								try {
									historyLock.wait();
								} catch (InterruptedException e) {
								}
							}
							if (applyAll) {
								applyAllFirst = true;
							}
							Logger.info(managerTag, "REExplorerManager wakeup!!, mApplyAllFirstExecute:" + applyAllFirst + ", mApplyAll:" + applyAll);
						}
					} else {
						// Without history, bit 2 is set and bit 1 cleared for every file:
						// applyFlags 1 becomes 2, and 5 becomes 6.
						request.option = applyFlags = (applyFlags | 2) & ~1;
						Logger.info(managerTag, "overwrite all files");
					}
				}
				sendTransferState(2);
				break;
			case 3:
				if (obj != null) {
					ProgressInfo progress = (ProgressInfo) obj;
					// The end reports a size of -1: no bytes.
					transferInfo.totalBytes += Math.max(progress.size, 0);
				}
				sendTransferState(3);
				break;
			case 4:
				Logger.warn(managerTag, "SFTP_End");
				if (rExplorer != null) {
					rExplorer.setTransferStatus(0);
				}
				setTransferActive(false);
				// downloadDirection true refreshes rExplorer, false refreshes lExplorer.
				if (downloadDirection) {
					if (rExplorer != null) {
						rExplorer.handleCommand(CMD_REFRESH, 0, null);
					}
				}
				if (!downloadDirection) {
					if (lExplorer != null) {
						lExplorer.handleCommand(CMD_REFRESH, 0, null);
					}
				}
				// state holds the last state sent: -1 or 0 (nothing past start) reports 7, a
				// canceled transfer reports STATUS_CANCELED, and anything else, such as 1 after a
				// header, reports 4.
				int status = transferInfo.state;
				if (status == -1 || status == 0) {
					sendTransferState(7);
				} else if (status == STATUS_CANCELED) {
					sendTransferState(STATUS_CANCELED);
				} else {
					sendTransferState(4);
				}
				break;
			case 6:
				Logger.warn(managerTag, "SFTP_Count");
				if (rExplorer != null) {
					rExplorer.onCountReceived();
				}
				if (obj != null) {
					Integer count = (Integer) obj;
				}
				sendTransferState(6);
				break;
			default:
				break;
		}
		TransferHistoryManager.getInstance().updateTransferStatus(transferInfo);
	}

	/**
	 * Polling step in milliseconds for waitForLogin.
	 */
	private final long UPDATE_INTERVAL = 100;

	public static final int MSG_REMOTE_EXPLORER_MANAGER = 13;
	public static final int MSG_EVENT_COMPLETED = 201;

	public static final int CHANNEL_CONNECT_FAIL = 12;
	private static final int MSG_CHANNEL_CONNECT = 10;
	private static final int MSG_CHANNEL_CLOSE = 11;
	public static final int MSG_TRANSFER_MANAGER = 6300;
	private static final int MSG_CHANNEL_FAIL = 6301;
	private static final int MSG_CHANNEL_FAIL_DIALOG = 6020;
	private static final int EVENT_TRANSFER_CANCELED = 6100;
	private static final int CHANNEL_COMMAND = 0;
	private static final int CHANNEL_TRANSFER = 1;
	private static final int CMD_REFRESH = 1006;
	private static final int CMD_TRANSFER_COMPLETED = 1013;
	private static final int CMD_NOOP = 255;
	private static final int STATUS_CANCELED = 8;
	/**
	 * channelFailed is never cleared, so the channel-failure dialog appears at most once per
	 * manager; its result leads to exit(false) in onDialogResult.
	 */
	private Handler uiMessageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case MSG_CHANNEL_FAIL:
					if(!channelFailed) {
						channelFailed = true;

						DialogHelper.show(
								DialogHelper.create(0, R.string.re_app_name, R.string.re_channel_fail, 10),
								MSG_CHANNEL_FAIL_DIALOG,
								RemoteExplorerManager.this,
								null);
					}
					break;
				case MSG_TRANSFER_MANAGER:
					checkLocalSpace((FileTransferItem)msg.obj);
					break;

				default:
					break;
			}
		}
	};

	private static final int MSG_FILE_WRITE_PERMISSION = 6014;

	/**
	 * Resets channelAvailable, then checks space only when downloadDirection is false and a
	 * channel exists: the local current path must have room for the remote selection's doneBytes.
	 * On a shortage it shows a dialog, drops the history entry, cancels the channel if the thread
	 * is running, closes the channel and returns false. It also returns false for a null item.
	 */
	private boolean checkLocalSpace(FileTransferItem ftItem) {
		channelAvailable = true;

		if(ftItem == null) return false;

		if(lExplorer != null){

			if(!downloadDirection && getTransferChannel() != null
					&& !lExplorer.hasFreeSpace(lExplorer.getCurrentPath(), rExplorer.getSelection().doneBytes)){

				channelAvailable = false;

				DialogHelper.show(
						DialogHelper.create(0, R.string.re_app_name, R.string.re_diskspace_isnot_enough, 10),
						MSG_FILE_WRITE_PERMISSION, this);
				TransferHistoryManager.getInstance().removeTransfer(ftItem.name);
				ProgressNotifier.getInstance().notifyFull();

				if(isTransferring() == true && getTransferChannel() != null)
					cancelChannel(ftItem);
				closeTransferChannel(false);
				Logger.error(managerTag, "local diskspace is not enough: " + channelAvailable);
				return false;
			}
		}
		return true;
	}

	private static final int RESULT_CONFIRMED = 1;
	private static final int MSG_EXIT_CONFIRM = 6021;
	@Override
	public void onDialogResult(int msgId, int param, Object obj) {
		// The exit prompt closes the explorer only when confirmed; the channel-failure dialog
		// closes it for any result.
		if (msgId == MSG_EXIT_CONFIRM && param == RESULT_CONFIRMED) {
			exit(false);
		} else if (msgId == MSG_CHANNEL_FAIL_DIALOG) {
			exit(false);
		}
	}

	/**
	 * With showDlg the user is asked, with a different message while a transfer runs. Without it,
	 * the teardown closes the command channel first so the noop loop can end, cancels the
	 * transfer, releases the explorers and helpers, interrupts the noop thread, signals the UI
	 * handler and finishes an activity context, and last clears the singleton.
	 */
	public void exit(boolean showDlg) {
		if (showDlg) {
			int msgId = isTransferring() || isTransferActive() ? R.string.re_transferring_explorer_exit : R.string.re_explorer_exit;
			DialogHelper.show(
					DialogHelper.create(0, R.string.re_app_name, msgId, 11),
					MSG_EXIT_CONFIRM, this);
		}
		else {
			closeCommandChannel2();
			cancelTransfer();
			releaseChannels();
			release();
			stopNoopTimer();
			if(context instanceof AppCompatActivity) {
				uiHandler.sendEmptyMessage(14);
				((AppCompatActivity) context).finish();
			}
			Logger.info(managerTag, "REExplorerManager is closed!!");
			destroy();
		}
	}

	public void releaseLog() {
		Logger.setLevel(99);
	}

	/**
	 * Called from getInstance each time a new manager is built; releaseLog is its counterpart from
	 * destroy.
	 */
	public void initLog() {
		Logger.init(appTag);
		Logger.setLevel(-1);
	}

}

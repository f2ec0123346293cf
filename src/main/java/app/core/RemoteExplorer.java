/*
 * Browses a remote host's file system and runs file transfers over a session. Outgoing requests
 * are command packets (type 201) for directory change, listing, make-directory, remove, rename,
 * stop and add-file, and SFTP packets (type 203) that negotiate a transfer. Replies come back
 * through handleCommandPacket and handleSftp. Bit flags set with setFlag mark outstanding requests
 * and transfer states: a request sets its bit before sending, and the matching reply or a send
 * failure clears it. User choices return through onDialogResult, keyed by request code, which
 * fills the shared selection and the transfer history before starting an upload or download. Every
 * path and name is converted with the HostInfo encoding, which setCodePage fills from the device
 * locale when it is blank.
 */
package app.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.raltetix.util.encryption.Seed;

import control.Converter;
import control.StrTokenEx;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.UUID;

import raltetix.AndroidViewer.R;
import raltetix.explorer.ui.popup.REPopupWindow;

/**
 * Handles item events from the connection and view clicks; the only click acted on is the transfer
 * dialog's description area, which opens a popup listing selectedItems.
 */
public class RemoteExplorer extends ExplorerBase implements ItemEventListener, View.OnClickListener {

	/**
	 * MODE_MULTI is the display mode that makes startTransferWithCheck ask before joining a busy
	 * transfer and makes startTransfer rebuild the path history; MODE_SELECT is compared against
	 * transferMode in uploadFiles.
	 */
	public static final int MODE_NORMAL = 0;
	public static final int MODE_SELECT = 1;
	public static final int MODE_MULTI = 2;

	/**
	 * Relative folder prefix that collectFiles extends while it recurses; collectFileList resets
	 * it to empty, and each directory level restores the parent value when it finishes.
	 */
	String currentPath2;

	protected final String logTag = "RERemoteExplorer";

	protected HostInfo hostInfo = null;
	protected String localPath = "";
	protected boolean canExecute = false;
	protected String executeFileName = "";

	/**
	 * Upload items built by buildTransferList; the stop-upload reply reads the last element's
	 * pathData, and cancelFtp empties the list.
	 */
	protected ArrayList<TransferItem> transferList = new ArrayList<TransferItem>();
	/**
	 * One summary object reused for outgoing requests and incoming replies; release sets it to
	 * null, so no transfer can run on this instance afterwards.
	 */
	protected TransferInfo transferInfo = new TransferInfo();

	/**
	 * Becomes 1 when the user agrees to add files to a running transfer (dialogs 6003 and 6007)
	 * and 0 when they decline; it is passed to setTransferSize and checked in uploadFiles.
	 */
	protected int transferMode = 0;

	/**
	 * Selectors for createPayload, chosen by the reply handlers to pick the payload class to
	 * parse.
	 */
	private final int typeTransferInfo = 100;
	private final int typeTransferItem = 101;
	private final int typeStatusInfo = 102;

	/**
	 * Written by handleSftp: 1 when a confirm arrives, 2 on type 2, 3 on type 9.
	 */
	protected int transferStatus = 0;

	protected REPopupWindow itemListPopup = null;
	/**
	 * Null until handleBack assigns a new list; addFileEntries, collectFileList and
	 * sendUploadRequest use it directly, so handleBack must have run first.
	 */
	protected ArrayList<ArchiveEntry> selectedItems = null;

	/**
	 * Pairs a file found under a selected path with that top folder's name and the index of the
	 * slash before it, so buildTransferList can cut the relative part out of absolute paths;
	 * release drops the file once its item is built.
	 */
	protected class FileEntry {
		public File file;
		public String prefix;
		public int offset;
		public FileEntry(File file, String prefix, int offset) {
			this.file = file;
			this.prefix = prefix;
			this.offset = offset;
		}
		public void release() {
			file = null;
		}
	}

	/**
	 * Starts in list mode 2 at the remote root "/" with no selection list.
	 */
	public RemoteExplorer(Context context) {
		super(context);
		selectedItems = null;
		listMode = 2;
		currentPath = getRootPath();
	}

	@Override
	public String getRootPath() {
		return "/";
	}

	/**
	 * Blanks the shared encoding so the next setCodePage call chooses one from the locale again,
	 * then empties and drops the transfer and selection lists and the transfer summary.
	 */
	@Override
	public void release() {
		super.release();
		HostInfo.setEncoding("");
		if (transferList != null)
			transferList.clear();
		if (selectedItems != null)
			selectedItems.clear();
		transferList = null;
		selectedItems = null;
		transferInfo = null;
	}

	/**
	 * After the base handling, gives selectedItems a fresh list and reapplies the code page;
	 * always reports the back press as handled.
	 */
	@Override
	public boolean handleBack() {
		super.handleBack();
		selectedItems = new ArrayList<ArchiveEntry>();
		setCodePage(context);
		return true;
	}

	/**
	 * Dispatches a UI action id. Returns -1 when a precondition fails, 0 for action 1012 when no
	 * entry is marked, and 1 otherwise; ids 1003, 1010 and 1015 do nothing here beyond the base
	 * handler.
	 */
	@Override
	public int handleCommand(int type, int key, Object data) {
		super.handleCommand(type, key, data);
		RemoteExplorerManager rm = RemoteExplorerManager.getInstance();

		switch (type) {
		case 1001:
		case 1013:

			// An upload needs at least one path marked in the local explorer's history.
			if (rm.getLocalExplorer().getPathHistory().size() <= 0) {
				DialogHelper.show(
					DialogHelper.create(1, R.string.re_app_name, R.string.re_upload_nothing, 10),
						6002, this);
				return -1;
			}

			// Uploading into the remote root "/" is refused with an error dialog.
			if (normalizePath(getCurrentPath()).equals("/")) {
				DialogHelper.show(
					DialogHelper.create(1, R.string.re_app_name, R.string.re_download_error, 10),
						6004, this);
				return -1;
			}

			// showUploadDialog returns false when a selected path is a bare drive root such as
			// "C:\".
			if (!showUploadDialog(rm.getLocalExplorer().getPathHistory(), 1))
				return -1;

			break;
		case 1002:

			if (data == null)
				return -1;

			// Downloads the given remote entries; MODE_MULTI makes the check ask first when a
			// transfer is already active.
			startTransferWithCheck((ArrayList<ArchiveEntry>) data, MODE_MULTI);
			break;

		case 1003:
		case 1010:
		case 1015:
			break;

		case 1004:

			showNewFolderDialog();
			break;

		case 1006:

			sendChangeDirectory();
			break;

		case 1008:

			if (data == null)
				return -1;

			showRenameDialog((ArrayList<ArchiveEntry>) data);
			break;
		case 1009:
			rm.closeExplorer();
			break;

		case 1012:

			if (data == null)
				return -1;
			// Rebuilds the path history from the marked entries; only a non-empty history sets
			// connection state 2 and sends UI message 210 with those paths.
			ArrayList<ArchiveEntry> list = (ArrayList<ArchiveEntry>) data;
			loadEntries(getCurrentPath(), list);
			if (getPathHistory().size() <= 0)
				return 0;
			rm.setConnState(2);
			sendUiMessage(10, 210, 0, getPathHistory());
			break;

		case 1014:

			if (data == null)
				break;

			// A null list is ignored here instead of returning -1 as the other cases do.
			confirmDelete((ArrayList<ArchiveEntry>) data);
			break;

		default:
			Logger.debug(logTag, "unknown actionid:" + type);
			break;
		}
		return 1;
	}

	/**
	 * Walks transferList from the end for items with a name and empty pathData; afterwards every
	 * item's state goes back to 0 from the 1 that buildTransferList gave it.
	 */
	protected void prepareTransferList() {
		String tmp = "";

		for (int i = transferList.size() - 1; i >= 0; i--) {
			TransferItem item = transferList.get(i);

			if (item.entry.name != null && item.entry.name.length > 0) {
				if (item.pathData.length <= 0) {
					tmp = DialogUtil.decode(item.pathData, HostInfo.getEncoding()).replace("\\", "/");
					String.format("%s/%s", currentPath, tmp);
				}
			}
		}

		for (int i = 0; i < transferList.size(); i++)
			transferList.get(i).state = 0;
	}

	protected void clearList(ArrayList<TransferItem> list) {
		if (list != null && list.size() > 0)
			list.clear();
	}

	/**
	 * Tolerates a missing popup and always leaves the field null afterwards, so showItemListPopup
	 * can call it before opening a new one.
	 */
	protected void closeItemListWindow2() {
		Logger.debug(logTag, "called to closeItemListWindow()");
		if (itemListPopup != null)
			itemListPopup.dismiss();
		itemListPopup = null;
	}

	// from : "C:".
	// to : "C:\".
	protected String normalizePath2(String path) {
		// Turns a path into Windows form. Example "/C:/Docs/a.txt": the tokens are "C:", "Docs"
		// and "a.txt"; the first becomes "C:\", and joining gives "C:\Docs\a.txt". A bare "C:"
		// gives "C:\".
		String replace;
		replace = path.replace("\\", "/");
		path = replace;
		// One pass only, so a run of three slashes still leaves a double; StringTokenizer below
		// drops the empty token anyway.
		replace = path.replace("//", "/");
		path = replace;
		String part;
		StringTokenizer st = new StringTokenizer(path, "/");
		ArrayList<String> pathList = new ArrayList<String>();
		while (st.hasMoreElements()) {
			part = st.nextToken();
			// Every segment except ".." loses a single leading and a single trailing dot, so ".x."
			// becomes "x".
			if (!"..".equals(part)) {
				int start = 0;
				int end = part.length();
				if (part.startsWith(".")) {
					start = 1;
				}
				if (part.endsWith(".")) {
					end -= 1;
				}
				part = part.substring(start, end);
			}
			int len = part.length();
			if (len <= 0)
				continue;
			// truncate to root path.
			if (len >= 2) {
				int idx = part.indexOf(":");
				if (idx > 0)
					part = part.substring(idx - 1, idx + 1) + "\\";
			}
			pathList.add(part);
		}

		String newPath = "";
		for (int i = 0; i < pathList.size(); i++) {
			newPath += (String) pathList.get(i);
			// A backslash is added between segments only while the joined text has no dot, the
			// segment is not the last one, and the text does not already end in a backslash.
			if (!newPath.contains(".") && (i != pathList.size() - 1) && !newPath.endsWith("\\")) {
				newPath += "\\";
			}
		}
		if (newPath.endsWith(":")) {
			newPath = newPath + "\\";
		}
		pathList.clear();
		return newPath;
	}

	/**
	 * Runs on the thread that openPath starts. An empty target means the root; the previous path
	 * is kept in startPath and the history is cleared. Flag 4 stays set until the CWD reply clears
	 * it. UI message 200 is sent before the request and 110 after it, and the method reports true
	 * whatever the send result.
	 */
	private boolean changeDirectory(String target, boolean reset) {

		sendUiMessage(10, 200, 0, null);

		if (target == null || target.length() <= 0)
			target = getRootPath();

		startPath = currentPath;
		currentPath = target;

		pathHistory.clear();

		setFlag(4, true);
		byte[] payload = DialogUtil.encode(currentPath, HostInfo.getEncoding());
		boolean ret = false;
		ret = sendCommand(1, 0, payload, payload.length);
		Logger.info(logTag, "<send> rcpExRemoteExplorer-rcpExRECmdCWD-rcpExRECmd_REQ, (ret) : " + ret);

		sendUiMessage(10, 110, 0, null);

		return true;
	}

	/**
	 * Sends command 9 with no payload, cancels the transfer channel if one exists, and empties
	 * transferList; it always returns 0, which is the value cancelTransfer tests.
	 */
	protected int cancelFtp() throws Exception {

		boolean ret = sendCommand(9, 0, null, 0);
		Logger.info(logTag, "<send> rcpExRemoteExplorer-rcpExRECmdCancle-rcpExRECmd_REQ (ret) : " + ret);
		RemoteExplorerManager rm = RemoteExplorerManager.getInstance();
		if (rm.getTransferChannel() != null)
			rm.getTransferChannel().cancel();

		clearList(transferList);
		Logger.debug(logTag, "cancel ftp");
		return 0;
	}

	/**
	 * Sends command 5 while flag 32 is set. At the root no extra slash is added, so old "a" and
	 * new "b" give "/a;b"; in "/x" they give "/x/a;b". Flag 32 is cleared by the rename reply, or
	 * here when encoding or sending fails.
	 */
	private boolean renameFile(String newName, String oldName) {

		byte[] param = null;
		boolean ret = false;

		setFlag(32, true);

		// "<dir>/<old name>;<new name>"
		String payload = (getRootPath().equals(currentPath) ? currentPath : (currentPath + "/"))
				+ oldName + ";" + newName;
		param = DialogUtil.encode(payload, HostInfo.getEncoding());
		if (param != null && param.length > 0)
			ret = sendCommand(5, 0, param, param.length);

		Logger.info(logTag, "rcpExRemoteExplorer-rcpExRECmdRNAME-rcpExRECmd_REQ, (ret) : " + ret);
		if (ret == false)
			setFlag(32, false);

		return ret;
	}

	/**
	 * Only the description area of the custom transfer dialog reacts; the popup is sized and
	 * centred on that dialog's decor view.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.re_dialog_desc:
			Dialog dlg = ContextProvider.getDialog();
			if (dlg != null) {
				View referView = dlg.getWindow().getDecorView();
				showItemListPopup(referView, selectedItems);
			}
			break;
		}
	}

	/**
	 * Mode 4 gets two checks: it refuses when a requested path is already in transferList while
	 * the manager is transferring, and when flag 1, 2 or 0x40 is set it asks through dialog 6007
	 * and returns true at once. Every other mode uploads directly.
	 */
	protected boolean startTransferChecked(ArrayList<String> fullPathList, int mode) {

		setDisplayMode(mode);

		if (mode == 4) {
			if (hasDuplicateTransfer(fullPathList) && RemoteExplorerManager.getInstance().isTransferring()) {

				DialogHelper.show(
					DialogHelper.create(0, R.string.re_app_name, R.string.re_remote_add_fail, 10),
						6001, this);
				return false;
			}

			int flags = getFlags();
			if ((flags & 1) == 1
					|| (flags & 2) == 2
					|| (flags & 0x40) == 0x40) {
				DialogHelper.show(
					DialogHelper.create(0, R.string.re_app_name, R.string.re_remote_add, 11),
						6007, this, fullPathList);
				return true;
			} else
				return uploadFiles(fullPathList, mode);
		} else {
			return uploadFiles(fullPathList, mode);
		}
	}

	/**
	 * Exact string match of each requested path against every queued item's source path; the first
	 * match returns true.
	 */
	protected boolean hasDuplicateTransfer(ArrayList<String> fileList) {

		for (int i = 0; i < fileList.size(); i++) {
			String name = fileList.get(i);
			for (int j = 0; j < transferList.size(); j++) {
				String name2 = transferList.get(j).getSourcePath();
				if (name.equals(name2)) {
					Logger.debug(logTag, "same current file: " + name + "\nsame transferlist file:" + name2);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Wraps each non-null file with the same prefix and offset; returns how many were added, or -1
	 * when either list is null.
	 */
	private int collectEntries(String prefix, int offset, ArrayList<FileEntry> list, ArrayList<File> fileList) {

		if (list == null || fileList == null)
			return -1;

		int len = 0;

		for (File file : fileList) {
			if (file == null)
				continue;

			list.add(new FileEntry(file, prefix, offset));
			len++;
		}
		return len;
	}

	/**
	 * Counts the items that are not directories; a null or empty list gives 0, and directory items
	 * are logged and skipped.
	 */
	protected int countFiles(ArrayList<TransferItem> list) {

		int cnt = 0;

		if (list == null || list.size() <= 0)
			return 0;

		for (TransferItem item : list) {
			if (item == null || item.entry.isDirectory()) {
				Logger.warn(logTag, "2 header.wfd file:" + item.entry.getName() + ", folder:" + item.entry.isDirectory());
				continue;
			}
			cnt++;
		}
		return cnt;
	}

	/**
	 * Builds the transfer items for the given local paths.
	 * @param path Files or folders to be transferred.
	 * @param list List the transfer items are added to.
	 * @return Total size of the added files.
	 */
	protected long buildTransferList(ArrayList<String> path, ArrayList<TransferItem> list) {

		// First phase: every existing path is expanded into FileEntry records, with a folder
		// listed recursively. Second phase: one TransferItem is built per readable entry.
		long total = 0;

		if (path == null || path.size() <= 0 || list == null)
			return total;

		ArrayList<FileEntry> fileList = new ArrayList<FileEntry>();
		for (int index = 0; index < path.size(); index++) {

			String fullPath = path.get(index);
			File targetFile = new File(fullPath);
			if (!targetFile.exists()) {
				Logger.info(logTag, "a file doesn't exist(name:" + fullPath + ")");
				continue;
			}

			// For a single file the prefix stays "" and the offset -1, so the file branch below
			// leaves pathData empty.
			int offset = -1;
			String filter = "";
			ArrayList<File> fl = new ArrayList<File>();

			if (targetFile.isDirectory()) {
				// For "/sdcard/Docs" the last slash is at index 7, giving prefix "Docs" and offset
				// 7; a folder path whose only slash is at index 0 keeps prefix "" and offset -1.
				int slash = fullPath.lastIndexOf('/');
				if (slash > 0) {
					filter = fullPath.substring(slash + 1);
					offset = slash;
				}
				DialogUtil.listFilesRecursive(fl, targetFile, true);
			} else
				fl.add(targetFile);

			collectEntries(filter, offset, fileList, fl);
			fl.clear();
		}

		for (int i = 0; i < fileList.size(); i++) {

			FileEntry fe = fileList.get(i);
			if (fe == null)
				continue;

			if (fe.file != null && fe.file.exists() && fe.file.canRead()) {

				TransferItem transferItem = new TransferItem();

				// Folder item names are relative to the selected folder and use backslashes.
				// Example: "/sdcard/Docs/sub/inner" with offset 7 has parent "/sdcard/Docs/sub",
				// substring(8) gives "Docs/sub", and the result is "Docs\sub\inner". The selected
				// folder itself stays "Docs".
				if (fe.file.isDirectory()) {
					String folderName = fe.file.getName();
					if (!folderName.equals(fe.prefix)) {
						String subPath = fe.file.getParent();
						subPath = subPath.substring(fe.offset + 1);
						while (subPath.contains("/"))
							subPath = subPath.replace("/", "\\");
						folderName = subPath + "\\" + folderName;
					}

					transferItem.entry.attributes = 0x10;
					byte[] b = DialogUtil.encode(folderName, HostInfo.getEncoding());
					if (b != null)
						System.arraycopy(b, 0, transferItem.pathData, 0, b.length);
				} else {
					transferItem.entry.readFrom(fe.file);

					// A file's pathData is its containing folder relative to the selection. For
					// "/sdcard/Docs/sub/a.txt" with prefix "Docs" searched from index 7, the cut
					// gives "Docs/sub/a.txt", then "Docs/sub", then "Docs\sub".
					if (fe.prefix.length() > 0) {
						// standard path prefix
						String filePath = fe.file.getAbsolutePath();
						int prefixIndex = filePath.indexOf(fe.prefix, fe.offset);
						if (prefixIndex >= 0) {
							filePath = filePath.substring(prefixIndex);
							int subIndex = filePath.lastIndexOf("/");
							if (subIndex >= 0) {
								String folderName = filePath.substring(0, subIndex);
								folderName = folderName.replace("/", "\\");
								byte[] b = DialogUtil.encode(folderName,
									HostInfo.getEncoding());
								if (b != null)
									System.arraycopy(b, 0, transferItem.pathData, 0,
											b.length);
							}
						}
					}
				}

				// targetData carries the absolute local path, state 1 marks the item as built, and
				// each item gets a fresh random UUID string as its transfer id.
				byte[] b = DialogUtil.encode(fe.file.getAbsolutePath(), HostInfo.getEncoding());
				if (b != null)
					System.arraycopy(b, 0, transferItem.targetData, 0, b.length);

				transferItem.state = 1;

				b = DialogUtil.encode(UUID.randomUUID().toString(), HostInfo.getEncoding());
				if (b != null)
					System.arraycopy(b, 0, transferItem.transferId, 0, b.length);

				// The session limit is in megabytes, so 10 gives 10485760 bytes; a 20 MB file is
				// left out of both the list and the total, and a limit of 0 or less admits every
				// size.
				long maxFileSizeByte = AgentHolder.getInstance().getSession().fileLimitSize * 1048576L;

				// files larger than a positive size limit are left out
				if (!(maxFileSizeByte > 0 && transferItem.entry.getSize() > maxFileSizeByte)) {
					list.add(transferItem);
					total += transferItem.entry.getSize();
				}
			}
			fe.release();
		}
		fileList.clear();
		return total;
	}

	/**
	 * Rebuilds selectedItems from top-level paths only, skipping empty paths, unconvertible files
	 * and "." or ".." names; returns false only for a null or empty input.
	 */
	private boolean addFileEntries(ArrayList<String> fileList) {

		if (fileList == null || fileList.size() <= 0)
			return false;

		selectedItems.clear();
		for (String fullPath : fileList) {
			if (fullPath == null || fullPath.length() <= 0)
				continue;

			ArchiveEntry entry = LocalFileExplorer.toListItem(new File(fullPath));
			if (entry == null)
				continue;
			if ("..".equals(entry.name) || ".".equals(entry.name))
				continue;

			selectedItems.add(entry);
		}
		return true;
	}

	/**
	 * Rebuilds selectedItems with every file under the given paths, each named relative to its top
	 * selected folder.
	 */
	private boolean collectFileList(ArrayList<String> path) {

		if (path == null || path.size() <= 0)
			return false;

		selectedItems.clear();
		currentPath2 = "";

		for (String fullPath : path) {
			if (fullPath == null || fullPath.length() <= 0)
				continue;

			collectFiles(new File(fullPath));
		}
		return true;
	}

	/**
	 * Recursive walk: a directory appends its name and "/" to currentPath2 and restores the old
	 * value afterwards, so siblings do not inherit each other's names. "Docs" holding "a.txt" and
	 * "sub/b.txt" yields "Docs/a.txt" and "Docs/sub/b.txt", while a top-level file keeps its plain
	 * name. A directory that cannot be listed contributes nothing.
	 */
	private void collectFiles(File file) {

		if (file.isDirectory()) {

			ArchiveEntry entry = null;
			String parentPath = currentPath2;
			currentPath2 += (file.getName() + "/");
			File[] files = file.listFiles();
			if (files == null)
				files = new File[0];

			for (File item : files) {
				if (item != null && item.isFile()) {
					entry = LocalFileExplorer.toListItem(item);
					if (entry == null)
						continue;
					entry.name = currentPath2 + entry.name;
					if ("..".equals(entry.name) || ".".equals(entry.name))
						continue;
					selectedItems.add(entry);
				} else
					collectFiles(item);
			}
			currentPath2 = parentPath;
		} else {
			ArchiveEntry entry = LocalFileExplorer.toListItem(file);
			if (entry == null)
				return;

			if ("..".equals(entry.name) || ".".equals(entry.name))
				return;
			selectedItems.add(entry);
		}

	}

	/**
	 * Builds the confirmation text with the remote side as source and the local side as target,
	 * using the single file's name after its first "/" or the file count. It copies a clone of
	 * each entry whose isHidden is true into selectedItems for the description popup, then shows
	 * dialog 6011 with fileList. The context and click listener are set before showDialog so taps
	 * on the description reach onClick.
	 */
	public void showDownloadConfirm(ArrayList<String> fullPathList, ArrayList<ArchiveEntry> fileList, int dialogMode) {

		if (fullPathList == null || fullPathList.size() <= 0)
			return;

		setDisplayMode(dialogMode);

		RemoteExplorerManager rm = RemoteExplorerManager.getInstance();

		int fileCount = fullPathList.size();
		String multi = DialogUtil.getString(R.string.re_transfer_name);
		String localName = DialogUtil.getString(R.string.re_local_name);
		String remoteName = DialogUtil.getString(R.string.re_remote_name);
		String localPath = rm.getLocalExplorer().getCurrentPath();
		String remotePath = normalizePath(getCurrentPath());
		String descFmt;
		String desc = "";
		if (fileCount <= 1) {
			descFmt = DialogUtil.getString(R.string.re_transfer_confirm_single);
			desc = String.format(descFmt, remoteName, remotePath, localName, localPath, substringAfter(fullPathList.get(0), "/"));
		} else {
			descFmt = DialogUtil.getString(R.string.re_transfer_confirm_multi);
			desc = String.format(descFmt, remoteName, remotePath, localName, localPath, fileCount);
		}

		if (selectedItems != null) {
			selectedItems.clear();
			ArchiveEntry entry;
			for (ArchiveEntry item : fileList) {
				if (item == null)
					continue;
				if (item.isHidden) {
					if ("..".equals(item.name) || ".".equals(item.name))
						continue;
					entry = (ArchiveEntry) item.clone();
					selectedItems.add(entry);
				}
			}
		}

		ContextProvider.setContext(rm.getContext());
		ContextProvider.setDismissListener(null);
		ContextProvider.setClickListener(RemoteExplorer.this);

		ContextProvider.showDialog(
				ContextProvider.createCustomDialog(R.layout.re_layout_custombox, 1, multi, desc, 11),
				6011, RemoteExplorer.this, fileList);
	}

	/**
	 * Creates the payload class that matches the selector and fills it from data starting at
	 * offset 0; an unknown selector returns null without reading data.
	 */
	public DataBuffer createPayload(int type, byte[] data, int size) {

		DataBuffer payload = null;

		switch (type) {
		case typeTransferInfo:
			payload = new TransferInfo();
			break;
		case typeTransferItem:
			payload = new TransferItem();
			break;
		case typeStatusInfo:
			payload = new FileStatusInfo();
			break;
		default:
			return null;
		}
		payload.save(data, 0);
		return payload;
	}

	/**
	 * Shows a non-focusable popup the size of referView, centred on it, listing items with a title
	 * formatted from their count. Any earlier popup is closed first so only one stays open.
	 * Returns false without a reference view or context.
	 */
	protected boolean showItemListPopup(View referView, ArrayList<ArchiveEntry> items) {

		if (referView == null || context == null)
			return false;

		LayoutInflater minflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		closeItemListWindow2();

		View popupView = minflater.inflate(R.layout.re_layout_itemlist_popup, null);

		TextView popupTitle = (TextView) popupView.findViewById(R.id.re_popup_itemlist_title);
		ListView popupList = (ListView) popupView.findViewById(R.id.re_popup_itemlist);
		Button popupCloseButton = (Button) popupView.findViewById(R.id.re_popup_itemlist_button);

		popupCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeItemListWindow2();
			}
		});

		String titleFmt = context.getResources().getString(R.string.re_trasferitem_title);
		String title = String.format(titleFmt, items.size());

		popupTitle.setText(title);

		ItemListAdapter adapter = new ItemListAdapter(context);

		popupList.setAdapter(adapter);
		adapter.clear();
		adapter.addAll(items);
		adapter.notifyDataSetChanged();

		context.getResources().getDisplayMetrics();

		int x = referView.getWidth();
		int y = referView.getHeight();

		itemListPopup = new REPopupWindow(popupView, x, y, false);
		itemListPopup.setOutsideTouchable(true);

		itemListPopup.setBackgroundDrawable(new BitmapDrawable());
		itemListPopup.showAtLocation(referView, Gravity.CENTER, 0, 0);
		return true;
	}

	/**
	 * Decodes the LIST reply, splits it on CR/LF and parses each line with RefTpParser, dropping
	 * lines it cannot parse. The result is sorted by sortType and gets a leading ".." entry when
	 * the folder can go up. waiting is set before the list is posted with UI message 100, and
	 * message 201 is sent only after waitWhileBusy(60000) returns. An empty or null reply sends
	 * 201 at once and returns false.
	 */
	public boolean parseDirectoryList(byte[] response) {

		if (response == null || response.length <= 0) {
			Logger.warn(logTag, "size of dirlist is zero or null");
			sendUiMessage(10, 201, 0, null);
			return false;
		}

		ArrayList<String> rawList = new ArrayList<String>();
		String strList = DialogUtil.decode(response, HostInfo.getEncoding());

		Logger.info(getClass().getName(), "consistDirectory strList : " + strList);

		StrTokenEx tList = new StrTokenEx(strList, "\r\n");
		for (int i = 0; i < tList.getSize(); i++) {
			rawList.add(tList.at(i));
		}

		items.clear();
		RefTpParser af = new RefTpParser();
		for (int i = 0; i < rawList.size(); i++) {
			ArchiveEntry item = af.parseText(rawList.get(i));
			if (item != null) {
				items.add(item);

				Logger.info(getClass().getName(), "consistDirectory dir : " + item.name);
				Logger.info(getClass().getName(), "consistDirectory date : " + item.getModifiedDateTime());
				Logger.info(getClass().getName(), "consistDirectory size : " + item.sizeText);
				Logger.info(getClass().getName(), "consistDirectory attr : " + item.getPermissions());

			}
		}
		rawList.clear();
		sortWith(items, sortType, true);
		if (canGoUp())
			items.add(0, new ArchiveEntry("..", 0L, 0L, ""));

		waiting = true;
		sendUiMessage(10, 100, 0, items);

		waitWhileBusy(60000);

		sendUiMessage(10, 201, 0, null);

		return true;
	}

	/**
	 * Only a response whose type has low byte 1 is parsed into HostInfo's code page; other types
	 * are accepted and ignored.
	 */
	protected boolean onCodePageResponse(CodePageResponse response) {

		if (response == null) {
			return false;
		}

		if ((response.type & 0xFF) == 1) {
			Logger.debug(logTag, "<received> rcpExCodePageInfoResponse");
			HostInfo.parseCodePage(response.data, response.data.length);
		}
		return true;
	}

	private void notifyListFailed() {
		sendUiMessage(10, 212, 0, null);
	}

	/**
	 * A header whose low byte is 1 replaces hostInfo with a freshly parsed one and posts it with
	 * UI message 90; other headers are accepted and ignored.
	 */
	protected boolean handleHostInfo(HeaderPayloadBlock response) {

		if (response == null) {
			return false;
		}

		if ((response.header & 0xFF) == 1) {
			Logger.debug(logTag, "<received> rcpExHostInfoResponse");
			hostInfo = new HostInfo();
			hostInfo.parseHostInfo(response.payload, response.payload.length);
			sendUiMessage(10, 90, 0, hostInfo);
		}
		return true;
	}

	/**
	 * Chooses the folder that download paths are built on; returns false when there is no local
	 * explorer or the chosen path is empty.
	 */
	public boolean updateLocalPath() {

		RemoteExplorerManager rm = RemoteExplorerManager.getInstance();
		ExplorerBase localExplorer = rm.getLocalExplorer();
		if (localExplorer == null) {
			Logger.debug(logTag, "LocalExplorer is null");
			return false;
		}

		// When the transfer goes to the remote side, the remote currentPath is used as the local target.
		localPath = rm.isFtpDownload() != true ? localExplorer.getCurrentPath() : currentPath;
		if (localPath.length() <= 0)
			return false;
		return true;
	}

	/**
	 * Works only when canExecute is true; the file name is joined to localPath with a backslash
	 * before launching.
	 */
	public boolean executeFile() {

		if (canExecute == false)
			return false;
		String fullpath = String.format("%s\\%s", localPath, executeFileName);

		Logger.debug(logTag, "Execute File:" + fullpath);
		return DialogUtil.launchFile(fullpath);
	}

	/**
	 * Any colon anywhere counts as a drive, not only one in second position.
	 */
	private boolean containsDrive(String path) {
		int pos = path.indexOf(":");
		return pos != -1;
	}

	/**
	 * Canonical paths resolve ".." and links before comparing. Adding the separator stops base
	 * "/a/b" from matching "/a/bc", and "/a/b/../c" resolves to "/a/c", which fails. Any
	 * IOException counts as outside.
	 */
	private boolean isInsideFolder(String base, String path) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String targetPath = new File(path).getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.equals(basePath) || targetPath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	public HostInfo getHostInfo() {
		return hostInfo;
	}

	/**
	 * First step of the new-folder flow: step 0 with empty input, then prompt 6200; accepting it
	 * sets step 1 and calls createDirectory.
	 */
	public boolean showNewFolderDialog() {

		setNewFolderStep(0);
		PromptBox.setInputText("");
		PromptBox.showDialogWithCallbackData(
				PromptBox.showTwoResourceDialog(R.string.re_newfolder, R.string.re_newfolder_content),
				6200, this, null);
		return true;
	}

	/**
	 * Sends command 3 with the current path in the default encoding, not the host one, and holds
	 * flag 8 until the MKD reply. During the new-folder flow that reply renames the created folder
	 * to the entered name.
	 */
	public boolean createDirectory() {

		setFlag(8, true);

		byte[] param = DialogUtil.encodeDefault(currentPath);
		boolean ret = false;
		if (param != null && param.length > 0)
			ret = sendCommand(3, 0, param, param.length);

		Logger.info(logTag, "<send> rcpExRemoteExplorer-rcpExRECmdMKD-rcpExRECmd_REQ, (ret) : " + ret);
		if (ret == false)
			setFlag(8, false);

		return ret;
	}

	/**
	 * Re-requests the current folder. Flag 4 is held until the CWD reply, which in turn sends the
	 * LIST command that refreshes the view; a failed encode or send clears the flag at once.
	 */
	public boolean sendChangeDirectory() {
		setFlag(4, true);
		byte[] payload = null;
		boolean ret = false;
		payload = DialogUtil.encode(currentPath, HostInfo.getEncoding());
		if (payload != null && payload.length > 0)
			ret = sendCommand(1, 0, payload, payload.length);
		Logger.info(logTag, "<send> rcpExRemoteExplorer-rcpExRECmdCWD-rcpExRECmd_REQ, (ret) : " + ret);
		if (ret == false)
			setFlag(4, false);

		return ret;
	}

	/**
	 * Has an effect only while flag 0x40 is set: it sets flag 128 and clears 0x40.
	 */
	public void setPausedState() {
		if ((getFlags() & 0x40) == 0x40) {
			setFlag(128, true);
			setFlag(64, false);
		}
	}

	/**
	 * A non-blank stored encoding is kept. Otherwise the locale string is tested in order, so
	 * "ko_KR" gives Windows-949 and "pt_BR" Windows-1252; a locale matching none of these writes
	 * the blank value back unchanged.
	 */
	private void setCodePage(Context context) {
		String savedCodePage = HostInfo.getEncoding();

		if (!TextUtils2.isBlank(savedCodePage)) {
			Logger.warn(logTag, "Keep host codepage: " + savedCodePage);
			return;
		}

		String language = context.getResources().getConfiguration().locale.toString();
		if (language.contains("ko"))
			savedCodePage = "Windows-949";
		else if (language.contains("en") || language.contains("es") || language.contains("pt"))
			savedCodePage = "Windows-1252";
		else if (language.contains("ja"))
			savedCodePage = "Windows-932";
		else if (language.contains("zh_CN"))
			savedCodePage = "Windows-936";
		else if (language.contains("zh_TW"))
			savedCodePage = "Windows-950";

		HostInfo.setEncoding(savedCodePage);
	}

	/**
	 * Prefills the prompt with the first marked name and shows prompt 6201; the rename is sent
	 * from onDialogResult.
	 */
	public boolean showRenameDialog(ArrayList<ArchiveEntry> list) {

		if (list == null || list.size() <= 0)
			return false;

		String buf = this.getFirstMarkedName(list);
		PromptBox.setInputText(buf);

		PromptBox.showDialogWithCallbackData(
				PromptBox.showTwoResourceDialog(R.string.re_rename, R.string.re_rename_content),
				6201, this, list);
		return true;
	}

	/**
	 * Appends the built items to transferList without clearing it first. The total size comes from
	 * buildTransferList, and the file count from selectedItems as collectFileList filled it. Flag
	 * 256 is cleared, and the summary goes out as packet 203 through the manager only when
	 * isLowerThanVersionSSL is true; otherwise nothing is sent and false is returned. A failed
	 * send empties transferList.
	 */
	protected boolean sendUploadRequest(ArrayList<String> list, boolean isLowerThanVersionSSL) {

		byte[] payload = null;
		boolean ret = false;
		RemoteExplorerManager rm = null;

		if (list.size() <= 0)
			return false;

		rm = RemoteExplorerManager.getInstance();
		transferInfo.clear();
		transferInfo.totalSize = buildTransferList(list, transferList);
		transferInfo.fileCount = selectedItems.size();
		transferInfo.type = 0;
		transferInfo.option = (byte) (rm.getTransferOption() ? 1 : 0);

		prepareTransferList();

		rm.setTransferSize(transferInfo.totalSize, transferMode);
		setFlag(256, false);

		payload = new byte[transferInfo.size()];
		transferInfo.push(payload, 0);

		if (isLowerThanVersionSSL) {
			ret = rm.sendCommand(203, payload, payload.length);
			Logger.info(logTag, "<send> rcpExSFTP-rcpExSFTPRequest, (ret) : " + ret);
			if (ret == false) {
				clearList(transferList);
			}
		}
		return ret;
	}

	/**
	 * Announces a transfer of list.size() files with size 0 and no file list, as packet 203 on the
	 * session. A failed send empties transferList and returns false; without a session nothing is
	 * sent and true is returned.
	 */
	protected boolean sendSftpRequest(ArrayList<String> list) {

		byte[] payload = null;
		boolean ret = false;
		RemoteExplorerManager rm = null;

		if (list.size() <= 0)
			return false;

		rm = RemoteExplorerManager.getInstance();
		transferInfo.clear();
		transferInfo.set((byte) 0, 0L, list.size(), (byte) (rm.getTransferOption() ? 1 : 0), null);

		payload = new byte[transferInfo.size()];
		transferInfo.push(payload, 0);

		if (session != null) {

			ret = session.send(203, payload, payload.length);
			if (ret == false) {
				Logger.debug(logTag, "Failed to send file information that is going to send."
						+ "- CRCSession::StartSFTPWrite()");
				clearList(transferList);
				return false;
			}

		}

		Logger.info(logTag,
				"<send> rcpExSFTP-rcpExSFTPRequest, (ret) : "
						+ ret);
		return true;
	}

	/**
	 * Returns false when there is no session; a null data array is sent with length 0.
	 */
	protected boolean sendPacket(int type, byte[] data) {
		boolean ret = false;

		if (session != null)
			ret = session.send(type, data, data != null ? data.length : 0);
		return ret;
	}

	// Packet layout: command byte, sub command byte, payload.
	protected boolean sendCommand(int cmd, int subCmd, byte[] param, int size) {

		// The buffer is three bytes longer than the parameter, so the final byte stays zero. A
		// 4-byte parameter gives 7 bytes: command, sub command, four payload bytes and a trailing
		// 0. Everything goes out as packet type 201.
		byte[] buf = new byte[size + 3];
		boolean ret = false;

		buf[0] = (byte) cmd;
		buf[1] = (byte) subCmd;
		if (param != null)
			System.arraycopy(param, 0, buf, 2, size);

		if (session != null)
			ret = session.send(201, buf, buf.length);
		return ret;
	}

	/**
	 * Joins the paths into one CR/LF-terminated text ("a\r\nb\r\n") for command 4 and holds flag
	 * 16 until the RMD reply. UI message 200 starts the busy state; a failed send clears the flag
	 * and sends 201 here.
	 */
	private boolean sendRemoveDirectories(ArrayList<String> path) {

		if (path == null || path.size() <= 0)
			return false;

		sendUiMessage(10, 200, 0, null);
		setFlag(16, true);

		String msg = "";
		for (int i = 0; i < path.size(); i++) {
			msg += path.get(i);
			msg += "\r\n";
		}

		byte[] buf = DialogUtil.encode(msg, HostInfo.getEncoding());

		boolean ret = false;
		if (buf != null && buf.length > 0)
			ret = sendCommand(4, 0, buf, buf.length);

		Logger.info(logTag, "<send> rcpExRemoteExplorer-rcpExRECmdRMD-rcpExRECmd_REQ, (ret) : " + ret);
		if (ret == false) {
			setFlag(16, false);
			sendUiMessage(10, 201, 0, null);
		}

		return ret;
	}

	/**
	 * Rebuilds pathHistory from the marked entries. With none, or with an empty message from
	 * buildDeleteMessage, an information dialog 6005 is shown; otherwise confirm dialog 6006 is
	 * shown, and accepting it sends the remove command for pathHistory.
	 */
	public boolean confirmDelete(ArrayList<ArchiveEntry> fileList) {

		int fileCount = loadEntries(getCurrentPath(), fileList);
		if (fileCount <= 0) {
			DialogHelper.show(
				DialogHelper.create(1, R.string.re_app_name, R.string.re_delete_nothing, 10),
					6005, this);
			return false;
		}

		String name = DialogUtil.getString(R.string.re_app_name);
		String firstName = buildDeleteMessage(fileList);

		if (firstName.length() <= 0) {
			DialogHelper.show(DialogHelper.createText(1, name, firstName, 10), 6005, this);
			return false;
		}

		DialogHelper.show(
				DialogHelper.createText(0, name, firstName, 11),
				6006, this, fileList);
		return true;
	}

	/**
	 * cancelFtp always returns 0, so the stop command is always attempted and then every bit from
	 * 1 through 256 is cleared; an exception is only printed.
	 */
	public void cancelTransfer() {
		try {
			int ret = cancelFtp();
			if (ret == 0) {
				sendStopTransfer();
				setFlag(511, false); // all reset.
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Switches the transfer channel to mode 1. Command 10 is sent when flag 1 is set, otherwise
	 * command 11 when flag 2 is set; either way flag 128 is then cleared and 0x40 set. With
	 * neither flag, nothing is sent and false is returned.
	 */
	public boolean sendStopTransfer() {
		boolean ret = false;
		RemoteExplorerManager rm = RemoteExplorerManager.getInstance();
		if (rm.getTransferChannel() != null)
			rm.getTransferChannel().setTransferMode(1);
		int flags = getFlags();
		int download = flags & 1;
		if (download == 1 || (flags & 2) == 2) {

			ret = sendCommand(download == 1 ? 10 : 11, 0, null, 0);
			Logger.info(logTag, "<send> rcpExRemoteExplorer-rcpExRECmd_REQ, (ret) : " + ret);
			setFlag(128, false);
			setFlag(64, true);
		}
		return ret;
	}

	/**
	 * Only writes a debug line.
	 */
	private void startTransferHistory() {
		Logger.debug("REMoteException", "startTransferHistoryActivity");
	}

	private void logList(ArrayList<String> list) {

		if (list == null)
			return;

		if (list.size() <= 0) {
			Logger.info(logTag, "list is zero!!");
		}
		for (int i = 0; i < list.size(); i++) {
			Logger.warn(logTag, "list item:" + list.get(i));
		}
	}

	public ArrayList<TransferItem> getTransferList() {
		return transferList;
	}

	/**
	 * StringTokenizer treats '\r' and '\n' as separate delimiters, so blank lines never reach the
	 * list; tokens are appended to whatever the list already holds.
	 */
	protected boolean splitLines(byte[] raw, ArrayList<String> list) {

		if (raw == null || raw.length <= 0) {
			Logger.warn(logTag, "lpList is null");
			return false;
		}

		String strData = DialogUtil.decode(raw, HostInfo.getEncoding());
		StringTokenizer tokens = new StringTokenizer(strData, "\r\n");
		while (tokens.hasMoreElements())
			list.add(tokens.nextToken());

		return true;
	}

	/**
	 * Returns the text after the last delim, or "" when the path, delim or match is missing.
	 * "/a/b/New" with "/" gives "New"; because it skips only one character, a longer delim would
	 * leave part of itself in the result.
	 */
	protected String getLastSegment(String path, String delim) {

		if (path == null || path.length() <= 0)
			return "";

		if (delim == null || delim.length() <= 0)
			return "";

		int pos = path.lastIndexOf(delim);
		if (pos < 0)
			return "";
		return path.substring(pos + 1);
	}

	public TransferInfo getTransferInfo() {
		return transferInfo;
	}

	public void clearTransferList() {
		if (transferList != null)
			transferList.clear();
	}

	public void setTransferMode(int mode) {
		transferMode = mode;
	}

	public int getTransferStatus() {
		return transferStatus;
	}

	public void setTransferStatus(int mode) {
		transferStatus = mode;
	}

	/** A file of the running transfer has begun: the transfer is under way (flag 64). */
	public void onCountReceived() {
		setFlag(64, true);
	}

	@Override
	public void onCommandEvent(int packetType, int selector, CommandPacket packet) {
		handleCommandPacket(packet);
	}

	@Override
	public void onSftpEvent(int packetType, int selector, SftpPacket packet) {
		handleSftp(packet);
	}

	/**
	 * Once host info arrives, opens the root folder (a null path becomes "/").
	 */
	@Override
	public void onHostInfoEvent(int packetType, int selector, HeaderPayloadBlock packet) {
		handleHostInfo(packet);
		openPath(null, true);
	}

	@Override
	public void onCodePageEvent(int packetType, int selector, CodePageResponse packet) {
		onCodePageResponse(packet);
	}

	/**
	 * Login status 0, 2 and 3 map to UI messages 220, 221 and 222; other values are only logged.
	 */
	@Override
	public void onLoginEvent(int packetType, int selector, LoginPacket packet) {

		switch (packet.status) {
		case 0:
			Logger.warn(logTag, "Windows login request");
			sendUiMessage(10, 220, 0, null);
			break;
		case 2:
			Logger.warn(logTag, "Windows login OK");
			sendUiMessage(10, 221, 0, null);
			break;
		case 3:
			Logger.warn(logTag, "Windows login deny");
			sendUiMessage(10, 222, 0, null);
			break;
		default:
			Logger.warn(logTag, "Windows logon message: " + (int) packet.status);
			break;
		}
	}

	/**
	 * The command byte picks the reply handler and the result byte its outcome, with size as the
	 * packet length minus the two header bytes. Only cases 0, 3 and 5 reach the closing setFlag,
	 * clearing 4, 8 or 32. Cases 1 and 2 clear 4, case 4 clears 16 and case 14 clears 256
	 * themselves; every other case returns without touching the flags.
	 */
	protected boolean handleCommandPacket(CommandPacket packet) {

		if (packet == null)
			return false;

		byte flag = packet.command;
		byte loword = packet.result;
		byte[] param = packet.data;

		String strParam = "";
		int total = packet.size();
		int size = total - 2;

		byte[] data;
		int offset;
		String strData;
		String fullpath;
		boolean ret;
		RemoteExplorerManager rm;
		int doneFlag = 0;

		switch (flag & 0xFF) {
		case 0:
			switch (loword & 0xFF) {
			case 3:
				// The list size arrives as a little-endian int, and the command channel then reads
				// that many raw list bytes.
				int rawSize = Converter.readIntLittleEndian(param);
				Logger.info(logTag, "<receive> rcpExRECmdLIST-rcpExRECmdLIST_OK, nRawSize : " + rawSize);
				RemoteExplorerManager.getInstance().getCommandChannel().receiveFileList(rawSize);
				break;
			case 200:
				Logger.info(logTag, "<receive> rcpExRECmdLIST-rcpExRECmd_RESP, don't this routine use?");
				parseDirectoryList(param);
				break;
			case 201:
				Logger.info(logTag, "<receive> rcpExRECmdLIST-rcpExRECmd_FAIL");
				break;
			}
			doneFlag = 4;
			break;
		case 1:
		case 2:

			// Bytes are copied only up to the first zero, so the text ends at the terminator the
			// host sends.
			data = new byte[total];
			offset = 0;
			for (int i = 0; i < size; i++) {
				if (param[i] == 0)
					break;
				data[offset] = param[i];
				offset++;
			}
			DialogUtil.decode(data, HostInfo.getEncoding());

			switch (loword & 0xFF) {
			case 1:
			case 2:
				Logger.info(logTag, "<receive> rcpExRECmdCWD-rcpExRECmdCWD_OK || rcpExRECmdCDUP-"
						+ "rcpExRECmdCDUP_OK");
				// A successful CWD or CDUP is followed by LIST (command 0, no payload), whose
				// reply is handled in case 0.
				ret = sendCommand(0, 0, null, 0);
				Logger.info(logTag, "<send> rcpExRemoteExplorer-rcpExRECmdLIST-rcpExRECmd_REQ, "
						+ "(ret) : " + ret);
				break;
			case 201:
				Logger.info(logTag,
						"<receive> rcpExRECmdCWD-rcpExRECmd_FAIL || rcpExRECmdCDUP-rcpExRECmd_FAIL");
				// A failed change posts UI message 212, and parseDirectoryList(null) ends the busy
				// state with 201.
				notifyListFailed();
				parseDirectoryList(null);
				break;
			}

			setFlag(4, false);
			return true;
		case 3:

			data = new byte[total];
			offset = 0;
			for (int i = 0; i < size; i++) {
				if (param[i] == 0)
					break;
				data[offset] = param[i];
				offset++;
			}
			strData = DialogUtil.decode(data, HostInfo.getEncoding());

			Logger.debug(logTag, "new directory:" + strData);
			switch (loword & 0xFF) {
			case 4:
				Logger.info(logTag, "<receive> rcpExRECmdMKD-rcpExRECmdMKD");
				// During the new-folder flow, step 1 becomes step 2 and the created folder, named
				// by the last segment of the returned path, is renamed to the entered pattern; the
				// rename reply then moves to step 3, or to step 4 on failure.
				if (getNewFolderStep() == 1) {
					setNewFolderStep(2);
					strParam = getLastSegment(strData, "/");
					Logger.debug(logTag, "START NewFolderName:" + getPattern() + ", created FolderName:" + strParam);
					renameFile(getPattern(), strParam);
				}
				sendChangeDirectory();
				break;
			case 201:
				Logger.info(logTag, "<receive> rcpExRECmdMKD-rcpExRECmd_FAIL");
				if (getNewFolderStep() == 1)
					setNewFolderStep(4);
				break;
			}
			doneFlag = 8;
			break;
		case 4:

			data = new byte[total];
			strData = "";
			if (param != null && size > 0) {

				offset = 0;
				for (int i = 0; i < size; i++) {
					if (param[i] == 0)
						break;
					data[offset] = param[i];
					offset++;
				}

				strData = DialogUtil.decode(data, HostInfo.getEncoding());
			}

			switch (loword & 0xFF) {
			case 5:

				Logger.info(logTag,
						"<receive> rcpExRECmdRMD-rcpExRECmdRMD_OK, (delete directory) : "
								+ strData);
				sendChangeDirectory();
				break;
			case 201:
				Logger.info(logTag,
						"<receive> rcpExRECmdRMD-rcpExRECmd_FAIL, (delete directory) : "
								+ strData);
				break;
			}

			setFlag(16, false);
			sendUiMessage(10, 201, 0, null);
			return true;
		case 5:

			data = new byte[total];
			offset = 0;
			for (int i = 0; i < size; i++) {
				if (param[i] == 0)
					break;
				data[offset] = param[i];
				offset++;
			}
			strData = DialogUtil.decode(data, HostInfo.getEncoding());

			Logger.debug(logTag, "rename:" + strData);
			switch (loword & 0xFF) {
			case 6:
				Logger.info(logTag, "<receive> rcpExRECmdRNAME-rcpExRECmdRNAME_OK");
				// The second half of the new-folder flow completes here and the manager is told;
				// the listing is refreshed either way.
				if (getNewFolderStep() == 2) {
					setNewFolderStep(3);
					RemoteExplorerManager.getInstance().onFolderCreated();
				}
				sendChangeDirectory();
				break;
			case 201:
				Logger.info(logTag, "<receive> rcpExRECmdRNAME-rcpExRECmd_FAIL");
				if (getNewFolderStep() == 2)
					setNewFolderStep(4);
				break;
			}
			doneFlag = 32;
			break;
		case 6:

			switch (loword & 0xFF) {
			case 7:

				Logger.info(logTag, "<receive> rcpExRECmdRETR-rcpExRECmdRETR_OK");
				// localPath must be refreshed before the file list is mapped onto local targets.
				updateLocalPath();
				TransferInfo tr = (TransferInfo) createPayload(typeTransferInfo, param, size);
				if (tr == null)
					return true;

				rm = RemoteExplorerManager.getInstance();
				FileTransferChannel channel = rm.getTransferChannel();
				if (channel != null) {

					// Each line of the host's list is parsed; "$FOLDER$" names are skipped and
					// each remaining file is mapped under localPath.
					ArrayList<String> lpList = new ArrayList<String>(5);
					splitLines(tr.fileList, lpList);

					selection.getFiles().clear();
					selection.getEntries().clear();
					long maxFileSizeByte = AgentHolder.getInstance().getSession().fileLimitSize * 1048576L;

					int fileCnt = 0;
					for (int i = 0; i < lpList.size(); i++) {
						ListParser.parse(lpList.get(i));
						if ("$FOLDER$".equals(ListParser.getName()))
							continue;

						strParam = ListParser.getSubPath();
						fullpath = strParam.length() > 0 ? String.format("%s/%s", localPath, strParam) : localPath;
						// A target must stay inside localPath: subpath "a" with name "f.txt" under
						// "/sdcard/Down" passes as "/sdcard/Down/a/f.txt", while subpath "../x"
						// resolves outside and is skipped.
						if (!isInsideFolder(localPath, fullpath + "/" + ListParser.getName())) {
							Logger.warn(logTag, "download path outside local folder: " + fullpath);
							continue;
						}
						fileCnt++;

						selection.getFiles().add(ListParser.getFullPath());
						NamedEntry entry = new NamedEntry();
						String filePath = "";
						if (containsDrive(ListParser.getFullPath()))
							filePath = normalizePath(ListParser.getFullPath()).replace("/", "\\");
						else
							filePath = ListParser.getFullPath();
						// Files over a positive size limit are still listed but get
						// setEnabled(true); the size itself is stored through setTimestamp.
						if (ListParser.getSize() > maxFileSizeByte
								&& maxFileSizeByte > 0) {
							entry.setEnabled(true);
						}
						entry.setTimestamp(ListParser.getSize());
						entry.setName(fullpath + "/" + ListParser.getName());
						selection.getEntries().add(entry);
					}

					// The count covers only files that passed the folder check, while the byte
					// total is the host's figure.
					transferInfo.totalSize = tr.totalSize;
					transferInfo.fileCount = fileCnt;

					channel.setFileInfo(tr.totalSize, fileCnt);
					channel.setTargetName(selection.name);
					rm.setTransferSize(tr.totalSize, transferMode);
					selection.totalCount = fileCnt;
					selection.doneBytes = tr.totalSize;
					rm.postTransferItem(selection);

					lpList.clear();
				}
				break;
			case 201:
				Logger.info(logTag, "<receive> rcpExRECmdRETR-rcpExRECmd_FAIL");
				break;
			}
			return true;
		case 7:
			switch (loword & 0xFF) {
			case 8:
				Logger.info(logTag, "<receive> rcpExRECmdSTOR-rcpExRECmdSTOR_OK");
				break;
			case 201:
				Logger.info(logTag, "<receive> rcpExRECmdSTOR-rcpExRECmd_FAIL");
				break;
			}
			return true;
		case 8:

			Logger.info(logTag, "<receive> rcpExRECmdDelete");
			rm = RemoteExplorerManager.getInstance();

			FileStatusInfo status = (FileStatusInfo) createPayload(typeStatusInfo, param, size);
			// Joins two 32-bit halves; the low half is masked so its sign bit does not spread.
			// High 1 and low -1 give 0x1FFFFFFFF, which is 8589934591.
			long fileSize = ((long) status.high << 32) | (status.low & 0xFFFFFFFFL);

			Logger.debug(logTag, "filesize:" + fileSize);
			rm.setTransferSize(fileSize, 2);
			return true;
		case 9:

			Logger.info(logTag, "<receive> rcpExRECmdCancle");
			return true;
		case 10:

			Logger.info(logTag, "<receive> rcpExRECmdStopRETR");
			if (RemoteExplorerManager.getInstance().getTransferChannel() != null) {
				// The decoded folder only feeds the log line; the manager then cancels the
				// transfer.
				TransferItem item = (TransferItem) createPayload(typeTransferItem, param, size);
				if (item == null)
					return true;

				strData = DialogUtil.decode(item.pathData, HostInfo.getEncoding());
				if (strData.length() > 0)
					fullpath = String.format("%s/%s", localPath, strData);
				else
					fullpath = localPath;
				Logger.debug(logTag, "download path:" + fullpath);
				RemoteExplorerManager.getInstance().cancelTransfer();
			}
			return true;
		case 11:

			Logger.info(logTag, "<receive> rcpExRECmdStopSTOR");
			// The path comes from the last queued upload item, or localPath alone when the list is
			// empty.
			int idx = transferList.size() - 1;
			strData = idx >= 0 ? DialogUtil.decode(transferList.get(idx).pathData, HostInfo.getEncoding()) : "";
			if (strData.length() > 0)
				fullpath = String.format("%s/%s", localPath, strData);
			else
				fullpath = localPath;
			Logger.debug(logTag, "download path:" + fullpath);

			RemoteExplorerManager.getInstance().cancelTransfer();
			return true;
		case 12:
			switch (loword & 0xFF) {
			case 10:
				Logger.info(logTag, "<receive> rcpExRECmdRestartRETR-rcpExRECmdRestartRETR_OK");
				break;
			case 201:
				Logger.info(logTag, "<receive> rcpExRECmdRestartRETR-rcpExRECmd_FAIL");
				break;
			}
			return true;
		case 14:

			switch (loword & 0xFF) {
			case 12:

				Logger.info(logTag, "<receive> rcpExRECmdAddFile-rcpExRECmdAddFile_OK");

				// Copies the host's new totals; the loop only logs each file's local folder before
				// the manager's size is updated.
				TransferInfo tr = (TransferInfo) createPayload(typeTransferInfo, param, size);
				if (tr != null) {

					transferInfo.totalSize = tr.totalSize;
					transferInfo.fileCount = tr.fileCount;

					ArrayList<String> lpList = new ArrayList<String>(5);
					splitLines(tr.fileList, lpList);

					rm = RemoteExplorerManager.getInstance();

					for (int i = 0; i < lpList.size(); i++) {

						ListParser.parse(lpList.get(i));
						if ("$FOLDER$".equals(ListParser.getName()))
							continue;

						strParam = ListParser.getSubPath();
						fullpath = localPath;
						if (strParam.length() > 0)
							fullpath = String.format("%s/%s", fullpath, strParam);
						Logger.debug(logTag, "download path:" + fullpath);
					}
					rm.setTransferSize(tr.totalSize, transferMode);
					lpList.clear();
				}
				break;
			case 201:
				Logger.info(logTag, "<receive> rcpExRECmdAddFile-rcpExRECmd_FAIL");
				// A failed add shows dialog 6001 and cancels through the manager only when it
				// reports no active transfer.
				DialogHelper.show(
						DialogHelper.create(0, R.string.re_app_name, R.string.re_remote_add_fail, 10),
						6001, this);

				rm = RemoteExplorerManager.getInstance();
				if (!rm.isTransferring()) {
					rm.cancelTransfer();
				}
				Logger.warn(logTag, "addfile failed!!, transfer mode:" + rm.isTransferring());
				break;
			}
			setFlag(256, false);
			return true;
		default:
			return true;
		}
		setFlag(doneFlag, false);
		return true;
	}

	/**
	 * The payload length is the packet size minus its type byte. A request from the host is stored
	 * and answered with confirm byte 1. A confirm either adds files to a running transfer or
	 * starts or resumes one. Type 2 sets status 2 and cancels; type 9 only sets status 3.
	 */
	protected boolean handleSftp(SftpPacket packet) {

		if (packet == null)
			return false;

		int length = packet.size() - 1;

		byte[] param = packet.data;
		byte loword = packet.type;

		boolean ret = false;

		switch (loword & 0xFF) {
		case 0:

			Logger.info(logTag, "<receive> rcpExSFTPRequest");
			transferInfo.clear();
			TransferInfo tr = (TransferInfo) createPayload(typeTransferInfo, param, length);
			transferInfo.set(tr.type, tr.totalSize, tr.fileCount, tr.option, tr.fileList);
			if (session != null) {
				ret = session.send(203, new byte[] { 1 }, 1);
				Logger.info(logTag, "<send> rcpExSFTP-rcpExSFTPConfirm, (ret) : " + ret);
			}
			break;
		case 1:

			Logger.info(logTag, "<receive> rcpExSFTPConfirm");
			setTransferStatus(1);

			boolean isLowerThanVersySSL;
			// Flag 2 selects the value passed on to startTransfer or resumeTransfer.
			if ((getFlags() & 2) == 2) {
				isLowerThanVersySSL = true;
			} else {
				getFlags();
				isLowerThanVersySSL = false;
			}

			// With flag 256 set (an add to a running transfer), only a transfer with flag 1 set
			// sends the add-file list, and nothing else starts.
			if ((getFlags() & 0x100) == 0x100) {

				if ((getFlags() & 1) == 1)
					sendAddFileList();

			} else {

				// Otherwise UI message 140 is posted, and a transfer not yet started is started; a
				// started one that has not been resumed is resumed.
				RemoteExplorerManager rm2 = RemoteExplorerManager.getInstance();
				sendUiMessage(10, 140, 0, null);
				if (!rm2.isTransferStarted())
					rm2.startTransfer(isLowerThanVersySSL);
				else if (!rm2.isTransferResumed())
					rm2.resumeTransfer(isLowerThanVersySSL);
			}
			break;
		case 2:

			Logger.info(logTag, "<receive> rcpExSFTPReject");
			setTransferStatus(2);
			RemoteExplorerManager.getInstance().cancelTransfer();
			break;
		case 9:

			Logger.info(logTag, "<receive> rcpExSFTPReject");
			setTransferStatus(3);
			break;
		}

		return true;
	}

	/**
	 * Sends the selected file list as an AddFile command.
	 */
	public void sendAddFileList() {

		// Joins the selected files with CR/LF in the default encoding and sends command byte 14
		// followed directly by the text as packet 201, without the sub-command byte that
		// sendCommand adds. A 10-byte text gives a 12-byte packet ending in a zero; with no text
		// only the byte 14 is sent.
		String files = "";
		for (int idx = 0; idx < selection.getFiles().size(); idx++) {
			files += selection.getFile(idx);
			files += "\r\n";
		}
		byte[] payload = DialogUtil.encodeDefault(files);

		int size = payload != null ? payload.length + 2 : 1;
		byte[] param = new byte[size];
		param[0] = 14;
		if (payload != null)
			System.arraycopy(payload, 0, param, 1, payload.length);

		boolean ret = false;
		if (session != null)
			ret = session.send(201, param, size);
		Logger.info(logTag, "<send> rcpExRemoteExplorer-rcpExRECmdAddFile, (ret) : " + ret);
	}

	public boolean sendLogin(String username, String password) {

		// Name and password are joined as "name;password", passed through Seed.encodeAndEncrypt, and
		// sent after a leading byte 1 as packet 206.
		String temp = String.format("%s;%s", username, password);
		byte[] param = Seed.encodeAndEncrypt(temp);

		byte[] buf = new byte[1 + param.length];
		buf[0] = 1;
		System.arraycopy(param, 0, buf, 1, param.length);

		// Returns false when there is no session.
		boolean ret = sendPacket(206, buf);
		return ret;
	}

	/**
	 * Returns true when any path, upper-cased, is exactly a drive root from "A:\" to "Z:\", such
	 * as "c:\". While flag 1 is set, paths go through normalizePath2 first, so "C:" also matches.
	 */
	protected boolean containsRootPath(ArrayList<String> lpPath) {

		String chkPath = "";

		for (int idx = 0; idx < lpPath.size(); idx++) {

			chkPath = lpPath.get(idx);

			if ((getFlags() & 1) == 1)
				chkPath = normalizePath2(chkPath);

			for (int i = 0; i < 26; i++) {
				String chkChar = String.format("%c:\\", i + 'A');
				if (chkChar.equals(chkPath.toUpperCase())) {
					Logger.debug(logTag, "returns ROOT Path - " + chkPath);
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Builds the confirmation with the local side as source and the remote side as target. A drive
	 * root in the list clears flag 2 and returns false without a dialog. collectFileList fills
	 * selectedItems with relative names before dialog 6010 appears, because that dialog's result
	 * uses them.
	 */
	public boolean showUploadDialog(ArrayList<String> fullPathList, int displayMode) {

		setDisplayMode(displayMode);

		if (containsRootPath(fullPathList)) {
			setFlag(2, false);
			return false;
		}

		RemoteExplorerManager rm = RemoteExplorerManager.getInstance();
		int fileCount = fullPathList.size();

		String multi = DialogUtil.getString(R.string.re_transfer_name);
		String localName = DialogUtil.getString(R.string.re_local_name);
		String remoteName = DialogUtil.getString(R.string.re_remote_name);
		String localPath = rm.getLocalExplorer().getCurrentPath();
		String remotePath = normalizePath(getCurrentPath());
		String descFmt;
		String desc = "";

		if (fileCount <= 1) {
			descFmt = DialogUtil.getString(R.string.re_transfer_confirm_single);
			desc = String.format(descFmt, localName, localPath, remoteName,
					remotePath, substringAfter(fullPathList.get(0), "/"));
		} else {
			descFmt = DialogUtil.getString(R.string.re_transfer_confirm_multi);
			desc = String.format(descFmt, localName, localPath, remoteName,
					remotePath, fileCount);
		}

		collectFileList(fullPathList);
		ContextProvider.setContext(rm.getContext());
		ContextProvider.setDismissListener(null);
		ContextProvider.setClickListener(RemoteExplorer.this);
		ContextProvider.showDialog(
				ContextProvider.createCustomDialog(R.layout.re_layout_custombox, 1, multi, desc, 11),
				6010, RemoteExplorer.this, fullPathList);
		return true;
	}

	/**
	 * Sets the transfer channel to mode 0 and sets flag 2 unless transferMode is MODE_SELECT. The
	 * request flag passed on is true unless both 0x40 and 2 are set, and when false
	 * sendUploadRequest sends nothing.
	 */
	private boolean uploadFiles(ArrayList<String> path, int dialogMode) {

		if (path == null || path.size() <= 0)
			return false;

		RemoteExplorerManager rm2 = RemoteExplorerManager.getInstance();
		if (rm2.getTransferChannel() != null)
			rm2.getTransferChannel().setTransferMode(0);

		if (transferMode != MODE_SELECT) {
			setFlag(2, true);
		}
		int flags = getFlags();
		return sendUploadRequest(path, (flags & 0x40) != 0x40 || (flags & 2) != 2);
	}

	/**
	 * In MODE_MULTI, when flag 1, 2 or 0x40 is set, the user is asked through dialog 6003, whose
	 * accept sets transferMode 1 and flag 256 before starting.
	 */
	protected void startTransferWithCheck(ArrayList<ArchiveEntry> fileList, int displayMode) {

		setDisplayMode(displayMode);

		if (displayMode == MODE_MULTI) {
			int flags = getFlags();
			if ((flags & 1) == 1 || (flags & 2) == 2 || (flags & 0x40) == 0x40) {
				DialogHelper.show(
					DialogHelper.create(0, R.string.re_app_name, R.string.re_remote_add, 11),
						6003, this, fileList);
				return;
			}
		}

		startTransfer(fileList, displayMode);
	}

	/**
	 * In MODE_MULTI, marked entries and a non-empty local path are required. Flag 1 is set before
	 * the root check so containsRootPath normalizes the paths, and it is cleared again if a drive
	 * root is found. The request uses the files already stored in selection.
	 */
	private void startTransfer(ArrayList<ArchiveEntry> fileList, int displayMode) {

		if (fileList == null)
			return;

		RemoteExplorerManager rm = RemoteExplorerManager.getInstance();
		FileTransferChannel channel = rm.getTransferChannel();
		if (channel != null)
			channel.setTransferMode(0);

		if (displayMode == MODE_MULTI) {
			int count = loadEntries(getCurrentPath(), fileList);
			if (count == 0) {
				DialogHelper.show(
					DialogHelper.create(1, R.string.re_app_name, R.string.re_download_nothing, 10),
						6000, this);
				return;
			}
			if (rm.getLocalExplorer() == null || rm.getLocalExplorer().getCurrentPath().length() <= 0) {
				DialogHelper.show(
					DialogHelper.create(1, R.string.re_app_name, R.string.re_download_error, 10),
						6004, this);
				return;
			}
		}

		setFlag(1, true);

		if (containsRootPath(selection.getFiles())) {
			setFlag(1, false);
			return;
		}

		sendSftpRequest(selection.getFiles());
	}

	/**
	 * A null list returns 0 with the history untouched; an empty path clears it and returns 0.
	 * Marked entries are joined to the path without doubling the root slash, so "/" and "a" give
	 * "/a", while "/x" and "a" give "/x/a".
	 */
	@Override
	protected int loadEntries(String path, ArrayList<ArchiveEntry> list) {

		if (list == null)
			return 0;

		pathHistory.clear();
		if (path.length() <= 0)
			return 0;

		for (ArchiveEntry entry : list) {
			if (entry != null && entry.isHidden) {
				addHistory((path.equals(getRootPath()) ? path : path + "/") + entry.name);
			}
		}
		return pathHistory.size();
	}

	/**
	 * Resets lastIndex to 1 and returns true before the request is sent, so the result arrives
	 * later through the reply handlers.
	 */
	@Override
	public boolean openPath(final String path, final boolean reset) {
		// Each call starts a new workerThread for the directory request.
		lastIndex = 1;
		workerThread = new Thread() {
			@Override
			public void run() {
				changeDirectory(path, reset);
			}
		};
		workerThread.start();
		return true;
	}

	/**
	 * Acts on the dialogs this class opened, keyed by the request code passed when each was shown.
	 */
	@Override
	public void onDialogResult(int requestCode, int resultCode, Object obj) {
		super.onDialogResult(requestCode, resultCode, obj);

		switch (requestCode) {
		case 6003:
			if (DialogHelper.getResult() == 1) {
				setTransferMode(1);
				setFlag(256, true);
				startTransfer((ArrayList<ArchiveEntry>) obj, getDisplayMode());
			} else if (DialogHelper.getResult() == 0) {
				setTransferMode(0);
			}
			break;
		case 6010:
			// Accepted upload: a new selection with a random name is built, and the caller's list
			// is refilled with local-path targets made from each selectedItems name. A copy of the
			// original paths drives the UI message and the upload. With no transfer flag set the
			// upload starts now; otherwise the files are only added to the history.
			if (ContextProvider.getResult() == 1) {
				RemoteExplorerManager rm = RemoteExplorerManager.getInstance();
				ArrayList<String> fullPath = (ArrayList<String>) obj;
				if (fullPath == null)
					return;
				selection.reset();
				selection.name = UUID.randomUUID().toString();
				selection.path = rm.getLocalExplorer().getCurrentPath();
				selection.remark = getCurrentPath();
				selection.setFiles(fullPath);

				long maxFileSizeByte = AgentHolder.getInstance().getSession().fileLimitSize * 1048576L;
				selection.getEntries().clear();

				ArrayList<String> pathList = (ArrayList<String>) fullPath.clone();
				fullPath.clear();
				for (int i = 0; i < selectedItems.size(); i++) {
					NamedEntry value = new NamedEntry();
					String target = rm.getLocalExplorer().getCurrentPath() + "/" + selectedItems.get(i).name;
					if (selectedItems.get(i).getSize() > maxFileSizeByte && maxFileSizeByte > 0)
						value.setEnabled(true);
					value.setTimestamp(selectedItems.get(i).getSize());
					value.setName(target);
					fullPath.add(target);
					selection.getEntries().add(value);
				}

				TransferHistoryManager.getInstance().addTransfer(
						selection.name, 1,
						selection.path, selection.remark, fullPath,
						selection.getEntries());
				sendUiMessage(11, 211, 0, pathList);
				int flags = getFlags();
				Logger.debug("RERemoteExplorer", "UPLOAD_READY-FtpWork : " + flags);

				if ((flags & 1) != 1
						&& (flags & 2) != 2
						&& (flags & 0x40) != 0x40) {
					rm.setTransferOption(ContextProvider.isChecked());
					if (startTransferChecked(pathList, getDisplayMode()) != true) {
						Logger.debug("RERemoteExplorer", "upload failed");
						if (!rm.isTransferring()) {
							rm.cancelTransfer();
						}
					}
					if (selection.countSelected() == pathList.size()) {
						startTransferHistory();
					}
					return;
				}
				Logger.info("RERemoteExplorer", "add files in uploadlist");
				startTransferHistory();
			}
			break;
		case 6011:
			// Accepted download: the selection takes the marked remote paths, history entry type 2
			// is recorded with UI message 211, and the transfer goes through
			// startTransferWithCheck, which may ask again when busy.
			if (ContextProvider.getResult() == 1) {
				RemoteExplorerManager rm = RemoteExplorerManager.getInstance();
				selection.reset();
				selection.name = UUID.randomUUID().toString();
				selection.path = rm.getLocalExplorer().getCurrentPath();
				selection.remark = getCurrentPath();
				selection.setFiles(getPathHistory());

				long maxFileSizeByte = AgentHolder.getInstance().getSession().fileLimitSize * 1048576L;
				selection.getEntries().clear();
				String temp = "";
				for (int i = 0; i < selectedItems.size(); i++) {
					NamedEntry value = new NamedEntry();

					if (containsDrive(getCurrentPath()))
						temp = normalizePath(getCurrentPath()).replace("/", "\\");
					else
						temp = getCurrentPath();
					String name = selectedItems.get(i).name;

					if (selectedItems.get(i).getSize() > maxFileSizeByte && maxFileSizeByte > 0)
						value.setEnabled(true);
					value.setTimestamp(selectedItems.get(i).getSize());
				}

				TransferHistoryManager.getInstance().addTransfer(
						selection.name, 2,
						selection.path, selection.remark, getPathHistory(),
						selection.getEntries());
				sendUiMessage(10, 211, 0, getPathHistory());
				int flags = getFlags();
				Logger.debug("RERemoteExplorer", "DOWNLOAD_READY-FtpWork : " + flags);

				if ((flags & 1) == 1
						|| (flags & 2) == 2
						|| (flags & 0x40) == 0x40) {
					Logger.info("RERemoteExplorer", "add files in downloadlist");
				}

				rm.setTransferOption(ContextProvider.isChecked());
				startTransferWithCheck((ArrayList<ArchiveEntry>) obj, getDisplayMode());
				startTransferHistory();
			}
			break;
		case 6200:
			// Accepted new-folder prompt: the name is stored as the pattern and step 1 starts the
			// make-directory then rename sequence.
			if (PromptBox.logClickResult() == 1) {

				String input = PromptBox.getInputText();
				setPattern(input);
				Logger.debug(logTag, "Inputed NewFolder(Remote):" + input);

				setNewFolderStep(1);
				createDirectory();
			}
			break;
		case 6201:

			String oldName = "";
			String newName = "";
			boolean selected = false;
			// The rename uses the first entry whose isHidden is true; with none marked, nothing is
			// sent.
			Iterator<ArchiveEntry> iterator = ((ArrayList<ArchiveEntry>) obj).iterator();
			while (iterator.hasNext()) {
				ArchiveEntry item = iterator.next();
				if (item == null)
					continue;
				if (item.isHidden != true)
					continue;
				selected = true;
				oldName = item.name;
				break;
			}

			if (selected != true)
				return;

			if (PromptBox.logClickResult() == 1) {
				newName = PromptBox.getInputText();
				Logger.debug("RERemoteExplorer", "OldName:" + oldName + ", NewName:" + newName);
				renameFile(newName, oldName);
			}
			break;
		case 6006:
			if (DialogHelper.getResult() == 1) {
				// Removes the paths that confirmDelete put into pathHistory.
				sendRemoveDirectories(pathHistory);
			}
			break;
		case 6007:
			// Accepting the add prompt joins the running transfer with transferMode 1 and flag
			// 256; declining only resets transferMode to 0.
			if (DialogHelper.getResult() == 1) {
				setTransferMode(1);
				setFlag(256, true);
				uploadFiles((ArrayList<String>) obj, getDisplayMode());
			} else if (DialogHelper.getResult() == 0) {
				setTransferMode(0);
			}
			break;
		case 6008:
			if (resultCode == 1) {
				RemoteExplorerManager rm = RemoteExplorerManager.getInstance();
				rm.closeExplorer();
			}
			break;
		default:
			break;
		}
	}
}

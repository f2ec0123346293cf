/*
 * Backs a file browser for device storage: listing runs on a worker thread, each directory child
 * becomes an ArchiveEntry, and the sorted list reaches the UI through sendUiMessage. Commands
 * arrive in handleCommand, which checks write access and then opens a prompt or dialog whose
 * request code (6200 new folder, 6201 rename, 6006 delete) brings the answer back to
 * onDialogResult for the actual file operation. Entries whose isHidden flag is set are the ones
 * acted on, and loadEntries copies their full paths into pathHistory, which the upload and
 * path-list commands then read. currentPath is shared state that every operation resolves names
 * against.
 */
package app.core;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Iterator;

import raltetix.AndroidViewer.R;

/**
 * local file explorer class
 */
public class LocalFileExplorer extends ExplorerBase
{
	protected final String logTag = "RELocalExplorer";
	/**
	 * Matched case-insensitively in resolvePath, so "%SD%" also selects the external SD card path.
	 */
	protected final String rootMarker = "%sd%";
	/**
	 * Read once at construction; it is the fallback for empty or null listing paths.
	 */
	protected final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	protected EntryFilter		fileFilter = new EntryFilter();

	public LocalFileExplorer(Context context)
	{
		super(context);
		// Starts browsing at the storage root.
		listMode = 1;
		currentPath = rootPath;
	}

	@Override
	protected int loadEntries(String listPath, ArrayList<ArchiveEntry> list)
	{
		// A null list returns 0 without clearing pathHistory, while an empty listPath clears it
		// first, so callers see stale history only in the null case.
		if (list == null) return 0;
		pathHistory.clear();
		if (listPath.length() <= 0) return 0;
		Iterator<ArchiveEntry> records = list.iterator();
		while (records.hasNext())
		{
			ArchiveEntry entry = records.next();
			if (entry != null && entry.isHidden)
			{
				// For example listPath "/a" and entry "b.txt" add "/a/b.txt"; the returned count
				// is the pathHistory size after these additions.
				addHistory(listPath + "/" + entry.name);
			}
		}
		return pathHistory.size();
	}

	public boolean showRenameDialog(ArrayList<ArchiveEntry> list)
	{
		if ((list != null) && (list.size() > 0))
		{
			// The prompt is prefilled with the name from getFirstMarkedName, and the list travels
			// as callback data so onDialogResult case 6201 can find the old name again.
			PromptBox.setInputText(getFirstMarkedName(list));
			PromptBox.showDialogWithCallbackData(PromptBox.showTwoResourceDialog(R.string.re_rename, R.string.re_rename_content),
					6201, this, list);
			return true;
		}
		return false;
	}

	public boolean showNewFolderDialog()
	{
		// Step 0 marks the prompt as open; onDialogResult moves it to 1 and createNewFolder to 2
		// and 3.
		setNewFolderStep(0);
		PromptBox.setInputText("");
		PromptBox.showDialogWithCallbackData(PromptBox.showTwoResourceDialog(R.string.re_newfolder, R.string.re_newfolder_content),
				6200, this, null);
		return true;
	}

	@Override
	public void onDialogResult(int requestCode, int resultCode, Object data)
	{
		super.onDialogResult(requestCode, resultCode, data);

		ArrayList<ArchiveEntry> list = null;

		switch (requestCode)
		{

			case 6200:
			{
				// Only a click result of 1 proceeds; any other result leaves the folder uncreated.
				if (PromptBox.logClickResult() != 1)
				{
					break;
				}
				
				String inputedNewFolder = PromptBox.getInputText();
				// The typed name goes into pattern because createNewFolder reads it from there and
				// falls back to a default name when it is empty.
				setPattern(inputedNewFolder);
				Logger.debug(logTag, "Inputed NewFolder(Local):" + inputedNewFolder);
				setNewFolderStep(1);
				createNewFolder();
				RemoteExplorerManager.getInstance().hideKeyboard();
				refresh();
				break;
			}
			case 6201:
			{
				String oldName = "";
				boolean succeed = false;
				list = (ArrayList<ArchiveEntry>) data;
				Iterator<ArchiveEntry> records = list.iterator();
				// The old name is the first entry with isHidden set; later flagged entries are
				// ignored.
				while (records.hasNext())
				{
					ArchiveEntry entry = records.next();
					if (entry != null && entry.isHidden)
					{
						oldName = entry.name;
						succeed = true;
						break;
					}
				}

				// Both a flagged entry and a click result of 1 are required before renaming.
				if (succeed == false || PromptBox.logClickResult() != 1)
				{
					break;
				}

				String newName = PromptBox.getInputText();
				Logger.debug(logTag, "OldName:" + oldName + ", NewName:" + newName);
				if (!renameFile(newName, oldName))
				{
					break;
				}
				// The listing is reloaded only after a successful rename, so a failed rename
				// leaves the view untouched.
				refresh();
				break;
			}
			case 6006:
			{
				if (DialogHelper.getResult() != 1)
				{
					break;
				}

				try
				{
					list = (ArrayList<ArchiveEntry>) data;
					deleteEntries(list);
				}
				catch (Exception e)
				{
					// A failed delete is logged only; no dialog is shown and the listing is not
					// reloaded here.
					Logger.error(logTag, "Error!! delete file(" + e.getLocalizedMessage() + ")\n" + Log.getStackTraceString(e));
				}
				break;
			}
			case 6008:
			{
				if (resultCode == 1)
					RemoteExplorerManager.getInstance().stopTransfer();
				break;
			}
		}
	}

	@Override
	public int handleCommand(int actionID, int param1, Object data)
	{
		super.handleCommand(actionID, param1, data);

		ArrayList<ArchiveEntry> list = null;

		switch (actionID)
		{
		// Rename
			case 1008:
				list = (ArrayList<ArchiveEntry>) data;
				if (list == null) return -1;
				for (int i = 0, len = list.size(); i < len; i++)
				{
					// Each flagged entry must pass isWritable; the first one that fails shows the
					// permission dialog and stops the command.
					if (list.get(i).isHidden && !isWritable(getCurrentPath() + File.separator + list.get(i).name))
					{
						DialogHelper.show(DialogHelper.create(0, R.string.re_app_name,
								R.string.re_denied_write_permission,
								10), 6014, this);
						return -2;
					}
				}
				showRenameDialog(list);
				break;

			// Delete
			case 1014:
			{
				list = (ArrayList<ArchiveEntry>) data;
				if (list == null) return -1;
				for (int i = 0, len = list.size(); i < len; i++)
				{
					if (list.get(i).isHidden && !isWritable(getCurrentPath() + File.separator + list.get(i).name))
					{
						DialogHelper.show(DialogHelper.create(0, R.string.re_app_name,
								R.string.re_denied_write_permission,
								10), 6014, this);
						return -2;
					}
				}
				confirmDelete(list);
				break;
			}
			case 1001:
			{
				list = (ArrayList<ArchiveEntry>) data;
				if (list == null) return -1;
				// loadEntries refills pathHistory with the flagged entries' full paths, which
				// become the upload source list.
				if (loadEntries(getCurrentPath(), list) == 0)
				{
					DialogHelper.show(DialogHelper.create(1, R.string.re_app_name,
							R.string.re_upload_nothing, 10),
							6002, this);
					return -1;
				}
				RemoteExplorerManager mgr = RemoteExplorerManager.getInstance();
				if (!mgr.getRemoteExplorer().showUploadDialog(pathHistory, 4))
				{
					Logger.info(logTag, "upload, transfer mode:" + mgr.isTransferActive());
					// When the upload dialog is not shown and no transfer is running, the pending
					// transfer is cancelled.
					if (mgr.isTransferActive() == false) mgr.cancelTransfer();
				}
				break;
			}

			case 1002:
			case 1013:
			{

				list = (ArrayList<ArchiveEntry>) data;
				if (list == null) return -1;

				RemoteExplorerManager mgr = RemoteExplorerManager.getInstance();
				// Downloads take their sources from the remote explorer's pathHistory, not from
				// the local list.
				if (mgr.getRemoteExplorer().getPathHistory().size() <= 0)
				{
					DialogHelper.show(DialogHelper.create(1, R.string.re_app_name,
							R.string.re_download_nothing, 10),
							6000, this);
					return -1;
				}
				if (!isWritable(getCurrentPath()))
				{
					DialogHelper.show(DialogHelper.create(0, R.string.re_app_name,
							R.string.re_denied_write_permission,
							10), 6014, this);
					return -2;
				}
				for (int i = 0, len = mgr.getRemoteExplorer().getPathHistory().size(); i < len; i++)
				{
					// The destination joins currentPath, a separator and the text substringAfter
					// returns for each remote path and "/"; each must pass isWritable, which for a
					// missing file briefly creates it and deletes it again.
					String dstPath = String.format("%s%s%s", getCurrentPath(), File.separator,
							substringAfter((String) mgr.getRemoteExplorer().getPathHistory().get(i), "/"));
					if (!isWritable(dstPath))
					{
						DialogHelper.show(DialogHelper.create(0, R.string.re_app_name,
								R.string.re_denied_write_permission,
								10), 6014, this);
						return -2;
					}
				}
				mgr.getRemoteExplorer().showDownloadConfirm(mgr.getRemoteExplorer().getPathHistory(), list, 8);
				break;
			}
			case 1004:
			{
				if(!isWritable(getCurrentPath()))
				{
					DialogHelper.show(DialogHelper.create(0, R.string.re_app_name,
							R.string.re_denied_write_permission,
							10), 6014, this);
					return -2;
				}
				showNewFolderDialog();
			}
			break;

			case 1006:
				refresh();
				break;

			// path list
			case 1012:
				list = (ArrayList<ArchiveEntry>) data;
				if (list == null) return -1;
				loadEntries(getCurrentPath(), list);
				// Returns 0 when nothing was flagged; otherwise it sets the connection state to 1
				// and sends the collected paths to the UI under message 210.
				if (getPathHistory().size() <= 0)
				{
					return 0;
				}
				RemoteExplorerManager.getInstance().setConnState(1);
				sendUiMessage(11, 210, 0,
						getPathHistory());
				return 1;

			case 1009:
			case 1010:
			case 1015:
				break;
			default:
				Logger.debug(logTag, "unknown actionid:" + actionID);
				break;
		}
		return 1;
	}

	@Override
	public void release()
	{
		super.release();
	}

	@Override
	public boolean handleBack()
	{
		super.handleBack();
		// Always reports the back press as handled, whatever the base class did.
		return true;
	}

	/**
	 * list the entries of current directory
	 */
	@Override
	public boolean openPath(final String listPath, final boolean saveHistory)
	{
		// Each call starts a new thread; listDirectory is synchronized, so concurrent refreshes
		// run one after another.
		lastIndex = 1;
		workerThread = new Thread()
		{
			@Override
			public void run()
			{
				listDirectory(listPath, saveHistory);
			}
		};
		workerThread.start();
		return true;
	}

	private synchronized boolean listDirectory(String listPath, boolean saveHistory)
	{
		File[] files = null;
		// Messages 200 and 201 bracket the whole listing, and flag 4 is set while entries are
		// being built.
		sendUiMessage(11, 200, 0, null);
		setFlag(4, true);
		// A null or empty path falls back to rootPath before resolvePath handles the SD marker.
		currentPath = resolvePath(((listPath != null) && (listPath.length() > 0)) ? listPath : rootPath);

		files = DialogUtil.listFiles(resolvePath(currentPath), fileFilter);
		// A null result from listFiles is treated as an empty directory.
		if (files == null) files = new File[0];

		items.clear();
		for (int i = 0; i < files.length; i++)
		{
			ArchiveEntry item = toListItem(files[i]);
			if (item != null) items.add(item);
		}
		sortWith(items, sortType, true);

		// The ".." entry is inserted after sorting so it always stays first.
		if (canGoUp())
			items.add(0, new ArchiveEntry("..", 0, 0, ""));

		sendUiMessage(11, 110, 0, null);
		// waiting is set before the items are posted, so waitWhileBusy blocks with a 60000 limit
		// until that wait ends; only then is message 201 sent.
		waiting = true;
		sendUiMessage(11, 100, 0, items);
		setFlag(4, false);
		waitWhileBusy(60000);
		sendUiMessage(11, 201, 0, null);
		return true;
	}

	@Override
	public String getRootPath()
	{
		return rootPath;
	}

	protected String resolvePath(String path)
	{
		// A null path would throw here; listDirectory substitutes rootPath for null before calling
		// this.
		if (path.toLowerCase().equals(rootMarker))
		{
			if (DialogUtil.isExternalSdAvailable())
				return DialogUtil.getExternalSdPath();
			return getRootPath();
		}
		else if (path.equals("")) return getRootPath();
		return path;
	}

	protected static int fileFlags(File f)
	{
		// Bit 1 marks a file and bit 2 a directory, and a path that is neither still gets bit 1
		// but no permission bits; read and write add 0x1000 and 0x2000, and hidden adds 0x4000. A
		// readable, writable directory gives 0x3002.
		int flags = (f.isFile()) ? 1 : 0;
		if (f.isDirectory()) flags |= 2;
		if ((f.isFile() == false) && (f.isDirectory() == false)) flags |= 1;
		else
		{
			if (f.canRead()) flags |= 0x1000;
			if (f.canWrite()) flags |= 0x2000;
		}
		if (f.isHidden()) flags |= 0x4000;
		return flags;
	}

	protected static ArchiveEntry toListItem(File f)
	{
		return new ArchiveEntry(f.getName(), f.length(), f.lastModified(), fileFlags(f));
	}

	public boolean isReadable(String path)
	{
		if ((path == null) || (path.length() <= 0)) return false;
		File file = new File(path);
		return file.canRead();
	}

	public boolean isWritable(String path)
	{
		boolean writable = false;
		if ((path == null) || (path.length() <= 0)) return false;
		File file = new File(path);
		writable = file.canWrite();
		// Directories rely on canWrite alone; for other paths, opening the file in "rw" mode is
		// the real test, and a file created only by this probe is deleted again.
		if (file.isDirectory() == false)
		{
			boolean existed = file.exists();
			try
			{
				RandomAccessFile raf = new RandomAccessFile(file, "rw");
				raf.close();
				if (existed == false) file.delete();
				writable = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				writable = false;
			}
		}
		return writable;
	}

	/**
	 * Runs the listing synchronously on the caller's thread, unlike openPath.
	 */
	static boolean runListing(LocalFileExplorer explorer, String listPath, boolean saveHistory)
	{
		return explorer.listDirectory(listPath, saveHistory);
	}

	private boolean deleteEntries(ArrayList<ArchiveEntry> records) throws Exception
	{
		boolean modified = false;
		if (records == null || records.size() <= 0)
		{
			Logger.debug(logTag, "list is null");
			return false;
		}
		sendUiMessage(11, 200, 0, null);
		Iterator<ArchiveEntry> it = records.iterator();
		while (it.hasNext())
		{
			ArchiveEntry entry = it.next();
			if (entry != null && entry.isHidden)
			{
				// An entry named exactly like rootPath is skipped and never deleted.
				if (getRootPath().equals(entry.name))
				{
					Logger.debug(logTag, "root directory ignored");
				}
				else if (entry.isDirectory == true)
				{
					if (DialogUtil.deleteDirectory(new File(currentPath, entry.name)))
					{
						// Each successful deletion also drops the entry from items; message 102 is
						// sent only if at least one entry was removed.
						removeItemByName(entry.name);
						modified = true;
						Logger.debug(logTag, "delete folder path:" + currentPath + ",filename:" + entry.name);
					}
				}
				else
				{
					if (DialogUtil.deleteFile(new File(currentPath, entry.name)))
					{
						removeItemByName(entry.name);
						modified = true;
						Logger.debug(logTag, "delete path:" + currentPath + ",filename:" + entry.name);
					}
				}
			}
		}
		if (modified == true)
			sendUiMessage(11, 102, 0, null);
		sendUiMessage(11, 201, 0, null);
		// Returns true even when no entry was deleted, as long as the list was non-empty.
		return true;
	}

	private boolean renameFile(String newName, String oldName)
	{
		if ((newName == null) || (newName.length() <= 0)) return false;
		if ((oldName == null) || (oldName.length() <= 0)) return false;

		// Flag 32 is set only for the duration of the rename call.
		setFlag(32, true);
		boolean result = DialogUtil.renamePath(currentPath + "/" + oldName, currentPath + "/" + newName);
		setFlag(32, false);
		return result;
	}

	protected boolean createNewFolder()
	{
		String dirPath = currentPath;
		String dirName;

		setFlag(8, true);
		if ((pattern != null) && (pattern.length() > 0)) dirName = pattern;
		else dirName = DialogUtil.getString(R.string.re_cmd_newfolder);
		setNewFolderStep(2);
		File newDir = null;
		// Tries "name", then "name1" up to "name99" and keeps the first that does not exist. If
		// all 100 exist, newDir remains "name99", which already exists, so mkdirs returns false.
		for (int i = 0; i < 100; i++)
		{
			String path;
			if (i == 0) path = String.format("%s/%s", dirPath, dirName);
			else path = String.format("%s/%s%d", dirPath, dirName, i);
			newDir = new File(path);
			if (newDir.exists() == false) break;
		}
		boolean isCreated = newDir.mkdirs();
		setNewFolderStep(3);
		setFlag(8, false);
		return isCreated;
	}

	public boolean createDefaultFolder()
	{
		String dirPath = currentPath;
		String dirName;

		setFlag(8, true);
		// Same search as createNewFolder, but it always uses the default name and leaves the
		// new-folder step unchanged.
		dirName = DialogUtil.getString(R.string.re_cmd_newfolder);
		File newDir = null;
		for (int i = 0; i < 100; i++)
		{
			String path;
			if (i == 0) path = String.format("%s/%s", dirPath, dirName);
			else path = String.format("%s/%s%d", dirPath, dirName, i);
			newDir = new File(path);
			if (newDir.exists() == false) break;
		}
		boolean isCreated = newDir.mkdirs();
		setFlag(8, false);
		return isCreated;
	}

	public boolean confirmDelete(ArrayList<ArchiveEntry> records)
	{
		if ((records != null) && (records.size() > 0))
		{
			String title = DialogUtil.getString(R.string.re_app_name);
			String content = buildDeleteMessage(records);
			// An empty message shows the "delete nothing" dialog (6005) instead of the
			// confirmation; the confirmation carries the records so case 6006 can delete them.
			if (content.length() > 0)
			{
				DialogHelper.show(DialogHelper.createText(0, title, content, 11),
						6006, this, records);
				return true;
			}
		}

		// nothing deleted
		DialogHelper.show(DialogHelper.create(1, R.string.re_app_name, R.string.re_delete_nothing,
				10), 6005, this);

		return false;
	}

	public void refresh()
	{
		// Reloads currentPath on a new worker thread, passing false for saveHistory.
		openPath(currentPath, false);
	}

}
